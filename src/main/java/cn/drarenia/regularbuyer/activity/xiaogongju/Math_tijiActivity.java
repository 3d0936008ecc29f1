/*
 * Works out the volume of a batch of cylinders from three numeric fields: a diameter, a length and
 * a count. The volume is computed only when the calculate button is pressed. Text watchers on the
 * fields put the result back to "0.00" whenever any field is emptied. textViewSet then shrinks the
 * result's font step by step until the number fits the view's width.
 */
package cn.drarenia.regularbuyer.activity.xiaogongju;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.Decimal;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.MoneyValueFilter;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

public class Math_tijiActivity extends BaseActivity2 {
    private TextView midle_title,chang,math;
    private EditText hou,chang1,shul;
    private ImageView back;
    private String last;
    private LinearLayout ll_dzhet;


    EditText nameEt, idEt;
    Button bindBankBtn;
    TextView looklook;
    private int accountType = 1;
    private ImageView iv_head_back;
    LinearLayout companyLL, personalLL, forignLL;
    TextView companyTV, personalTV, forignTV;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_math_four);
        ImmersionBar.with(this) //初始化，必须调用
                .statusBarColor(R.color.background)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
        // Optional extra, null when the launching intent does not carry "last".
        last=getIntent().getStringExtra("last");
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        initUI();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the title view only as the window handle, so the soft keyboard is closed each time
        // the screen comes back to the front.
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
    /**
     * Holds the last computed volume and is written only by the calculate button.
     */
    double total=0;

    private void initUI(){

        //沉浸式状态栏
        LinearLayout llBack = findViewById(R.id.ll_head_back_text);
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)llBack.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH so it sits below the immersive status
        // bar.
        params.setMargins(0, PublicResources.TOPH,0,0);

        midle_title = findViewById(R.id.tv_head_midle_title);
        midle_title.setText("直径/长度转换体积");
        back = findViewById(R.id.iv_head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hou = findViewById(R.id.et_hou);
        // Each field gets a decimal number keyboard, and setFilters replaces any existing filters
        // with a single MoneyValueFilter.
        hou.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        hou.setFilters(new InputFilter[]{new MoneyValueFilter()});
        chang1 = findViewById(R.id.et_chang);
        chang1.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        chang1.setFilters(new InputFilter[]{new MoneyValueFilter()});
        shul = findViewById(R.id.et_shul);
        shul.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        shul.setFilters(new InputFilter[]{new MoneyValueFilter()});
        // The same watcher serves all three fields, so emptying any one of them resets the result.
        hou.addTextChangedListener(watcher);
        chang1.addTextChangedListener(watcher);
        shul.addTextChangedListener(watcher);
        math= findViewById(R.id.total_math);

        Button btn_chaxun = findViewById(R.id.btn_maths);
        btn_chaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calculation runs only when all three fields hold text; otherwise the shown
                // result is left as it was.
                if (!hou.getText().toString().isEmpty()&&!chang1.getText().toString().isEmpty()&&!shul.getText().toString().isEmpty()){
                    //(H*0.01/2)平方*3.14*L*C
                    total=Math.pow(Double.parseDouble(hou.getText().toString())*0.01*0.5,2)*3.14*Double.parseDouble(chang1.getText().toString())*Double.parseDouble(shul.getText().toString());

                    // The double is turned into a string, formatted by Decimal.getDate4, and then
                    // fitted to the view's width.
                    math.setText(Decimal.getDate4(total+""));
                    textViewSet(math);
                }

            }
        });
       Button btn_reset=findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // Clearing each field fires the watcher, which puts the result back to "0.00" at 36dp.
            hou.getText().clear();
            chang1.getText().clear();
            shul.getText().clear();
            }
        });

    }


    /**
     * Has no effect while all three fields have text, so a new result appears only after the
     * button is pressed.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (hou.getText().toString().isEmpty()||chang1.getText().toString().isEmpty()||shul.getText().toString().isEmpty()){
                math.setText("0.00");
                // Unit 1 is COMPLEX_UNIT_DIP, the same 36 starting size textViewSet uses, so any
                // earlier shrinking is undone.
                math.setTextSize(1, 36f);

            }

        }
    };

    /**
     * Starts at 36dp, then lowers the pixel size by 0.01 per pass and measures again with the
     * view's paint, which setTextSize updates, until the text fits inside the padding.
     */
    private void textViewSet(TextView textView){
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,36);
        Paint paint = textView.getPaint();
        String str = textView.getText().toString();
        int width = textView.getMeasuredWidth();
        // The measured width is 0 before the first layout pass, in which case the text stays at
        // 36dp without fitting.
        if (width>0){
            int availableWidth = width -
                    textView.getPaddingLeft() -
                    textView.getPaddingRight();
            float trySize = textView.getTextSize();
            // Example: 36dp at density 3 is 108px, so the floor is 50; at density 1 it is 36px, so
            // the floor is 0.
            float minSize = trySize < 50 ? 0 : 50;
            while ((paint.measureText(str) > availableWidth)) {
                trySize=(float)(trySize-0.01);
                Log.i("itcast",trySize+"");
                // The floor is 50px, or 0 if the start size is under 50px. Once a step reaches the
                // floor, the size is pinned there and the loop ends, even if the text still overflows.
                if (trySize>minSize){
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,trySize);
                }else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,minSize);
                    break;
                }
            }
        }

    }
}
