/*
 * Shows one bank card's details and lets the user make it the default card for recharge or for
 * withdrawal. onCreate reads the card's name, logo, number, colour, default flags and id from the
 * launching Intent. It builds the screen in initView and then calls getbank, which fetches the
 * owner name, phone and current default flags by card id and applies them again through
 * getBankType. Tapping a set button calls changbank with type "1" or "2". A successful reply
 * triggers getbank again, so the screen is redrawn from server data rather than changed locally.
 * The static ActivityA points at the live instance from onCreate until onDestroy.
 */
package cn.drarenia.regularbuyer.activity;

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

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bank.UnBindBankFragment;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BankmanageFragment extends BaseActivity2 {

    public static final String TAG = "AddBankCardFragment";
    /**
     * Static, so it outlives the instance; onCreate sets it and onDestroy clears it.
     */
    public static BankmanageFragment ActivityA;

    private ImageView bank_logo;
    private TextView bank_name, bank_unbind;

    private TextView card_no;

    Button nextBtn;
    private EditText valiCodeEt;
    private Button btnVerifyCode;
    private EditText et;
    private Handler handler;
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";// "(?<!\\d)\\d{6}(?!\\d)"-6位验证码
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter2;
    private String strContent;

    private TextView myname;
    private TextView myphone;
    private Button bankbutton;
    private String name;
    private String logo;
    private String cardNo,color;
    private String bankid;
    private String bankcode;
    private String bankName;
    private String bank2;
    private LinearLayout bankinfo ;
    private LinearLayout ll_all,set_withdraw;
    private TextView tv_recharge,tv_withdraw,set_recharge;
    /**
     * Screen width in pixels, read once in onCreate; getBankType divides it to cap how wide the
     * bank name may grow.
     */
    private int width;
    /**
     * recharge and withdraw start from the Intent extras "recha" and "withd" and are overwritten
     * by getbank; "1" marks this card as the default for that operation, and bid is the card id
     * sent to every request.
     */
    private String recharge,withdraw,bid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bank_manage);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true,0.2f).init();
        name = getIntent().getStringExtra("name");
        logo = getIntent().getStringExtra("logo");
        cardNo = getIntent().getStringExtra("cardNo");
        color = getIntent().getStringExtra("color");
        ActivityA = this;
        // The width must be known before initView, because getBankType, called from there, sizes
        // the bank name from it.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        recharge = getIntent().getStringExtra("recha");
        withdraw = getIntent().getStringExtra("withd");
        bid = getIntent().getStringExtra("bid");
        // initView runs after the extras are read because it uses logo, cardNo and color; a null
        // cardNo or color would make its substring or switch throw.
        initView();


        // The network refresh comes last, so its callback finds the views already bound and can
        // write to them.
        getbank();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static only while it still points here, so a newer instance that has already
        // replaced it keeps its reference.
        if (ActivityA == this) {
            ActivityA = null;
        }
    }

    //初始化View
    private void initView() {

        View head = findViewById(R.id.invest_project_head);
        LinearLayout ll_head = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams rl_params = (LinearLayout.LayoutParams) ll_head.getLayoutParams();
        // Pushes the header down by the shared top offset PublicResources.TOPH.
        rl_params.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_back = head.findViewById(R.id.iv_head_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = head.findViewById(R.id.tv_head_title);
        tv_title.setText("银行卡管理");

        bank_logo = findViewById(R.id.iv_bank_logo);

        bank_name = findViewById(R.id.tv_bank_name);
        myname = findViewById(R.id.tv_name);
        myphone = findViewById(R.id.tv_phone);
        card_no = findViewById(R.id.tv_bank_card_no2);

        // Image loading is skipped when no logo was passed or the activity is already finishing,
        // so bank_logo keeps what the layout gives it.
        if (logo != null && !isFinishing()) {
            DownImage.displayRoundImage4(logo, bank_logo, this, 0, R.drawable.yinglian);
        }

        // The card number below shows only a four-character tail, so cardNo needs at least four
        // characters; for "6222021234567890" the slice from length-4 to length gives "7890".
        bank_name.setText(name + "储蓄卡");
        // 只显示卡号后四位
        card_no.setText("" + cardNo.substring(cardNo.length() - 4, cardNo.length()));

        bank_unbind = findViewById(R.id.tv_bank_unbind);
        bank_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards this card's logo, number, name and id bid to the unbind screen.
                Intent mIntent = new Intent(BankmanageFragment.this, UnBindBankFragment.class);
                mIntent.putExtra("logo", logo);
                mIntent.putExtra("cardNo", cardNo);
                mIntent.putExtra("name",name);
                mIntent.putExtra("bid",bid);
                startActivity(mIntent);
            }
        });

        bankinfo = findViewById(R.id.ll_bankinfo);
        tv_recharge = findViewById(R.id.tv_recharge);
        tv_withdraw = findViewById(R.id.tv_withdraw);
        ll_all = findViewById(R.id.ll_all);
        set_recharge = findViewById(R.id.set_recharge);
        set_withdraw = findViewById(R.id.set_withdraw);

        // Type "1" asks the server to make this card the recharge default and "2" the withdrawal
        // default; getBankType shows each button only when its flag is not "1".
        set_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changbank("1");
            }
        });
        set_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changbank("2");
            }
        });

        // Applies the flags from the Intent now; getbank calls it again later with the server's
        // values.
        getBankType();

        //判断颜色
        switch (color) {
            // color must be non-null, because a switch on a null String throws.
            case "red":
                bankinfo.setBackground(ContextCompat.getDrawable(this,R.drawable.bankcard_red));
                tv_recharge.setTextColor(ContextCompat.getColor(this,R.color.bankred));
                tv_withdraw.setTextColor(ContextCompat.getColor(this,R.color.bankred));
                break;
            case "blue":
                bankinfo.setBackground(ContextCompat.getDrawable(this,R.drawable.bankcard_bule));
                tv_recharge.setTextColor(ContextCompat.getColor(this,R.color.bankblue));
                tv_withdraw.setTextColor(ContextCompat.getColor(this,R.color.bankblue));
                break;
            case "green":
                bankinfo.setBackground(ContextCompat.getDrawable(this,R.drawable.bankcard_yellow));
                tv_recharge.setTextColor(ContextCompat.getColor(this,R.color.bankgreen));
                tv_withdraw.setTextColor(ContextCompat.getColor(this,R.color.bankgreen));
                break;
            case "orange":
                bankinfo.setBackground(ContextCompat.getDrawable(this,R.drawable.bankcard_orange));
                tv_recharge.setTextColor(ContextCompat.getColor(this,R.color.bankorange));
                tv_withdraw.setTextColor(ContextCompat.getColor(this,R.color.bankorange));
                break;
                // Any colour string not listed, the empty string included, gets the same look as
                // "orange".
                default:
                    bankinfo.setBackground(ContextCompat.getDrawable(this,R.drawable.bankcard_orange));
                    tv_recharge.setTextColor(ContextCompat.getColor(this,R.color.bankorange));
                    tv_withdraw.setTextColor(ContextCompat.getColor(this,R.color.bankorange));
                    break;
        }
    }

    /**
     * Sets which labels and buttons show from the recharge and withdraw flags, and caps the bank
     * name's width to leave room for them. If either flag is null nothing changes, and the layout
     * keeps its XML state. When both are "1" the set-button row is hidden and the name is capped
     * at width/2.2; for example, 1080 px gives 490.
     */
    private void getBankType() {
        if (recharge != null && withdraw != null){
            if (recharge.equals("1") && withdraw.equals("1")){
                ll_all.setVisibility(View.GONE);
                bank_name.setMaxWidth((int)(width/2.2));
                tv_recharge.setVisibility(View.VISIBLE);
                tv_withdraw.setVisibility(View.VISIBLE);

            }else {
                // Each set button shows only for a flag that is not "1". The withdraw block runs
                // last, so its setMaxWidth decides the result when withdraw is "1": width/1.8
                // (1080 px gives 600); otherwise the width set by the recharge block stays.
                ll_all.setVisibility(View.VISIBLE);
               if (recharge.equals("1")){
                   tv_recharge.setVisibility(View.VISIBLE);
                   bank_name.setMaxWidth((int)(width/1.8));
                   set_recharge.setVisibility(View.GONE);
               }else {
                   tv_recharge.setVisibility(View.GONE);
                   set_recharge.setVisibility(View.VISIBLE);
                   bank_name.setMaxWidth(width);
               }

                if (withdraw.equals("1")){
                    tv_withdraw.setVisibility(View.VISIBLE);
                    bank_name.setMaxWidth((int)(width/1.8));
                    set_withdraw.setVisibility(View.GONE);
                }else {
                    tv_withdraw.setVisibility(View.GONE);
                    if (!recharge.equals("1")) {
                        bank_name.setMaxWidth(width);
                    }
                    set_withdraw.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Fetches this card's detail by bid behind a loading dialog, which is dismissed on success and
     * failure alike. On code 1 it fills in the owner name and phone, replaces both default flags
     * and reruns getBankType, so visibility follows the server.
     */
    private void getbank() {

        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("id",bid);
        NetVisitor.getInstance2(map, BankmanageFragment.this, getApplication(),
                "https://member-api.example/m2/bankcard/detail", "m2", "BANK", new NetVisitor.MyNetCall2() {
                    private String bankName;

                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        dismissLoadingDialog();
                        // toString yields the element's JSON text, so a numeric 1 matches here
                        // while a quoted "1" would not.
                        if (jsonObject.get("code").toString().equals("1")) {
                            // data arrives as a string and is decoded into a JsonObject before its
                            // fields are read.
                            JsonObject decode = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                            myname.setText(RequestSender.getField(decode,"owner_name"));
                            myphone.setText(RequestSender.getField(decode,"phone"));
                            recharge = RequestSender.getField(decode,"is_recharge_default");
                            withdraw = RequestSender.getField(decode,"is_withdraw_default");
                            getBankType();
                        }
                    }


                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }
    /**
     * Asks the server to make card bid the default for type ("1" recharge, "2" withdrawal). On
     * code 1 it reloads through getbank, so flags and buttons come from the server; a failure
     * leaves the screen as it was and shows nothing.
     */
    private void changbank(String type) {

        Map<String, String> map = new HashMap<>();
        map.put("card_id",bid);
        map.put("type",type);
    NetVisitor.getInstance2(map, BankmanageFragment.this, getApplication(),
                "https://member-api.example/m2/bankcard/setDefaultCard", "m2", "BANK", new NetVisitor.MyNetCall2() {
                    private String bankName;

                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        if (jsonObject.get("code").toString().equals("1")) {
                            getbank();
                        }
                    }
                    @Override
                    public void failed(IOException e) {

                    }
                });
    }

}
