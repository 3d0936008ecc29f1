/*
 * Shows the wallet account that the user transfers money into when recharging: account name,
 * account number, bank code and bank, each with its own copy button. onCreate builds the views and
 * then calls getdate once. On a successful response, getdate requests the RB_RECHARGE word set and
 * fills the four text views; for the RB_PERSON bank type it hides the bank-code row. A single
 * listener, typeOnclick, dispatches by view id. The copy buttons put the matching text on the
 * clipboard. The header button opens RechargeexplainActivity once PublicResources.RB_RECHARGE_WORD
 * holds more than one entry, and otherwise repeats the word request.
 */
package cn.drarenia.regularbuyer.bank;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;

/**
 * 充值
 */
public class SuningRechargeFragment extends BaseActivity2 {


    String bankTypeStr = "ALLINPAY";
    private TextView tv_name;
    private TextView tv_zhanghu;
    private TextView tv_yinglian;
    private TextView tv_bank;
    private TextView copy_name;
    private TextView copy_zhanghu;
    private TextView copy_yinglian;
    private TextView copy_bank;
    private String cardNo;
    private String bank2;
    private EditText et;
    private IntentFilter filter2;
    private BroadcastReceiver smsReceiver;
    private String strContent;
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private Handler handler;
    private String bankName;
    private AlertDialog dialog;
    LinearLayout bankTypeRG;
    LinearLayout rechargeLL, recogonizingLL, notOpenLL;
    Button openAccountNow;
    EditText rechargeAmount;
    Button rechargeNow;


    private String type;

    private LinearLayout yinglianhao;

