/*
 * Loads one mall product by id and type and fills the goods pane from the reply: title, price with
 * unit, the non-empty attributes, HTML details and the first image. show then records the
 * footprint and, when the reply has a seller object, puts FragmentItem7 into the store pane. The
 * tab bar only switches which of the two panes is visible. The static bastactivity points at the
 * newest instance and is cleared when that instance is destroyed.
 */
package cn.drarenia.regularbuyer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.fragment.next.DetialFragment2;
import cn.drarenia.regularbuyer.fragment.next.FragmentItem7;
import cn.drarenia.regularbuyer.image.PreviewDelActivity;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static cn.drarenia.regularbuyer.utils.RequestSender.getField;

/**
 * Detail of an ordinary mall product: picture, price, attributes, details and a link to its
 * comments (DetialFragment2), and on the second tab the store (FragmentItem7, built from the
 * "seller" object). Each opened detail is added to the footprint list shown by LineActivity.
 */
public class Normal_ShopDetailActivity extends BaseActivity2 {

    /** The detail screen last opened; ItemAdapter3 finishes it so only one stays open. */
    public static Activity bastactivity;

    /**
     * Full image URLs from the last reply; the preview gets the whole list, starting at index 0.
     */
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * title starts as the extra and is replaced by the server's title when that is non-empty, so
     * the footprint keeps the shown name.
     */
    private String shopId, ctype, title;
    private ImageView image;
    private TextView price, info, details;
    private View goods, seller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bastactivity = this;
        setContentView(R.layout.screen_shop_detail);
        ImmersionBar.with(this).statusBarColor(R.color.screen_white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        shopId = getIntent().getStringExtra("shopId");
        ctype = getIntent().getStringExtra("ctype");
        title = getIntent().getStringExtra("title");
        CommonWebViewActivity.initHead(this, title);
        image = findViewById(R.id.screen_shop_image);
        price = findViewById(R.id.screen_shop_price);
        info = findViewById(R.id.screen_shop_info);
        details = findViewById(R.id.screen_shop_details);
        goods = findViewById(R.id.screen_shop_goods);
        seller = findViewById(R.id.screen_shop_seller);
        RadioGroup tabs = findViewById(R.id.screen_shop_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any tab other than tab2 shows the goods pane.
                boolean store = checkedId == R.id.screen_shop_tab2;
                goods.setVisibility(store ? View.GONE : View.VISIBLE);
                seller.setVisibility(store ? View.VISIBLE : View.GONE);
                CommonWebViewActivity.markTabs(group);
            }
        });
        CommonWebViewActivity.markTabs(tabs);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the detail arrives, or when it has no images, a tap does nothing.
                if (images.size() > 0) {
                    Intent intent = new Intent(Normal_ShopDetailActivity.this, PreviewDelActivity.class);
                    intent.putExtra("images", images);
                    intent.putExtra("position", 0);
                    intent.putExtra("come", "supply");
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.screen_shop_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Normal_ShopDetailActivity.this, DetialFragment2.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });
        getdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if no newer detail screen has replaced it, so the newer
        // screen's reference is kept.
        if (bastactivity == this) {
            bastactivity = null;
        }
    }

    private void getdate() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("id", shopId);
        // A missing ctype is sent as an empty type.
        params.put("type", ctype == null ? "" : ctype);
        NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.shop.example/m2/Ordinaraymall/detail", "m2",
                "MALLDETAIL", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        dismissLoadingDialog();
                        if (jsonObject == null) {
                            return;
                        }
                        // Any code other than "1" shows the reply's msg and stops, leaving the
                        // panes empty.
                        if (!jsonObject.get("code").getAsString().equals("1")) {
                            UIUtils.showToast(getField(jsonObject, "msg"));
                            return;
                        }
                        JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                        show(data);
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }

    private void show(JsonObject data) {
        // An empty server title keeps the title from the extra.
        if (!getField(data, "title").isEmpty()) {
            title = getField(data, "title");
            ((TextView) findViewById(R.id.screen_title)).setText(title);
        }
        String unit = getField(data, "attr_unit");
        // For example, price "20" with unit "kg" gives "¥20/kg", and with no unit just "¥20".
        price.setText("¥" + getField(data, "price") + (unit.isEmpty() ? "" : "/" + unit));
        String[] keys = {"attr_woodname", "attr_area", "attr_place", "attr_state", "attr_level", "specs", "stock"};
        String[] names = {"品名", "区域", "产地", "形态", "等级", "规格", "库存"};
        StringBuilder text = new StringBuilder();
        // keys and names are paired by index, so both arrays must keep the same order and length.
        // Empty values are skipped; if only level and stock are set, the text has two lines.
        for (int i = 0; i < keys.length; i++) {
            if (!getField(data, keys[i]).isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(names[i]).append("：").append(getField(data, keys[i]));
            }
        }
        info.setText(text.toString());
        // Renders the details markup as styled text rather than raw tags.
        details.setText(Html.fromHtml(getField(data, "details")));
        images.clear();
        if (data.has("imgs") && data.get("imgs").isJsonArray()) {
            JsonArray imgs = data.getAsJsonArray("imgs");
            for (int i = 0; i < imgs.size(); i++) {
                String path = getField(imgs.get(i).getAsJsonObject(), "img_path");
                // Paths that start with "http" are kept as they are; any other path gets the
                // resource host prefixed.
                images.add(path.startsWith("http") ? path : "https://res.shop.example/" + path);
            }
        }
        if (images.size() > 0) {
            Glide.with(this).load(images.get(0)).into(image);
        }
        // Runs after the title and the price text are set, so the footprint stores the shown
        // values, for example "¥20/kg".
        LineActivity.addFootprint(this, shopId, ctype, title, price.getText().toString(), images.size() > 0 ? images.get(0) : "");
        // isFinishing keeps the fragment off a screen that is closing; commitAllowingStateLoss
        // lets the change through even if state was saved while the request ran.
        if (data.has("seller") && data.get("seller").isJsonObject() && !isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.screen_shop_seller, new FragmentItem7(data.getAsJsonObject("seller")))
                    .commitAllowingStateLoss();
        }
    }
}
