/*
 * Runs the account-deactivation screen, where the user confirms a deactivation request with an SMS
 * verification code. The agreement row sets `flag2`, and `flag2` decides whether tapping the reset
 * text opens the code dialog from `show()`. In that dialog, `ValidateCodeTask` asks the server to
 * send a code and starts `ctu`. `ctu` reports the remaining seconds to `onSelect`, which drives
 * the resend button. `DateTask` submits the entered code and, on success, moves on to the result
 * screen. A broadcast receiver registered in `onCreate` pulls a six-digit code out of incoming SMS
 * bodies and posts it to `handler`, which fills the code field once the dialog has created it.
 */
package cn.drarenia.regularbuyer.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.CountTimerUtil6;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.NoLineCllikcSpan;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements `CountTimerUtil6.onSelectListener` so that `ctu` can deliver countdown ticks to
 * `onSelect`.
 */
public class Un_RegistActivity extends BaseActivity2 implements CountTimerUtil6.onSelectListener {
    private Intent intent;
    private AlertDialog dialog;
    TextView companyTV;
    TextView personalTV;
    LinearLayout personalLL;
    LinearLayout forignLL;
    Button bindBankBtn;
    private View head;
    private TextView title;
    private TextView reset;
    private TextView result2;
    private ImageView icon;
    TextView forignTV;
    LinearLayout companyLL;
    EditText nameEt;
    EditText idEt;
    private EditText valiCodeEt;
    private Button submit;
    private Button btnVerifyCode;
    private ImageView iv_head_back;
    private CountTimerUtil6 ctu;
    private String come;
    TextView looklook;
    private TextView tv_phone;
    private int accountType = 1;

    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    /**
     * Matches exactly six digits that are not next to another digit. For example, "code 123456
     * valid" gives "123456", while "1234567" gives no match.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private String strContent;
    private Handler handler;
    /**
     * Seconds left on the resend countdown, kept here because `show()` rebuilds the dialog views
     * on every open and uses this value to restore the button label.
     */
    private long lasttime = 0L;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_un_regist);

        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();

        come = getIntent().getStringExtra("come");

        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        ctu = new CountTimerUtil6();
        ctu.setOnSelectListener(this);
        initUI();
        // Called after initUI, so the SMS receiver is active for the whole life of the screen, not
        // only while the dialog is open. onDestroy unregisters it.
        hasCode();
    }


    /**
     * Creates `handler` on the thread running `onCreate`, so the code field is always written from
     * that thread. The message `what` value is ignored.
     */
    private void hasCode() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 验证码输入框在弹窗打开前尚未创建
                if (valiCodeEt != null) {
                    valiCodeEt.setText(strContent);
                }
            }
        };
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Maximum priority puts this receiver first among receivers of the same ordered SMS
        // broadcast.
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each element of the "pdus" extra is the raw bytes of one SMS part, decoded one
                // at a time below.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");

                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage message = SmsMessage.createFromPdu(pdu);
                    String content = message.getMessageBody();
                    //获取发件人
                    String sender = message.getOriginatingAddress();
                    // Only parts with a non-empty sender and a matched code update `strContent`,
                    // so when several parts match, the last one wins.
                    if (!TextUtils.isEmpty(sender)) {
                        String strTmp = patternCode(content);
                        if (!TextUtils.isEmpty(strTmp)) {
                            strContent = strTmp;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        registerReceiver(smsReceiver, filter2);
    }

    /**
     * 自动截取6位验证码
     **/
    private String patternCode(String patternContent) {
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        // The pattern is compiled on every call. A null or empty body returns null before this
        // point, and a body with no match also returns null.
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(patternContent);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in `hasCode()` and stops the countdown so that no more
        // ticks reach `onSelect` after the screen is gone.
        unregisterReceiver(smsReceiver);
        ctu.doCountStop();
    }

    private void initUI() {
        head = findViewById(R.id.in_project_head);
        LinearLayout ll_home = head.findViewById(R.id.ll_home);
        // 设置沉浸式状态栏面积
        LinearLayout.LayoutParams params_ll_home = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Pushes the header down by `PublicResources.TOPH`, the space given to the immersive
        // status bar.
        params_ll_home.setMargins(0, PublicResources.TOPH, 0, 0);
        //头部返回键
        LinearLayout iv_head_back = head.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_head_title = head.findViewById(R.id.tv_head_title);
        tv_head_title.setText("账户注销");
        reset = findViewById(R.id.to_acc);
        icon = findViewById(R.id.iv_icon);
        result2 = findViewById(R.id.tv_result2);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only while `flag2` is false. While it is true, a toast is shown
                // instead.
                if (flag2) {
                    UIUtils.showToast("请阅读并同意《账户注销协议》");
                } else {
                    show();
                }

            }
        });
        TextView tvRules = findViewById(R.id.tv_agree_tip_use_rule);
        SpannableStringBuilder sp = new SpannableStringBuilder("我已阅读并同意《账户注销协议》");
        sp.setSpan(new NoLineCllikcSpan(Un_RegistActivity.this, R.color.home_black131) {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Un_RegistActivity.this, CommonWebViewActivity2.class);
                intent.putExtra("url", "http://home.example:8012/onlinePreview?url=aHR0cHM6Ly9yZXMubXV0b3V5dW4uY29tL2NvbnRhY3QvJUU0JUJBJTkxJUU2JTlDJUE4JUU1JUIxJThCJUU2JUIzJUE4JUU5JTk0JTgwJUU1JThEJThGJUU4JUFFJUFFLmRvY3g=");
                intent.putExtra("title", "账户注销协议");
                startActivity(intent);
            }
        }, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A white highlight colour hides the press highlight that `LinkMovementMethod` draws on
        // the tapped span.
        tvRules.setHighlightColor(ContextCompat.getColor(this, R.color.white));
        tvRules.setText(sp);
        tvRules.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout llAgreeRule = findViewById(R.id.layout_agree);
        ImageView cbAgreeRules = findViewById(R.id.cb_agree_rules);

        llAgreeRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap on the row flips `flag2` and mirrors it in the checkbox's selected
                // state. A toast is shown whenever the new value is true.
                flag2 = !flag2;
                cbAgreeRules.setSelected(flag2);

                if (flag2) {
                    UIUtils.showToast("请阅读并同意《账户注销协议》");
                }
            }
        });
    }


    /**
     * Skips showing the dialog while the activity is finishing, because showing a dialog for a
     * finishing activity can fail with a window error.
     */
    private void show() {
        if (isFinishing())
            return;
        dialog.show();
        Window window = dialog.getWindow();
        // Clearing `FLAG_ALT_FOCUSABLE_IM` lets the soft keyboard appear for the code field inside
        // the dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCancelable(true);
        // The layout is installed after `show()`, and on every open, so all the view lookups and
        // listeners below are done again for the fresh views.
        window.setContentView(R.layout.alertdialog_un_regist);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        tv_phone = window.findViewById(R.id.tv_phone);
        if (PublicResources.PHONE != null) {
            tv_phone.setText(PublicResources.PHONE + "");
        }
        valiCodeEt = window.findViewById(R.id.et_bindshort_msg);

        btnVerifyCode = window.findViewById(R.id.btn_bind_short_msg);
        // Restores the resend button to match an ongoing countdown. For example, with `lasttime`
        // at 42 it shows "重新发送(42)" and is not clickable.
        if (lasttime < 1) {
            btnVerifyCode.setClickable(true);
            btnVerifyCode.setText("获取验证码");
        } else {
            btnVerifyCode.setText("重新发送(" + lasttime + ")");
            btnVerifyCode.setClickable(false);
        }
        LinearLayout lv_cancer = window.findViewById(R.id.ll_cancer);
        submit = window.findViewById(R.id.btn_quren);
        valiCodeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the submit background changes here. The button stays clickable, and the
                // empty check in its click handler blocks submission.
                if (valiCodeEt.getText().length() > 0) {
                    //启用
                    submit.setBackground(ContextCompat.getDrawable(Un_RegistActivity.this, R.drawable.commit_shape_bulevip));

                } else {
                    //禁用
                    submit.setBackground(ContextCompat.getDrawable(Un_RegistActivity.this, R.drawable.commit_shape_redvip2));

                }
            }

        });

        lv_cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                InputTools.HideKeyboard(valiCodeEt);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (valiCodeEt.getText().toString().isEmpty()) {
                    UIUtils.showToast("请输入验证码");
                } else {
                    //提交数据
                    DateTask(dialog);
                    InputTools.HideKeyboard(valiCodeEt);

                }
            }
        });
        btnVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier or auto-filled code before a new code is requested.
                valiCodeEt.setText("");
                ValidateCodeTask(PublicResources.PHONE);
                InputTools.HideKeyboard(valiCodeEt);

            }
        });
    }


    /**
     * Shows a loading dialog, then posts the phone with action "logoff" and a millisecond
     * timestamp `t`. Both result callbacks dismiss the loader.
     */
    private void ValidateCodeTask(String phone) {
        showLoadingDialog3();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("action", "logoff");
        map.put("t", System.currentTimeMillis() + "");
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.example/m1/common/sendSms", "m1", "SENDSMS", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                // The countdown starts only when the response `code` is the string "1". Any other
                // code leaves the button usable.
                if (jsonObject.get("code").getAsString().equals("1")) {
                    UIUtils.showToast("请注意查收短信");
                    //开始倒计时
                    ctu.doCountDown();

                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Sends only the typed code. On a response `code` of "1", it opens the result screen with
     * result "wait" and finishes this screen, so Back does not return to it.
     */
    private void DateTask(AlertDialog dialog) {
        Map<String, String> map = new HashMap<>();
        map.put("code", valiCodeEt.getText().toString());
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.example/m2/account/applyOff", "m2", "CONFIRM", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                // A null response is ignored after the loader is dismissed, which avoids reading
                // `code` from it.
                if (jsonObject == null)
                    return;
                if (jsonObject.get("code").getAsString().equals("1")) {

                    intent = new Intent(Un_RegistActivity.this, Un_RegistResultActivity.class);
                    intent.putExtra("result", "wait");
                    startActivity(intent);
                    finish();
                }
            }

            private long vipDeadline;
            private String user_role;

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Agreement toggle read by the reset click handler. It starts false.
     */
    private boolean flag2 = false;

    /**
     * Receives the remaining seconds from `ctu`. `lasttime` is always updated, but the button is
     * touched only once `show()` has created it.
     */
    @Override
    public void onSelect(long time) {
        lasttime = time;
        if (btnVerifyCode != null) {
            if (time < 1) {
                btnVerifyCode.setClickable(true);
                btnVerifyCode.setText("获取验证码");
                // At zero the counter is stopped explicitly, as well as the button being
                // re-enabled with its original label.
                ctu.doCountStop();
            } else {
                btnVerifyCode.setText("重新发送(" + time + ")");
                btnVerifyCode.setClickable(false);
            }
        }
    }
}
