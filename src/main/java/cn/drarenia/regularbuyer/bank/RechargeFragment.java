/*
 * Runs the screen for topping up a wallet from a bound bank card, confirmed by an SMS code.
 * onCreate reads the type, usable and wallet_type extras, wires the views, loads the card list
 * into bankName, cardNo, bank2 and logo_url, and registers a receiver that pulls a six-digit code
 * out of incoming SMS into the code field. The user enters an amount and taps the code button,
 * which sends a quick-recharge request; its recharge_id then goes with the typed code and the
 * amount in the confirm request, and success opens PayResultActivity and finishes. The card can
 * also be replaced by the result of ChoosebankcardFragment (request 111). PublicResources flags
 * read in onResume decide whether the card list is reloaded and the amount cleared.
 */
package cn.drarenia.regularbuyer.bank;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.AddBankCardBeforeFragment;
import cn.drarenia.regularbuyer.activity.CommonWebViewActivity2;
import cn.drarenia.regularbuyer.adapter.ChangAdapter;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.CountTimerUtil2;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.MoneyValueFilter;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.version.PackageUtlis;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ChangAdapter.DateListener so the wallet list dialog built in ShowPurse can report the
 * chosen wallet back through onClick.
 */
public class RechargeFragment extends BaseActivity2 implements ChangAdapter.DateListener {

    LinearLayout bankTypeRG;// 充值银行类型

    LinearLayout rechargeLL, recogonizingLL;// 银行卡信息

    LinearLayout notOpenLL;// 未开通的银行提示

    EditText rechargeAmount;// 充值金额

    Button rechargeNow;// 确认充值
    Button openAccountNow;

    String bankTypeStr = "ALLINPAY"; // 充值银行类型

    private TextView tv_can_use;
    private String bankName;
    private String cardNo;
    private AlertDialog dialog;
    private String bank2;

    /**
     * Created and registered in hasCode, which onCreate always calls, and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver smsReceiver;
    //registerReceiver用到的参数，它是用来注册一个动态广播接收器
    private IntentFilter filter2;
    private String type;
    private String usable;
    private String wallet_type;//钱包类型
    private EditText valiCodeEt;
    /**
     * Matches a run of exactly six digits with no digit just before or after it, so "code 123456."
     * gives 123456 while "1234567" gives no match.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";

    /**
     * Written by the SMS receiver and read by the handler when its message runs, so the field
     * shows the latest code stored by then.
     */
    private String strContent;

    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_recharge);
        //状态栏透明和间距处理
        ImmersionBar.with(this).statusBarColor(R.color.background)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // Built once here and reused by showDialog for the bind-a-card prompt.
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        usable = intent.getStringExtra("usable");
        wallet_type = intent.getStringExtra("wallet_type");

        // initView must run before getbank and hasCode, because their callbacks write to banklogo,
        // bankname and valiCodeEt, which are assigned there.
        initView();
        getbank();

        hasCode();

    }


    /**
     * 解析短信内容
     */
    private String patternCode(String patternContent) {
        // Null or empty input gives null, which the receiver treats as no code through
        // TextUtils.isEmpty.
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        Pattern p = Pattern.compile(patternCoder);//编译，返回一个存放正则表达式的比较模式
        Matcher matcher = p.matcher(patternContent);//构造一个匹配器给定输入与此模式
        // find stops at the first match, so "123456 or 654321" yields "123456".
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //用于在Activity中销毁广播接收者变量的动态注册关系
        unregisterReceiver(smsReceiver);
        // Pauses Glide requests for the application context after the receiver is removed.
        Glide.with(getApplicationContext()).pauseRequests();

    }

    /**
     * 监听短信，自动填入其中的6位验证码
     */
    private void hasCode() {

        // Created in onCreate, so it is tied to the main thread's looper; the message number 1 is
        // not read, and every message just copies strContent into the code field.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //消息队列中的Message被执行时调用
                valiCodeEt.setText(strContent);

            }
        };

        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Integer.MAX_VALUE asks for the highest ordering among receivers of this broadcast.
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "pdus" extra holds one raw PDU per message part; each part is decoded and
                // matched on its own.
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                for (Object pdu : pdus) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                    //发送方号码
                    String phone = sms.getOriginatingAddress();
                    //短信内容
                    String message = sms.getMessageBody();
                    // Parts with no sender address are skipped before any matching.
                    if (TextUtils.isEmpty(phone)) {//判断string是否为null或者“”
                        continue;
                    }
                    String code = patternCode(message);
                    if (!TextUtils.isEmpty(code)) {
                        // A later matching part overwrites an earlier code, so only the last match
                        // reaches the field.
                        strContent = code.toString();
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        };
        registerReceiver(smsReceiver, filter2);
    }

