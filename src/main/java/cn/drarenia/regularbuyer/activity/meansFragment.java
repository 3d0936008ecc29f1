/*
 * Loads the signed-in user's profile each time the screen resumes and keeps four strings from it.
 * The verification status decides where the real-name entry leads, and three bank-type values are
 * passed on to the account-security screen. All clicks go through one onClick switch on the view
 * id. Until the first reply arrives all four strings are empty, so the real-name entry does
 * nothing and the security screen gets empty extras.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.realname.RealnamDateActivity;
import cn.drarenia.regularbuyer.realname.RealnameChooseActivity;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static cn.drarenia.regularbuyer.utils.RequestSender.getField;

/**
 * 查看资料: the signed-in account's profile from /m3/account/getUserInfo (avatar, name, masked
 * phone, verification state) with its entries: real-name data, business card, account security.
 * An activity despite its name.
 */
public class meansFragment extends BaseActivity2 implements View.OnClickListener {

    /**
     * Indexed by the auth_status digit: 0 unverified, 1 personal, 2 company, and 3 and 4 both
     * under review.
     */
    private static final String[] AUTH = {"未认证", "个人认证", "企业认证", "审核中", "审核中"};
    /**
     * Start empty instead of null, so onClick can call equals and isEmpty on them before any reply
     * has arrived.
     */
    private String authStatus = "", userBankType = "", bankType = "", rbBankType = "";
    private TextView name, auth;
    private ImageView head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_means);
        ImmersionBar.with(this).statusBarColor(R.color.screen_white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        CommonWebViewActivity.initHead(this, "我的资料");
        head = findViewById(R.id.screen_means_head);
        name = findViewById(R.id.screen_means_name);
        auth = findViewById(R.id.screen_means_auth);
        auth.setOnClickListener(this);
        findViewById(R.id.screen_means_card).setOnClickListener(this);
        findViewById(R.id.screen_means_safe).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so a verification or card change made on a
        // screen opened from here shows on return.
        getdate();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.screen_means_auth:
                // Status 1 or 2 shows the verified data with user_type set to that status, and 0
                // opens the verification choice. Any other non-empty value, such as 3, only toasts
                // that review is pending, and an empty value (not loaded yet) does nothing.
                if (authStatus.equals("1") || authStatus.equals("2")) {
                    intent = new Intent(this, RealnamDateActivity.class);
                    intent.putExtra("come", "home");
                    intent.putExtra("user_type", authStatus);
                    startActivity(intent);
                } else if (authStatus.equals("0")) {
                    startActivity(new Intent(this, RealnameChooseActivity.class));
                } else if (!authStatus.isEmpty()) {
                    UIUtils.showToast("实名认证审核中");
                }
                break;
            case R.id.screen_means_card:
                intent = new Intent(this, ChoosecardFragment.class);
                intent.putExtra("lastpage", 0);
                startActivity(intent);
                break;
            case R.id.screen_means_safe:
                intent = new Intent(this, SavePwdFragment.class);
                intent.putExtra("user_bank_type", userBankType);
                intent.putExtra("user_type", bankType);
                intent.putExtra("rb_user_type", rbBankType);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void getdate() {
        Map<String, String> params = new HashMap<>();
        NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.shop.example/m3/account/getUserInfo", "m3",
                "getUserInfo", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        if (jsonObject == null || !jsonObject.get("code").getAsString().equals("1")) {
                            return;
                        }
                        JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                        String phone = getField(data, "mobilePhone");
                        // Only an 11-character value is masked, keeping the first three and last
                        // four characters: 13812345678 becomes 138****5678. Any other length is
                        // shown as it is.
                        if (phone.length() == 11) {
                            phone = phone.substring(0, 3) + "****" + phone.substring(7);
                        }
                        name.setText(getField(data, "realname") + "\n" + phone);
                        // Skipped when the activity is finishing, so no image load starts for a
                        // screen that is closing when the reply comes back.
                        if (!getField(data, "headImg_gain").isEmpty() && !isFinishing()) {
                            Glide.with(meansFragment.this).load(getField(data, "headImg_gain")).into(head);
                        }
                        authStatus = getField(data, "auth_status");
                        // Anything other than a single digit 0–4 falls back to index 0, so "7" or
                        // "" shows 未认证 and AUTH is never indexed out of range.
                        int index = authStatus.matches("[0-4]") ? Integer.parseInt(authStatus) : 0;
                        auth.setText("实名认证：" + AUTH[index] + " >");
                        userBankType = getField(data, "user_bank_type");
                        // Left at the previous value when the nested object is missing or not an
                        // object, so a reply without bank info does not clear one read earlier.
                        if (data.has("user_bank") && data.get("user_bank").isJsonObject()) {
                            bankType = getField(data.getAsJsonObject("user_bank"), "bank_type");
                        }
                        if (data.has("rb_bank_info") && data.get("rb_bank_info").isJsonObject()) {
                            rbBankType = getField(data.getAsJsonObject("rb_bank_info"), "bank_type");
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                    }
                });
    }
}
