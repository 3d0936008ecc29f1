/*
 * Shows the user's electronic-contract record. onCreate inflates the layout, binds six TextViews,
 * and at once asks the server for the contract status. On code "1" the nested info object is read
 * field by field into those views. The back arrow and hardware Back key finish the screen, and
 * play the reverse slide only when PublicResources.LAST is non-null.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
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
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;

public class HeTongFinishActivity extends BaseActivity2 {
    private int accountType = 1;
    EditText nameEt;
    EditText idEt;
    Button bindBankBtn;
    TextView looklook;

    LinearLayout personalLL, companyLL, forignLL;
    TextView personalTV, companyTV, forignTV;

    private ImageView back;
    private String last;
    private LinearLayout ll_dzhet;
    private TextView chang;
    private ImageView iv_head_back;

    /**
     * Filled only by the getStatus callback. Note that tv_idType receives the "phone" field.
     */
    private TextView tv_name, tv_idNum, tv_idType, tv_hetong_id, tv_emall, tv_recordTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Every id looked up in initUI must exist in this layout, or findViewById returns null and
        // the setters fail.
        setContentView(R.layout.activity_shop_result);
        ImmersionBar.with(this)
                .statusBarColor(R.color.background)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        Intent intent = getIntent();
        last = intent.getStringExtra("last");
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // initUI must run before gethetong, so the text views are assigned before the response
        // callback writes to them.
        initUI();
        //获取用户电子合同信息
        gethetong();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        LinearLayout ll_head_back_text = findViewById(R.id.ll_head_back_text);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_head_back_text.getLayoutParams();  //取控件当前的布局参数
        // Sets only the top margin, from the shared PublicResources.TOPH, while the layout is not
        // yet drawn, so it applies on first display.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);// 控件的布局边距
        back = findViewById(R.id.iv_head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always closes. The slide-out runs only when PublicResources.LAST is set.
                if (PublicResources.LAST == null) {
                    finish();
                } else {
                    finish();
                    overridePendingTransition(R.anim.back_left_in, R.anim.back_right_out);
                }
            }
        });
        // These six views keep their layout text until a status request returns code "1".
        tv_name = findViewById(R.id.tv_name);
        tv_idNum = findViewById(R.id.tv_idNum);
        tv_idType = findViewById(R.id.tv_idType);
        tv_hetong_id = findViewById(R.id.tv_hetong_id);
        tv_emall = findViewById(R.id.tv_emall);
        tv_recordTime = findViewById(R.id.tv_recordTime);
    }

    private void gethetong() {
        HashMap<String, String> reqMap = new HashMap<String, String>();
        // Dismissed in both the success and failure callbacks, so the dialog never outlives the
        // request.
        showLoadingDialog();
        NetVisitor.getInstance2(reqMap, this, this.getApplication(), "https://member-api.app.example/m1/contract/getStatus", "m1", "MYHEADIMGEDIT", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonResult) throws IOException {
                dismissLoadingDialog();
                if (jsonResult != null && jsonResult.get("code").getAsString().equals("1")) {
                    // Parsed in two passes. The "data" member is turned back into text and parsed
                    // into an object, then its "info" member is parsed the same way. For example,
                    // {"code":"1","data":{"info":{"realname":...}}} yields the inner info object.
                    JsonObject data = RequestSender.decodeJsonStr(RequestSender.decodeJsonStr(jsonResult.get("data").toString()).get("info").toString());
                    // Each field is shown exactly as getField returns it, with no formatting.
                    tv_name.setText(RequestSender.getField(data, "realname"));
                    tv_idNum.setText(RequestSender.getField(data, "idcard"));
                    tv_idType.setText(RequestSender.getField(data, "phone"));
                    tv_hetong_id.setText(RequestSender.getField(data, "sign_number"));
                    tv_emall.setText(RequestSender.getField(data, "email"));
                    tv_recordTime.setText(RequestSender.getField(data, "end_time"));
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
        // Consumes the Back key in both branches by returning true; every other key goes to super.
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
     * Posts to the store-attest sign-contract endpoint with no parameters. Every successful
     * response sets PublicResources.VERSIONUP to true. Code "1" clears the tasks held by
     * ActivityTaskManager, opens OpenShopResultActivity with type "wait", finishes this screen and
     * resets PublicResources.LAST to null.
     */
    private void getinfo() {
        HashMap<String, String> reqMap = new HashMap<String, String>();
        showLoadingDialog();
        NetVisitor.getInstance2(reqMap, this, this.getApplication(), "https://member-api.app.example/v1/storeattest/signcontract", "m1", "creatinginfo", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonResult) throws IOException {
                PublicResources.VERSIONUP = true;
                dismissLoadingDialog();
                if (jsonResult != null && jsonResult.get("code").getAsString().equals("1")) {
                    ActivityTaskManager.popAllActivityFromStack();
                    Intent intent = new Intent(HeTongFinishActivity.this, OpenShopResultActivity.class);
                    intent.putExtra("type", "wait");
                    startActivity(intent);
                    finish();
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
