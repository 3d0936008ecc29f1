/*
 * Runs the phone-number sign-up screen hosted by RegistActivity: the user enters a phone number,
 * an optional referrer number and a six-digit SMS code, asks the server to send that code, then
 * submits registration. onCreateView stores the host in main and builds the dialog before findView
 * wires the views and hasCode registers an SMS receiver, so both depend on main being set first.
 * Incoming SMS bodies are scanned for a six-digit code, which travels through strContent and a
 * Handler into the code field. Clicks funnel into onClick, which validates input and starts
 * ValidateCodeTask or RegisterTask; a successful registration resets shared PublicResources flags,
 * saves the phone and opens MainTabActivity2.
 */
package cn.drarenia.regularbuyer.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.CommonWebViewActivity2;
import cn.drarenia.regularbuyer.activity.RegistActivity;
import cn.drarenia.regularbuyer.utils.CountTimerUtil;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.Requester;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.version.PackageUtlis;
import cn.drarenia.regularbuyer.view.NoLineCllikcSpan;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the click listener for most of its own buttons and as the layout-change listener of
 * the scroll view, so both callbacks below dispatch on the view that fired.
 */
public class OnePageFragment extends Fragment implements View.OnClickListener, View.OnLayoutChangeListener {
    private RegistActivity main;
    private static final String TAG = OnePageFragment.class.getSimpleName();
    private Button regist;
    private ImageView agree_rules;
    private Button btnVerifyCode;
    EditText userPhoneEt = null;
    private EditText valiCodeEt;
    private EditText inviter;
    protected boolean connecting = false;
    private LinearLayout shortclear;
    private LinearLayout clear;
    private LinearLayout pwdclear;
    private LinearLayout inviterclear;
    private TextView use_rule;
    private JsonObject jo;
    private JsonObject jo2;
    private CountTimerUtil ctu;
    private AlertDialog dialog;
    private OnNewFragemntListener mCallback;
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    private Handler handler;
    private LinearLayout showEye;
    private Button showPSD;

    /**
     * Last code pulled from an SMS; smsReceiver writes it and handler reads it when filling
     * valiCodeEt, so the two share it across the receive-then-post step.
     */
    private String strContent;
    /**
     * Matches exactly six consecutive digits that are not part of a longer digit run: in "code
     * 123456." it finds 123456, while "1234567" yields no match.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private RadioButton rb_true;
    private RadioButton rb_false;
    /**
     * Set by the radio group listener to "BUYER" or "SELLER" as the selection changes.
     */
    private String type = "SELLER";
    /**
     * Toggled by pwShow and mirrored onto showPSD's selected state.
     */
    private boolean flag = false;
    private Drawable drawableLeft;
    private Drawable drawableLeft2;
    /**
     * Agreement toggle; it starts true, so agree_rules starts selected, and the registration click
     * only proceeds when it is false.
     */
    private boolean flag2 = true;
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    /**
     * Pixel threshold for onLayoutChange; at 0 any nonzero change in the bottom edge counts.
     */
    private int keyHeight = 0;
    private TextView tv_kefu;


    /**
     * Callback contract the host activity must implement; onAttach enforces it by casting.
     */
    public interface OnNewFragemntListener {
        /**
         * 调动Activity 方法
         */
        void onNewFragemnt();
    }

