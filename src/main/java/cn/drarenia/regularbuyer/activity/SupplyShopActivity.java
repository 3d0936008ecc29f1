/*
 * Collects a purchase request and posts it to the seek-add service. The five picker rows share one
 * index across rows, pickers, CODES, LABELS, names and ids, so index 0 is the wood name and index
 * 3 is the unit in every array. A picker's reply is matched by its result code, not its request
 * code, since all five are started with request code 1. The region is read back in onResume from
 * static PublicResources fields, which onCreate nulls first. submit checks the required fields in
 * a fixed order and reports the first one missing.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.choose.ChooseAreaName;
import cn.drarenia.regularbuyer.choose.ChoosePriceName;
import cn.drarenia.regularbuyer.choose.ChooseUnitName;
import cn.drarenia.regularbuyer.choose.ChoosebankcardcityFragment;
import cn.drarenia.regularbuyer.choose.ChoosemyStatus;
import cn.drarenia.regularbuyer.choose.ChooseprojectName;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布求购: the purchase-request form. Wood name, place, state, unit and expected price come from
 * the choose/* pickers opened with lastpage "supply", which answer through setResult with the
 * codes in CODES and the extras "name"/"id"; the region comes from ChoosebankcardcityFragment,
 * which leaves it in PublicResources.ROVINCE_SUPPLY/CITY_SUPPLY/CITYID_SUPPLY. A submitted request
 * opens SupplyResuitActivity.
 */
public class SupplyShopActivity extends BaseActivity2 {

    /** Result codes of ChooseprojectName, ChooseAreaName, ChoosemyStatus, ChooseUnitName, ChoosePriceName. */
    private static final int[] CODES = {13, 12, 14, 16, 17};
    /**
     * Prefix shown before a picked name, by the same index as CODES; entry 3 is empty, so the unit
     * row shows only the picked name.
     */
    private static final String[] LABELS = {"品名：", "产地：", "形态：", "", "期望单价："};
    /**
     * Picked display names and ids by slot; null means that picker never answered, which is how
     * submit tells that the unit or price was not chosen.
     */
    private final String[] names = new String[5];
    private final String[] ids = new String[5];
    private TextView[] rows;
    private TextView area;
    private EditText number, specs, details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_supply_shop);
        ImmersionBar.with(this).statusBarColor(R.color.screen_white).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();
        CommonWebViewActivity.initHead(this, "发布求购");
        // Reset so that onResume and submit only see a region chosen from this form; these values
        // are static and outlive the activity.
        PublicResources.ROVINCE_SUPPLY = null;
        PublicResources.CITY_SUPPLY = null;
        PublicResources.CITYID_SUPPLY = null;
        rows = new TextView[]{(TextView) findViewById(R.id.screen_supply_name), (TextView) findViewById(R.id.screen_supply_place),
                (TextView) findViewById(R.id.screen_supply_state), (TextView) findViewById(R.id.screen_supply_unit),
                (TextView) findViewById(R.id.screen_supply_price)};
        Class<?>[] pickers = {ChooseprojectName.class, ChooseAreaName.class, ChoosemyStatus.class, ChooseUnitName.class, ChoosePriceName.class};
        // picker is copied to a final local so that each anonymous listener captures its own
        // class.
        for (int i = 0; i < rows.length; i++) {
            final Class<?> picker = pickers[i];
            rows[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SupplyShopActivity.this, picker);
                    intent.putExtra("lastpage", "supply");
                    startActivityForResult(intent, 1);
                }
            });
        }
        area = findViewById(R.id.screen_supply_area);
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupplyShopActivity.this, ChoosebankcardcityFragment.class);
                intent.putExtra("lastpage", "supply");
                // Started without a result: the picker writes the region into PublicResources, and
                // onResume shows it when this screen comes back.
                startActivity(intent);
            }
        });
        number = findViewById(R.id.screen_supply_number);
        specs = findViewById(R.id.screen_supply_specs);
        details = findViewById(R.id.screen_supply_details);
        findViewById(R.id.screen_supply_submit).setOnClickListener(new View.OnClickListener() {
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
        // A province alone fills the row, with nothing shown for a null city, but submit still
        // rejects the form until CITY_SUPPLY is set.
        if (PublicResources.ROVINCE_SUPPLY != null) {
            area.setText("所在地区：" + PublicResources.ROVINCE_SUPPLY + " "
                    + (PublicResources.CITY_SUPPLY == null ? "" : PublicResources.CITY_SUPPLY));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that sends no name, changes nothing.
        if (data == null || data.getStringExtra("name") == null) {
            return;
        }
        for (int i = 0; i < CODES.length; i++) {
            // The codes in CODES are distinct, so at most one slot is filled; for example, result
            // 16 fills slot 3 (unit) and sets the unit row to the bare name.
            if (CODES[i] == resultCode) {
                names[i] = data.getStringExtra("name");
                ids[i] = data.getStringExtra("id") == null ? "" : data.getStringExtra("id");
                rows[i].setText(LABELS[i] + names[i]);
            }
        }
    }

    private void submit() {
        String num = number.getText().toString().trim();
        // The wood name must be non-empty, but the unit and price are only checked for null, so an
        // empty name from those pickers passes.
        if (names[0] == null || names[0].isEmpty()) {
            UIUtils.showToast("请选择品名");
        } else if (num.isEmpty()) {
            UIUtils.showToast("请输入求购数量");
        } else if (names[3] == null) {
            UIUtils.showToast("请选择单位");
        } else if (names[4] == null) {
            UIUtils.showToast("请选择期望单价");
        } else if (PublicResources.CITY_SUPPLY == null) {
            UIUtils.showToast("请选择所在地区");
        } else {
            // Each slot is sent as key plus key_id, with empty strings for slots never picked; for
            // example, an unpicked place sends attr_place="" and attr_place_id="".
            String[] keys = {"attr_woodname", "attr_place", "attr_state", "attr_unit", "price_type"};
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < keys.length; i++) {
                params.put(keys[i], names[i] == null ? "" : names[i]);
                params.put(keys[i] + "_id", ids[i] == null ? "" : ids[i]);
            }
            params.put("title", names[0]);
            params.put("number", num);
            params.put("specs", specs.getText().toString().trim());
            params.put("province", PublicResources.ROVINCE_SUPPLY);
            params.put("city", PublicResources.CITY_SUPPLY);
            params.put("city_id", PublicResources.CITYID_SUPPLY == null ? "" : PublicResources.CITYID_SUPPLY);
            params.put("details", details.getText().toString().trim());
            // Both callbacks dismiss the dialog before anything else, so a null or rejected reply
            // still unblocks the screen.
            showLoadingDialog();
            NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.shop.example/m2/seek/add", "m2", "SEEKADD",
                    new NetVisitor.MyNetCall2() {
                        @Override
                        public void success(JsonObject jsonObject) throws IOException {
                            dismissLoadingDialog();
                            if (jsonObject == null) {
                                return;
                            }
                            if (jsonObject.get("code").getAsString().equals("1")) {
                                // Raises the shared refresh flag, then finish removes the form, so
                                // going back from the result page does not return to it.
                                PublicResources.MYISREFRESH = true;
                                Intent intent = new Intent(SupplyShopActivity.this, SupplyResuitActivity.class);
                                intent.putExtra("title", "发布求购");
                                startActivity(intent);
                                finish();
                            } else if (jsonObject.has("msg")) {
                                UIUtils.showToast(jsonObject.get("msg").getAsString());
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
