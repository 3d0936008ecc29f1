/*
 * Shows a curated offer and lets the user buy it. onCreate reads the extras, links the tab bar and
 * the pager so each follows the other, and checks the buy amount before sending it with the offer
 * id to BuyResultActivity. getdate then requests the detail, copies each returned field into the
 * public strings and writes the price line. Success and failure both end in showTabs, which gives
 * the pager its adapter only at that point, so the pages are built after the fields hold their
 * final values.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.SlideFragmentPagerAdapter2;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static cn.drarenia.regularbuyer.utils.RequestSender.getField;

/**
 * Detail of a curated ("advanced") offer. The detail is loaded first; only then is the pager of
 * FragmentItem3 (goods), FragmentItem5 (company) and FragmentItem4 (purchase records) set up,
 * because those fragments read the public fields below once, when their views are created. The
 * buy bar hands the amount to BuyResultActivity, which checks the remaining quota.
 */
public class AdvancedPlayActivity extends BaseActivity2 {

    /** Offer id (extra "shopId"); FragmentItem4 loads the purchase records for it. */
    public String shopId = "";
    /** Goods fields read by FragmentItem3; never null, an empty details hides the intro. */
    public String shopname = "", shoparea = "", specs = "", level = "", shopunit = "", shopplace = "",
            shopstate = "", shophouse = "", shoptime = "", details = "", is_revenue = "";
    /** Company fields read by FragmentItem5. */
    public String companyLine = "", companyMain = "", businessType = "", registerPro = "", registerCity = "",
            companyScale = "", registerCapital = "";

    /**
     * Has no adapter until showTabs runs, so no page exists while the detail is loading.
     */
    private ViewPager pager;
    private RadioGroup tabs;
    private TextView price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_advanced_play);
        ImmersionBar.with(this).statusBarColor(R.color.screen_white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        // Replaces the "" default with the extra, which is null when the caller left it out; the
        // same value is sent as the request id and passed on to BuyResultActivity.
        shopId = getIntent().getStringExtra("shopId");
        CommonWebViewActivity.initHead(this, getIntent().getStringExtra("title"));
        price = findViewById(R.id.screen_adv_price);
        // Both times are only shown here; the offer request does not use them.
        String start = getIntent().getStringExtra("start");
        String dead = getIntent().getStringExtra("dead");
        // Callers send every extra as x + "", so an unset time arrives as "null".
        ((TextView) findViewById(R.id.screen_adv_time)).setText((start == null || start.equals("null") ? "" : "开始：" + start + "    ")
                + (dead == null || dead.equals("null") ? "" : "截止：" + dead));
        pager = findViewById(R.id.screen_adv_pager);
        tabs = findViewById(R.id.screen_adv_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's position among the group's children picks the page, so the
                // tabs in the layout must keep the same order as the adapter's pages.
                pager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
                CommonWebViewActivity.markTabs(group);
            }
        });
        // Colours the tab that the layout checks before any change event has fired.
        CommonWebViewActivity.markTabs(tabs);
        // A swipe checks the matching tab, which fires the listener above; that listener then asks
        // the pager for the page it already shows.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) tabs.getChildAt(position)).setChecked(true);
            }
        });
        final EditText amount = findViewById(R.id.screen_adv_amount);
        findViewById(R.id.screen_adv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = amount.getText().toString().trim();
                // Accepts plain decimals such as "12" or "12.5"; "-3", ".5" and "1e3" fail the
                // pattern, and "0" or "0.0" fail the positive check. The pattern runs first, so
                // parseDouble only ever sees a valid number.
                if (!money.matches("\\d+(\\.\\d+)?") || Double.parseDouble(money) <= 0) {
                    UIUtils.showToast("请输入购买金额");
                    return;
                }
                Intent intent = new Intent(AdvancedPlayActivity.this, BuyResultActivity.class);
                intent.putExtra("Amount", money);
                intent.putExtra("id", shopId);
                startActivity(intent);
            }
        });
        // Runs after every listener is in place; the tabs stay empty until the reply or the
        // failure arrives.
        getdate();
    }

    /**
     * Posts the offer id with the loading dialog shown. Both callbacks dismiss the dialog and call
     * showTabs, so the pages always appear, with empty fields if the request failed.
     */
    private void getdate() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("id", shopId);
        NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.shop.example/m1/special/getSpecialDetail", "m1",
                "SPECIALDETAIL", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        dismissLoadingDialog();
                        // Only code "1" fills the fields; any other reply leaves them as they were
                        // and shows the server's msg when it has one.
                        if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")) {
                            // The "data" member is serialised back to JSON text and turned into an
                            // object by RequestSender.decodeJsonStr before any field is read.
                            JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                            shopname = getField(data, "attr_woodname");
                            shoparea = getField(data, "attr_area");
                            specs = getField(data, "specs");
                            level = getField(data, "attr_level");
                            shopunit = getField(data, "attr_unit");
                            shopplace = getField(data, "attr_place");
                            shopstate = getField(data, "attr_state");
                            shophouse = getField(data, "warehouse");
                            shoptime = getField(data, "delivery_time");
                            details = getField(data, "details");
                            is_revenue = getField(data, "is_revenue");
                            companyLine = getField(data, "company_name");
                            companyMain = getField(data, "company_main");
                            businessType = getField(data, "business_type");
                            registerPro = getField(data, "register_province");
                            registerCity = getField(data, "register_city");
                            companyScale = getField(data, "company_scale");
                            registerCapital = getField(data, "register_capital");
                            // Must come after shopunit is set. For example, price "35", unit "吨"
                            // and stock "120" give "¥35/吨    剩余可售 120".
                            price.setText("¥" + getField(data, "price") + "/" + shopunit + "    剩余可售 " + getField(data, "stock"));
                        } else if (jsonObject != null && jsonObject.has("msg")) {
                            UIUtils.showToast(jsonObject.get("msg").getAsString());
                        }
                        // Called whatever the code, so the pages show whatever fields this reply
                        // filled.
                        showTabs();
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                        showTabs();
                    }
                });
    }

    /**
     * Creates the tab pages once, after the fields are filled (or left empty on failure).
     */
    private void showTabs() {
        // The null check means the pages are created only once, even if showTabs were reached
        // again.
        if (pager.getAdapter() == null) {
            pager.setAdapter(new SlideFragmentPagerAdapter2(getSupportFragmentManager()));
        }
    }
}
