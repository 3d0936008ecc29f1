/*
 * Replaces the bound bank card by using a card number, the reserved phone number (typed into the
 * field named id_num) and an SMS code. The verify-code button checks the card and phone, clears
 * the code field, and asks the server to send an SMS; on success it starts a CountTimerUtil
 * countdown on that button. The submit button checks all three fields and posts them; when the
 * reply code is "1" it shows the server message, raises PublicResources.CHANG_RB and finishes.
 * Three watchers swap the submit background depending on whether all three fields hold text. Both
 * buttons share one listener and the bankNo field, which each click rewrites with the space-free
 * card number.
 */
package cn.drarenia.regularbuyer.bank;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.CountTimerUtil;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.CardEditText;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改银行卡
 */
public class ChangebankcardFragment extends BaseActivity2 {

    private CardEditText bank_num;
    private EditText id_num;
    private EditText bindshort_msg;
    private View head;
    private Handler handler;
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    private LinearLayout dele1;
    private LinearLayout dele2;
    private LinearLayout dele3;
    private View view1;
    private View view2;
    private View view3;
    private EditText et;
    private Button submit;
    private Button btnVerifyCode;
    private String strContent;
    private String cardNo;
    private String bankCode;
    private String bankNo;
    /**
     * Matches a run of exactly six digits with no digit directly before or after it, e.g. "123456"
     * inside "code:123456," but nothing in "1234567".
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private String logo_url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_bankcard);
        ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(true).autoStatusBarDarkModeEnable(
                true, 0.2f).init();
        initView();
    }

    private void initView() {
        head = findViewById(R.id.invest_project_head);
        ((LinearLayout.LayoutParams) head.findViewById(R.id.ll_home).getLayoutParams()).setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back = head.findViewById(R.id.iv_head_back);
        TextView title = head.findViewById(R.id.tv_head_title);
        title.setText("银行卡");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                InputTools.HideKeyboard(head);
            }
        });

        head.findViewById(R.id.head_view).setVisibility(View.GONE);
        bank_num = findViewById(R.id.et_bank_num);
        id_num = findViewById(R.id.et_id_num);
        bindshort_msg = findViewById(R.id.et_bindshort_msg);

        // 屏幕宽度（像素）
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        @SuppressWarnings("unused")
        int width = metrics.widthPixels;
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);
        // The same listener is attached to submit below, and onClick tells the two buttons apart
        // by view id.
        btnVerifyCode.setOnClickListener(typeOnclick);


        submit = findViewById(R.id.btn_add_bank_next);

        bank_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // All three fields must be non-empty for the active drawable; e.g. card and phone
                // filled but no code gives commit_shape_12. The button stays clickable in either
                // state.
                if (bank_num.getText().length() > 0 && id_num.getText().length() > 0 && bindshort_msg.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangebankcardFragment.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangebankcardFragment.this, R.drawable.commit_shape_12));
                }
            }
        });

        // Same three-field rule repeated, so editing any one of the fields refreshes the
        // background.
        id_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (bank_num.getText().length() > 0 && id_num.getText().length() > 0 && bindshort_msg.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangebankcardFragment.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangebankcardFragment.this, R.drawable.commit_shape_12));
                }
            }
        });

        // Watching the code field too lets the background switch as soon as the SMS code is typed
        // or cleared.
        bindshort_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (bank_num.getText().length() > 0 && id_num.getText().length() > 0 && bindshort_msg.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangebankcardFragment.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangebankcardFragment.this, R.drawable.commit_shape_12));
                }
            }
        });
        submit.setOnClickListener(typeOnclick);
    }

    EditText oldPwd;
    EditText newPwd;
    EditText newPwdConfirm;
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        private String oldPwdStr;
        private String newPwdStr;
        private String newPwdConfirmStr;

        @Override
        public void onClick(View v) {
            // Checks on both paths run in the same order (card, then phone, then code for submit),
            // and the first empty field stops the click with a toast.
            switch (v.getId()) {
                case R.id.btn_add_bank_next:
                    if (bank_num.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入完整银行卡号");
                        return;
                    }
                    // Emptiness is tested on the raw text, then spaces are removed, so "6222 0200
                    // 1234" is stored as "622202001234".
                    bankNo = bank_num.getText().toString().replaceAll(" ", "");
                    if (id_num.getText().toString().isEmpty()) {
                        // In this screen id_num holds the reserved phone number, which is why the
                        // toast asks for a phone rather than an ID.
                        UIUtils.showToast("请输入预留手机号码");
                        return;
                    }
                    if (bindshort_msg.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入短信验证码");
                        return;
                    }
                    ChangePwd(bankNo, id_num.getText().toString(), bindshort_msg.getText().toString());
                    break;
                // The code field is cleared before validation, so a previously typed code is
                // discarded even when the request is then blocked by an empty card or phone field.
                case R.id.btn_bind_short_msg:
                    bindshort_msg.setText("");
                    if (bank_num.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入完整银行卡号");
                        return;
                    }
                    bankNo = bank_num.getText().toString().replaceAll(" ", "");
                    if (id_num.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入预留手机号码");
                        return;
                    }
                    // Argument order is phone first, card second, matching the str and str2
                    // parameters of ValidateCodeTask.
                    ValidateCodeTask(id_num.getText().toString(), bankNo);
                    // The keyboard is hidden only after the request is dispatched, and only when
                    // both checks have passed.
                    InputTools.HideKeyboard(id_num);
            }
        }
    };


    @SuppressWarnings("deprecation")
    private void ValidateCodeTask(String str, String str2) {
        // Builds the SMS request from the phone, the card under "card_no", a fixed "type" of "2",
        // and "t" set to the current time in milliseconds as a decimal string.
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("phone", str);
        map.put("card_no", str2);
        map.put("type", "2");
        map.put("t", System.currentTimeMillis() + "");
        NetVisitor.getInstance2(map, this, getApplication(),
                "https://member-api.app-host.example/m3/Fundaccount/sendUpdateAccountCode", "m1",
                "GETCODE", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        dismissLoadingDialog();
                        String code = jsonObject.get("code").getAsString();
                        // The countdown is started on the button only after the server answers
                        // with code "1"; any other code shows "msg" when it is present and not
                        // JSON null, and otherwise shows nothing.
                        if (code.equals("1")) {
                            UIUtils.showToast("请注意查收短信");
                            new CountTimerUtil(btnVerifyCode).doCountDown();
                        } else if (jsonObject.has("msg") && !jsonObject.get("msg").isJsonNull()) {
                            UIUtils.showToast(jsonObject.get("msg").getAsString());
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        // A network failure only closes the dialog and starts no countdown, so the
                        // button can be pressed again straight away.
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 修改银行卡
     */
    private void ChangePwd(String bankCard, String phone, String code) {
        // Uses "bank_card" rather than the "card_no" key of the SMS request, and sends the code
        // exactly as typed.
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("bank_card", bankCard);
        map.put("phone", phone);
        map.put("code", code);
        NetVisitor.getInstance2(map, this, getApplication(),
                "https://member-api.app-host.example/m3/Fundaccount/updateAccount", "m1",
                "CHANGEMOBILECHECK", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        dismissLoadingDialog();
                        String code = jsonObject.get("code").getAsString();
                        if (code.equals("1")) {
                            UIUtils.showToast(jsonObject.get("msg").getAsString());
                            // The shared flag is raised before finish(), so it is already set when
                            // this activity is closed.
                            PublicResources.CHANG_RB = true;
                            finish();
                        } else if (jsonObject.has("msg") && !jsonObject.get("msg").isJsonNull()) {
                            // Failure replies leave the screen open with the inputs intact; the
                            // message is shown only when "msg" exists and is not JSON null.
                            UIUtils.showToast(jsonObject.get("msg").getAsString());
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                        // Unlike the SMS request, a network failure here tells the user to retry.
                        UIUtils.showToast("网络异常，请稍后重试");
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        boolean rechargeChange = PublicResources.Rechargechang;
    }

}
