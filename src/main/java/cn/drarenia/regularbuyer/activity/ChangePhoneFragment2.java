/*
 * Carries out the second step of changing the phone number, which is verifying and binding a new
 * number and then logging the user out. It reuses the first step's layout, hiding the
 * current-number row and the masked prompt and leaving the new-number and code fields. The code
 * button checks that a new number was typed and posts it to the new-phone check, and an SMS
 * receiver autofills any six-digit code through the Handler and strContent. Two text watchers
 * restyle the submit button whenever both fields are filled. Submitting posts the new number and
 * the code; on success, LogOff clears the login state and saved accounts, opens LoginActivity and
 * resets cached statics before this screen finishes.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.utils.CountTimerUtil;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *修改手机号码：绑定新手机号
 */
public class ChangePhoneFragment2 extends BaseActivity2 {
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
     * Matches exactly six digits with no digit on either side, so "1234567" yields no code.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)"; // 验证码正则表达式
    private View view1, view2, view3;
    private LinearLayout dele1, dele2, dele3;
    private EditText valiCodeEt,new_phone;
    private EditText now_phone;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_phone);
        ImmersionBar.with(this).statusBarColor(R.color.background).autoStatusBarDarkModeEnable(true, 0.2f).init();
        initView();
        hasCode();
    }

    /**
     * As on the first screen, the handler must exist before the receiver is registered, because
     * onReceive posts to it.
     */
    private void hasCode() {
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
                // Each PDU is one message part and is parsed separately; the last part carrying a
                // code overwrites strContent.
                Object[] objects = (Object[]) intent.getExtras ().get ( "pdus" );
                for (Object object : objects) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu ( (byte[]) object );
                    String smsBody = smsMessage.getMessageBody ();
                    if (TextUtils.isEmpty ( smsMessage.getOriginatingAddress () )) {
                        continue;
                    }
                    String code = patternCode ( smsBody );
                    if (!TextUtils.isEmpty ( code )) {
                        strContent = code;
                        handler.sendEmptyMessage ( 1 );
                    }
                }
            }
        };
        registerReceiver ( smsReceiver, filter2 );//注册广播接收器
    }

    /**
     * Returns the first standalone six-digit run, or null for an empty body or no match.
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
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((LinearLayout) view.findViewById ( R.id.ll_home )).getLayoutParams ();
        // Offsets the header by PublicResources.TOPH under the immersive status bar; this requires
        // ll_home's parent to be a LinearLayout.
        layoutParams.setMargins ( 0, PublicResources.TOPH, 0, 0 );
        LinearLayout lnlayback = (LinearLayout) view.findViewById ( R.id.iv_head_back );
        lnlayback.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                ChangePhoneFragment2.this.finish ();
                InputTools.HideKeyboard ( submit );
            }
        } );
        TextView tvTitle = (TextView) view.findViewById ( R.id.tv_head_title );
        tvTitle.setText ( "修改手机号码" );
        // Hides the masked prompt label used by the first step.
        final TextView tv_real_phone=findViewById(R.id.tv_real_phone);
        tv_real_phone.setVisibility(View.GONE);
        now_phone=findViewById(R.id.et_now_phone);
        TextView tv_old_phone=findViewById(R.id.tv_old_phone);
        // Copies the stored old number into both the hidden now_phone field and tv_old_phone; if
        // PHONE is null, both keep their layout text.
        if (PublicResources.PHONE != null) {
            now_phone.setText(PublicResources.PHONE);
            tv_old_phone.setText(PublicResources.PHONE);

        }
        new_phone=findViewById(R.id.et_new_phone);
        LinearLayout ll=findViewById(R.id.ll_now_phone);
        // Hides the current-number input row, leaving only the new-number and code inputs visible.
        ll.setVisibility(View.GONE);
        valiCodeEt = findViewById(R.id.et_bindshort_msg);
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);
        btnVerifyCode.setOnClickListener(typeOnclick);
        valiCodeEt.setOnClickListener(typeOnclick);
        submit = findViewById(R.id.btn_add_bank_next);
        valiCodeEt.setOnClickListener(typeOnclick);
        submit.setOnClickListener(typeOnclick);
        // The two watchers run the same test, so the button style reflects both fields after an
        // edit to either. For example, a typed number with an empty code gives commit_shape_12,
        // and one digit in the code field switches it to commit_shape11. Only the background
        // changes; onClick still does its own empty checks.
        new_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (new_phone.getText().length() > 0 && valiCodeEt.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangePhoneFragment2.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangePhoneFragment2.this, R.drawable.commit_shape_12));
                }
            }
        });
        valiCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (new_phone.getText().length() > 0 && valiCodeEt.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangePhoneFragment2.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangePhoneFragment2.this, R.drawable.commit_shape_12));
                }
            }
        });
    }

    /**
     * Despite its name, this posts new_phone, code and type "0" to the change-phone endpoint. On a
     * "1" response it logs off and finishes; any other code or a network failure only closes the
     * dialog, leaving the inputs in place for a retry.
     */
    private void ChangePwd(String phone, String code) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("new_phone", phone);
        map.put("code", code);
        map.put("type","0");
            NetVisitor.getInstance2 ( map, this, getApplication (),"https://member-api.app.example/m1/account/changePhone", "m1",  "CHANGEMOBILESURE", new NetVisitor.MyNetCall2 () {
                @Override
                public void success(JsonObject response) throws IOException {
                    dismissLoadingDialog();
                    if (response.get ( "code" ).getAsString ().equals ( "1" )) {
                      LogOff();
                        finish();
                    }
                }
                @Override
                public void failed(IOException e) {
                    dismissLoadingDialog();
                }
            } );
    }
    /**
     * Runs only after a successful number change. It ends the session in memory and in
     * preferences, prunes the saved accounts, opens the login screen and resets cached statics.
     */
    private void LogOff() {
        UIUtils.showToast("修改成功，请用新的手机号重新登录");
        PublicResources.LOGIN_SUCCESS = false;
        PublicResources.ACOUNT_INFO_VISITED = false;
        // The token is cleared before the login preferences are written below, because that write
        // copies TOKEN.
        GlobalApplication.TOKEN = "";
        SharedPreferences sp = this.getSharedPreferences("Gestlock", Context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sp.edit();//获取编辑器
        // Switches off the gesture lock flag so the next launch does not ask for the old session's
        // gesture.
        editor.putBoolean("gestlock", false);
        editor.commit();//提交修改
        SharedPreferences sp2 = this.getSharedPreferences("login", Context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor3 = sp2.edit();//获取编辑器
        // Stores TOKEN after it was cleared above, so this line must stay after that assignment.
        editor3.putString("logintype", GlobalApplication.TOKEN);
        editor3.commit();//提交修改

        // Removes every saved account whose phone equals PublicResources.PHONE, which still holds
        // the old number here. The i-- after remove keeps the loop from skipping the element that
        // shifts into slot i. For example, [A, old, old, B]: at i=1 the first old is removed, i
        // returns to 1, the second old is removed, and the result is [A, B].
        for (int i = 0; i < PublicResources.ACOUNT_INFO.size(); i++) {
            boolean islogin = PublicResources.ACOUNT_INFO.get(i).isIslogin();
            if (PublicResources.ACOUNT_INFO.get(i).getPhone().equals(PublicResources.PHONE)) {
                PublicResources.ACOUNT_INFO.get(i).setIslogin(false);
                PublicResources.ACOUNT_INFO.remove(i);
                i--;
            }
        }
        // Logs each remaining account's login flag and phone under the tag "itcast".
        for (int i = 0; i < PublicResources.ACOUNT_INFO.size(); i++) {
            boolean islogin = PublicResources.ACOUNT_INFO.get(i).isIslogin();
            Log.i("itcast", islogin + "" + PublicResources.ACOUNT_INFO.get(i).getPhone());
        }
        SharedPreferences sp1 = this.getSharedPreferences("acc_info", Context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor2 = sp1.edit();//获取编辑器
        Gson gson = new Gson();
        // Clearing first leaves the acc_info file holding only the "accinfo" JSON of the remaining
        // accounts.
        editor2.clear();
        editor2.putString("accinfo", gson.toJson(PublicResources.ACOUNT_INFO));
        editor2.commit();
        intent = new Intent(ChangePhoneFragment2.this,
                LoginActivity.class);
        // Passes page="off" so LoginActivity receives the logout marker.
        intent.putExtra("page", "off");
        startActivity(intent);
        // Resets the cached static selection values to null, so any screen that reads them
        // afterwards sees them unset.
        PublicResources.CITY = null;
        PublicResources.CATEGOR2 = null;
        PublicResources.PNAME = null;
        PublicResources.PAREA = null;
        PublicResources.PLEAVE = null;
        PublicResources.PUNIT = null;
        PublicResources.ROVINCE3 = null;
        PublicResources.CITY2 = null;
        PublicResources.CATEGOR3 = null;
        PublicResources.PNAME3 = null;
        PublicResources.PAREA3 = null;
        PublicResources.PUNIT3 = null;
        PublicResources.CATEGOR = null;
        PublicResources.BANKPROVINCE = null;
        PublicResources.BANKNAME2 = null;
        PublicResources.BANKNAME = null;
        PublicResources.ROVINCECOM = null;
        PublicResources.CITYCOM = null;
        PublicResources.CITYCOMID = null;
        PublicResources.ROVINCE4 = null;
        PublicResources.CITY4 = null;
    }

    /**
     * Posts the typed new number with type "0" to the new-phone check. A "1" response shows the
     * SMS toast and starts the countdown on the code button; other codes and network failures only
     * close the dialog.
     */
    private void ValidateCodeTask(String phone) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("new_phone", phone);
        map.put("type", "0");
        //判断手机号
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.app.example/m1/account/checkNewPhone", "m1", "BINDPHONECODE",  new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                dismissLoadingDialog();
                if (response.get("code").getAsString().equals("1")) {
                    UIUtils.showToast("请注意查收短信");
                    new CountTimerUtil(btnVerifyCode).doCountDown();

                }
            }
            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * A single listener serves the code button, the code field and submit, dispatching by view id;
     * clicks on the code field fall through every case.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener () {
        private String oldPwdStr;
        private String newPwdStr;
        private String newPwdConfirmStr;

        @Override
        public void onClick(View v) {
            switch (v.getId ()) {
                case R.id.btn_bind_short_msg:
                    // The code field is cleared before the empty-number check, so even a rejected
                    // tap wipes any code already entered.
                    valiCodeEt.setText("");
                    if (new_phone.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入新手机号");
                        return;
                    }
                    // Only emptiness is checked here; the number is sent exactly as typed.
                    ValidateCodeTask(new_phone.getText().toString());
                            InputTools.HideKeyboard ( valiCodeEt );
                    break;
                case R.id.btn_add_bank_next:
                    // Checks run in order, new number first and then code, so only the first
                    // missing field gets a toast.
                    if (new_phone.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入新手机号");
                        return;
                    }

                    if (valiCodeEt.getText().toString().isEmpty()) {
                        UIUtils.showToast("请输入验证码");
                        return;
                    }
                    // The number is taken from the input field, whereas the first step used the
                    // stored PublicResources.PHONE.
                    ChangePwd(new_phone.getText().toString(),valiCodeEt.getText().toString());
                    InputTools.HideKeyboard ( valiCodeEt );
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume ();
    }
}
