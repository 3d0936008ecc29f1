/*
 * Shows a fixed submission-success page whose header title and main button text depend on the
 * "title" extra. Leaving by the header back icon or by the back key sets
 * PublicResources.MYISREFRESH so another screen can reload; the second button finishes without
 * setting it.
 */
package cn.drarenia.regularbuyer.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

public class SupplyResuitActivity extends BaseActivity2 {

    private TextView result1;
    private TextView result2;
    private TextView reset;

    private ImageView back;
    private ImageView iv_head_back;

    Button bindBankBtn;
    LinearLayout forignLL, personalLL, companyLL;//外籍人士布局、个人布局、公司布局
    TextView forignTV, personalTV, companyTV;
    EditText nameEt;//账户名
    EditText idEt;
    TextView looklook;
    private int accountType = 1;
   private String last_title;
    private boolean canjump =false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_supply_result);
        ImmersionBar.with(this)
                .statusBarColor(R.color.background)     //状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // Read before initUI, which both shows this value and compares it with a literal to pick
        // the button text.
        last_title=getIntent().getStringExtra("title");
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        LinearLayout ll_home = findViewById(R.id.ll_head_back_text);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        ll.setMargins(0, PublicResources.TOPH, 0, 0);
        TextView midTitle = findViewById(R.id.tv_head_midle_title);
        // The null check lets this run with a layout that has no middle title view.
        if (midTitle != null) {
            midTitle.setText(last_title);
        }

        result1 = findViewById(R.id.tv_result1);
        result1.setText("提交成功!");
        result2 = findViewById(R.id.tv_result2);
        result2.setText("请耐心等待平台审核");
        reset = findViewById(R.id.tv_reset);
        TextView reset_two=findViewById(R.id.tv_reset2);
        reset_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The main button's click handler is empty, so it only displays text and does nothing on
        // tap.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        reset.setVisibility(View.VISIBLE);
        reset_two.setVisibility(View.VISIBLE);
        // Only an exact match of "发布求购" gives "查看求购"; every other title falls back to the
        // publish-record text.
        if(last_title.equals("发布求购")){
            reset.setText("查看求购");
        }else{
            reset.setText("去发布记录看看");
        }
        ImageView icon=findViewById(R.id.iv_icon);
        icon.setBackground(ContextCompat.getDrawable(SupplyResuitActivity.this, R.drawable.supply_suc));

        TextView changeText = findViewById(R.id.tv_head_chang);

        changeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        back = findViewById(R.id.iv_head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish only schedules closing, so setting the flag afterwards still happens
                // before any other screen resumes.
                finish();
                PublicResources. MYISREFRESH=true;

            }
        });

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//监听返回键，相应刷新我的页面
        // The flag is set for every key press, not only back, before the key is checked; back then
        // finishes and returns true to skip default handling, while other keys go to the
        // superclass.
        PublicResources. MYISREFRESH=true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
