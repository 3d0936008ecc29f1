/*
 * Screen that turns four numeric entries into one volume figure: three dimensions, each scaled by
 * 0.001, multiplied together and by a count. onCreate sets up the window, then initUI wires the
 * header, the four decimal fields and the compute and reset buttons. The compute button writes the
 * result into the total view and then textViewSet fits its font to the width. One shared
 * TextWatcher sets the display back to "0.00" at 36dip whenever any field is empty.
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
import android.view.WindowManager;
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

public class Math_longActivity extends BaseActivity2 {
    private EditText kuan, hou,chang1,shul;
    private TextView math;

    private int accountType = 1;
    private ImageView iv_head_back, back;
    private TextView midle_title, chang;
    private LinearLayout ll_dzhet;
    private String last;
    TextView
            personalTV, looklook,
            companyTV, forignTV;
    LinearLayout
            personalLL, companyLL,
            forignLL;
    EditText
            nameEt, idEt;
    Button
            bindBankBtn;
    /**
     * Holds the last computed result; it is written and read only inside the compute click.
     */
    double total=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_math_one);
        ImmersionBar.with(this)
                .statusBarColor(R.color.background)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .keyboardEnable(true)
                .init();
        last = getIntent().getStringExtra("last");
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initUI();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // midle_title is set in initUI during onCreate, which always runs before onResume, so it
        // is not null here.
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

        // The cast holds only while the header's parent is a LinearLayout; setMargins edits the
        // params in place to push the header down by PublicResources.TOPH.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.ll_head_back_text)).getLayoutParams();
        lp.setMargins(0, PublicResources.TOPH, 0, 0);

        midle_title = findViewById(R.id.tv_head_midle_title);
        midle_title.setText("尺寸/规格转换体积");
        back = findViewById(R.id.iv_head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        kuan=findViewById(R.id.et_kuan);
        // setFilters replaces any filters from the layout, so MoneyValueFilter is the only one;
        // hou, chang1 and shul get the same setup.
        kuan.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        kuan.setFilters(new InputFilter[]{new MoneyValueFilter()});
        hou=findViewById(R.id.et_hou);
        hou.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        hou.setFilters(new InputFilter[]{new MoneyValueFilter()});
        chang1=findViewById(R.id.et_chang);
        chang1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        chang1.setFilters(new InputFilter[]{new MoneyValueFilter()});
        shul=findViewById(R.id.et_shul);
        shul.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        shul.setFilters(new InputFilter[]{new MoneyValueFilter()});
        // One watcher instance serves all four fields and rechecks every one, whichever field
        // changed.
        kuan.addTextChangedListener(watcher);
        hou.addTextChangedListener(watcher);
        chang1.addTextChangedListener(watcher);
        shul.addTextChangedListener(watcher);
        math=findViewById(R.id.total_math);
        findViewById(R.id.btn_maths).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any field is empty the click does nothing and the display keeps what it
                // showed.
                if (!kuan.getText().toString().isEmpty()&&
                        !hou.getText().toString().isEmpty()&&
                        !chang1.getText().toString().isEmpty()&&
                        !shul.getText().toString().isEmpty()){

                    // Example: kuan 100, hou 50, chang1 2000, shul 10 gives 0.1 × 0.05 × 2 × 10 =
                    // 0.1; the count is the only factor not scaled by 0.001.
                    total=Double.parseDouble(kuan.getText().toString())*0.001
                            *Double.parseDouble(hou.getText().toString())*0.001
                            *Double.parseDouble(chang1.getText().toString())*0.001*Double.parseDouble(shul.getText().toString());
                    // Results under 0.0001, zero included, show this literal text instead of going
                    // through Decimal.getDate4; 10, 10, 10 and 1 give 0.000001 and land here.
                    if (total<0.0001){
                        math.setText("<0.0001");
                    }else {
                        math.setText(Decimal.getDate4(total+""));
                    }
                    textViewSet(math);
                }
            }
        });
        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each clear fires the watcher, so the display returns to "0.00" as soon as the
                // first field empties.
                kuan.getText().clear();
                hou.getText().clear();
                chang1.getText().clear();
                shul.getText().clear();
            }
        });
    }
    TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher only resets: filling the last empty field computes nothing until the
            // button is pressed.
            if (kuan.getText().toString().isEmpty()||
                    hou.getText().toString().isEmpty()||
                    chang1.getText().toString().isEmpty()||
                    shul.getText().toString().isEmpty()){
                math.setText("0.00");
                math.setTextSize(TypedValue.COMPLEX_UNIT_DIP,36);
            }
        }
    };
    // Shrinks the text until it fits the view's width, but not below 50px (0 if it starts under 50px)
    private void textViewSet(TextView tv){
        // Starting from full size each time keeps a short result from inheriting the shrunken size
        // of a long one.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,36);
        Paint pt = tv.getPaint ();
        String content = tv.getText().toString();
        // The measured width stays 0 until the view has been laid out; in that case the loop is
        // skipped and the text stays at 36dip.
        int TvWidth = tv.getMeasuredWidth ();
        if (TvWidth > 0) {
            int avai = TvWidth - tv.getPaddingLeft() - tv.getPaddingRight();
            float fontSize = tv.getTextSize ();
            // At 3× density 36dip is 108px, so the floor is 50px; at 1× it is 36px, the floor is 0
            // and shrinking goes on until the text fits.
            float minSize = fontSize < 50 ? 0 : 50;
            while( pt.measureText (content)>avai){
                // setTextSize updates the paint that measureText reads, so each pass remeasures at
                // the new size; going from 108px to 50px takes about 5,800 passes.
                fontSize-=0.01;
                Log.i("itcast",""+fontSize );
                if(fontSize>minSize){
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
                }else {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,minSize);
                    break;
                }
            }
        }
    }
}
