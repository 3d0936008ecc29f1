/*
 * Screen that confirms a personal fund account with an SMS verification code: it shows the masked
 * phone number, asks the server to resend a code and submits the typed code. An SMS broadcast
 * receiver registered in onCreate pulls the first standalone six-digit number out of incoming
 * messages and hands it, through the shared strContent field and a main-thread Handler, to the
 * code field. After a confirmed resend the send-code button runs a CountTimerUtil countdown; it
 * also starts at once when the launching intent's "come" extra is "real_zhijin_pass". On
 * submission, a reply whose code is "1" opens OpensuningFinishActivity and closes this screen, and
 * a failed request only hides the loading dialog.
 */
package cn.drarenia.regularbuyer.activity.realname;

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
import cn.drarenia.regularbuyer.bank.OpensuningFinishActivity;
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

public class SuningzijingFragment extends BaseActivity2 {
    EditText oldPwd;
    EditText newPwd;
    EditText newPwdConfirm;

    Button submit;
    private View view1;
    private View view2;
    private View view3;
    private LinearLayout dele1;
    private LinearLayout dele2;
    private LinearLayout dele3;
    private EditText valiCodeEt;
    private Button btnVerifyCode;
    private EditText et;
    /**
     * Matches exactly six digits that touch no other digit: in "code 123456, valid" it finds
     * 123456, but in "1234567" every six-digit window is next to another digit, so nothing
     * matches.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private IntentFilter filter2;
    private Handler handler;
    /**
     * Last code found by the SMS receiver; onReceive writes it and the Handler reads it when it
     * fills the code field.
     */
    private String strContent;
    private BroadcastReceiver smsReceiver;
    /**
     * Created in initView, so anything that calls doCountDown depends on initView having run
     * first.
     */
    private CountTimerUtil ctu;
    /**
     * Launch extras read in onCreate before initView, which uses come to decide on the initial
     * countdown and phone for the masked number.
     */
    private String come;
    private String phone;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setsuning_pwd);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        come = getIntent().getStringExtra("come");
        phone = getIntent().getStringExtra("phone");
        // Needs come and phone already read, and must find valiCodeEt before hasCode's Handler can
        // write into it.
        initView();
        // Registers the SMS receiver that onDestroy unregisters, so the two calls stay paired per
        // activity instance.
        hasCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in hasCode so it stops delivering SMS broadcasts once
        // the activity is gone.
        unregisterReceiver(smsReceiver);
    }
    private void hasCode(){
        //接收验证码
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                valiCodeEt.setText(strContent);
            }
        };
        //短信监听
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        //设置优先级别
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each pdus entry is one raw SMS PDU; every entry is parsed and matched on its
                // own, so a multi-part message is searched part by part.
                Object[] objects = (Object[]) intent.getExtras().get("pdus");
                for (Object object : objects) {
                    //获取短信对象
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) object);
                    //获取短信内容
                    String body = message.getMessageBody();
                    //获取短信的发送者
                    if (!TextUtils.isEmpty(message.getOriginatingAddress())) {
                        //匹配验证码
                        String str = patternCode(body);
                        // Each match overwrites strContent and posts a message, so when several
                        // codes arrive in one broadcast the field ends up showing the last one
                        // found.
                        if (!TextUtils.isEmpty(str)) {
                            strContent = str;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        //注册短信变化监听
        registerReceiver(smsReceiver, filter2);
    }
    //匹配验证码
    private String patternCode(String patternContent) {
        // Null or empty bodies return null, which the receiver treats the same as no match.
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(patternContent);
        // find stops at the first qualifying six-digit run, so a body with two codes yields the
        // earlier one.
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }
    private void initView() {
        View head = findViewById(R.id.invest_project_head);
        LinearLayout ll_home = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        layout.setMargins(0,PublicResources.TOPH,0,0);
        LinearLayout back = head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                InputTools.HideKeyboard(submit);

            }
        });
        TextView midle_title = head.findViewById(R.id.tv_head_title);
        midle_title.setText("个人资金账户");
        View head_div_line = head.findViewById(R.id.head_view);
        head_div_line.setVisibility(View.GONE);
        LinearLayout ll=findViewById(R.id.ll_new_phone);
        ll.setVisibility(View.GONE);
        valiCodeEt = findViewById(R.id.et_bindshort_msg);
        submit = findViewById(R.id.btn_add_bank_next);
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);
        ctu = new CountTimerUtil(btnVerifyCode);
        if (come!=null&&come.equals("real_zhijin_pass")){
            ctu.doCountDown();
        }
        TextView tv_form=findViewById(R.id.tv_form);
        // Masks as first three characters, five stars, last four: 12345678901 becomes
        // 123*****8901. The phone extra is used first, PublicResources.rb_mobile only as a
        // fallback, and values of eight characters or fewer leave tv_form as laid out.
        if (phone!=null&&phone.length()>8){
            tv_form.setText(phone.substring(0,3)+"*****"+phone.substring(phone.length()-4,phone.length()));
        }else if (PublicResources.rb_mobile!=null&&PublicResources.rb_mobile.length()>8){
            tv_form.setText(PublicResources.rb_mobile.substring(0,3)+"*****"+PublicResources.rb_mobile.substring(PublicResources.rb_mobile.length()-4,PublicResources.rb_mobile.length()));
        }
        valiCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Only swaps the submit background between two drawables by whether any code text
                // exists; the button stays clickable, so onClick repeats the empty check.
                if (valiCodeEt.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(SuningzijingFragment.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(SuningzijingFragment.this, R.drawable.commit_shape_12));

                }
            }
        });
        btnVerifyCode.setOnClickListener(typeOnclick);
        valiCodeEt.setOnClickListener(typeOnclick);
        submit.setOnClickListener(typeOnclick);
    }

    private View.OnClickListener typeOnclick=new View.OnClickListener() {
        private String oldPwdStr;
        private String newPwdStr;
        private String newPwdConfirmStr;

        @Override
        public void onClick(View v) {
            // One listener is shared by three views; only the resend and submit ids have cases, so
            // a click on the code field does nothing here.
            switch (v.getId()){
                case R.id.btn_bind_short_msg:
                    //获取验证码
                    valiCodeEt.setText("");
                    ValidateCodeTask(PublicResources.PHONE);
                    InputTools.HideKeyboard(valiCodeEt);
                    break;
                case R.id.btn_add_bank_next:
                   // An empty field gets a toast and no request; any non-empty text is sent as
                   // typed, with no length or digit check.
                   if (valiCodeEt.getText().toString().isEmpty()){
                       UIUtils.showToast("请输入验证码");
                   }else {
                       ChangePwd(valiCodeEt.getText().toString());
                   }
                    break;
            }
        }
    };
    /**
     * Sends the code as the "code" parameter. Only a reply code of "1" leads to the finish screen
     * with come set to "yanzm_wait"; any other reply just closes the loading dialog and leaves the
     * user here without a message.
     */
    private void ChangePwd(String str) {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("code",str);
        NetVisitor.getInstance2(params, this,
                this.getApplication(),
                "https://member-api.example/m3/Fundaccount/confirmPersonApplyByVerifyCode",
                "m1",
                "CHANGEMOBILECHECK",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jo) throws IOException {
                        dismissLoadingDialog();
                        if (jo.get("code").getAsString().equals("1")){
                            Intent intent=new Intent(SuningzijingFragment.this,OpensuningFinishActivity.class);
                            intent.putExtra("come","yanzm_wait");
                            startActivity(intent);
                            // Finishing after startActivity drops this screen from the back stack,
                            // so Back from the finish screen does not return to code entry.
                            finish();

                        }

                    }
                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }
    //获取验证码
    private void ValidateCodeTask(String phone) {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        // The current time in milliseconds makes each resend request's parameters differ.
        params.put("t",System.currentTimeMillis()+"");
        NetVisitor.getInstance2(params, this,
                this.getApplication(),
                "https://member-api.example/m3/Fundaccount/resendRbPersonVerifyCode",
                "m1",
                "GETCODE",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jo) throws IOException {
                        dismissLoadingDialog();
                      if (jo.get("code").getAsString().equals("1")){
                          UIUtils.showToast("请注意查收短信");
                          // The countdown starts only after the server confirms the resend, so a
                          // failed or rejected request leaves the button usable straight away.
                          ctu.doCountDown();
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
