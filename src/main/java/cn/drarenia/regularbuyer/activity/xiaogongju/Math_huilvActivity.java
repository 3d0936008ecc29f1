/*
 * Exchange-rate calculator that converts an RMB amount into USD, AUD, EUR and GBP. onCreate reads
 * a list of ActBean from the "data" extra and records the screen width. initUI then sizes five
 * currency rows from that width, picks each currency's rate from the list by its ctype, shows the
 * rate per 100 units and wires the amount field. Each edit of the amount recomputes the four
 * converted values from those rates, and clearing it resets them to 0.00. onResume and onPause
 * hide the keyboard, anchored on the title view that initUI assigns.
 */
package cn.drarenia.regularbuyer.activity.xiaogongju;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.utils.Decimal;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.MoneyValueFilter;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class Math_huilvActivity extends BaseActivity2 {
    private ImageView back;
    private TextView midle_title;
    private TextView math;
    private EditText chang1;
    private EditText hou;
    private EditText shul;
    private ImageView iv_head_back;
    private LinearLayout ll_dzhet;
    private String last;
    private int accountType = 1;
    private int width;
    private List<ActBean> data;
    private TextView tv_usa;
    private TextView tv_aud;
    private TextView tv_eur;
    private TextView tv_gbn;
    private String rate1;
    private String rate2;
    private String rate3;
    private String rate4;
    Button bindBankBtn;
    private TextView chang;
    LinearLayout companyLL;
    TextView companyTV;
    LinearLayout forignLL;
    TextView forignTV;
    EditText idEt;
    TextView looklook;
    EditText nameEt;
    LinearLayout personalLL;
    TextView personalTV;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_math_hui);
        ImmersionBar.with(this)
                .statusBarColor(R.color.background)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
        last = getIntent().getStringExtra("last");
        // Unchecked cast of a Serializable extra; initUI loops over this list, so the launching
        // intent has to supply "data".
        data= (List<ActBean>) getIntent().getSerializableExtra("data");
        Window window1 = this.getWindow();
        window1.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Display width in pixels, used only to derive the row heights in initUI.
        width = dm.widthPixels;
        initUI();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // midle_title is assigned by initUI during onCreate, so it is set by the time onResume
        // runs.
        InputTools.HideKeyboard(midle_title);
    }
    @Override
    protected void onPause() {
        super.onPause();
        InputTools.HideKeyboard(midle_title);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    private void initUI() {
        //头部
        LinearLayout head = findViewById(R.id.ll_head_back_text);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) head.getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        midle_title = findViewById(R.id.tv_head_midle_title);
        midle_title.setText("汇率计算器");
        back =findViewById(R.id.iv_head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
         tv_usa = findViewById(R.id.tv_usa);
         tv_aud = findViewById(R.id.tv_aud);
         tv_eur = findViewById(R.id.tv_eur);
         tv_gbn = findViewById(R.id.tv_gbn);
        LinearLayout ll_cn = findViewById(R.id.ll_cn);
        LinearLayout ll_us = findViewById(R.id.ll_us);
        LinearLayout ll_aud = findViewById(R.id.ll_aud);
        LinearLayout ll_eur = findViewById(R.id.ll_eur);
        LinearLayout ll_gbp = findViewById(R.id.ll_gbp);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ll_cn.getLayoutParams();
        // Each of the five rows gets a height of width / 5.35 cut to an int: a 1080 px wide screen
        // gives 201.87, so 201 px. ll_cn's params are cast to LinearLayout and the other four to
        // RelativeLayout, matching the parents those casts require.
        layoutParams1.height=(int) (width / 5.35);
        ll_cn.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ll_us.getLayoutParams();
        layoutParams2.height=(int) (width / 5.35);
        ll_us.setLayoutParams(layoutParams2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) ll_aud.getLayoutParams();
        layoutParams3.height=(int) (width / 5.35);
        ll_aud.setLayoutParams(layoutParams3);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) ll_eur.getLayoutParams();
        layoutParams4.height=(int) (width / 5.35);
        ll_eur.setLayoutParams(layoutParams4);
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) ll_gbp.getLayoutParams();
        layoutParams5.height=(int) (width / 5.35);
        ll_gbp.setLayoutParams(layoutParams5);

        // Rates come from status and are matched by ctype; a currency that appears more than once
        // keeps its last entry, and one that is absent leaves its rate null.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getCtype().equals("USD")){
                rate1 = data.get(i).getStatus();
            }
            if (data.get(i).getCtype().equals("AUD")){
                rate2 = data.get(i).getStatus();
            }
            if (data.get(i).getCtype().equals("EUR")){
                rate3 = data.get(i).getStatus();
            }
            if (data.get(i).getCtype().equals("GBP")){
                rate4 = data.get(i).getStatus();
            }
        }
        TextView tv_usa_lv = findViewById(R.id.tv_usa_lv);
        // The label reads as 100 units of foreign currency equal to the given RMB amount, which is
        // why the conversions below multiply by 100.
        tv_usa_lv.setText("100USD="+ Decimal.getDate4(rate1)+"RMB");
        TextView tv_aud_lv = findViewById(R.id.tv_aud_lv);
        tv_aud_lv.setText("100AUD="+ Decimal.getDate4(rate2)+"RMB");
        TextView tv_eur_lv = findViewById(R.id.tv_eur_lv);
        tv_eur_lv.setText("100EUR="+Decimal.getDate4(rate3)+"RMB");
        TextView tv_gbp_lv = findViewById(R.id.tv_gbp_lv);
        tv_gbp_lv.setText("100GBP="+Decimal.getDate4(rate4)+"RMB");
        EditText kuan=findViewById(R.id.et_kuan);
        kuan.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // MoneyValueFilter plus a 9-character limit restrict what the field can hold before
        // parseDouble reads it.
        kuan.setFilters(new InputFilter[]{new MoneyValueFilter(),new InputFilter.LengthFilter(9)});
        kuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each value is amount × 100 / rate. With 500 typed and a USD rate of 700, 500 ×
                // 100 / 700 ≈ 71.43 is what goes to Decimal.getDate4. All four rates have to be
                // present and numeric, or Double.parseDouble throws here.
                if (!s.toString().isEmpty()){
                    tv_usa.setText(Decimal.getDate4(Double.parseDouble(s.toString())*100/Double.parseDouble(rate1)+""));
                    tv_aud.setText(Decimal.getDate4(Double.parseDouble(s.toString())*100/Double.parseDouble(rate2)+""));
                    tv_eur.setText(Decimal.getDate4(Double.parseDouble(s.toString())*100/Double.parseDouble(rate3)+""));
                    tv_gbn.setText(Decimal.getDate4(Double.parseDouble(s.toString())*100/Double.parseDouble(rate4)+""));
                }else {
                    // An empty field skips parsing and shows 0.00 for every currency.
                    tv_usa.setText("0.00");
                    tv_aud.setText("0.00");
                    tv_eur.setText("0.00");
                    tv_gbn.setText("0.00");
                }
            }
        });
}
    double total = 0.00;
    /**
     * Sets math to 0.00 when any of hou, chang1 or shul is empty, and otherwise leaves math
     * unchanged.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            if (hou.getText().toString().isEmpty() ||
                    chang1.getText().toString().isEmpty() ||
                    shul.getText().toString().isEmpty()) {
                math.setText("0.00");
            }
        }
    };

    /**
     * Sets the view to 36 dip, then shrinks the pixel size in 0.01 px steps until the text fits
     * the width minus padding, with a floor of 50 px. setTextSize updates the view's own paint, so
     * each measureText call sees the new size. At 3x density, 36 dip is 108 px, so text that
     * overflows shrinks from 108 toward 50 px. Once a step reaches 50 or below, the size is pinned
     * to 50 and the loop stops, even if the text still overflows.
     */
    private void textViewSet(TextView math) {
        math.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
        Paint paint = math.getPaint();//获取TextView的基类paint
        String text = math.getText().toString();//获取TextView显示的数据
        int lengthR = math.getMeasuredWidth();//获取TextView控件本身的宽度
        // A view that has not been measured yet (width 0) keeps the 36 dip size with no fitting.
        if (lengthR > 0) {
            lengthR = lengthR - math.getPaddingLeft() - math.getPaddingRight();//获取TextView的可操作宽度即文字显示长度
            //获得当前textsize
            float textSize=math.getTextSize();
            //文字宽度超出可用宽度时逐步缩小字号
            while (paint.measureText(text) > lengthR) {
                //每次缩放0.01px
                textSize-=0.01;
                Log.i("itcast", textSize+"");
                if (textSize>50){
                    math.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
                }else {
                    math.setTextSize(TypedValue.COMPLEX_UNIT_PX,50);//字号下限为50px
                    break;
                }
            }
        }
    }
}
