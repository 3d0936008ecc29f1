/*
 * Runs a phone verification screen used while opening a fund account. The user's phone number is
 * filled in from PublicResources.PHONE when one is stored there. Tapping the send button asks the
 * server for an SMS code and starts a countdown on that button. Submitting the entered code calls
 * the bindPhone endpoint, and a response code of "1" either closes the screen or moves on to
 * RealnameResultActivity2, depending on PublicResources.bank_type. Leaving the screen sets shared
 * refresh flags in PublicResources that other screens read.
 */
package cn.drarenia.regularbuyer.realname;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import cn.drarenia.regularbuyer.utils.Requester;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DoubleCheckFragment extends BaseActivity2 {
    private View head;
    private String name;
    private EditText userNameEt, valiCodeEt;
    private Button loginBtn2, btnVerifyCode;
    private View view2;
    private LinearLayout ll_show, shortclear;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_username);
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
        name = getIntent().getStringExtra("name");
        // Registers this instance in the shared static activity list kept by PublicResources.
        PublicResources.SHOPACTIVITYLIST.add(this);

        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        // initview looks views up by id, so it has to run after setContentView.
        initview();
    }

    private void initview() {
        head = findViewById(R.id.in_project_head);
        LinearLayout llhead=head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) llhead.getLayoutParams();
        // The header's layout params are changed in place without a layout request; this takes
        // effect only because it runs in onCreate, before the first layout pass.
        linearParams.setMargins(0, PublicResources.TOPH, 0, 0);
        ((LinearLayout) head.findViewById(R.id.iv_head_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button sets three shared flags that other screens read later,
                // and hides the keyboard before finishing.
                PublicResources.FINDISREFRESH = true;
                PublicResources.MYISREFRESH = true;
                PublicResources.ISEXIT_HOME = true;
                InputTools.HideKeyboard(head);
                finish();
            }
        });
        ((TextView) head.findViewById(R.id.tv_head_title)).setText("开通资金账户");

        ll_show = findViewById(R.id.ll_show);
        userNameEt = findViewById(R.id.et_regist_user);
        // The text watcher is attached after this setText, so it does not fire for the prefilled
        // number; the clear button is therefore shown by hand here.
        if(PublicResources.PHONE!=null){
            userNameEt.setText(PublicResources.PHONE);
            ll_show.setVisibility(View.VISIBLE);
        }
        userNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the phone field holds text; INVISIBLE keeps
                // its space in the row, so the field does not shift.
                if (userNameEt.getText().toString() != null && !userNameEt.getText().toString().equals("")) {
                    ll_show.setVisibility(View.VISIBLE);
                } else {
                    ll_show.setVisibility(View.INVISIBLE);
                }
            }
        });
        ll_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires the watcher above, which hides the clear button again.
                userNameEt.setText("");
            }
        });

        //按钮
        loginBtn2 = findViewById(R.id.btn_regist);


        // view2 is the underline of the code field, found inside the included log_view2 layout.
        view2 = findViewById(R.id.log_view2).findViewById(R.id.view_vv);

        //短信验证码
        valiCodeEt = findViewById(R.id.et_regest_shortmsg);
        btnVerifyCode = findViewById(R.id.btn_regist_short_msg);
        btnVerifyCode.setOnClickListener(clickHandler);
        valiCodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The underline colour follows focus: btnred while the code field has focus,
                // home_font_ecec otherwise.
                if(hasFocus){
                    view2.setBackgroundColor(getResources().getColor(R.color.btnred));
                }else{
                    view2.setBackgroundColor(getResources().getColor(R.color.home_font_ecec));
                }
            }
        });

        shortclear = findViewById(R.id.ll_short_msg);
        if (valiCodeEt == null){
            shortclear.setVisibility(View.INVISIBLE);
        }
        shortclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                valiCodeEt.setText("");
            }
        });
        loginBtn2.setOnClickListener(clickHandler);
        // The code field shares clickHandler, but its id has no case in the switch, so tapping it
        // does nothing beyond normal focus.
        valiCodeEt.setOnClickListener(clickHandler);
        valiCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button's background only changes how it looks: commit_shape11 when a
                // code is present, commit_shape_12 when it is empty. The button stays clickable,
                // and clickHandler rejects an empty code.
                if (valiCodeEt.getText().toString() != null && !valiCodeEt.getText().toString().equals("")) {
                    shortclear.setVisibility(View.VISIBLE);
                    loginBtn2.setBackground(ContextCompat.getDrawable(DoubleCheckFragment.this, R.drawable.commit_shape11));
                } else {
                    shortclear.setVisibility(View.INVISIBLE);
                    loginBtn2.setBackground(ContextCompat.getDrawable(DoubleCheckFragment.this, R.drawable.commit_shape_12));
                }
            }
        });
        //注销
        TextView cancer = findViewById(R.id.tv_cancer);
        cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Requester.LogOff(DoubleCheckFragment.this);
            }
        });

    }

    /**
     * Sends action "9" and the given phone to the bindPhoneCode endpoint. The phone is not checked
     * here, so an empty field is sent as an empty string. A toast appears only for code "1"; other
     * codes and network failures produce no message.
     */
    private void ValidateCodeTask(String phones) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("action","9");
        map.put("phone",phones);
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.example/v5/userbank/bindPhoneCode",
                "m1", "BINDPHONECODE", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        if (jsonObject.get("code").getAsString().equals("1")) {
                            UIUtils.showToast("请注意查收短信");
                        }
                    }

                    @Override
                    public void failed(IOException e) {

                    }
                });
    }

    /**
     * Routes clicks by view id: btn_regist submits the code, and btn_regist_short_msg requests a
     * new code.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_regist:
                    InputTools.HideKeyboard(valiCodeEt);
                    // Only emptiness is checked before the request; the code's length and format
                    // are left to the server.
                    if(valiCodeEt.getText().toString().isEmpty()){
                        UIUtils.showToast("请输入验证码");
                        return;
                    }
                    String code = valiCodeEt.getText().toString();
                    DateTask(code);
                    break;
                case R.id.btn_regist_short_msg:
                    String phones = userNameEt.getText().toString().trim();
                    // Clears any earlier code, because the new request makes it stale.
                    valiCodeEt.setText("");
                    ValidateCodeTask(phones);
                    // The countdown starts as soon as the request is sent, whatever the request
                    // later returns. Each tap creates a new CountTimerUtil on the same button.
                    CountTimerUtil countTimerUtil = new CountTimerUtil(btnVerifyCode);
                    countTimerUtil.doCountDown();    //按鈕倒數及其變色
                    break;
            }
        }
    };
    /**
     * Sends the code together with the phone field's current trimmed text. If the number was
     * edited after the code was requested, the edited number is the one submitted.
     */
    protected void DateTask(String code) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("code",code);
        map.put("phone",userNameEt.getText().toString().trim());
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.example/v5/Userbank/bindPhone",
                "m1", "BINDPHONE", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        if (jsonObject.get("code").getAsString().equals("1")) {
                            UIUtils.showToast("验证成功");
                            // The check is null-safe. For "YST_COMPANY" the screen just closes;
                            // for any other value, including null, it opens the result screen with
                            // come="person_fail" and then closes this one.
                            if(PublicResources.bank_type!=null && PublicResources.bank_type.equals("YST_COMPANY")){
                                DoubleCheckFragment.this.finish();

                            }else{
                                Intent intent = new Intent(DoubleCheckFragment.this, RealnameResultActivity2.class);
                                intent.putExtra("come","person_fail");
                                startActivity(intent);
                                finish();
                            }

                        }
                    }

                    @Override
                    public void failed(IOException e) {

                    }
                });
    }
    @Override
    public boolean onKeyDown( int keyCode,  KeyEvent event) {
        // The flags are set for every key, not only back, before the default key handling runs.
        PublicResources.MYISREFRESH = true;
        PublicResources.FINDISREFRESH = true;
        return super.onKeyDown(keyCode, event);
    }
}
