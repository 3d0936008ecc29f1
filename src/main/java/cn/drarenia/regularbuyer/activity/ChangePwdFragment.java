/*
 * Runs a password screen for the logged-in phone number: the user requests an SMS code, types a
 * new password twice, and submits all three to the server. initView wires every widget, and one
 * shared click listener routes the code request, the submit and the clear buttons. Three text
 * watchers recolour the submit button whenever any of the three inputs changes. The extra set_pwd
 * chooses between change and set wording. After a successful change it clears login state, stored
 * credentials and cached selections, then opens the login screen.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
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

/**
 * An activity despite its name; onCreate reads the intent extras before initView, because initView
 * picks the title and button text from set_pwd.
 */
public class ChangePwdFragment extends BaseActivity2 {
    TextView oldPwd;
    EditText newPwd;
    EditText newPwdConfirm;
    Button submit;
    private Button showPSD;
    private Button showPSD2;
    private LinearLayout dele1;
    private LinearLayout dele2;
    private LinearLayout dele3;
    private EditText shortmsg;
    private Button btnVerifyCode;
    private CountTimerUtil countTimerUtil;
    private String paypwd;
    /**
     * Only a default: onCreate overwrites it with the intent extra, which is null when the caller
     * does not pass set_pwd.
     */
    private String set_pwd = "1";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_change_login_pwd);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true,0.2f).init();
        paypwd = getIntent().getStringExtra("paypwd");
        // A missing extra leaves set_pwd null, and that takes the set-password branch both in
        // initView and after a successful submit.
        set_pwd = getIntent().getStringExtra("set_pwd");
        initView();
    }

    private LinearLayout ll_part1;

    /**
     * Tracks the eye-button selection for the first password field; pwShow flips it separately
     * from the field's input type.
     */
    private boolean pwdVisible = false;
    private boolean pwdConfirmVisible = false;

    private void initView() {
        View inflate = findViewById(R.id.in_project_head);

        ll_part1 = inflate.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_part1.getLayoutParams();

        // Pushes the header down by the shared top height by changing the margin on its existing
        // layout params.
        layoutParams.setMargins(0,PublicResources.TOPH,0,0);

        //返回键
        LinearLayout ll_head_back = inflate.findViewById(R.id.iv_head_back);
        ll_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Runs after finish(), using the submit button only as a view from which to hide
                // the soft keyboard.
                InputTools.HideKeyboard(submit);
            }
        });
        TextView head_title = inflate.findViewById(R.id.tv_head_title);
        //手机号
        oldPwd = findViewById(R.id.et_old_pwd);
        // Masks the stored phone number as its first 3 and last 4 digits around five stars, e.g.
        // 12345678901 becomes 123*****8901; numbers of 8 or fewer characters, or a null number,
        // leave the field unchanged.
        if(PublicResources.PHONE!=null && PublicResources.PHONE.length()>8){
            String phoneP = PublicResources.PHONE.substring(0, 3) + "*****" + PublicResources.PHONE.substring(PublicResources.PHONE.length() - 4, PublicResources.PHONE.length());
            oldPwd.setText(phoneP);
        }
        shortmsg = this.findViewById(R.id.et_regest_shortmsg);
        //获取验证码
        btnVerifyCode = this.findViewById(R.id.btn_regist_short_msg);
        // typeOnclick is a field initialiser, so it is already built when onCreate calls initView
        // and can be shared here.
        btnVerifyCode.setOnClickListener(typeOnclick);
        countTimerUtil = new CountTimerUtil(btnVerifyCode);
        //密码
        newPwd = findViewById(R.id.et_new_pwd);
        newPwdConfirm = findViewById(R.id.et_new_pwd_confirm);
        //密码不可见可见
        LinearLayout showNotViewPSD = findViewById(R.id.show_psd1);
        showPSD = findViewById(R.id.show1);
        LinearLayout showNotViewPSD2 = findViewById(R.id.show_psd2);
        showPSD2 = findViewById(R.id.show2);
        showPSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwShow();
            }
        });
        showPSD2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwShow2();
            }
        });
        //删除键
        dele1 = findViewById(R.id.dele1);
        dele2 = findViewById(R.id.dele2);
        dele3 = findViewById(R.id.dele3);
        //确认按钮
        submit = findViewById(R.id.btn_submit);
        // Only the exact string "1" gives the change wording; null or any other value gives the
        // set wording.
        if(set_pwd!=null && set_pwd.equals("1")){
            head_title.setText("修改密码");
            submit.setText("确认修改");
        }else{
            head_title.setText("设置密码");
            submit.setText("确认设置");
        }

        // dele1 gets the shared listener too, but the switch in typeOnclick has no case for its
        // id, so clicks on it do nothing.
        submit.setOnClickListener(typeOnclick);
        dele1.setOnClickListener(typeOnclick);
        dele2.setOnClickListener(typeOnclick);
        dele3.setOnClickListener(typeOnclick);

        shortmsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same empty check appears in all three watchers, so the button look is
                // recomputed whichever field changes; it only swaps the drawable and never
                // disables the button.
                if(newPwdConfirm.getText().toString().equals("") || newPwd.getText().toString().equals("") || shortmsg.getText().toString().equals("")){
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment.this,R.drawable.commit_shape_12));
                }else{
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment.this,R.drawable.commit_shape11));
                }
            }

        });
        newPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if(newPwdConfirm.getText().toString().equals("") || newPwd.getText().toString().equals("") || shortmsg.getText().toString().equals("")){
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment.this,R.drawable.commit_shape_12));
                }else{
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment.this,R.drawable.commit_shape11));
                }


                // Shows the clear button for the first password only while that field has text,
                // and hides it when the field is empty again.
                if(newPwd.getText().toString()!=null && !newPwd.getText().toString().equals("")){
                    dele2.setVisibility(View.VISIBLE);
                }else{
                    dele2.setVisibility(View.GONE);
                }
            }

        });
        newPwdConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(newPwdConfirm.getText().toString().equals("") || newPwd.getText().toString().equals("") || shortmsg.getText().toString().equals("")){
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment.this,R.drawable.commit_shape_12));
                }else{
                    submit.setBackground(ContextCompat.getDrawable(ChangePwdFragment.this,R.drawable.commit_shape11));
                }


                // Same rule for the confirm field and its clear button dele3.
                if(newPwdConfirm.getText().toString()!=null && !newPwdConfirm.getText().toString().equals("")){
                    dele3.setVisibility(View.VISIBLE);
                }else{
                    dele3.setVisibility(View.GONE);
                }
            }


        });

    }

    /**
     * Toggles between input type 129 (text with password variation, hidden) and 1 (plain text,
     * visible). Any other current type is switched to 129.
     */
    private void pwShow(){
        pwdVisible =! pwdVisible;
        showPSD.setSelected(pwdVisible);
        if(newPwd.getInputType()==129){
            newPwd.setInputType(1);
        }else{
            newPwd.setInputType(129);
        }
    }
    /**
     * Same toggle as pwShow, for the confirm field and its own selection flag.
     */
    private void pwShow2(){
        pwdConfirmVisible =! pwdConfirmVisible;
        showPSD2.setSelected(pwdConfirmVisible);
        if(newPwdConfirm.getInputType()==129){
            newPwdConfirm.setInputType(1);
        }else{
            newPwdConfirm.setInputType(129);
        }

    }


    /**
     * 所有按钮点击事件
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {

        // Overwritten on every submit click; they only carry the trimmed inputs from the checks
        // into ChangePwd.
        private String shortmsgStr;
        private String newPwdStr;
        private String newPwdConfirmStr;
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_regist_short_msg:
                    //点击获取验证码
                    shortmsg.setText("");
                    ValidateCodeTask(PublicResources.PHONE);
                    break;
                case R.id.btn_submit:
                    //点击提交,根据规则验证
                    shortmsgStr = shortmsg.getText().toString().trim();
                    newPwdStr = newPwd.getText().toString().trim();
                    newPwdConfirmStr = newPwdConfirm.getText().toString().trim();
                    InputTools.HideKeyboard(submit);

                    // Only two checks run before the request: a non-empty code and equal trimmed
                    // passwords. Two empty passwords therefore pass and are sent.
                    if(shortmsgStr.isEmpty()){
                        UIUtils.showToast("请输入验证码");
                        return;
                    }

                    if(!newPwdStr.equals(newPwdConfirmStr)){
                        UIUtils.showToast("两次输入密码不一致");
                        return;
                    }

                    // The confirm value sent is the trimmed copy, which equals the new password at
                    // this point.
                    ChangePwd(shortmsgStr,newPwdStr,newPwdConfirmStr);
                    break;

                case R.id.dele2:
                    newPwd.setText("");
                    break;
                case R.id.dele3:
                    newPwdConfirm.setText("");
                    break;

            }

        }
    };

    /**
     * 修改密码
     */
    private void ChangePwd(String shortmsgStr,String newPwdStr,String newPwdConfirmStr) {
        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // fails or succeeds.
        showLoadingDialog();
        String api = "https://member-api.example/m3/account/changeLoginPwdByCode";
        Map<String,String> params = new HashMap<>();
        params.put("code",shortmsgStr);
        params.put("new_password",newPwdStr);
        params.put("con_password",newPwdConfirmStr);
        NetVisitor.getInstance2(params, this, getApplication(), api, "m1", "MYPASSWORDEDIT", new NetVisitor.MyNetCall2() {
            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                // Gson's toString gives "1" only for a numeric code of 1; a string "1" prints with
                // quotes and does not match, so nothing happens and the screen stays open.
                if(jsonObject!=null && jsonObject.get("code").toString().equals("1")){
                    // Change mode logs the user out, and set mode only shows a toast; either way
                    // the screen then finishes.
                    if("1".equals(set_pwd)){
                        LogOff();
                    }else{
                        UIUtils.showToast("设置成功");


                    }
                    finish();

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so passwords typed before the app was
        // backgrounded are cleared; the code field is kept.
        newPwd.setText("");
        newPwdConfirm.setText("");
    }

    /**
     * 获取验证码
     */
    private void ValidateCodeTask(String number) {
        Map<String,String> params = new HashMap<>();
        params.put("phone",number);
        params.put("action","changePwd");
        String api = "https://member-api.example/m1/common/sendSms";
        // A failed request is ignored silently, and the countdown and toast start only after a
        // success whose code is numeric 1.
        NetVisitor.getInstance2(params, this, getApplication(), api, "m1", "changePwd", new NetVisitor.MyNetCall2() {
            @Override
            public void failed(IOException e) {
            }
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                if(jsonObject!=null && jsonObject.get("code").toString().equals("1")){
                    countTimerUtil.doCountDown();
                    UIUtils.showToast("请注意查收短信");
                }

            }
        });

    }



    /**
     * 修改成功 退出登录
     */
    private void LogOff() {
        UIUtils.showToast("修改成功，请用新的手机号重新登录");
        // Clears the in-memory login flags and token before anything is written, so the value
        // stored under logintype below is the already-emptied token.
        PublicResources.LOGIN_SUCCESS = false;
        PublicResources.ACOUNT_INFO_VISITED = false;

        GlobalApplication.TOKEN = "";

        //手势密码
        SharedPreferences sp_gestlock = getSharedPreferences("Gestlock", 0);
        SharedPreferences.Editor edit_bool = sp_gestlock.edit();
        edit_bool.putBoolean("gestlock",false);
        // commit() writes synchronously, so the gesture lock is off before the login screen
        // starts.
        edit_bool.commit();

        //token
        SharedPreferences sp_clearlogintype = getSharedPreferences("login", 0);
        SharedPreferences.Editor edit_clearlogin = sp_clearlogintype.edit();
        edit_clearlogin.putString("logintype",GlobalApplication.TOKEN);
        edit_clearlogin.commit();

        // Removes every saved account whose phone matches the current one; i-- goes back one step
        // after each removal so the entry that slides into slot i is checked too. With matches at
        // indexes 0 and 1, removing index 0 moves the second match to 0, and i returns to 0 to
        // check it.
        for (int i = 0; i < PublicResources.ACOUNT_INFO.size(); i++) {
            boolean islogin = PublicResources.ACOUNT_INFO.get(i).isIslogin();
            if(PublicResources.ACOUNT_INFO.get(i).getPhone().equals(PublicResources.PHONE)){
                PublicResources.ACOUNT_INFO.get(i).setIslogin(false);
                PublicResources.ACOUNT_INFO.remove(i);
                i--;
            }

        }


        // Only logs each remaining account's login flag and phone; it changes nothing.
        for (int i = 0; i < PublicResources.ACOUNT_INFO.size(); i++) {
            boolean islogin = PublicResources.ACOUNT_INFO.get(i).isIslogin();

            Log.i("itcast",PublicResources.ACOUNT_INFO.get(i).isIslogin()+(PublicResources.ACOUNT_INFO.get(i).getPhone()));
        }

        SharedPreferences sp = getSharedPreferences("acc_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        // Clears the whole acc_info file before writing, so accinfo ends up the only key, holding
        // the pruned account list as JSON.
        editor.clear();
        editor.putString("accinfo",gson.toJson(PublicResources.ACOUNT_INFO));
        editor.commit();

        Intent intent = new Intent(ChangePwdFragment.this,
                LoginActivity.class);
        // The page extra "off" tells LoginActivity it was opened by this logout path.
        intent.putExtra("page", "off");
        startActivity(intent);

        // Nulls the cached static region, category, product and bank selections after the login
        // screen is started, so no values from the old session remain in them.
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

}