    @Override
    public void onAttach(Activity activity) {
        /**
         * 检查Activity有没有实现该接口
         */
        try {

            // A host that does not implement the interface fails here, and the catch rethrows with
            // a message naming the activity.
            mCallback = (OnNewFragemntListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnNewFragemntListener");
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        // Inflates without a parent, so the layout's root layout params from XML are not applied
        // against a container.
        View view = inflater.inflate(R.layout.fragment_regist2, null);
        this.main = (RegistActivity) getActivity();
        // Built once with a fullscreen style and later handed to Requester.showDialog3 when the
        // service link is tapped.
        dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
        findView(view);
        // Must follow findView, because the receiver's handler writes into valiCodeEt, which
        // findView assigns.
        hasCode();
        return view;
    }

    private void hasCode() {
        // Created on the thread running onCreateView, so handleMessage runs there and can touch
        // valiCodeEt; the message number is ignored and only strContent is used.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                valiCodeEt.setText(strContent);
            }
        };
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Gives the filter the highest int priority so this receiver is ranked early when the SMS
        // broadcast is delivered in order.
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each element of the pdus extra is the raw bytes of one SMS part; every part is
                // decoded and scanned separately.
                Object[] objects = (Object[]) intent.getExtras().get("pdus");
                for (Object object : objects) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) object);
                    String messageBody = smsMessage.getMessageBody();
                    // Parts with an empty sender are skipped; for the rest the last part holding a
                    // six-digit match wins, since each match overwrites strContent and posts
                    // again.
                    if (!TextUtils.isEmpty(smsMessage.getOriginatingAddress())) {
                        String result = patternCode(messageBody);
                        if (!TextUtils.isEmpty(result)) {
                            strContent = result;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        // Registered on the host activity, not the fragment, so onDestroy must unregister it from
        // the same object.
        main.registerReceiver(smsReceiver, filter2);
    }

    /**
     * Returns the first six-digit run in the text, or null for empty input or when none is found;
     * the pattern is recompiled on every call.
     */
    private String patternCode(String patternContent) {
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(patternContent);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in hasCode; skipping it would leave the receiver attached to
        // the activity after this fragment is gone.
        main.unregisterReceiver(smsReceiver);
    }

    private void findView(View v) {
        // Pushes the top bar down by PublicResources.TOPH pixels by editing its existing
        // LinearLayout params in place.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((LinearLayout) v.findViewById(R.id.iv_login_top)).getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout ll_cancer = v.findViewById(R.id.ll_cancer);

        ll_cancer.setOnClickListener(this);
        ScrollView scr = v.findViewById(R.id.scr);
        RadioGroup rg = v.findViewById(R.id.radiogroup);

        rb_true = v.findViewById(R.id.rb_ture);
        rb_true.setChecked(true);
        rb_false = v.findViewById(R.id.rb_false);

        drawableLeft = main.getDrawable(R.drawable.regist_check);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        drawableLeft2 = main.getDrawable(R.drawable.checked_gray);
        // Uses drawableLeft's size for the gray icon too, so both radio icons occupy the same
        // bounds and the labels line up when they swap.
        drawableLeft2.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        rb_true.setCompoundDrawables(drawableLeft, null, null, null);
        rb_true.setCompoundDrawablePadding(10);
        rb_false.setCompoundDrawables(drawableLeft2, null, null, null);
        rb_false.setCompoundDrawablePadding(10);
        //注册布局变化监听
        scr.addOnLayoutChangeListener(this);
        // Swaps the checked and gray icons between the two buttons and records the role in type;
        // padding is reapplied on each swap.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.rb_ture == checkedId) {
                    rb_true.setCompoundDrawables(drawableLeft, null, null, null);
                    rb_true.setCompoundDrawablePadding(10);
                    rb_false.setCompoundDrawables(drawableLeft2, null, null, null);
                    rb_false.setCompoundDrawablePadding(10);
                    type = "BUYER";
                } else if (R.id.rb_false == checkedId) {
                    type = "SELLER";
                    rb_true.setCompoundDrawables(drawableLeft2, null, null, null);
                    rb_true.setCompoundDrawablePadding(10);
                    rb_false.setCompoundDrawables(drawableLeft, null, null, null);
                    rb_false.setCompoundDrawablePadding(10);
                }
            }
        });
        // Each of the four included blocks contains a child with the same id view_vv, so the
        // lookup is scoped to its container first.
        view1 = v.findViewById(R.id.log_view1).findViewById(R.id.view_vv);
        view2 = v.findViewById(R.id.log_view2).findViewById(R.id.view_vv);
        view3 = v.findViewById(R.id.log_view3).findViewById(R.id.view_vv);
        view4 = v.findViewById(R.id.log_view4).findViewById(R.id.view_vv);
        userPhoneEt = v.findViewById(R.id.et_regist_user);
        valiCodeEt = v.findViewById(R.id.et_regest_shortmsg);
        inviter = v.findViewById(R.id.et_regist_inviter);
        btnVerifyCode = v.findViewById(R.id.btn_regist_short_msg);
        LinearLayout ll_agree = v.findViewById(R.id.layout_agree);
        agree_rules = v.findViewById(R.id.cb_agree_rules);
        agree_rules.setSelected(flag2);
        use_rule = v.findViewById(R.id.tv_agree_tip_use_rule);
        // The spans cover character indices 7 to 13 and 14 to 20 of this 20-character text, which
        // are exactly the two bracketed titles, so editing the wording requires moving those
        // offsets.
        final SpannableStringBuilder stylestr = new SpannableStringBuilder("我已阅读并同意《用户协议》和《隐私政策》");
        NoLineCllikcSpan xieyi = new NoLineCllikcSpan(main, R.color.home_green) {
            @Override
            public void onClick(View view) {
                // Opens the agreement page in CommonWebViewActivity2, passing the URL with the
                // app's version name and a title as extras.
                String url = "https://info.app.example/vip?from=2&version=" + PackageUtlis.getVersionName(OnePageFragment.this.main);
                Intent intent = new Intent(OnePageFragment.this.main, CommonWebViewActivity2.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "用户协议");
                startActivity(intent);


            }
        };
        NoLineCllikcSpan secret = new NoLineCllikcSpan(main, R.color.home_green) {
            @Override
            public void onClick(View view) {
                String url = "https://info.app.example/secret-agreement?from=2&version=" + PackageUtlis.getVersionName(OnePageFragment.this.main);
                Intent intent = new Intent(OnePageFragment.this.main, CommonWebViewActivity2.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        };
        stylestr.setSpan(xieyi, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stylestr.setSpan(secret, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A white highlight color hides the default tint shown on a span while it is pressed.
        use_rule.setHighlightColor(ContextCompat.getColor(main, R.color.white));
        use_rule.setText(stylestr);
        // Without LinkMovementMethod the clickable spans would draw but not receive taps.
        use_rule.setMovementMethod(LinkMovementMethod.getInstance());
        ll_agree.setOnClickListener(this);
        btnVerifyCode.setOnClickListener(this);
        shortclear = v.findViewById(R.id.ll_short_msg);
        clear = v.findViewById(R.id.ll_show);
        pwdclear = v.findViewById(R.id.ll_show4);
        pwdclear.setOnClickListener(this);
        inviterclear = v.findViewById(R.id.ll_show5);
        inviterclear.setOnClickListener(this);
        tv_kefu = v.findViewById(R.id.tv_kefu);
        tv_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Requester.showDialog3(main, dialog);
            }
        });
        clear.setOnClickListener(this);
        shortclear.setOnClickListener(this);
        regist = v.findViewById(R.id.btn_regist);
        regist.setOnClickListener(this);
        showEye = v.findViewById(R.id.show_psd2);
        showPSD = v.findViewById(R.id.show_eye);
        showPSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwShow();
            }
        });

        // Hides a clear button when its field is absent from the layout.
        if (userPhoneEt == null) {
            clear.setVisibility(View.GONE);
        }
        if (valiCodeEt == null) {
            shortclear.setVisibility(View.GONE);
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
                // The register button turns gold only when both the phone and code fields are
                // non-empty, and gray otherwise; the phone watcher repeats the same test so either
                // field can flip it.
                if (valiCodeEt.getText().length() > 0 && userPhoneEt.getText().length() > 0) {
                    regist.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shapegolden_25));

                } else {
                    regist.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shapegolden_gray_23));

                }
                // The code field's clear button uses GONE, which also frees its space, whereas the
                // phone and referrer clear buttons use INVISIBLE and keep theirs.
                if (valiCodeEt.getText().toString() == null || valiCodeEt.getText().toString().equals("")) {
                    shortclear.setVisibility(View.GONE);
                } else {
                    shortclear.setVisibility(View.VISIBLE);
                }
            }
        });
        inviter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inviter.getText().toString() == null || inviter.getText().toString().equals("")) {
                    inviterclear.setVisibility(View.INVISIBLE);
                } else {
                    inviterclear.setVisibility(View.VISIBLE);
                }
            }
        });

        userPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (valiCodeEt.getText().length() > 0 && userPhoneEt.getText().length() > 0) {
                    regist.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shapegolden_25));

                } else {
                    regist.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shapegolden_gray_23));
                }
                if (userPhoneEt.getText().toString() == null || userPhoneEt.getText().toString().equals("")) {
                    clear.setVisibility(View.INVISIBLE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Flips flag and reflects it only on the eye button's selected state.
     */
    protected void pwShow() {

        flag = !flag;
        showPSD.setSelected(flag);

    }

    /**
     * Shows the text plainly when flag is true and masked otherwise, then redraws the field.
     */
    public static void Hidden(EditText et, boolean flag)
    {
        if(flag)
        {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else
        {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());

        }
        et.postInvalidate();
        CharSequence text = et.getText();
        if (text instanceof Spannable)
        {
            Spannable spanText = (Spannable)text;
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancer:
                // Hides the keyboard before finishing so it does not stay up over the next screen.
                InputTools.HideKeyboard(valiCodeEt);
                main.finish();
                break;
            case R.id.layout_agree:
                // Each tap flips flag2 and the checkbox; when the new value is true a toast asks
                // the user to accept the agreement.
                flag2 = !flag2;
                agree_rules.setSelected(flag2);
                if (flag2){
                    UIUtils.showToast("请阅读并同意用户协议");
                    return;
                }
                break;
            case R.id.btn_regist:
                String username = userPhoneEt.getText().toString().trim();
                // An empty entry passes isDigitsOnly and is stopped by the length check below, so
                // it gets the wrong-number toast rather than the empty-number one.
                if (!TextUtils.isDigitsOnly(username)) {
                    UIUtils.showToast("请输入正确手机号");
                    return;
                }
                // A valid phone is exactly 11 digits beginning with 1, for example 1 followed by
                // ten more digits; 10 digits or a leading 2 are rejected.
                if (username.length() != 11 || username.charAt(0) != '1') {
                    UIUtils.showToast("请输入正确手机号");
                    return;
                }

                if (TextUtils.isEmpty(username)) {
                    UIUtils.showToast("请输入手机号");
                    return;
                } else if (valiCodeEt.getText().toString().isEmpty()) {
                    UIUtils.showToast("请输入短信验证码");
                    return;
                } else if (flag2) {
                    UIUtils.showToast("请阅读并同意用户协议");
                    return;
                } else {

                InputTools.HideKeyboard(valiCodeEt);
                // The referrer text is sent as entered, without trimming.
                RegisterTask(username, valiCodeEt.getText().toString(), inviter.getText().toString());
                }
                break;
            case R.id.btn_regist_short_msg:
                String phone = userPhoneEt.getText().toString().trim();
                String invite = inviter.getText().toString().trim();
                // Clears any previous code before validating, so even a rejected request empties
                // the field.
                valiCodeEt.setText("");
                if (TextUtils.isEmpty(phone)) {
                    UIUtils.showToast("请输入手机号");
                    return;
                } else if (!TextUtils.isDigitsOnly(phone)) {
                    UIUtils.showToast("请输入正确手机号");
                    return;
                } else if (phone.length() != 11 || phone.charAt(0) != '1') {
                    UIUtils.showToast("请输入正确手机号");
                    return;
                } else {
                    if (TextUtils.isEmpty(phone)) {
                        UIUtils.showToast("请输入手机号");
                        return;
                    }
                }
                // The referrer number is optional, but when present it must follow the same
                // 11-digit, leading-1 rule as the phone.
                if (!TextUtils.isEmpty(invite)) {
                    if (!TextUtils.isDigitsOnly(invite)) {
                        UIUtils.showToast("请输入正确推荐人号码");
                        return;
                    }
                    if (invite.length() != 11 || invite.charAt(0) != '1') {
                        UIUtils.showToast("请输入正确推荐人号码");
                        return;
                    }
                }
                ValidateCodeTask(phone);
                break;
            // Each clear button empties its own field; the text watchers then hide the button and
            // regray the register button.
            case R.id.ll_show:
                userPhoneEt.setText("");
                break;
            case R.id.ll_show5:
                inviter.setText("");
                break;
            case R.id.ll_short_msg:
                valiCodeEt.setText("");
                break;
        }

    }

    /**
     * Asks the server to send a registration SMS code to the given phone, with the loading dialog
     * shown until either callback runs.
     */
    private void ValidateCodeTask(String message) {
        main.showLoadingDialog();

        Map<String, String> requst = new HashMap<>();
        requst.put("phone", message);
        requst.put("action","register");
        NetVisitor.getInstance2(requst, main, main.getApplication(), "https://member-api.app.example/m1/common/sendSms", "m1", "register", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                main.dismissLoadingDialog();
                // Only a response code of "1" counts as sent; the button is then handed to
                // CountTimerUtil and its countdown starts.
                if (response.get("code").getAsString().equals("1")) {
                    UIUtils.showToast("请注意查收短信");
                    ctu = new CountTimerUtil(btnVerifyCode);
                    ctu.doCountDown();
                }
            }

            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();
            }
        });
    }

    /**
     * Posts the phone, SMS code, referrer and a fixed platform value to the register endpoint; on
     * success it logs the user into the main tabs.
     */
    private void RegisterTask(final String phone, String valiCode, String inviter) {
        main.showLoadingDialog();
        try {
            Map<String, String> requst = new HashMap<>();
            requst.put("mobile", phone);
            requst.put("code", valiCode);
            // The referrer key is spelled this way in the request; the server field name must
            // match it exactly.
            requst.put("refferee", inviter);
            requst.put("platform", "4");
            NetVisitor.getInstance2(requst, main, main.getApplication(), "https://member-api.app.example/m1/auth/register", "m1", "REGISTER", new NetVisitor.MyNetCall2() {
                @Override
                public void success(JsonObject response) throws IOException {
                    if (response != null) {
                        main.dismissLoadingDialog();
                        String code = response.get("code").getAsString();
                        if (code.equals("1")) {

                            // Clears cached info and raises the refresh and exit flags shared
                            // through PublicResources so other screens reload after sign-up.
                            PublicResources.INOFDATE = null;
                            PublicResources.LOGIN_SUCCESS = true;
                            PublicResources.MYISREFRESH2 = true;
                            PublicResources.MYISREFRESH = true;
                            PublicResources.FINDISREFRESH = true;
                            PublicResources.ISEXIT_HOME = true;
                            PublicResources.REGIST_FIRST = "";
                            PublicResources.ISEXIT_QIUGOU = true;
                            PublicResources.ISEXIT_PROJECT2 = true;
                            PublicResources.ISEXIT_PROJECT = true;
                            // Saves the phone privately under "login_phone" so it can be read back
                            // later.
                            SharedPreferences phone2 = main.getSharedPreferences("login_phone", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor edit1 = phone2.edit();
                            edit1.putString("phone", phone);
                            // commit writes synchronously before the activity switch, so the value
                            // is stored before this screen finishes.
                            edit1.commit();
                            Intent in = new Intent(main, MainTabActivity2.class);
                            // Passes id 3 to MainTabActivity2, then finishes the registration
                            // activity so Back does not return here.
                            in.putExtra("id", 3);
                            startActivity(in);
                            main.finish();


                        }
                    }
                }

                @Override
                public void failed(IOException e) {

                    main.dismissLoadingDialog();

                }
            });

        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any view in the window can serve as the token for hiding the keyboard; rb_true is used
        // on both resume and pause.
        InputTools.HideKeyboard(rb_true);
    }

    @Override
    public void onPause() {
        super.onPause();
        InputTools.HideKeyboard(rb_true);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Hide the service link while the layout shrinks (soft keyboard up), show it again when it grows back
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            // Zero bottoms are ignored so the first layout pass does not count; with keyHeight 0,
            // a bottom moving from 1800 to 1000 hides the link, and moving back from 1000 to 1800
            // shows it again.
            tv_kefu.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            tv_kefu.setVisibility(View.VISIBLE);
        }
    }
}
