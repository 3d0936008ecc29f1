/*
 * Completes setting the trading password. The user types the new password twice, and it is sent
 * with the SMS code and set_type that ChangeJYPwdFragment put in the intent. Both fields drive the
 * same rule for the submit background: the active drawable shows only when both are non-empty. On
 * click the entries are checked in order (first empty, second empty, mismatch) before the request.
 * When the server replies with code "1", the screen shows the server message and closes itself and
 * the first screen, and sets PublicResources.CHANG_RB.
 */
package cn.drarenia.regularbuyer.bank;

import android.content.BroadcastReceiver;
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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ChangeJYPwdFragment2 extends BaseActivity2 {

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
    private EditText first_pwd;
    private EditText sencond_pwd;
    private EditText et;
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    private String strContent;
    private Handler handler;
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private EditText valiCodeEt;
    /**
     * The text of the first screen's code field, possibly empty. It is sent unchanged as the
     * "code" parameter.
     */
    private String code;
    private String set_type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_pwd2);
//        状态栏变色
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        set_type = getIntent().getStringExtra("set_type");
        // Both extras come from ChangeJYPwdFragment's intent; if one is missing, the value is null
        // and is put in the request map as null.
        code = getIntent().getStringExtra("code");
        initView();
    }

    private void initView() {


        View view1 = findViewById(R.id.invest_project_head);
        LinearLayout ll_home = view1.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Same header setup as the first screen: top margin from PublicResources.TOPH and the
        // head_view divider hidden.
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
        first_pwd = findViewById(R.id.et_first_pwd);
        sencond_pwd = findViewById(R.id.et_sencond_pwd);
        submit = findViewById(R.id.btn_add_bank_next);
        first_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each watcher checks both fields, since typing in either can change the combined
                // state. For example, text in first_pwd with sencond_pwd empty keeps
                // commit_shape_12.
                if (first_pwd.getText().length() > 0 && sencond_pwd.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangeJYPwdFragment2.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangeJYPwdFragment2.this, R.drawable.commit_shape_12));
                }
            }
        });
        sencond_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the first_pwd watcher, so the result does not depend on which field
                // was edited last.
                if (first_pwd.getText().length() > 0 && sencond_pwd.getText().length() > 0) {
                    submit.setBackground(ContextCompat.getDrawable(ChangeJYPwdFragment2.this, R.drawable.commit_shape11));
                } else {
                    submit.setBackground(ContextCompat.getDrawable(ChangeJYPwdFragment2.this, R.drawable.commit_shape_12));
                }
            }
        });
        // The button is clickable whatever its background; all validation happens in typeOnclick.
        submit.setOnClickListener(typeOnclick);


    }


    /**
     * Called only after typeOnclick has found both strings non-empty and equal, so password and
     * confirm_password always carry the same value.
     */
    private void ChangePwd(String password, String confirm_password) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("password", password);
        map.put("confirm_password", confirm_password);
        // code and set_type come from the intent read in onCreate, not from this screen's views.
        map.put("code", code);
        map.put("set_type", set_type);

        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.company.example/m3/fundaccount/setPayPwd",
                "m1", "CHANGEMOBILECHECK", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        dismissLoadingDialog();
                        JsonElement result = jsonObject.get("code");
                        // Any code other than "1" ends with just the dialog dismissed, and the
                        // user stays on this screen to retry.
                        if (result.getAsString().equals("1")) {
                            JsonElement result_msg = jsonObject.get("msg");
                            UIUtils.showToast(result_msg.getAsString() + "");
                            finish();
                            PublicResources.CHANG_RB = true;
                            // The first screen may already be destroyed, and then its onDestroy
                            // has set ActivityB to null. Finishing it too sends the user back past
                            // both steps.
                            if (ChangeJYPwdFragment.ActivityB != null) {
                                ChangeJYPwdFragment.ActivityB.finish();
                            }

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
                    // The checks run in a fixed order and the first one that fails shows its toast
                    // and returns, so at most one message appears per tap.
                    InputTools.HideKeyboard(submit);
                    if (first_pwd.getText().toString().isEmpty()) {
                        UIUtils.showToast("请设置交易密码");
                        return;
                    }
                    if (sencond_pwd.getText().toString().isEmpty()) {
                        UIUtils.showToast("请再次输入您的交易密码");
                        return;
                    }

                    // Exact string comparison: "123456" against "123457" is rejected. No length or
                    // format rule is applied here.
                    if (!first_pwd.getText().toString().equals(sencond_pwd.getText().toString())) {
                        UIUtils.showToast("两次输入密码不一致");
                        return;
                    }



                    // Both fields are read again here; the values equal those just validated
                    // because nothing runs in between.
                    ChangePwd(first_pwd.getText().toString(), sencond_pwd.getText().toString());

                    break;

            }
        }


    };

    @Override
    public void onResume() {
        super.onResume();


    }


}
