/*
 * Shows the outcome of an account-deactivation request, chosen by the "result" intent extra. A
 * value of "wait" shows the pending-review text and hides the reset button. A value of "fail"
 * shows the failure text, the optional "reason" extra and the reset button. Any other value leaves
 * the layout as inflated. Tapping reset calls `getlogoff`, which posts an empty request to reapply
 * and, on a response `code` of "1", opens `Un_RegistActivity` and finishes this screen.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Intent;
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
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;

public class Un_RegistResultActivity extends BaseActivity2{
    private TextView result1;
    private String result;
    private String reason;
    private TextView reset;
    private TextView result2;
    private TextView result3;
    private ImageView iv_icon;
    TextView companyTV;
    TextView personalTV;
    TextView forignTV;
    LinearLayout personalLL;
    LinearLayout companyLL;
    LinearLayout forignLL;
    EditText idEt;
    EditText nameEt;
    TextView looklook;
    Button bindBankBtn;
    private ImageView back;
    private ImageView iv_head_back;
    private boolean canjump = false;
    private int accountType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_unregist_result);
        result = getIntent().getStringExtra("result");
        reason = getIntent().getStringExtra("reason");
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();

        initUI();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Sends an empty parameter map, since the endpoint and the "m1"/"INDEX" arguments carry all
     * the request details. Both callbacks dismiss the loading dialog.
     */
    private void getlogoff() {
        HashMap<String, String> getLogoff = new HashMap<String, String>();
        showLoadingDialog();
        NetVisitor.getInstance2(getLogoff, this, getApplication(), "https://member-api.example/m1/logoff/againapply", "m1", "INDEX", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                if (jsonObject == null)
                    return;
                // Only the string "1" counts as success. On any other code the screen stays as it
                // is, with reset still visible.
                if (jsonObject.get("code").getAsString().equals("1")) {
                    Intent intent = new Intent(Un_RegistResultActivity.this, Un_RegistActivity.class);
                    intent.putExtra("result", "wait");
                    startActivity(intent);
                    finish();
                }
            }


            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });

    }

    private void initUI() {
        LinearLayout ll_home = findViewById(R.id.ll_head_back_text);
        // 设置沉浸式状态栏面积
        LinearLayout.LayoutParams params_ll_home = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Offsets the header by the status-bar height in `PublicResources.TOPH`, matching the
        // immersive status bar set up in `onCreate`.
        params_ll_home.setMargins(0, PublicResources.TOPH, 0, 0);
        reset = findViewById(R.id.tv_reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getlogoff();
            }
        });
        TextView title = findViewById(R.id.tv_head_midle_title);
        title.setText("账户注销");
        //隐藏编辑
        TextView edit = findViewById(R.id.tv_head_chang);
        edit.setVisibility(View.INVISIBLE);

        //头部返回键
        back = findViewById(R.id.iv_head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        iv_icon = findViewById(R.id.iv_icon);
        TextView result1 = findViewById(R.id.tv_result1);
        TextView result2 = findViewById(R.id.tv_result2);
        // The null checks keep a missing "result" extra from throwing. In that case neither branch
        // runs.
        if (result != null && result.equals("wait")) {
            result1.setText("注销申请审核中");
            result2.setText("您的账号注销申请已提交，请耐心等待平台审核！");
            iv_icon.setBackground(ContextCompat.getDrawable(this, R.drawable.unregist_wait));  //设置背景
            reset.setVisibility(View.GONE);

        } else if (result != null && result.equals("fail")) {
            result1.setText("账号注销失败");
            iv_icon.setBackground(ContextCompat.getDrawable(this, R.drawable.unregist_fail)); //设置背景
            // Without a "reason" extra, `result2` keeps whatever text the layout gives it.
            if (reason != null) {
                result2.setText("原因：" + reason);
            }
            reset.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Set on every key press, not just Back. Back finishes the screen and consumes the event,
        // and other keys fall through to the default handling.
        PublicResources.FINDISREFRESH = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

}
