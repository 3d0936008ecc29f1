/*
 * First step of a password reset flow: the user types a phone number, asks the server to text a
 * code, and submits the phone and code for checking. A broadcast receiver registered when the view
 * is first built reads incoming SMS, pulls out the first six-digit run, and hands it through a
 * Handler to fill the code field. On submit the phone and code are stored on the hosting
 * ForgetActivity, then the server check runs, and a reply code of "1" calls the host's callback to
 * move to the next step. onAttach must have set the callback before that reply can arrive, and
 * onDestroy unregisters the receiver that onCreateView registered.
 */
package cn.drarenia.regularbuyer.fragment.next;

import android.app.Activity;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.ForgetActivity;
import cn.drarenia.regularbuyer.utils.CountTimerUtil;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OneForFragment extends Fragment implements View.OnClickListener{
    /**
     * Kept across view recreation so the same inflated tree is returned each time onCreateView
     * runs.
     */
    View rootView;
    private Bundle bdResult;
    private LinearLayout clear,clear2;
    private CountTimerUtil ctu;
    private Handler handler;
    private BroadcastReceiver smsReceiver;
    /**
     * Hand-off slot: the SMS receiver writes the extracted code here, and the Handler reads it
     * when the message arrives.
     */
    private String strContent;
    private IntentFilter filter2;
    private TextView title;
    private EditText valiCodeEt;
    private EditText et;
    private Button btnVerifyCode;
    EditText userPhoneEt = null;
    /**
     * onClick refuses both the submit and the send-code request while this is true.
     */
    protected boolean connecting = false;
    private String phone;
    private Button bt_open;
    private String code;
    private String mphone;
    /**
     * Host activity, set on first inflate; used for loading dialogs, receiver registration and
     * storing the entered phone and code.
     */
    private ForgetActivity main;

    // Container Activity must implement this interface
    public interface OnNewFragemntListener {
        void onNewFragemnt();
    }

    /**
     * Set in onAttach; ChangePwd calls it to advance once the server accepts the code.
     */
    private OnNewFragemntListener mCallback;
    @Override
    public void onAttach(Activity activity) {
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A host that does not implement the listener fails here, with the cast error rethrown
            // carrying a readable message.
            mCallback = (OnNewFragemntListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnNewFragemntListener");
        }
        super.onAttach(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached view is detached from its old parent so it can be returned
        // again. Setup and receiver registration happen only in the else branch, so the receiver
        // is registered once per fragment instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_forget1, null);
            this.main = (ForgetActivity) getActivity();
            findView(rootView);
            hasCode();
        }
        return rootView;
    }

    private void findView(View rootView2) {
        LinearLayout layout = rootView2.findViewById(R.id.iv_login_top);
        // The cast needs the header's parent to be a LinearLayout; the header is then pushed down
        // by PublicResources.TOPH.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.setMargins(0, PublicResources.TOPH, 0, 0);
        rootView2.findViewById(R.id.ll_cancer).setOnClickListener(this);
        bt_open = rootView2.findViewById(R.id.btn_regist);
        btnVerifyCode = rootView2.findViewById(R.id.btn_regist_short_msg);
        btnVerifyCode.setOnClickListener(this);
        bt_open.setOnClickListener(this);
        userPhoneEt = rootView2.findViewById(R.id.et_regist_user);
        valiCodeEt = rootView2.findViewById(R.id.et_regest_shortmsg);

        userPhoneEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // The submit button turns golden only when both fields hold text, otherwise gray. The
            // phone clear button shows while the phone field is non-empty. clear is looked up at
            // the end of findView, which works because this watcher first fires on a later text
            // change.
            public void afterTextChanged(Editable s) {
                if (userPhoneEt.getText().length() > 0
                        && valiCodeEt.getText().length() > 0) {
                    bt_open.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shapegolden_25));
                } else {
                    bt_open.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shapegolden_gray_23));
                }
                if (userPhoneEt.getText().toString() != null
                        && !userPhoneEt.getText().toString().equals("")) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
            }
        });
        valiCodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        valiCodeEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Mirrors the phone watcher: same button colouring rule, but it toggles the clear
            // button for the code field.
            public void afterTextChanged(Editable s) {
                if (userPhoneEt.getText().length() > 0
                        && valiCodeEt.getText().length() > 0) {
                    bt_open.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shapegolden_25));
                } else {
                    bt_open.setBackground(ContextCompat.getDrawable(main, R.drawable.commit_shapegolden_gray_23));
                }
                if (valiCodeEt.getText().toString() != null
                        && !valiCodeEt.getText().toString().equals("")) {
                    clear2.setVisibility(View.VISIBLE);
                } else {
                    clear2.setVisibility(View.GONE);
                }
            }
        });

        clear = rootView2.findViewById(R.id.ll_show);
        clear2 = rootView2.findViewById(R.id.ll_short_msg);
        clear.setOnClickListener(this);
        clear2.setOnClickListener(this);
    }

    private void hasCode() {

        // Created on the thread running onCreateView, so setText runs on the UI thread. The
        // message number is ignored, and only the latest strContent is used.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                valiCodeEt.setText(strContent);
            }

        };
        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Highest priority so this receiver is among the first to get the ordered SMS broadcast.
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                // Each entry is the raw bytes of one part of a possibly multi-part message.
                Object[] pdus = (Object[]) bundle.get("pdus");//Get到的是一个包包的数组

                for (Object p : pdus) {
                    //通过遍历把里面所有的包包给读出来
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) p);
                    String mmag = message.getMessageBody();
                    String from = message.getOriginatingAddress();
                    Log.d("logo", "from     " + from);
                    // Messages with no sender address are skipped. Each part with a six-digit run
                    // overwrites strContent, so when several parts match the last one wins.
                    if (!TextUtils.isEmpty(from)) {
                        String code = patternCode(mmag);
                        if (!TextUtils.isEmpty(code)) {
                            strContent=code;
                            handler.sendEmptyMessage(1);
                        }
                    }

                }
            }
        };

        // Registered on the host activity rather than the fragment; onDestroy undoes this.
        main.registerReceiver(smsReceiver, filter2);

    }

    /**
     * Six digits with no digit directly before or after. In "code 482913, valid 5 min" it matches
     * 482913, while a seven-digit run such as 4829130 does not match.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";

    /**
     * Returns the first match, or null when the text is empty or no six-digit run exists.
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

    /**
     * Shows the loading dialog, sends phone, code and the forgetpwd action, and dismisses the
     * dialog on both success and failure. Only a reply code of "1" advances the flow; any other
     * code just closes the dialog.
     */
    private void ChangePwd(final String phone, final String code){

        main.showLoadingDialog();
        Map<String, String> params =new HashMap<>();
        params.put("phone",phone);
        params.put("code",code);
        params.put("action","forgetpwd");
        NetVisitor.getInstance2(params,main,main.getApplication(),"https://member-api.app-backend.example/m1/common/checkSmsCode","m1","CHANGEMOBILECHECK",new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject responses) throws IOException {
                main.dismissLoadingDialog();
                // getAsString yields "1" whether the server sends the number 1 or the string "1".
                String code=responses.get("code").getAsString();
                if(code.equals("1")) {
                    mCallback.onNewFragemnt();
                }
            }

            @Override
            public void failed(IOException mException) {
                main.dismissLoadingDialog();

            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submit: the entered values are trimmed and pushed to the host before any check, so
            // the host holds them even when validation then stops with a toast.
            case R.id.btn_regist:
                if (connecting) {
                    UIUtils.showToast("提交中，请稍等");
                    break;
                }
                String phone1 = userPhoneEt.getText().toString().trim();
                final String code1 = valiCodeEt.getText().toString().trim();
                main.setMphone(phone1);
                main.setCode(code1);
                main.setTitle(phone1);
                if (TextUtils.isEmpty(phone1)) {
                    UIUtils.showToast("请输入手机号");
                    break;
                }
                if (!TextUtils.isDigitsOnly(phone1)) {
                    UIUtils.showToast("请输入正确手机号");
                    break;
                }
                // A valid number is 11 digits starting with 1. For example, "13912345678" passes,
                // while a 10-digit entry or one starting with 2 is rejected.
                if (phone1.length() != 11 || phone1.charAt(0) != '1') {
                    UIUtils.showToast("请输入正确手机号");
                    break;
                }
                if (code1.isEmpty()) {
                    UIUtils.showToast("请输入验证码");
                    break;
                }
                // Keyboard is hidden right after the request is queued; the outcome arrives later
                // in ChangePwd's callback.
                ChangePwd(phone1,code1);
                InputTools.HideKeyboard(valiCodeEt);
                break;
            case R.id.btn_regist_short_msg:
                if (connecting) {
                    UIUtils.showToast("提交中，请稍等");
                    break;
                }
                String phone = userPhoneEt.getText().toString().trim();
                // The code field is emptied before validation, so a stale or auto-filled code is
                // cleared even if the phone check then fails.
                valiCodeEt.setText("");
                if (TextUtils.isEmpty(phone)) {
                    UIUtils.showToast("请输入手机号");
                    break;
                }
                if (!TextUtils.isDigitsOnly(phone)) {
                    UIUtils.showToast("请输入正确手机号");
                    break;
                }
                if (phone.length() != 11 || phone.charAt(0) != '1') {
                    UIUtils.showToast("请输入正确手机号");
                    break;
                }
                ValidateCodeTask(phone);
                break;
            case R.id.ll_cancer:

                // Cancel closes the whole host activity, not just this step.
                main.finish();
                break;
            case R.id.ll_show:
                userPhoneEt.setText("");
                break;
            case R.id.ll_short_msg:
                valiCodeEt.setText("");
                break;
            default:

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here rather than in onDestroyView because registration happens once per
        // instance, not once per view.
        main.unregisterReceiver(smsReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Asks the server to text a code for the forgetpwd action. On success it starts a countdown on
     * the send button and shows a toast. A failure produces no visible feedback.
     */
    private void ValidateCodeTask(String phone) {
        Map<String, String> params =new HashMap<>();
        params.put("phone",phone);
        params.put("action","forgetpwd");
        NetVisitor.getInstance2(params,main,main.getApplication(),"https://member-api.app-backend.example/m1/common/sendSms","m1","FORGETPWD",new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject responses) throws IOException {
                // Compares the JSON text form of code, which is "1" when the server sends the
                // number 1.
                if (responses.get("code").toString().equals("1")) {
                    ctu = new CountTimerUtil(btnVerifyCode);
                    ctu.doCountDown();
                    UIUtils.showToast("请注意查收短信");
                }
            }
            @Override
            public void failed(IOException e) {

            }
        });

    }
}