/**
 * 初始化控件
 */
private void initView() {
    //头部
    View head = findViewById(R.id.in_project_head);
    LinearLayout llHome = head.findViewById(R.id.ll_home);
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llHome.getLayoutParams();
    // Pushes the header down by PublicResources.TOPH so it clears the transparent status bar set
    // up in onCreate.
    params.setMargins(0, PublicResources.TOPH, 0, 0);
    LinearLayout iv_back = head.findViewById(R.id.iv_head_back);
    iv_back.setOnClickListener(new View.OnClickListener() {

        public void onClick(View v) {
            InputTools.HideKeyboard(bankTypeRG);
            // finish is posted 100 ms after the keyboard hide request instead of being called
            // right away.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 100);

        }
    });
    TextView tv_title = head.findViewById(R.id.tv_head_title);
    tv_title.setText("充值");

    banklogo = findViewById(R.id.banklogo);
    bankname = findViewById(R.id.bankname);
    bankicon = findViewById(R.id.bankicon);
    LinearLayout bankxinxi = findViewById(R.id.view_withdraw_add_bankcard);
    // Tapping the card area goes through typeOnclick, which opens ChoosebankcardFragment for a
    // result.
    bankxinxi.setOnClickListener(typeOnclick);

    valiCodeEt = findViewById(R.id.et_bindshort_msg);

    btnVerifyCode = findViewById(R.id.btn_bind_short_msg);
    btnVerifyCode.setOnClickListener(typeOnclick);

    explain=findViewById(R.id.rec_explain);
        // explain is given typeOnclick further down this method, and that listener replaces this
        // one.
        explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                showUpdateDialog2();
                InputTools.HideKeyboard(bankTypeRG);
            }
        });

    bankTypeRG=findViewById(R.id.radio_bank_type);




    notOpenLL = findViewById(R.id.ll_can_not_recharge_tip);
    rechargeLL = findViewById(R.id.ll_recharge);
    rechargeLL.setOnClickListener(new View.OnClickListener() {

        public void onClick(View v) {
            // Opens the wallet switcher with the shared static qianbaoitems list and the current
            // wallet_type.
            ShowPurse(qianbaoitems,wallet_type);

        }
    });
    recogonizingLL = findViewById(R.id.ll_recognizing);
    // 确认充值按钮
    rechargeNow = findViewById(R.id.btn_submit_recharge);
    rechargeNow.setOnClickListener(new View.OnClickListener() {

        public void onClick(View v) {
            String codestr = valiCodeEt.getText().toString().trim();
            // Confirming needs a recharge_id from a successful quick-recharge request plus a typed
            // code; if either is missing, a toast explains which one.
            if (recharge_id == null || recharge_id.isEmpty()) {
                UIUtils.showToast("请先获取短信验证码");
            } else if (codestr == null || codestr.isEmpty()) {
                UIUtils.showToast("请输入短信验证码");
            } else {
                Rechargehttp(recharge_id, codestr);
                InputTools.HideKeyboard(bankTypeRG);
            }
        }
    });
    openAccountNow = findViewById(R.id.btn_open_now);

    // Starts unclickable; the amount watcher and ValidateCodeTask switch it on.
    rechargeNow.setClickable(false);

    rechargeAmount = findViewById(R.id.et_recharge_amount);
    // The countdown helper gets the code button and the amount field; doCountDown runs only after
    // a quick-recharge request succeeds.
    ctu = new CountTimerUtil2(btnVerifyCode, rechargeAmount);
    tv_can_use = findViewById(R.id.tv_can_use);
    tv_can_use.setText("可用余额 " + usable + "元");
    rechargeAmount.setFilters(new InputFilter[]{new MoneyValueFilter()});
    rechargeAmount.addTextChangedListener(new TextWatcher() {
        private boolean isChanged = false;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() == 0) {
                rechargeAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                rechargeAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }
            //金额大于1时才可提交充值
            if (s.toString().length() > 0 && Double.parseDouble(s.toString()) > 1) {
                rechargeNow.setBackground(getResources().getDrawable(R.drawable.commit_shape11));
                rechargeNow.setClickable(true);
            } else {
                rechargeNow.setBackground(getResources().getDrawable(R.drawable.commit_shape_12));
                rechargeNow.setClickable(false);
            }
            if (s.toString().contains(".")) {
                // More than two digits after the point are cut: "12.345" has 3 after the point at
                // index 2, so it becomes subSequence(0, 5), "12.34".
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    rechargeAmount.setText(s);
                    rechargeAmount.setSelection(s.length());
                }
            }
            // A lone "." is turned into "0." with the cursor placed after it at index 2.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                rechargeAmount.setText(s);
                rechargeAmount.setSelection(2);
            }
            // A leading zero followed by anything but a point collapses to "0", so "05" becomes
            // "0" while "0.5" is kept.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    rechargeAmount.setText(s.subSequence(0, 1));
                    rechargeAmount.setSelection(1);
                    return;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    });
    openAccountNow.setOnClickListener(typeOnclick);
    explain.setOnClickListener(typeOnclick);
    TextView bankulimit = findViewById(R.id.rec_bank);
    bankulimit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RechargeFragment.this, CommonWebViewActivity2.class);
            // Opens the bank limits page with a from value of 2 and the installed app's version
            // name as query parameters.
            intent.putExtra("url", "https://info.buyer.example/recharge-limit?from=" + "2" + "&version=" + PackageUtlis.getVersionName(getApplicationContext()));
            intent.putExtra("title", "银行限额");
            startActivity(intent);
            InputTools.HideKeyboard(bankTypeRG);
        }
    });
}
    /**
     * Builds a new full-screen dialog on each call instead of reusing the dialog field.
     */
    private void showUpdateDialog2() {
        final AlertDialog dialog;
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        if(isFinishing()){
            return;
        }
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_recharge);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView message = window.findViewById(R.id.message);

        TextView message1 = window.findViewById(R.id.message1);
        String str5 = "";
        StringBuffer sb = new StringBuffer();
        // Joins each entry of PublicResources.RECHARGE_WORD with a trailing newline, so ["a", "b"]
        // becomes "a\nb\n".
        for (int i = 0; i < PublicResources.RECHARGE_WORD.size(); i++) {
             str5 = PublicResources.RECHARGE_WORD.get(i);
            sb.append(str5 + "\n");
        }
        message1.setText(sb.toString());
        Button iv_quxiao = window.findViewById(R.id.iv_qux);
        iv_quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
    }

    //确认充值：充值单号与短信验证码
    private void Rechargehttp(String recharge_id, String code) {
        showLoadingDialog();
        /**
         * 封装请求的参数
         */
        Map<String, String> params = new HashMap<String, String>();
        params.put("recharge_id", recharge_id);
        params.put("code", code);
        params.put("money", rechargeAmount.getText().toString().trim());

        NetVisitor.getInstance2(params,this, getApplication(), "https://member-api.buyer.example/m3/Rechargewithdrawal/confirmRecharge", "m1", "m1", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jo) throws IOException {
                dismissLoadingDialog();

                // Turns the amount field back on for any success callback, before the result code
                // is checked.
                rechargeAmount.setEnabled(true);
                // toString on a JSON number 1 gives "1", while a JSON string "1" would print with
                // quotes, so only the numeric form counts as success here.
                if (jo != null && jo.get("code").toString().equals("1")) {

                    Intent intent1 = new Intent(RechargeFragment.this, PayResultActivity.class);
                    intent1.putExtra("topage", "RechargePage");
                    // Uses the activity's recharge_id field, which holds the same value as the
                    // parameter passed in.
                    intent1.putExtra("orderno", RechargeFragment.this.recharge_id);

                    startActivity(intent1);
                    finish();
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
        // Rechargechang is cleared by getbank after a code-1 reply, so the card list reloads on
        // resume only while the flag is still set.
        if (PublicResources.Rechargechang){
            getbank();
        }
        if (PublicResources.ISEXIT6){
            // ISEXIT6 clears the amount once and is then reset, so later resumes keep what was
            // typed.
            rechargeAmount.getText().clear();
        }
        PublicResources.ISEXIT6 = false;
    }

    private void getbank() {
        Map<String, String> params;
        params = new HashMap<String, String>();

        NetVisitor.getInstance2(params, this,getApplication(), "https://member-api.buyer.example/m2/bankcard/getBankCardList", "m2", "BANK", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jo) throws IOException {
                // Asks RequestSender to check the recharge baseword before the result code is
                // read, so this runs for every success callback, error codes included.
                RequestSender.check_baseword(RechargeFragment.this,"YST","BUYERAPP","/api/v1/baseword/recharge","YST_RECHARGE");
                if (jo.get("code").toString().equals("1")) {
                    JsonObject jobj = null;
                    // The data member is decoded with RequestSender.decodeJsonStr before total and
                    // recharge_card are read from it.
                    jobj = RequestSender.decodeJsonStr(jo.get("data").toString());
                    int total = 0;
                    PublicResources.Rechargechang=false;
                    total = jobj.get("total").getAsInt();
                    // With no bound cards, the logo is hidden and the bind-a-card dialog is shown.
                    if (total < 1) {

                        banklogo.setVisibility(View.GONE);
                        bankname.setText("请绑定银行卡");
                        showDialog();
                    } else {
                        if (jobj.has("recharge_card")) {
                            if (jobj.get("recharge_card").isJsonObject()) {
                                JsonObject jo34 = jobj.get("recharge_card").getAsJsonObject();
                                cardNo = jo34.get("cardNo").getAsString();
                                // An empty card number returns before any view is touched, so the
                                // previously shown card stays.
                                if (cardNo.isEmpty()) {
                                    return;
                                }
                                bank2 = jo34.get("id").getAsString();
                                bankName = jo34.get("bankName").getAsString();
                                // logo_url is only replaced when the reply has a non-empty one,
                                // otherwise the earlier value is passed on.
                                if (!RequestSender.getField(jo34, "logo_url").isEmpty()) {
                                    banklogo.setVisibility(View.VISIBLE);
                                    logo_url = RequestSender.getField(jo34, "logo_url");
                                }
                                getbankinfo(logo_url, bankName, cardNo);
                            }
                        }
                    }
                } else if (jo.get("code").getAsString().equals("20103")) {
                    if (!PublicResources.validateLoginStatus(RechargeFragment.this)) {

                    }
                }
            }

            @Override
            public void failed(IOException e) {
                UIUtils.showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Starts as an empty string, so getbankinfo takes its branch with a bank name unless
     * onActivityResult stored null from a missing "logo" extra.
     */
    private String logo_url = "";

    /**
     * Masks the card to its first and last four digits; cardNo needs at least four characters for
     * the substrings. For "6222021234567890" and a bank name B, the label is "B(6222 **** ****
     * 7890)".
     */
    private void getbankinfo(String url, String bank, String cardNo){
        if(!isFinishing()){
            // The logo is loaded only while the activity is not finishing, with a fallback
            // drawable.
            DownImage.displayRoundImage4(url, banklogo, this, 0, R.drawable.yinglian);
        }

        if (url != null) {
            banklogo.setVisibility(View.VISIBLE);
            if (!bank.isEmpty()) {
                bankname.setText(bank + "(" + cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")");

                bankname.setTextColor(getResources().getColor(R.color.homeblack));
            } else {
                bankname.setText(bank + "(" + cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")");
                bankname.setTextColor(getResources().getColor(R.color.homeblack));

            }

        } else {
            // With a null logo URL the label uses a generic "银行卡" prefix and four spaces instead
            // of the bank name and parentheses.
            bankname.setText("银行卡" + "    " + cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4, cardNo.length()));
            bankname.setTextColor(getResources().getColor(R.color.homeblack));
        }
    }

    /**
     * Reuses the dialog built in onCreate and sets its content view again on each call.
     */
    private void showDialog() {
        if(isFinishing()){
            return;
        }
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_realname);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        ImageView iv_bg = window.findViewById(R.id.iv_bg);
        Button ensureBut = window.findViewById(R.id.btn_ok);
        TextView message1 = window.findViewById(R.id.message1);
        TextView message2 = window.findViewById(R.id.message2);
        iv_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.bind_bankcard));
        ensureBut.setText("去绑定");
        message1.setText("你尚未绑定银行卡");
        message2.setText("请前往绑定银行卡后再进行相关操作");
        LinearLayout iv_bind = window.findViewById(R.id.iv_qux);
        // The close control is invisible but keeps its space and its cancel listener.
        iv_bind.setVisibility(View.INVISIBLE);

        iv_bind.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ensureBut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // MYISREFRESH is raised before the add-card screen is opened.
                PublicResources.MYISREFRESH = true;
                    Intent intent = new Intent(RechargeFragment.this, AddBankCardBeforeFragment.class);
                    startActivity(intent);
                dialog.cancel();
            }
        });
        TextView iv_xuanze = window.findViewById(R.id.tv_chang);
        iv_xuanze.setText("暂不绑定");
        iv_xuanze.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    //短信快捷充值
    private void ValidateCodeTask(String amout) {
        showLoadingDialog();
        /**
         * 封装请求的参数
         */
        Map<String, String> params = new HashMap<String, String>();
        params.put("money", amout);
        params.put("card_id", bank2);

        NetVisitor.getInstance2(params,this, getApplication(), "https://member-api.buyer.example/m3/Rechargewithdrawal/quickRecharge", "m2", "m1", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jo) throws IOException {
                dismissLoadingDialog();

                if (jo != null && jo.get("code").toString().equals("1")) {
                    ctu.doCountDown();

                    JsonObject jobj = null;
                    jobj = RequestSender.decodeJsonStr(jo.get("data").toString());
                    // The id is read from the decoded data object; the confirm button refuses to
                    // send while it is null or empty.
                    recharge_id = RequestSender.getField(jobj, "recharge_id");
                    rechargeAmount.setEnabled(false);

                    UIUtils.showToast("请注意查收短信");

                    rechargeNow.setBackground(getResources().getDrawable(R.drawable.commit_shape11));
                    rechargeNow.setClickable(true);
                } else {
                    rechargeNow.setBackground(getResources().getDrawable(R.drawable.commit_shape_12));
                    rechargeNow.setClickable(false);

                }
                rechargeNow.setClickable(true);
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Shared by the card area, the code button, the explain text and the open-account button, and
     * dispatches on the view id.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_bind_short_msg:
                    // The old code is cleared before a new SMS is requested, so a stale code can't
                    // be confirmed with the new recharge_id.
                    valiCodeEt.setText("");
                    String rechargeAmountStr = rechargeAmount.getText().toString().trim();
                    if (rechargeAmountStr == null || rechargeAmountStr.isEmpty()) {
                        UIUtils.showToast("请输入正确金额");
                    } else {
                        ValidateCodeTask(rechargeAmountStr);
                    }
                    break;
                case R.id.rec_explain:
                    // If the recharge words are already loaded they are shown; otherwise they are
                    // requested again and nothing is shown on this tap.
                    if (PublicResources.RECHARGE_WORD.size() > 0) {
                        showUpdateDialog2();
                    }else {
                        RequestSender.check_baseword(RechargeFragment.this,"YST","BUYERAPP","/api/v1/baseword/recharge","YST_RECHARGE");
                    }
                    InputTools.HideKeyboard(bankTypeRG);
                    break;
                case R.id.view_withdraw_add_bankcard:
                    Intent intent = new Intent(RechargeFragment.this, ChoosebankcardFragment.class);
                    intent.putExtra("come", "choose");
                    // Request code 111 is the one onActivityResult checks before reading the
                    // chosen card.
                    startActivityForResult(intent, 111);
                    InputTools.HideKeyboard(bankTypeRG);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Null until a quick-recharge request succeeds.
     */
    private String recharge_id;
    private CountTimerUtil2 ctu;
    private Button btnVerifyCode;
    private ImageView banklogo, bankicon;
    private TextView bankname, explain;
    private EditText et;

    /**
     * Static, so the same list is seen by every instance of this screen.
     */
    public static List<ShopBean> qianbaoitems = new ArrayList<>();//用一个集合保存充值钱包

    /**
     * Shows a bottom sheet listing the wallets; the adapter gets the dialog and the current
     * wallet_type, and a choice comes back through onClick.
     */
    private void ShowPurse(final List<ShopBean> qianbaoitems, String wallet_type) {
        final android.app.AlertDialog dialog;
        dialog = new android.app.AlertDialog.Builder(this, R.style.Dialog_Fullscreen)
                .create();
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_list_chang);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);

        ListView dialoglist = window.findViewById(R.id.dialog_list);
        TextView textView = window.findViewById(R.id.tv_text);
        textView.setText("切换钱包");
        RelativeLayout dialog_tv_quxiao = window.findViewById(R.id.rl_cancer);
        dialog_tv_quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();


            }
        });
        // The cancel row is hidden, which leaves the finish button as the visible way to close the
        // sheet.
        dialog_tv_quxiao.setVisibility(View.GONE);
        Button dialog_tv_finish = window.findViewById(R.id.btn_finish);
        dialog_tv_finish.setVisibility(View.VISIBLE);
        dialog_tv_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });

        ChangAdapter adapter = new ChangAdapter(qianbaoitems, RechargeFragment.this, dialog, wallet_type);
        adapter.setDateListener(this);
        dialoglist.setAdapter(adapter);


        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onClick(String dizhi, String url, String wallet_type, int position, ShopBean shopBean2) {
        //选中钱包
        this.wallet_type = wallet_type;
        tv_can_use.setText("可用余额 " + url + "元");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 111 with non-null data is handled, and resultCode is not checked; the
        // extras replace the selected card and refresh its label.
        if (requestCode == 111 && data != null) {
            bankName = data.getStringExtra("name");
            logo_url = data.getStringExtra("logo");
            cardNo = data.getStringExtra("cardNo");
            bank2 = data.getStringExtra("bid");
            getbankinfo(logo_url, bankName, cardNo);
        }
    }
    public boolean isSecondLevelFragment() {
        return true;
    }

}
