/*
 * Shows the electronic-contract application screen, where the user can read an e-signature notice
 * in a dialog or send a contract registration request. The request shows a loading dialog and
 * checks the returned "code" as a string. Code "1" moves to HeTongFinishActivity and closes this
 * screen, while "10169" or "10170" reveals the ll_dzhet panel. The header back arrow and the
 * hardware Back key share one rule: always finish, and play the reverse slide only when the shared
 * PublicResources.LAST is non-null.
 */
package cn.drarenia.regularbuyer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.ActivityTaskManager;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;

public class HeTongActivity extends BaseActivity2 {

    private int accountType = 1;
    EditText nameEt;
    EditText idEt;
    Button bindBankBtn;
    TextView looklook;

    LinearLayout personalLL, companyLL, forignLL;
    TextView personalTV, companyTV, forignTV;

    private ImageView back;
    /**
     * Holds the "last" extra from the starting Intent; the back handling here reads the shared
     * PublicResources.LAST, not this field.
     */
    private String last;
    /**
     * Panel that the server responses switch: codes "10169" and "10170" make it visible, and code
     * "1" in getinfo hides it.
     */
    private LinearLayout ll_dzhet;
    private TextView chang;
    private ImageView iv_head_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hetong);
        // Gives a white status bar and lets the library choose dark status-bar content to suit
        // that light colour.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        Intent intent = getIntent();
        last = intent.getStringExtra("last");
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Runs after setContentView, because every findViewById in initUI needs the inflated
        // layout.
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        LinearLayout ll_head_back_text = findViewById(R.id.ll_head_back_text);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_head_back_text.getLayoutParams();  //取控件当前的布局参数
        // Edits the existing params object in place; this happens in onCreate, before the first
        // layout pass, so the top margin applies when the screen first draws.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);// 控件的布局边距
        back = findViewById(R.id.iv_head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes like the hardware Back key. The reverse slide runs only when
                // PublicResources.LAST is set.
                if (PublicResources.LAST == null) {
                    finish();
                } else {
                    finish();
                    overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
                }
            }
        });
        // Looked up once here so the network callbacks can toggle it later without another lookup.
        ll_dzhet = findViewById(R.id.ll_dzhet);
        TextView next = findViewById(R.id.tv_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               gethetong();
            }
        });
        chang = findViewById(R.id.tv_chang);
        // Opens LoginActivity and finishes this screen, so Back from the login screen does not
        // return here.
        chang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HeTongActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        TextView watch = findViewById(R.id.tv_watch);
        watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateDialog2();
            }
        });
    }

    //电子签名协议
    private void showUpdateDialog2() {
        // The finishing check comes before show(), since showing a dialog on an Activity that is
        // finishing can fail with a bad window token.
        final AlertDialog alertDialog = new AlertDialog.Builder(HeTongActivity.this, R.style.Dialog_Fullscreen).create();
        if (HeTongActivity.this.isFinishing()) {
            return;
        }
        // show() comes first; AlertDialog sets up its own content while being shown, so replacing
        // the window content afterwards makes the custom layout the one displayed.
        alertDialog.show();
        alertDialog.setCancelable(true);
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.alertdialog_recharge);
        // Full screen width, height sized to the text, centred vertically.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = window.findViewById(R.id.message);
        title.setText("温馨提示");
        TextView tv_id = window.findViewById(R.id.message1);
        // Four numbered points on the legal standing of the electronic contract and the provider
        // of the signing service.
        tv_id.setText("1.合同签署依据《合同法》、《电子签名法》流程规范，嵌入国家认证CA机构认证书系统，并采用第三方授时及防篡改技术，确保电子合同具有传统纸质合同等同的法律效力。\n" +
                "2.“上上签\"- 杭州尚尚签网络科技有限公司，为用户提供电子签名与电子合同服务\n" +
                "3.用户在蓝桥平台可免费开通电子合同服务，基于在平台交易的订单可免费签署电子合同\n" +
                "4.蓝桥的电子合同技术服务由杭州尚尚签网络科技有限公司提供");
        Button iv_qux = window.findViewById(R.id.iv_qux);
        // Only closes the dialog; setCancelable(true) above also lets the Back key dismiss it.
        iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();

            }
        });
    }

    //用户申请电子合同
    private void gethetong() {
        // The request carries no parameters.
        HashMap<String, String> reqMap = new HashMap<String, String>();
        // Both callbacks below dismiss this dialog, so success and failure both clear it.
        showLoadingDialog();
        NetVisitor.getInstance2(reqMap, this, this.getApplication(), "https://member-api.app.example/m1/contract/register", "m1", "MYHEADIMGEDIT", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonResult) throws IOException {
                dismissLoadingDialog();
                // For example, code "10169" shows ll_dzhet and keeps the user on this screen. A
                // null result or any other code only closes the loading dialog.
                if (jsonResult != null && jsonResult.get("code").getAsString().equals("1")) {
                    Intent intent = new Intent(HeTongActivity.this, HeTongFinishActivity.class);
                    startActivity(intent);
                    finish();
                } else if (jsonResult != null && jsonResult.get("code").getAsString().equals("10169")) {
                    ll_dzhet.setVisibility(View.VISIBLE);
                } else if (jsonResult != null && jsonResult.get("code").getAsString().equals("10170")) {
                    ll_dzhet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true in both branches, so the default Back handling in super never runs for this
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PublicResources.LAST == null) {
                finish();
                return true;
            } else {
                finish();
                overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
                return true;
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sends a sign-contract request. PublicResources.VERSIONUP is set to true on every successful
     * response, before the code is checked. Code "1" goes to OpenShopResultActivity with type
     * "wait", and "10169" or "10170" shows ll_dzhet.
     */
    private void getinfo() {
        HashMap<String, String> reqMap = new HashMap<String, String>();
        showLoadingDialog();
        NetVisitor.getInstance2(reqMap, this, this.getApplication(), "https://member-api.app.example/m1/Userbank/signContract", "m1", "creatinginfo", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonResult) throws IOException {
                PublicResources.VERSIONUP = true;
                dismissLoadingDialog();
                if (jsonResult != null && jsonResult.get("code").getAsString().equals("1")) {
                    ActivityTaskManager.popAllActivityFromStack();
                    Intent intent = new Intent(HeTongActivity.this, OpenShopResultActivity.class);
                    intent.putExtra("type", "wait");
                    startActivity(intent);
                    finish();
                    // Cleared after finish(), so later screens that check PublicResources.LAST
                    // skip the reverse slide animation.
                    PublicResources.LAST = null;
                    ll_dzhet.setVisibility(View.INVISIBLE);
                } else if (jsonResult != null && jsonResult.get("code").getAsString().equals("10169")) {
                    ll_dzhet.setVisibility(View.VISIBLE);
                } else if (jsonResult != null && jsonResult.get("code").getAsString().equals("10170")) {
                    ll_dzhet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }


}
