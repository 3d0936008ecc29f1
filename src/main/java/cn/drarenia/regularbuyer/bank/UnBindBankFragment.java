/*
 * Unbinds one bank card after SMS verification. onCreate reads the card's name, logo, number and
 * bid from the Intent, builds the views, registers a receiver that pulls a six-digit code out of
 * incoming SMS into the code field, and shows the logo and masked card number. The code button
 * asks the server to text a code to PublicResources.PHONE. The confirm button sends the typed code
 * with bid to the unbind endpoint; on success it closes this screen and
 * BankmanageFragment.ActivityA if that is set.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.BankmanageFragment;
import cn.drarenia.regularbuyer.utils.CountTimerUtil;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnBindBankFragment extends BaseActivity2 {
    public static final String TAG = "AddBankCardFragment";
    /**
     * Registered in hasCode and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver smsReceiver;
    /**
     * Created in hasCode on the thread that runs onCreate; it carries a found code from the
     * receiver into valiCodeEt.
     */
    private Handler handler;
    private EditText et, valiCodeEt;
    /**
     * Last code the receiver extracted, written just before the handler is signalled and read
     * inside handleMessage.
     */
    private String strContent;
    /**
     * Matches exactly six digits not touching another digit: "code 123456 valid" gives "123456",
     * while "1234567" and "12345" give nothing.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private Button btnVerifyCode;
    private IntentFilter filter2;
    private CountTimerUtil ctu;
    private TextView bankNum, bank_name;
    private ImageView bank_logo;
    /**
     * Extras from the launching Intent; bid is sent as the bank id when unbinding.
     */
    private String logo, bid, cardNo, name;
    private String bankName, bankcode, bank2;
    private Button bankbutton;
    Button nextBtn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_unbindbankcard);
        ImmersionBar.with(this)
                .statusBarColor(R.color.background)     //状态栏颜色，不写默认透明色
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色，必须指定状态栏颜色才可以自动变色哦
                .init();


        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        logo = intent.getStringExtra("logo");
        cardNo = intent.getStringExtra("cardNo");
        bid = intent.getStringExtra("bid");

        // initView must run first, because the handler from hasCode writes to valiCodeEt and
        // getbank writes to bank_logo and bank_name.
        initView();
        hasCode();
        getbank();
    }

    private void hasCode() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.what is ignored; any message copies strContent into the field and replaces
                // whatever the user typed.
                valiCodeEt.setText(strContent);
            }
        };

        filter2 = new IntentFilter();
        filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Integer.MAX_VALUE gives this filter the highest priority value an IntentFilter can
        // carry.
        filter2.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                Object[] pdus = (Object[]) bundle.get("pdus");
                SmsMessage smsMessage = null;
                // Each PDU is checked separately; if several contain codes, one message is posted
                // per match and the field ends with the last code.
                for (Object pdu : pdus) {
                    smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                    String message = smsMessage.getMessageBody();
                    String sender = smsMessage.getOriginatingAddress();
                    // Messages without a sender address are skipped.
                    if (!TextUtils.isEmpty(sender)) {
                        // sender 为短信发送方的号码（虚拟号）
                        String code = patternCode(message);
                        if (!TextUtils.isEmpty(code)) {
                            strContent = code;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        this.registerReceiver(smsReceiver, filter2);
    }


    /**
     * Returns the first standalone six-digit run in the text, or null for empty text or when there
     * is no match.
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
        // Pairs with registerReceiver in hasCode so the receiver does not outlive this screen.
        unregisterReceiver(smsReceiver);
        Glide.with(getApplicationContext()).onDestroy();
    }

    private void initView() {

        View view = findViewById(R.id.invest_project_head);
        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        mParams.setMargins(0, PublicResources.TOPH, 0, 0);//4个参数按顺序分别是左上右下
        LinearLayout iv_head_back = view.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnBindBankFragment.this.finish();
            }

        });
        TextView tv_head_title = view.findViewById(R.id.tv_head_title);
        tv_head_title.setText("解绑银行卡");

        bank_logo = findViewById(R.id.iv_bank_logo);
        bank_name = findViewById(R.id.tv_bank_name);
        valiCodeEt = findViewById(R.id.et_bindshort_msg);
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);
        // ctu is tied to the code button, so doCountDown acts on that button.
        ctu = new CountTimerUtil(btnVerifyCode);
        btnVerifyCode.setOnClickListener(clickHandler);

        bankbutton = findViewById(R.id.btn_add_bank_next);
        bankbutton.setOnClickListener(clickHandler);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Initialised at construction, so the listener already exists when initView attaches it to
     * both buttons.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        String valiCode;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add_bank_next:    //点击确定，执行解绑操作

                    valiCode = valiCodeEt.getText().toString().trim();
                    // A blank or whitespace-only code stops here with a toast and sends nothing.
                    if (valiCode.isEmpty()) {
                        UIUtils.showToast("请输入短信验证码");
                        return;
                    } else {
                        addBankCardHttp(bid, valiCode);
                    }
                    break;
                case R.id.btn_bind_short_msg:   //点击获取验证码，发送请求给短验接口，获取验证码
                    // The SMS goes to PublicResources.PHONE, not to any number from the Intent;
                    // the field is cleared so an older code is not left in place.
                    ValidateCodeTask(PublicResources.PHONE);
                    valiCodeEt.setText("");
                    break;

            }
        }
    };

    /**
     * 功能：获取验证码
     */
    private void ValidateCodeTask(String mobileNo) {
        showLoadingDialog();
        final Map<String, String> params = new HashMap<>();
        params.put("phone", mobileNo);
        params.put("action", "unbind");
        // Sends the phone number with action "unbind" to request a verification SMS.
        NetVisitor.getInstance2(params, UnBindBankFragment.this, getApplication(), "https://member-api.example/m1/common/sendSms", "m1", "GETCODE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                if (jsonObject != null) {
                    // The countdown starts for any non-null reply, whatever its code; only code 1
                    // also shows the toast, and a failed request starts no countdown.
                    ctu.doCountDown();
                    if (jsonObject.get("code").toString().equals("1")) {
                        UIUtils.showToast("请注意查收短信");
                        return;
                    } else {
                        return;
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });

    }

    private void getbank() {
        bank2 = bid;
        if (logo != null) {
            bank_logo.setVisibility(View.VISIBLE);
            // The image load is skipped once the Activity is finishing.
            if (!isFinishing())
                DownImage.displayRoundImage4(logo, bank_logo, UnBindBankFragment.this, 0, R.drawable.yinglian);
        }
        // Requires more than 8 characters in cardNo, e.g. "6222020200001234" shows as name + "(
        // **** **** **** 1234)".
        if (name != null && cardNo.length() > 8) {
            bank_name.setText(name + "( **** **** **** " + cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")");
            bank_name.setTextColor(getResources().getColor(R.color.homeblack));
        }


    }

    /**
     * The first argument is the bank id and goes out as "bankid"; the second is the SMS code and
     * goes out as "code".
     */
    private void addBankCardHttp(String code, final String valicode) {
        showLoadingDialog();
        bankbutton.setText("解绑中...");
        final Map<String, String> params = new HashMap<>();
        params.put("code", valicode);
        params.put("bankid", code);

        NetVisitor.getInstance2(params, UnBindBankFragment.this, getApplication(), "https://member-api.example/m1/Userbank/unBindBankCard", "m1", "BANKUNBIND", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                if (jsonObject != null) {
                    if (jsonObject.get("code").toString().equals("1")) {
                        bankbutton.setText("解绑成功...");
                        // Closes this screen and then the card list screen held in the static
                        // BankmanageFragment.ActivityA, if that is set.
                        finish();
                        if (BankmanageFragment.ActivityA != null) {
                            BankmanageFragment.ActivityA.finish();
                        }
                    } else {
                        // Any other code, like a failed request, relabels the button so the user
                        // can submit again.
                        bankbutton.setText("再试一次");
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
                bankbutton.setText("再试一次");
            }
        });
    }
}