    /**
     * initView must run before getdate, because getdate's callback writes into the text views that
     * initView looks up. Only onCreate calls getdate, so the account details load once per
     * instance, not on each resume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recharge_suning);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        type = getIntent().getStringExtra("type");
        initView();
        getdate();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Calls the same bank-info endpoint as the card-management screen behind a loading dialog. A
     * failure only closes the dialog, leaving the four fields empty.
     */
    private void getdate() {
        showLoadingDialog();
        NetVisitor.getInstance2(new HashMap<String, String>(), SuningRechargeFragment.this, getApplication(), "https://member-api.example/m3/userbank/getUserBankInfo", "m1", "https://member-api.example/m3/userbank/getUserBankInfo", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                // This call comes before the code check, so the RB_RECHARGE word request goes out
                // after any response the network layer reports as successful, even one whose code
                // is not 1.
                RequestSender.check_baseword(SuningRechargeFragment.this, "RB", "BUYERAPP", "/api/v1/baseword/recharge", "RB_RECHARGE");
                // Passes only for a numeric code of 1, since the Gson toString of a string "1"
                // keeps its quotes. The account fields are read from data, then bank_rb_data, then
                // bank_data, and all use the wallet_ prefix.
                if (jsonObject != null && jsonObject.get("code").toString().equals("1") && !jsonObject.get("data").isJsonNull()) {
                    JsonObject jObj = RequestSender.decodeJsonStr(jsonObject.get("data").toString());//解析
                    JsonObject rs = RequestSender.decodeJsonStr(jObj.get("bank_rb_data").toString());//解析
                    JsonObject bank_jo = RequestSender.decodeJsonStr(rs.get("bank_data").toString());//解析
                    String name = RequestSender.getField(bank_jo, "wallet_accountname");
                    tv_name.setText(name);
                    String zhanghu = RequestSender.getField(bank_jo, "wallet_bankaccount");
                    tv_zhanghu.setText(zhanghu);
                    String yinglian = RequestSender.getField(bank_jo, "wallet_bankcode");
                    tv_yinglian.setText(yinglian);
                    String bank = RequestSender.getField(bank_jo, "wallet_bank");
                    // Only the RB_PERSON type hides the bank-code row; every other value,
                    // including an empty one, shows it.
                    if (RequestSender.getField(bank_jo, "bank_type").equals("RB_PERSON")) {
                        yinglianhao.setVisibility(View.GONE);
                    } else {
                        yinglianhao.setVisibility(View.VISIBLE);
                    }
                    tv_bank.setText(bank);

                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }

        });
    }

    /**
     * The header button and all four copy labels share typeOnclick, which tells them apart by view
     * id. The header is pushed down by the shared PublicResources.TOPH margin.
     */
    private void initView() {
        View v = findViewById(R.id.in_project_head);
        LinearLayout llHome = v.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llHome.getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout ivBack = v.findViewById(R.id.iv_head_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish call runs 100 ms after the tap, not within the click handler itself.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);

            }
        });
        TextView tvTitle = v.findViewById(R.id.tv_head_title);
        tvTitle.setText("充值");
        yinglianhao = findViewById(R.id.ll_yinglianhao);
        Button btnChoose = v.findViewById(R.id.btn_choose);

        btnChoose.setTextColor(ContextCompat.getColor(this, R.color.home_black131));
        btnChoose.setText("充值说明");
        btnChoose.setOnClickListener(typeOnclick);

        copy_name = this.findViewById(R.id.copy_name);
        copy_zhanghu = this.findViewById(R.id.copy_zhanghu);
        copy_yinglian = this.findViewById(R.id.copy_yinglian);
        copy_bank = this.findViewById(R.id.copy_bank);
        tv_name = this.findViewById(R.id.tv_name);
        tv_zhanghu = this.findViewById(R.id.tv_zhanghu);
        tv_yinglian = this.findViewById(R.id.tv_yinglian);
        tv_bank = this.findViewById(R.id.tv_bank);
        copy_name.setOnClickListener(typeOnclick);
        copy_zhanghu.setOnClickListener(typeOnclick);
        copy_yinglian.setOnClickListener(typeOnclick);
        copy_bank.setOnClickListener(typeOnclick);

    }

    /**
     * Copies the text the view holds at the moment of the tap, so a tap before getdate has filled
     * the view copies whatever is shown, possibly an empty string. The type argument is both the
     * clip label and the prefix of the confirmation toast, e.g. "账户已复制".
     */
    private void Copy(TextView tv, String type) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        String value = tv.getText().toString();
        ClipData mClipData = ClipData.newPlainText(type, value);
        cm.setPrimaryClip(mClipData);
        UIUtils.showToast(type + "已复制");
    }

    /**
     * The copy cases pass the Chinese label used in both the clip and the toast: 户名, 账户, 联行号, 开户行.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_choose:
                    // When the list holds one entry or none, the tap only sends the same
                    // RB_RECHARGE request that getdate makes, so the explanation screen opens on a
                    // later tap once the list holds more than one entry.
                    if (PublicResources.RB_RECHARGE_WORD.size() > 1) {
                        startActivity(new Intent(SuningRechargeFragment.this, RechargeexplainActivity.class));
                    } else {
                        RequestSender.check_baseword(SuningRechargeFragment.this, "RB", "BUYERAPP", "/api/v1/baseword/recharge", "RB_RECHARGE");
                    }
                    break;
                case R.id.btn_open_now://立即开通
                    break;
                case R.id.view_withdraw_add_bankcard:
                    Intent intent1 = new Intent(SuningRechargeFragment.this, ChoosebankcardFragment.class);
                    intent1.putExtra("come", "choose");
                    SuningRechargeFragment.this.startActivityForResult(intent1, 111);
                    InputTools.HideKeyboard(bankTypeRG);
                    break;
                case R.id.copy_name://复制
                    Copy(tv_name, "户名");
                    break;
                case R.id.copy_zhanghu://复制
                    Copy(tv_zhanghu, "账户");
                    break;
                case R.id.copy_yinglian://复制
                    Copy(tv_yinglian, "联行号");
                    break;
                case R.id.copy_bank://复制
                    Copy(tv_bank, "开户行");
                    break;
            }

        }
    };


    private String logo_url = "";

}
