/*
 * Shows the contract screen: the begin button sends the contract request, and the view-contract
 * text opens Pay_ChooseActivity. initUI binds the header, ll_dzhet and both click listeners. It
 * has to run before any request, since the response handlers write to ll_dzhet. Each request
 * helper shows the loading dialog, posts an empty map through NetVisitor, and hides the dialog in
 * both callbacks before routing on the returned code. Back-key handling and dialog construction
 * follow the same pattern as Pay_ChooseActivity.
 */
package cn.drarenia.regularbuyer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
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
import cn.drarenia.regularbuyer.utils.ActivityTaskManager;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;

public class Pay_HeTongActivity extends BaseActivity2 {
    private ImageView back;
    private TextView chang;
    private LinearLayout ll_dzhet;
    TextView looklook;
    /**
     * Value of the "last" intent extra; null when the launching intent carries none.
     */
    private  String last;
    private ImageView iv_head_back;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_layout1);
        ImmersionBar.with(this).statusBarColor(R.color.background)
                .autoStatusBarDarkModeEnable(true, 0.2f).init();
        last=getIntent().getStringExtra("last");
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        //头部
        View headView = findViewById(R.id.in_project_head);
        LinearLayout llhome = headView.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) llhome.getLayoutParams();
        // Shifts the header down by the shared PublicResources.TOPH offset, editing its existing
        // layout params in place.
        headParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout head_back = headView.findViewById(R.id.iv_head_back);
        head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pay_HeTongActivity.this.finish();
            }
        });
        TextView tv_head_title = headView.findViewById(R.id.tv_head_title);
        tv_head_title.setText("签署合同");
        Button next = findViewById(R.id.btn_begin);
        // Bound here so the response callbacks can reveal it when the code is "10169" or "10170".
        ll_dzhet = findViewById(R.id.ll_dzhet);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gethetong();
            }
        });
        //查看合同
        TextView watch_hetong = findViewById(R.id.tv_watch_hetong);
        watch_hetong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts Pay_ChooseActivity without extras, so its "last" field stays null; this
                // screen remains underneath it on the stack.
                Intent intent = new Intent(Pay_HeTongActivity.this, Pay_ChooseActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a centered, non-cancelable wait dialog the same way as the payment dialog: show
     * first, then swap in alertdialog_wait, with only the iv_qux button cancelling it. Nothing is
     * shown if the activity is already finishing.
     */
    private void showUpdateDialog2() {
        final AlertDialog dialog = new AlertDialog.Builder(Pay_HeTongActivity.this, R.style.Dialog_Fullscreen)
                .create();
        if (isFinishing())
            return;
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_wait);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        final TextView title = window.findViewById(R.id.tv_info);
        Button cancel = window.findViewById(R.id.iv_qux);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

   


    /**
     * On code "1" this opens HeTongFinishActivity and finishes, so going back from there does not
     * return here. "10169" or "10170" reveal ll_dzhet, and any other code changes nothing but the
     * loading dialog.
     */
    private void gethetong() {
        HashMap<String, String> map = new HashMap<>();
        showLoadingDialog();
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.example/m1/contract/register", "m1",
                "MYHEADIMGEDIT", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject object) throws IOException {
                        dismissLoadingDialog();
                        if (object != null && object.get("code").getAsString().equals("1")) {
                            Intent intent = new Intent(Pay_HeTongActivity.this, HeTongFinishActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (object != null && object.get("code").getAsString().equals("10169")) {
                            ll_dzhet.setVisibility(View.VISIBLE);
                        }else if (object != null && object.get("code").getAsString().equals("10170")) {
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
        // Both branches finish and consume the key; a non-null PublicResources.LAST only adds the
        // reverse slide animation, set right after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PublicResources.LAST==null){
                finish();
                return true;
            }else{
                finish();
                overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
                return true;
            }


        }
        return super.onKeyDown(keyCode, event);
    }


    //提交开户信息

    private void getinfo() {
        // Unlike gethetong, success first sets PublicResources.VERSIONUP, even for a null object.
        // Code "1" clears the ActivityTaskManager stack before opening OpenShopResultActivity with
        // type "wait".
        HashMap<String, String> map = new HashMap<>();
        showLoadingDialog();
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.example/m1/Userbank/signContract", "m1",
                "creatinginfo", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject object) throws IOException {
                        PublicResources.VERSIONUP=true;
                        dismissLoadingDialog();
                        if (object != null && object.get("code").getAsString().equals("1")) {
                            ActivityTaskManager.popAllActivityFromStack();
                            Intent intent = new Intent(Pay_HeTongActivity.this, OpenShopResultActivity.class);
                            intent.putExtra("type", "wait");
                            startActivity(intent);
                            finish();
                            // Resetting LAST sends later back presses down the branch without the
                            // slide animation.
                            PublicResources.LAST=null;
                            ll_dzhet.setVisibility(View.INVISIBLE);
                        } else if (object != null && object.get("code").getAsString().equals("10169")) {
                            ll_dzhet.setVisibility(View.VISIBLE);
                        }else if (object != null && object.get("code").getAsString().equals("10170")) {
                            ll_dzhet.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });

    }

    TextView personalTV, companyTV, forignTV;
    EditText nameEt, idEt;
    LinearLayout personalLL, companyLL, forignLL;
    Button bindBankBtn;
    private int accountType = 1;

}
