/*
 * Lets the user bind a new phone number. The code button sends an SMS code to the typed new
 * number, and the submit button posts that number with the code. SMS auto-fill works as on the
 * first screen: a high-priority receiver extracts a six-digit code into strContent, and a Handler
 * writes it into the code field on the UI thread. After a successful change it also finishes
 * ChangeYSTbankPhoneFragment.activityB, if that is set, before opening the finish screen. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package cn.drarenia.regularbuyer.bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeYSTPhoneFragment2 extends BaseActivity2 {
    EditText oldPwd;
    EditText newPwd;
    EditText newPwdConfirm;
    Button submit;
    private View view1,view2,view3;
    private LinearLayout dele1;
    private LinearLayout dele2;
    private LinearLayout dele3;
    private EditText et, valiCodeEt;
    private EditText new_phone;
    private Button btnVerifyCode;
    private Handler handler;
    private IntentFilter filter2;
    /**
     * Same rule: a digit on either side disqualifies a run, so "a1234567" yields nothing, while
     * "code:654321." yields 654321.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private String strContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_phone2);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true,0.2f).init();
        initView();
        // Called after initView because the handler fills valiCodeEt.
        hasCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in hasCode; this screen keeps no static instance to
        // clear.
        unregisterReceiver(smsReceiver);
    }
    private void hasCode() {
        //注册短信监听，自动填入验证码
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                valiCodeEt.setText(strContent);
            }
        };
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter2.setPriority(Integer.MAX_VALUE);

        smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Each PDU is parsed and searched separately; a part with an empty sender address
                // is ignored.
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                for (Object pdu : pdus) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                    String strMsgBody = smsMessage.getMessageBody();
                    if (!TextUtils.isEmpty(smsMessage.getOriginatingAddress())) {
                        String verifyCode = patternCode(strMsgBody);
                        if (!TextUtils.isEmpty(verifyCode)) {
                            strContent = verifyCode;
                            // A later match overwrites strContent, so the last code found is the
                            // one displayed.
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        registerReceiver(smsReceiver, filter2);
    }

    private String patternCode(String strMsgBody) {
        // Returns null for a null or empty body, and for a body with no six-digit run.
        if (TextUtils.isEmpty(strMsgBody)) return null;
        Pattern p = Pattern.compile(patternCoder);
        Matcher m = p.matcher(strMsgBody);
        if (m.find()) {
            return m.group();
        }
        return null;
    }

    private void initView() {
        View headView = findViewById(R.id.invest_project_head);
        LinearLayout layout=headView.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(0,PublicResources.TOPH, 0, 0);
        LinearLayout leftLL00=headView.findViewById(R.id.iv_head_back);
        leftLL00.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                InputTools.HideKeyboard(submit);
            }
        });
        TextView titleTv=headView.findViewById(R.id.tv_head_title);
        titleTv.setText("绑定新号码");
        View viewLine=headView.findViewById(R.id.head_view);
        viewLine.setVisibility(View.GONE);

        LinearLayout ll_new_phone = findViewById(R.id.ll_new_phone);
        new_phone = findViewById(R.id.et_new_phone);
        // This watcher is attached before valiCodeEt and submit are looked up. It reads them only
        // when the text changes, and that happens after initView has assigned both.
        new_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                if (new_phone.getText().length() > 0 && valiCodeEt.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTPhoneFragment2.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTPhoneFragment2.this, R.drawable.commit_shape_12));
                }
            }
        });
        valiCodeEt = findViewById(R.id.et_bindshort_msg);
        submit = findViewById(R.id.btn_add_bank_next);
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);
        TextView tv_phone = findViewById(R.id.tv_form);
        //显示打码后的原手机号
        String YstMobile = PublicResources.yst_mobile ;
        if (YstMobile != null) {
            if (YstMobile.length() > 8) {
                YstMobile = YstMobile.substring(0, 3) + "*****" + YstMobile.substring(YstMobile.length() - 2, YstMobile.length());
                tv_phone.setText(YstMobile);
            }
        }
        valiCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same two-field rule as the new-number watcher, installed here so that edits to
                // the code field also update the button.
                if (new_phone.getText().length() > 0 && valiCodeEt.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTPhoneFragment2.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangeYSTPhoneFragment2.this, R.drawable.commit_shape_12));
                }
            }
        });

        btnVerifyCode.setOnClickListener(typeOnclick);
        // The code field's id matches no case, so clicking it does nothing.
        valiCodeEt.setOnClickListener(typeOnclick);
        submit.setText("下一步");
        submit.setOnClickListener(typeOnclick);
    }

    private View.OnClickListener typeOnclick=new View.OnClickListener() {
        private String oldPwdStr;
        private String newPwdStr;
        private String newPwdConfirmStr;
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_bind_short_msg:
                    // Runs before the number check, so the code field is emptied even when an
                    // empty number stops the request.
                    valiCodeEt.setText("");
                    String phone = new_phone.getText().toString();
                    if (new_phone.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入新手机号");
                        return;
                    }
                    if (!phone.isEmpty()) {
                        // The code goes to the typed new number, unlike the first screen, which
                        // uses the stored number.
                        ValidateCodeTask(phone);
                    }
                    InputTools.HideKeyboard(valiCodeEt);
                    break;
                case R.id.btn_add_bank_next:
                    // Here the new number is checked before the code, the reverse of the first
                    // screen's order.
                    if (new_phone.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入新手机号");
                        return;
                    }
                    if (valiCodeEt.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入验证码");
                        return;
                    }
                    ChangePwd(new_phone.getText().toString(),valiCodeEt.getText().toString());

                    break;
                default:
                    break;
            }
        }
    };
    private BroadcastReceiver smsReceiver;

    //修改手机号
    private void ChangePwd(String newPhone,String code) {
        showLoadingDialog();

        Map<String, String> params = new HashMap<String, String>();

        // Field names differ from the first screen's request: new_phone instead of phone, plus a
        // type of "1".
        params.put("new_phone",newPhone);
        params.put("code",code);
        params.put("type","1");
        NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.app.example/m1/account/changePhone", "m1", "CHANGEMOBILESURE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject object) throws IOException {
                dismissLoadingDialog();
                String code=object.get("code").getAsString();
                if(code.equals("1")){
                    // Closes the other activity through its static handle, when one is registered,
                    // before this screen opens the finish screen and finishes itself.
                    if (ChangeYSTbankPhoneFragment.activityB != null) {
                        ChangeYSTbankPhoneFragment.activityB.finish();
                    }
                    startActivity(new Intent(ChangeYSTPhoneFragment2.this,ChangphoneFinishActivity.class));
                    finish();
                }

            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });

    }

    //请求验证码
    private void ValidateCodeTask(String mobile) {
        showLoadingDialog();
        Map<String, String> params = new HashMap<String,String>();
        params.put("new_phone",mobile);    //新手机号
        params.put("type", "1");    //类型
        // Current epoch milliseconds, sent as a decimal string.
        params.put("t", System.currentTimeMillis() + "");    //时间戳
        NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.app.example/m1/account/checkNewPhone", "m1", "GETCODE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject object) throws IOException {
                dismissLoadingDialog();
                String code = object.get("code").getAsString();
                if (code.equals("1")) {
                    UIUtils.showToast("请注意查收短信");
                    // Builds a new countdown helper on each successful send, whereas the first
                    // screen keeps one helper for its lifetime.
                    new  CountTimerUtil(btnVerifyCode).doCountDown();
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
