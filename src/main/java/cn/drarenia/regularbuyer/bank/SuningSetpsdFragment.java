/*
 * Activity screen for setting or changing a trading password after SMS verification. onCreate
 * reads the set_type extra, builds the views, then registers an SMS receiver that pulls a
 * six-digit code from incoming messages and hands it through a main-thread Handler into the code
 * field. A single click listener handles two actions: requesting a code from the server, and
 * validating the form. When the form is valid, it sends the code, set_type and both password
 * entries to the server. The screen closes only when the server answers with code "1".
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

public class SuningSetpsdFragment extends BaseActivity2{
    private IntentFilter filter2;
    /**
     * Matches a run of exactly six digits that is not touching another digit; "code 123456 valid"
     * yields 123456, while "1234567" yields nothing because the lookbehind and lookahead reject
     * longer runs.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    /**
     * Last code found by the receiver; the receiver writes it and the handler reads it, so the
     * handler always shows the most recent match.
     */
    private String strContent;
    private BroadcastReceiver smsReceiver;

    EditText oldPwd, newPwd, newPwdConfirm;
    Button submit;
    private LinearLayout dele1, dele2, dele3;
    private EditText et;
    private EditText valiCodeEt;
    /**
     * Sent unchanged as the set_type request field; a null value falls through to the
     * change-password title.
     */
    private String set_type;//SET 设置交易密码，否则为修改交易密码
    private Button btnVerifyCode;
    private EditText et_first_pwd;
    private EditText et_sencond_pwd;
    private View view1;
    private View view2;
    private View view3;
    private Handler handler;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.fragment_setsuning_pwd2);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true,0.2f).init();
        // Read before initView because initView picks the title text from set_type.
        set_type = getIntent().getStringExtra("set_type");
        initView();
        // Runs after initView because the handler writes into valiCodeEt, which initView assigns.
        hasCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in hasCode, tying its lifetime to this activity.
        unregisterReceiver(smsReceiver);
    }

    private void hasCode() {
        // A Handler built without a Looper argument binds to the calling thread, here the main
        // thread from onCreate, so the EditText is updated on the UI thread; the message what
        // value is ignored.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                valiCodeEt.setText(strContent);
            }
        };
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest possible priority places this receiver ahead of lower-priority receivers
        // when the broadcast is delivered in order.
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                // The pdus extra holds one raw byte array per message segment, and each one is
                // decoded separately below.
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                for (Object p : pdusObj) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) p);
                    String content = smsMessage.getMessageBody();
                    String from = smsMessage.getOriginatingAddress();//短信来源号码
                    // Segments with no originating address are skipped; any sender that has an
                    // address is accepted.
                    if (!TextUtils.isEmpty(from)) {
                        String code = patternCode(content);
                        // If several segments contain a code, each one posts a message, but
                        // strContent keeps only the last, so the field ends up showing that one.
                        if (!TextUtils.isEmpty(code)) {
                            strContent = code;
                            handler.sendEmptyMessage(1);
                        }
                    }

                }
            }
        };

        registerReceiver(smsReceiver, filter2);
    }

    /**
     * Returns the first six-digit match, or null for empty text or no match; the pattern is
     * compiled again on every call.
     */
    private String patternCode(String sms) {
        if (TextUtils.isEmpty(sms)) {
            return null;
        }
        Pattern p = Pattern.compile(patternCoder);
        Matcher m = p.matcher(sms);
        if (m.find()) {
            return m.group();
        }
        return null;
    }

    private void initView() {
        View view = findViewById(R.id.invest_project_head);
        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams iv_backLp = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        int topH = PublicResources.TOPH;
        // Pushes the header row down by the shared top height kept in PublicResources.
        iv_backLp.setMargins(0, topH, 0, 0);
        LinearLayout iv_head_back = view.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The keyboard is hidden using the submit button's window after finish has been
                // requested.
                InputTools.HideKeyboard(submit);
            }
        });

        TextView tv = view.findViewById(R.id.tv_head_title);//标题
        tv.setText("资金账户");
        // The head view and the phone-entry row are hidden because this screen uses the stored
        // mobile number instead.
        view.findViewById(R.id.head_view).setVisibility(View.GONE);
        LinearLayout ll_new_phone = findViewById(R.id.ll_new_phone);//输入手机号视图
        ll_new_phone.setVisibility(View.GONE);
        TextView tv_info = findViewById(R.id.tv_info);
        if (set_type!=null&&set_type.equals("SET")){
            tv_info.setText("设置交易密码");
        }else {
           tv_info.setText("修改交易密码");
        }
        valiCodeEt = findViewById(R.id.et_bindshort_msg);//输入验证码
        submit = findViewById(R.id.btn_add_bank_next);
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);//获取验证码
        this.et_first_pwd = findViewById(R.id.et_first_pwd);//输入新密码 first
        this.et_sencond_pwd = findViewById(R.id.et_sencond_pwd);//输入新密码 sencond

        TextView tv_form = findViewById(R.id.tv_form);//手机
        // Keeps the first three and last four characters with five asterisks between them, so
        // "13812345678" becomes "138*****5678". The length check keeps both substring ranges valid
        // and leaves the text unchanged for shorter values.
        if (PublicResources.rb_mobile != null && PublicResources.rb_mobile.length() > 8) {
            tv_form.setText(PublicResources.rb_mobile.substring(0, 3) + "*****"
                    + PublicResources.rb_mobile.substring(PublicResources.rb_mobile.length() - 4, PublicResources.rb_mobile.length()));
        }

        // All three watchers run the same check. Submit switches to the commit_shape11 background
        // only while the code and both passwords are non-empty. This changes only the look, since
        // the click handler still validates the form.
        valiCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ((valiCodeEt.getText().length() > 0) && (et_first_pwd.getText().length() > 0) && (et_sencond_pwd.getText().length() > 0)) {
                    submit.setBackground(ContextCompat.getDrawable(SuningSetpsdFragment.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(SuningSetpsdFragment.this, R.drawable.commit_shape_12));
                }
            }
        });
        this.et_first_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ((valiCodeEt.getText().length() > 0) && (et_first_pwd.getText().length() > 0) && (et_sencond_pwd.getText().length() > 0)) {
                    submit.setBackground(ContextCompat.getDrawable(SuningSetpsdFragment.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(SuningSetpsdFragment.this, R.drawable.commit_shape_12));
                }
            }
        });
        this.et_sencond_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ((valiCodeEt.getText().length() > 0) && (et_first_pwd.getText().length() > 0) && (et_sencond_pwd.getText().length() > 0)) {
                    submit.setBackground(ContextCompat.getDrawable(SuningSetpsdFragment.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(SuningSetpsdFragment.this, R.drawable.commit_shape_12));
                }
            }
        });

        // One listener serves all three views and is dispatched by view id; a click on valiCodeEt
        // matches no case and does nothing.
        btnVerifyCode.setOnClickListener(typeOnclick);
        valiCodeEt.setOnClickListener(typeOnclick);
        submit.setOnClickListener(typeOnclick);
    }

    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        private String oldPwdStr;
        private String newPwdStr;
        private String newPwdConfirmStr;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_bind_short_msg://获取验证码
                    // Clears any previous code so an old value is not submitted alongside the new
                    // request.
                    valiCodeEt.setText("");
                    ValidateCodeTask(PublicResources.rb_mobile);
                    InputTools.HideKeyboard(valiCodeEt);
                    break;
                case R.id.btn_add_bank_next://提交交易密码
                    InputTools.HideKeyboard(submit);
                    // Checks run in order: code, first password, second password, then equality.
                    // The first failing check shows its own toast, and only a fully valid form
                    // reaches ChangePwd.
                    if (!valiCodeEt.getText().toString().isEmpty()) {
                        if (!et_first_pwd.getText().toString().isEmpty()) {
                            if (!et_sencond_pwd.getText().toString().isEmpty()) {
                                if (et_first_pwd.getText().toString().equals(et_sencond_pwd.getText().toString())) {
                                    ChangePwd(valiCodeEt.getText().toString());
                                } else {
                                    UIUtils.showToast("两次输入密码不一致");
                                }
                            } else {
                                UIUtils.showToast("请确认交易密码");
                            }
                        } else {
                            UIUtils.showToast("请输入交易密码");
                        }
                    } else {
                        UIUtils.showToast("请输入验证码");
                    }
                    break;
            }
        }
    };

    /**
     * Both password fields are sent, and they are already known to be equal at this point. Whether
     * the call fails or succeeds, the loading dialog is dismissed first.
     */
    private void ChangePwd(String valiCode) {
        showLoadingDialog();
//请求参数
        Map<String, String> map = new HashMap<>();
        map.put("code", valiCode);
        map.put("set_type", set_type);
        map.put("password", et_first_pwd.getText().toString());
        map.put("confirm_password", et_sencond_pwd.getText().toString());
        NetVisitor.getInstance2(map,
                this,
                getApplication(),
                "https://member-api.example/m3/fundaccount/setPayPwd",
                "m1",
                "CHANGEMOBILECHECK",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        dismissLoadingDialog();
                        // Only code "1" shows the server message and closes the screen; any other
                        // code just leaves the form open with the dialog gone.
                        if (jsonObject.get("code").getAsString().equals("1")) {
                            UIUtils.showToast(jsonObject.get("msg").getAsString() + "");
                            finish();
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 验证码
     */
    private void ValidateCodeTask(final String phoneNumber) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        // The current time in milliseconds is the only request field, so each call carries a
        // different value.
        map.put("t", System.currentTimeMillis() + "");
        NetVisitor.getInstance2(map,
                this,
                getApplication(),
                "https://member-api.example/m3/Fundaccount/sendSetPayPwdCode",
                "m1",
                "GETCODE",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        dismissLoadingDialog();
                        if (jsonObject.get("code").getAsString().equals("1")) {
                            UIUtils.showToast("请注意查收短信");
                            // A new CountTimerUtil is created for each successful request and
                            // drives the countdown on btnVerifyCode.
                            new CountTimerUtil(btnVerifyCode).doCountDown();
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
        // Only delegates to the superclass; the screen needs no extra work on resume.
        super.onResume();

    }
}
