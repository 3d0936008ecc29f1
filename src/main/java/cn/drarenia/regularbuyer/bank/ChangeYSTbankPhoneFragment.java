/*
 * Checks a bank card number and an ID card number with the server before the phone number can be
 * changed, and opens ChangeYSTPhoneFragment2 when the reply code is "1". Two text watchers swap
 * the submit button's background depending on whether both fields hold text, but the button stays
 * clickable either way, so the click handler repeats the emptiness checks and shows a toast
 * instead of sending. On submit, the spaces are stripped from the card number and both values go
 * to ChangePwd, which shows a loading dialog and hides it in both network callbacks. A public
 * static field holds the live instance from onCreate until that same instance is destroyed.
 */
package cn.drarenia.regularbuyer.bank;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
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
 * 修改手机号码前校验银行卡号和身份证号码
 */
public class ChangeYSTbankPhoneFragment extends BaseActivity2 {

    private EditText id_num;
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
    private String strContent;
    private CardEditText bank_num;
    private String bankName;
    private String bankid;
    /**
     * Set in onCreate and cleared in onDestroy when it still points at the instance being
     * destroyed.
     */
    public static ChangeYSTbankPhoneFragment activityB;
    /**
     * Matches a run of exactly six digits with no digit directly before or after it: in "code
     * 123456." it matches 123456, while "1234567" yields no match.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_bank_phone);
        // Sets up the status bar through ImmersionBar with a white colour and keyboard handling
        // enabled, and lets the library pick dark or light status icons; this runs before initView
        // so the header margin below is applied to an already configured window.
        ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(true).autoStatusBarDarkModeEnable(
                true, 0.2f).init();
        // Assigned before initView, so the static reference exists before any listener can fire.
        activityB = this;
        initView();
    }

    private void initView() {
        head = findViewById(R.id.invest_project_head);
        ((LinearLayout.LayoutParams) head.findViewById(R.id.ll_home).getLayoutParams()).setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back = head.findViewById(R.id.iv_head_back);
        TextView title = head.findViewById(R.id.tv_head_title);
        title.setText("修改手机号码");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Uses the header view to hide the keyboard after finish() has been requested,
                // since the window is still attached at this point.
                InputTools.HideKeyboard(head);
            }
        });
        head.findViewById(R.id.head_view).setVisibility(View.GONE);
        bank_num = findViewById(R.id.et_bank_num);
        id_num = findViewById(R.id.et_id_num);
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
                // Only the look changes: commit_shape11 when both fields are non-empty,
                // commit_shape_12 otherwise; e.g. card "6222 0" with an empty ID field gives
                // commit_shape_12.
                if (bank_num.getText().length() > 0 && id_num.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTbankPhoneFragment.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTbankPhoneFragment.this, R.drawable.commit_shape_12));
                }
            }
        });

        // Mirrors the card watcher so that editing either field re-evaluates the same two-field
        // condition.
        id_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (bank_num.getText().length() > 0 && id_num.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTbankPhoneFragment.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTbankPhoneFragment.this, R.drawable.commit_shape_12));
                }
            }
        });
        submit.setOnClickListener(typeOnclick);
    }

    EditText oldPwd;
    EditText newPwd;
    EditText newPwdConfirm;
    /**
     * Dispatches by view id; only btn_add_bank_next is handled, so any other view given this
     * listener does nothing.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        private String oldPwdStr;
        private String newPwdStr;
        private String newPwdConfirmStr;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add_bank_next:
                    if (bank_num.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入完整银行卡号");
                        return;
                    }
                    // CardEditText text is checked for emptiness before spaces are removed, so
                    // "6222 0200 1234" is sent as "622202001234", and a field holding only spaces
                    // passes the check and sends an empty card number.
                    String bankCard = bank_num.getText().toString().replaceAll(" ", "");
                    if (id_num.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入身份证号码");
                        return;
                    }
                    ChangePwd(bankCard, id_num.getText().toString());
                    break;

            }
        }
    };

    /**
     * Sends the card under "bankcard" and the ID under "idcard"; the ID is passed exactly as
     * typed, without trimming.
     */
    private void ChangePwd(String bankCard, String id) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("bankcard", bankCard);
        map.put("idcard", id);
        NetVisitor.getInstance2(map, this, getApplication(),
                "https://member-api.app-host.example/m3/account/checkBankCard", "m1",
                "CHANGEMOBILECHECK", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        dismissLoadingDialog();
                        // Gson's get returns null for a missing key, so a reply without "code"
                        // throws a NullPointerException here; any code other than "1" only closes
                        // the dialog, with no message shown.
                        String code = jsonObject.get("code").getAsString();
                        if (code.equals("1") ) {
                            startActivity(new Intent(ChangeYSTbankPhoneFragment.this,
                                    ChangeYSTPhoneFragment2.class));
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        // A network failure only closes the loading dialog; the user stays on this
                        // screen with the inputs intact.
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only when it still points at this instance, so a newer
        // instance that set it in its own onCreate keeps its reference.
        if (activityB == this) {
            activityB = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
