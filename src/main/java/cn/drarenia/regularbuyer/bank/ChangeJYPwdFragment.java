/*
 * Collects an SMS verification code as the first step of setting the trading password, then hands
 * it on to ChangeJYPwdFragment2. onCreate reads set_type from the launching intent, stores this
 * instance in ActivityB, builds the views and registers an SMS receiver. Tapping the code button
 * asks the server to send a code to PublicResources.rb_mobile. Any incoming SMS whose body holds a
 * six-digit run has that run written into the code field through a Handler. Tapping next starts
 * the second screen with set_type and whatever the code field holds, and onDestroy unregisters the
 * receiver.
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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeJYPwdFragment extends BaseActivity2 {

    EditText oldPwd;
    EditText newPwd;
    EditText newPwdConfirm;
    Button submit;
    private LinearLayout dele1;
    private LinearLayout dele2;
    private LinearLayout dele3;
    private View view1;
    private View view2;
    private View view3;

    private EditText et;
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    private String strContent;
    private Handler handler;
    /**
     * Matches exactly six digits with no digit directly before or after them, so "code 123456,
     * valid" yields "123456" while "1234567" yields nothing.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private EditText valiCodeEt;
    private Button btnVerifyCode;
    /**
     * Not read here, only forwarded unchanged to ChangeJYPwdFragment2, which sends it to the
     * server.
     */
    private String set_type;
    /**
     * Set in onCreate so that ChangeJYPwdFragment2 can close this screen after the password is
     * set. It holds the most recently created instance until that instance is destroyed.
     */
    public static ChangeJYPwdFragment ActivityB;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_pwd);
