/*
 * Carries out the first step of changing the account phone number, which is proving control of the
 * number stored in PublicResources.PHONE. Tapping the code button asks the server to text a code
 * to that number. A broadcast receiver registered in onCreate scans incoming SMS for a six-digit
 * code. It hands the code to a main-thread Handler through the shared field strContent, and the
 * Handler writes it into the code field. Tapping next posts the stored number and the code to the
 * check endpoint, and a response code of "1" opens ChangePhoneFragment2 for the second step.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 *修改手机号码：验证当前手机号
 */
public class ChangePhoneFragment extends BaseActivity2 {
    //定义控件
    Button submit;
    EditText oldPwd;
    EditText newPwd;
    EditText newPwdConfirm;
    private EditText et;
    private Button btnVerifyCode;
    private String strContent;
    private IntentFilter filter2;
    private BroadcastReceiver smsReceiver;
    private Handler handler;
    /**
     * Matches exactly six consecutive digits that are not part of a longer digit run. For example,
     * "code 123456." yields "123456", but "1234567" yields nothing because the lookbehind and
     * lookahead reject the seventh digit.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)"; // 验证码正则表达式
    private View view1, view2, view3;
    private LinearLayout dele1, dele2, dele3;
    private EditText valiCodeEt,new_phone;
    private TextView now_phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_phone);
        ImmersionBar.with(this).statusBarColor(R.color.background).autoStatusBarDarkModeEnable(true, 0.2f).init();
        initView();
        hasCode();
    }

    /**
     * The handler is assigned before the receiver is registered, because onReceive posts to it and
     * would otherwise hit a null field.
     */
    private void hasCode() {
        // The Handler is created on the thread running onCreate, so handleMessage touches the
        // EditText on the UI thread; it ignores the message contents and reads strContent instead.
        handler = new Handler () {
            @Override
            public void handleMessage(Message msg) {
                valiCodeEt.setText ( strContent );
            }
        };
        // 实例化过滤器并设置要过滤的广播
        filter2 = new IntentFilter ();
        filter2.addAction ( "android.provider.Telephony.SMS_RECEIVED" );
        // Integer.MAX_VALUE is the highest filter priority, which places this receiver as early as
        // possible in an ordered broadcast.
        filter2.setPriority ( Integer.MAX_VALUE );
        smsReceiver = new BroadcastReceiver () {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "pdus" extra holds one raw PDU per message part, and each part is parsed on
                // its own, so a code is only found if all six digits sit in a single part.
                Object[] objects = (Object[]) intent.getExtras ().get ( "pdus" );
                for (Object object : objects) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu ( (byte[]) object );
                    String smsBody = smsMessage.getMessageBody ();
                    // Parts with no sender address are skipped before any pattern matching.
                    if (TextUtils.isEmpty ( smsMessage.getOriginatingAddress () )) {
                        continue;
                    }
                    String code = patternCode ( smsBody );
                    if (!TextUtils.isEmpty ( code )) {
                        // If several parts contain a code, each one overwrites strContent, so the
                        // field usually ends up showing the last one.
                        strContent = code;
                        handler.sendEmptyMessage ( 1 );
                    }
                }
            }
        };
        registerReceiver ( smsReceiver, filter2 );//注册广播接收器
    }

    /**
     * Returns the first six-digit run in the body, or null when the body is null, empty or has no
     * match; the pattern is compiled again on every call.
     */
    private String patternCode(String smsBody) {
        if (TextUtils.isEmpty ( smsBody )) {
            return null;
        }
        Pattern p = Pattern.compile ( patternCoder );
        Matcher matcher = p.matcher ( smsBody );
        if (matcher.find ()) {
            return matcher.group ();
        }
        return null;

    }

    private void initView() {
        View view = findViewById ( R.id.invest_project_head );
        // Pushes the header down by PublicResources.TOPH, using the immersive status bar set up in
        // onCreate; the cast requires ll_home's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((LinearLayout) view.findViewById ( R.id.ll_home )).getLayoutParams ();
        layoutParams.setMargins ( 0, PublicResources.TOPH, 0, 0 );
        LinearLayout lnlayback = (LinearLayout) view.findViewById ( R.id.iv_head_back );
        lnlayback.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                ChangePhoneFragment.this.finish ();
                InputTools.HideKeyboard ( submit );
            }
        } );
        TextView tvTitle = (TextView) view.findViewById ( R.id.tv_head_title );
        tvTitle.setText ( "修改手机号码" );
        now_phone=findViewById(R.id.tv_real_phone);
        // Masks the stored number to its first three and last three digits, so "13812345678"
        // becomes "138 **** 678". When PHONE is null or eight characters or fewer, the label keeps
        // its layout text.
        if (PublicResources.PHONE != null && PublicResources.PHONE.length() > 8) {
            now_phone.setText("请输入" + PublicResources.PHONE.substring(0, 3) + " **** " + PublicResources.PHONE.substring(PublicResources.PHONE.length() - 3, PublicResources.PHONE.length()) + "收到的短信验证码");
        }
        TextView title=findViewById(R.id.tv_title);
        title.setText("请完成以下认证");
        new_phone=findViewById(R.id.et_new_phone);
        LinearLayout ll=findViewById(R.id.ll_new_phone);
        // Hides the new-number row of the shared layout, since this step only verifies the current
        // number.
        ll.setVisibility(View.GONE);
        valiCodeEt = findViewById(R.id.et_bindshort_msg);
        submit = findViewById(R.id.btn_add_bank_next);
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);
        btnVerifyCode.setOnClickListener(typeOnclick);
        valiCodeEt.setOnClickListener(typeOnclick);
        submit.setText("下一步");
        submit.setOnClickListener(typeOnclick);
    }

    /**
     * Despite its name, this posts the phone, the code and the action "changemobileconfirm" to the
     * SMS-code check. Only a "1" response moves on, and this activity is not finished, so backing
     * out of the second step returns here; any other code or a network failure just closes the
     * dialog.
     */
    private void ChangePwd(String phone, String code) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("action", "changemobileconfirm");
            NetVisitor.getInstance2 ( map, this, getApplication (), "https://member-api.app.example/m1/common/checkSmsCode", "m1", "CHANGEMOBILECHECK", new NetVisitor.MyNetCall2 () {
                @Override
                public void success(JsonObject response) throws IOException {
                    dismissLoadingDialog();
                    if (response.get ( "code" ).getAsString ().equals ( "1" )) {
                        startActivity(new Intent(ChangePhoneFragment.this,ChangePhoneFragment2.class));
                    }
                }

                @Override
                public void failed(IOException e) {
                    dismissLoadingDialog();
                }
            } );
    }

    /**
     * Requests a code for the given number under the same action as the check call. A "1" response
     * shows a toast and starts CountTimerUtil's countdown on the code button.
     */
    private void ValidateCodeTask(String phone) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("action", "changemobileconfirm");
        NetVisitor.getInstance2 ( map, this, getApplication (), "https://member-api.app.example/m1/common/sendSms", "m1", "GETCODE", new NetVisitor.MyNetCall2 () {
            @Override
            public void success(JsonObject response) throws IOException {
                dismissLoadingDialog();
                if (response.get ( "code" ).getAsString ().equals ( "1" )) {
                    UIUtils.showToast ( "请注意查收短信" );
                    new CountTimerUtil ( btnVerifyCode ).doCountDown ();
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        } );
    }

    /**
     * A single listener serves the code button, the code field and the submit button, dispatching
     * on view id; clicks on the code field match no case and do nothing.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener () {
        private String oldPwdStr;
        private String newPwdStr;
        private String newPwdConfirmStr;

        @Override
        public void onClick(View v) {
            switch (v.getId ()) {
                case R.id.btn_bind_short_msg:
                    // Clears any earlier code before requesting a new one, so a stale value is not
                    // submitted with the fresh request.
                    valiCodeEt.setText("");
                    ValidateCodeTask(PublicResources.PHONE);
                            InputTools.HideKeyboard ( valiCodeEt );
                    break;
                case R.id.btn_add_bank_next:
                    // This checks the text of the prompt label now_phone, not an input field.
                    if (now_phone.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入当前手机号码");
                        return;
                    }
                    if (valiCodeEt.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入验证码");
                        return;
                    }
                    // Sends the stored full number, not the masked text shown in the label.
                    ChangePwd(PublicResources.PHONE,valiCodeEt.getText().toString());
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume ();
    }
}
