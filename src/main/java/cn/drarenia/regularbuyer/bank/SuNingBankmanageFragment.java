/*
 * Shows the user's bound bank card: bank name, account holder, masked phone and the card's last
 * four digits. onCreate reads the card details from the launching intent, and initView writes them
 * into the views at once. Each onResume then calls DateTask3, which fetches the bank info from the
 * server, overwrites the name, cardname and cardNo fields and the shared
 * PublicResources.rb_mobile, and refreshes the same views. The unbind link opens
 * ChangebankcardFragment with whatever card values the fields hold at the moment of the tap.
 */
package cn.drarenia.regularbuyer.bank;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;

/**
 * 银行卡管理
 */
public class SuNingBankmanageFragment extends BaseActivity2 {
    public static final String TAG = "AddBankCardFragment";
    private String bid;
    private Button bankbutton;
    private Handler handler;
    private TextView bank_name;
    private LinearLayout bankinfo;
    private EditText et;
    private LinearLayout ll_all;
    private EditText valiCodeEt;
    private TextView card_no;
    private Button btnVerifyCode;
    private int width;
    private LinearLayout set_withdraw;
    private TextView bankNum;
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    private String strContent;
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private TextView set_recharge;
    private String logo = "";
    private ImageView bank_logo;
    private String color = "";
    private String recharge;
    private String withdraw;
    private String cardname;
    private String cardNo;
    private TextView myname;
    private TextView myphone;
    private String name;
    private TextView bank_unbind;
    Button nextBtn;
    private String bankid;
    private String bankcode;
    private String bank2;
    private String bankName;
    /**
     * Set to the newest instance in onCreate and cleared in onDestroy while it still points to that instance.
     */
    public static SuNingBankmanageFragment ActivityA;

    /**
     * Reads the display values from the intent before initView, because initView writes them
     * straight into the views. cardNo must be present and at least four characters long, since
     * initView takes its last four digits.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bank_manage_chang);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        logo = intent.getStringExtra("logo");
        cardNo = intent.getStringExtra("cardNo");
        cardname = intent.getStringExtra("cardname");
        ActivityA = this;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels ;
        recharge = getIntent().getStringExtra("recha");
        withdraw = getIntent().getStringExtra("withd");
        // bid is never displayed; the unbind link only passes it on to ChangebankcardFragment.
        bid = getIntent().getStringExtra("bid");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check matters when a newer instance is created before an older one is
        // destroyed: the older instance then leaves the newer instance's reference in place.
        if (ActivityA == this) {
            ActivityA = null;
        }
    }


    /**
     * Calls the bank-info endpoint with no parameters behind a loading dialog. Both callbacks
     * close the dialog. A network failure only shows a toast, so the intent values stay on screen.
     */
    private void DateTask3() {
        showLoadingDialog();
        NetVisitor.getInstance2(new HashMap<String, String>(), this, getApplication(), "https://member-api.example/m3/userbank/getUserBankInfo", "m1", "USERINFO", new NetVisitor.MyNetCall2() {
            private JsonObject uinfo;

            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                // The Gson toString of the code element gives "1" only for a numeric 1; a string
                // "1" would print with quotes and fail the check. The card data sits three levels
                // deep: data, then bank_rb_data, then bank_data.
                if (jsonObject != null && jsonObject.get("code").toString().equals("1") && !jsonObject.get("data").isJsonNull()) {
                    JsonObject jObj = RequestSender.decodeJsonStr(jsonObject.get("data").toString());//解析
                    JsonObject rs = RequestSender.decodeJsonStr(jObj.get("bank_rb_data").toString());//解析
                    JsonObject bank_jo = RequestSender.decodeJsonStr(rs.get("bank_data").toString());//解析
                    // These assignments replace the intent values, so a later tap on the unbind
                    // link passes the server's card number and bank name.
                    name = RequestSender.getField(bank_jo, "accountname");
                    String bank = RequestSender.getField(bank_jo, "bank");
                    cardname = bank;
                    cardNo = RequestSender.getField(bank_jo, "bankaccount");
                    PublicResources.rb_mobile = RequestSender.getField(bank_jo, "mobilephone");
                    bank_name.setText("" + cardname);
                    myname.setText(name);
                    // Keeps the first three and last four digits, so "12345678901" becomes
                    // "123*****8901". Numbers of six characters or fewer leave myphone as initView
                    // set it.
                    if (PublicResources.rb_mobile.length() > 6) {
                        myphone.setText(PublicResources.rb_mobile.substring(0, 3) + "*****" + PublicResources.rb_mobile.substring(PublicResources.rb_mobile.length() - 4, PublicResources.rb_mobile.length()));
                    }
                    // Shows only the last four characters, e.g. "6222000011112222" gives "2222".
                    card_no.setText("" + cardNo.substring(cardNo.length() - 4, cardNo.length()));
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
                Toast.makeText(SuNingBankmanageFragment.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pushes the header down by the shared PublicResources.TOPH margin, wires the back and unbind
     * actions, then fills the card views from the intent values.
     */
    private void initView() {
        View v = findViewById(R.id.invest_project_head);
        LinearLayout llHome = v.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llHome.getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        ((LinearLayout) v.findViewById(R.id.iv_head_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) v.findViewById(R.id.tv_head_title)).setText("银行卡管理");
        bank_logo = findViewById(R.id.iv_bank_logo);
        bank_name = findViewById(R.id.tv_bank_name);
        myname = findViewById(R.id.tv_name);
        myphone = findViewById(R.id.tv_phone);
        card_no = findViewById(R.id.tv_bank_card_no2);
        // The logo is loaded only when the intent supplied one and the activity is not already
        // finishing; R.drawable.yinglian is passed as the fallback image.
        if (logo != null) {
            if (!SuNingBankmanageFragment.this.isFinishing()) {
                DownImage.displayRoundImage4(logo, bank_logo, SuNingBankmanageFragment.this, 0, R.drawable.yinglian);
            }
        }
        bank_unbind = findViewById(R.id.tv_bank_unbind);
        bank_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SuNingBankmanageFragment.this, ChangebankcardFragment.class);
                intent.putExtra("logo", logo);
                intent.putExtra("cardNo", cardNo);
                intent.putExtra("name", cardname);
                intent.putExtra("bid", bid);
                startActivity(intent);
            }
        });
        bankinfo = findViewById(R.id.ll_bankinfo);
        ll_all = findViewById(R.id.ll_all);
        set_recharge = findViewById(R.id.set_recharge);
        set_withdraw = findViewById(R.id.set_withdraw);
        // The card shows immediately from these values and is replaced when the DateTask3 response
        // arrives. The phone is written unmasked here from the shared rb_mobile.
        bank_name.setText("" + cardname);
        myname.setText(name);
        myphone.setText(PublicResources.rb_mobile);
        card_no.setText("" + cardNo.substring(cardNo.length() - 4, cardNo.length()));
    }

    @Override
    public void onResume() {
        // onResume also runs after onCreate, so the fetch happens on first display and again on
        // every return to this screen, for example after the unbind screen.
        super.onResume();
        DateTask3();
    }

}