//        状态栏变色
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        set_type = getIntent().getStringExtra("set_type");
        // Assigned on every creation, so a later instance replaces an earlier one; onDestroy
        // clears it only if it still points here.
        ActivityB = this;
        initView();
        // Registers the SMS receiver; it must stay paired with the unregisterReceiver call in
        // onDestroy.
        hasCode();
    }

    /**
     * 获取短信验证码
     */
    private void hasCode() {
        //接受验证码
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The Handler is built on the thread that runs onCreate, so this runs there. The
                // message itself is ignored, and it reads whatever strContent the receiver stored
                // last.
                valiCodeEt.setText(strContent);

            }
        };
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Maximum priority puts this receiver as early as possible in the ordered SMS broadcast;
        // the code does not abort the broadcast.
        filter2.setPriority(Integer.MAX_VALUE);

        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each element is one raw PDU, and each is decoded and checked separately, so a
                // message split over several PDUs is matched piece by piece.
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                for (Object pdu : pdus) {
                    byte[] pduByte = (byte[]) pdu;
                    SmsMessage sms = SmsMessage.createFromPdu(pduByte);
                    String content = sms.getMessageBody();
                    String sender = sms.getOriginatingAddress();
                    // Messages with an empty sender are skipped; for the rest, only the first
                    // six-digit run in the body is taken.
                    if (!TextUtils.isEmpty(sender)) {
                        String str = patternCode(content);
                        if (!TextUtils.isEmpty(str)) {
                            strContent = str;
                            // The value 1 is never checked; the message only signals that
                            // strContent is ready to be shown.
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        // 注册广播
        registerReceiver(smsReceiver, filter2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compares with this instance so that destroying an older screen cannot wipe the reference
        // to a newer one.
        if (ActivityB == this) {
            ActivityB = null;
        }
        // 注销广播
        unregisterReceiver(smsReceiver);
    }

    /**
     * 匹配短信中间的6个数字（验证码等）
     *
     * @param patternContent 短信内容
     * @return 返回6位数字
     */
    private String patternCode(String patternContent) {
        // A null or empty body returns null, which the receiver treats as "no code found".
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        // Compiled again on each call from patternCoder; find() returns the first match anywhere
        // in the text.
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(patternContent);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    private void initView() {


        // This local variable shadows the field view1, which stays null.
        View view1 = findViewById(R.id.invest_project_head);
        LinearLayout ll_home = view1.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Changes the top margin of the header row in its existing layout params, using
        // PublicResources.TOPH.
        lp.setMargins(0, PublicResources.TOPH, 0, 0);//设置分割
        LinearLayout iv_back = view1.findViewById(R.id.iv_head_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                InputTools.HideKeyboard(submit);
            }
        });
        TextView tv_head_title = view1.findViewById(R.id.tv_head_title);
        tv_head_title.setText("交易密码");
        view1.findViewById(R.id.head_view).setVisibility(View.GONE);
        LinearLayout ll_new_phone = findViewById(R.id.ll_new_phone);
        ll_new_phone.setVisibility(View.GONE);

        valiCodeEt = findViewById(R.id.et_bindshort_msg);
        submit = findViewById(R.id.btn_add_bank_next);
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);
        TextView tv_form = findViewById(R.id.tv_form);

        // Masks the number when it is longer than 8 characters: "13812345678" becomes
        // "138*****5678". A null or shorter number leaves the layout's own text.
        if (PublicResources.rb_mobile != null && PublicResources.rb_mobile.length() > 8) {
            tv_form.setText(PublicResources.rb_mobile.substring(0, 3) + "*****" +
                    PublicResources.rb_mobile.substring(PublicResources.rb_mobile.length() - 4, PublicResources.rb_mobile.length()));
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
                // Only the button background changes with the field's content; the click listener
                // stays active either way.
                if (valiCodeEt.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangeJYPwdFragment.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangeJYPwdFragment.this, R.drawable.commit_shape_12));
                }
            }
        });
        // The three views share one listener. The code field's id matches no case, so tapping the
        // field does nothing extra.
        btnVerifyCode.setOnClickListener(typeOnclick);
        valiCodeEt.setOnClickListener(typeOnclick);
        submit.setText("下一步");
        submit.setOnClickListener(typeOnclick);

    }



    //获取短信验证码
    private void ValidateCodeTask(String phone) {
        // The loading dialog is dismissed in both callbacks; on a non-"1" code it is the only
        // visible result.
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // Current time in milliseconds is sent as parameter "t" alongside the phone.
        map.put("t", System.currentTimeMillis() + "");

        NetVisitor.getInstance2(map, ChangeJYPwdFragment.this, getApplication(), "https://member-api.company.example/m3/Fundaccount/sendSetPayPwdCode", "GETCODE",
                "m1", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        dismissLoadingDialog();
                        JsonElement code = jsonObject.get("code");
                        // Only the string "1" counts as success; only then is the toast shown and
                        // the countdown started on btnVerifyCode.
                        if (code.getAsString().equals("1")) {
                            UIUtils.showToast("请注意查收短信");
                            CountTimerUtil countTimerUtil = new CountTimerUtil(btnVerifyCode);
                            countTimerUtil.doCountDown();
                        }
                    }


                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }


    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        private String oldPwdStr;
        private String newPwdStr;
        private String newPwdConfirmStr;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add_bank_next:
                        // No check on the code here; an empty field is forwarded as an empty
                        // string, and the server decides in the next step.
                        Intent intent = new Intent(ChangeJYPwdFragment.this, ChangeJYPwdFragment2.class);
                        intent.putExtra("set_type", set_type);
                        intent.putExtra("code", valiCodeEt.getText().toString());
                        startActivity(intent);
                    break;
                case R.id.btn_bind_short_msg:
                    // Cleared first so a code from an earlier SMS does not stay in the field while
                    // the new one is requested.
                    valiCodeEt.setText("");
                    ValidateCodeTask(PublicResources.rb_mobile);
                    InputTools.HideKeyboard(valiCodeEt);
                    break;
            }
        }


    };

    @Override
    public void onResume() {
        super.onResume();


    }


}
