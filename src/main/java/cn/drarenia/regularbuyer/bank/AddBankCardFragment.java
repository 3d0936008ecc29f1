/*
 * Validates a new bank card and posts it to the card-add service, closing the screen when the
 * server accepts it. The opening region does not come back as a result: ChoosebankcardcityFragment
 * writes it to static PublicResources fields, which onCreate clears and onResume reads each time
 * this screen returns. submit checks the card number, bank, region and phone in that order and
 * stops with a toast at the first failure.
 */
package cn.drarenia.regularbuyer.bank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.CommonWebViewActivity;
import cn.drarenia.regularbuyer.choose.ChoosebankcardcityFragment;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds a bank card for the verified holder (PublicResources.BANK_NAME): card number, bank,
 * opening region and reserved phone. "支持银行" shows the bank list through RequestSender.getbank
 * (ChooseBank); the region comes from ChoosebankcardcityFragment with lastpage "add", which leaves
 * it in PublicResources.ROVINCE4/CITY4/CITYID4. An activity despite its name.
 */
public class AddBankCardFragment extends BaseActivity2 {

    private EditText num, bank, phone;
    private TextView area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_add_bankcard);
        ImmersionBar.with(this).statusBarColor(R.color.screen_white).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();
        TextView banks = CommonWebViewActivity.initHead(this, "添加银行卡");
        banks.setText("支持银行");
        banks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestSender.getbank(AddBankCardFragment.this);
            }
        });
        // Cleared so that a region picked for an earlier card neither shows here nor satisfies the
        // check in submit; these fields are static and outlive the activity.
        PublicResources.ROVINCE4 = null;
        PublicResources.CITY4 = null;
        PublicResources.CITYID4 = null;
        ((TextView) findViewById(R.id.screen_bank_owner)).setText("持卡人：" + (PublicResources.BANK_NAME == null ? "" : PublicResources.BANK_NAME));
        num = findViewById(R.id.screen_bank_num);
        bank = findViewById(R.id.screen_bank_name);
        phone = findViewById(R.id.screen_bank_phone);
        area = findViewById(R.id.screen_bank_area);
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddBankCardFragment.this, ChoosebankcardcityFragment.class);
                intent.putExtra("lastpage", "add");
                startActivity(intent);
            }
        });
        findViewById(R.id.screen_bank_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(v);
                submit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown as soon as a province exists; submit still requires the city.
        if (PublicResources.ROVINCE4 != null) {
            area.setText("开户地区：" + PublicResources.ROVINCE4 + " " + (PublicResources.CITY4 == null ? "" : PublicResources.CITY4));
        }
    }

    private void submit() {
        // All spaces are stripped, so a number typed in groups such as "1234 5678 9012 3456"
        // becomes 16 digits and passes the 12–19 digit check.
        String cardNo = num.getText().toString().replaceAll(" ", "");
        String mobile = phone.getText().toString().trim();
        if (!cardNo.matches("\\d{12,19}")) {
            UIUtils.showToast("请输入正确的银行卡号");
        } else if (bank.getText().toString().trim().isEmpty()) {
            UIUtils.showToast("请输入开户银行");
        } else if (PublicResources.CITY4 == null) {
            UIUtils.showToast("请选择开户地区");
        } else if (!mobile.matches("1\\d{10}")) {
            UIUtils.showToast("请输入正确手机号");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("card_no", cardNo);
            params.put("bank_name", bank.getText().toString().trim());
            params.put("province", PublicResources.ROVINCE4);
            params.put("city", PublicResources.CITY4);
            // The city id may be missing even when a city is set; in that case it is sent as an
            // empty string.
            params.put("city_id", PublicResources.CITYID4 == null ? "" : PublicResources.CITYID4);
            params.put("phone", mobile);
            // Both callbacks dismiss the dialog first, so it also closes on a null reply or a
            // network failure.
            showLoadingDialog();
            NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.example/m2/bankcard/add", "m2", "BANK",
                    new NetVisitor.MyNetCall2() {
                        @Override
                        public void success(JsonObject jsonObject) throws IOException {
                            dismissLoadingDialog();
                            if (jsonObject == null) {
                                return;
                            }
                            // The server message is toasted for success and failure alike, before
                            // the code is checked.
                            if (jsonObject.has("msg")) {
                                UIUtils.showToast(jsonObject.get("msg").getAsString());
                            }
                            if (jsonObject.get("code").getAsString().equals("1")) {
                                // Raises the shared refresh flag and closes; on any other code the
                                // form stays filled for correction.
                                PublicResources.MYISREFRESH = true;
                                finish();
                            }
                        }

                        @Override
                        public void failed(IOException e) {
                            dismissLoadingDialog();
                        }
                    });
        }
    }
}
