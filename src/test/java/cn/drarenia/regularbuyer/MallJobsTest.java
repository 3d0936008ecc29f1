/*
 * Robolectric tests that drive the hub's mall tab and the screens it opens: sort headers, filter
 * drawers, supply listings, curated offers, search history, product and store detail pages, and
 * the purchase-request form. mall() always clears the token and role first, then enters the hub,
 * optionally logs in, and switches to tab 1. Rows are reached with list(), which searches the view
 * tree for the RecyclerView whose adapter has a given class, and row(), which lays that list out
 * before asking for a position. Filter panels are driven through choose() and read back with
 * picked(). Pickers started for a result are answered by hand with receiveResult.
 */
package cn.drarenia.regularbuyer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.drarenia.regularbuyer.activity.AboutStoreCardAcitivty;
import cn.drarenia.regularbuyer.activity.Normal_ShopDetailActivity;
import cn.drarenia.regularbuyer.activity.SupplyShopActivity;
import cn.drarenia.regularbuyer.activity.Supply_detailActivity;
import cn.drarenia.regularbuyer.adapter.ActAdapter;
import cn.drarenia.regularbuyer.adapter.NormalRecyclerAdapter;
import cn.drarenia.regularbuyer.adapter.NormalSearchAdapter;
import cn.drarenia.regularbuyer.adapter.SupplyAdapter;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.choose.ChooseprojectName;
import cn.drarenia.regularbuyer.choose.SearchActivity;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.image.PreviewDelActivity;
import cn.drarenia.regularbuyer.utils.PublicResources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall tab, search, details and publishing a purchase request. */
public class MallJobsTest extends AppTestBase {

    /**
     * Passes the window's decor view rather than the content view, so one text search covers the
     * whole window.
     */
    private static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Taps a row of the list that the given adapter type fills. */
    private static void tapRow(Activity activity, Class<?> adapter, int row) {
        // If the position has no laid-out view, row returns null and this lookup throws instead of
        // quietly tapping nothing.
        click(row(activity, adapter, row).findViewById(R.id.rootview));
    }

    /** A row of the list that the given adapter type fills, laid out as on a phone screen. */
    private static View row(Activity activity, Class<?> adapter, int row) {
        // list searches the whole window, so when several pages hold lists, the first list whose
        // adapter matches is the one used.
        RecyclerView list = laidOut(list(activity.getWindow().getDecorView(), adapter));
        // findViewByPosition only returns a view that is currently attached, so queued layout work
        // has to run first or the result may be null.
        idle(200);
        return list.getLayoutManager().findViewByPosition(row);
    }

    private static RecyclerView list(View root, Class<?> adapter) {
        // Depth-first and pre-order, with children taken in index order, so the first match wins;
        // a RecyclerView without a matching adapter is still searched as an ordinary ViewGroup.
        if (root instanceof RecyclerView && adapter.isInstance(((RecyclerView) root).getAdapter())) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no list in this subtree has an adapter of the requested type.
        return null;
    }

    /** The hub on its mall tab, logged in or as a guest (no token, no role). */
    private static MainTabActivity2 mall(boolean login) throws Exception {
        // Both fields are static, so clearing them stops login state from an earlier test leaking
        // into this one; the hub starts as a guest.
        GlobalApplication.TOKEN = "";
        PublicResources.ROLES = "";
        MainTabActivity2 hub = enterHub();
        if (login) {
            logIn();
            // the seeded account's role, as the home page reads it from /m2/index/top on its next load
            PublicResources.ROLES = "SPECIAL_BUYER";
        }
        // Tab 1 is the mall; the long idle lets its list load before any rows are read.
        tab(hub, 1);
        idle(2500);
        return hub;
    }

    @Test
    public void spotGoodsSortHeadersAndDetail() throws Exception {
        MainTabActivity2 hub = mall(false);
        // mall(false) leaves ROLES empty, so the curated-offers tab is hidden.
        assertEquals("curated offers only for SPECIAL_BUYER", View.GONE, hub.findViewById(R.id.btn3).getVisibility());
        String list = screen(hub);
        assertTrue(list, list.contains("加拿大花旗松方材") && list.contains("新西兰辐射松原木 4米"));
        // Two taps on the same header put different rows first (checked at row 1, then row 0), so
        // each tap changes the order.
        click(hub.findViewById(R.id.ll_caital_to_gain2));
        idle(1500);
        assertTrue(texts(row(hub, NormalRecyclerAdapter.class, 1)).contains("北欧板式衣柜"));
        click(hub.findViewById(R.id.ll_caital_to_gain2));
        idle(1500);
        assertTrue(texts(row(hub, NormalRecyclerAdapter.class, 0)).contains("白橡木新中式餐桌"));
        // Two taps with no idle in between; only the order after the second tap is asserted.
        click(hub.findViewById(R.id.ll_caital_to_gain3));
        click(hub.findViewById(R.id.ll_caital_to_gain3));
        idle(1500);
        assertTrue(texts(row(hub, NormalRecyclerAdapter.class, 0)).contains("北欧板式衣柜"));
        // The title header brings back the order the list opened with, where the pine log row came
        // first.
        click(hub.findViewById(R.id.ll_caital_title));
        idle(1500);
        assertTrue(texts(row(hub, NormalRecyclerAdapter.class, 0)).contains("新西兰辐射松原木 4米"));

        // Opening row 0 after the title header reset, so the detail shown is the pine log's.
        tapRow(hub, NormalRecyclerAdapter.class, 0);
        Activity detail = follow(hub);
        assertEquals(Normal_ShopDetailActivity.class, detail.getClass());
        String shown = screen(detail);
        assertTrue(shown, shown.contains("¥1180.00/立方米") && shown.contains("品名：辐射松"));
    }

    @Test
    public void supplyListingDetailContactAndStoreCard() throws Exception {
        MainTabActivity2 hub = mall(false);
        ((RadioButton) hub.findViewById(R.id.btn2)).setChecked(true);
        // Checking btn2 swaps in the supply page, which is filled by SupplyAdapter.
        idle(2000);
        assertTrue(texts(row(hub, SupplyAdapter.class, 0)).contains("实木餐桌椅批发"));
        // supplyHeader is needed because the supply page reuses the header ids of the spot-goods
        // page, and hub.findViewById would return the spot-goods header.
        click(supplyHeader(hub, R.id.ll_caital_to_gain2));
        idle(1500);
        assertTrue(texts(row(hub, SupplyAdapter.class, 0)).contains("大量供应辐射松原木"));
        click(supplyHeader(hub, R.id.ll_caital_to_gain3));
        idle(1500);
        assertTrue(texts(row(hub, SupplyAdapter.class, 0)).contains("大量供应辐射松原木"));
        click(supplyHeader(hub, R.id.ll_caital_to_gain3));
        idle(1500);
        assertTrue(texts(row(hub, SupplyAdapter.class, 0)).contains("实木餐桌椅批发"));
        tapRow(hub, SupplyAdapter.class, 0);
        Activity detail = follow(hub);
        assertEquals(Supply_detailActivity.class, detail.getClass());
        String shown = screen(detail);
        assertTrue(shown, shown.contains("实木餐桌椅批发") && shown.contains("东莞雅居家具厂") && shown.contains("供应量: 50"));

        // The preview is started by hand from the captured intent and finished at once, so only
        // its image list is checked.
        click(detail, R.id.iv_image);
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreviewDelActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringArrayListExtra("images").get(0).endsWith("/img/supply/3.png"));
        start(PreviewDelActivity.class, preview).finish();

        // As a guest, the contact button only shows a login prompt.
        click(detail, R.id.tv_pay);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("请先登录后再查看"));
        dialog().dismiss();
        logIn();
        // With CALL_PHONE granted, the contact tap is not held up by a permission request and
        // shows the number; confirming it fires ACTION_DIAL with a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(detail, R.id.tv_pay);
        idle(1000);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("13900003333"));
        click(dialog().findViewById(R.id.btn_ok));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900003333", dial.getDataString());

        // The store row opens the store card, which shows the contact and the shop title joined
        // with its trade.
        click(detail, R.id.rl_tonext);
        Activity card = follow(detail);
        assertEquals(AboutStoreCardAcitivty.class, card.getClass());
        shown = screen(card);
        assertTrue(shown, shown.contains("陈小姐") && shown.contains("东莞雅居家具厂·家具制造"));
    }

    @Test
    public void storeCardListsSupplyAndHiddenPhoneIsNotSaved() throws Exception {
        // is_show_phoe "0" marks the phone as hidden, so both the save-contact confirm and the
        // call button stop with the same toast.
        Intent intent = new Intent().putExtra("shopId", "1").putExtra("title", "杭州森林木业")
                .putExtra("contact_name", "王先生").putExtra("phone", "13900001111").putExtra("is_show_phoe", "0");
        AboutStoreCardAcitivty card = start(AboutStoreCardAcitivty.class, intent);
        String shown = screen(card);
        assertTrue(shown, shown.contains("大量供应辐射松原木"));
        click(card, R.id.tv_input);
        click(dialog().findViewById(R.id.btn_ok));
        assertEquals("商家已隐藏联系方式", toast());
        click(card, R.id.tv_call);
        assertEquals("商家已隐藏联系方式", toast());
    }

    @Test
    public void curatedOffersOpenTheOfferWithItsTabs() throws Exception {
        // mall(true) sets ROLES to SPECIAL_BUYER, which is what makes btn3 usable here.
        MainTabActivity2 hub = mall(true);
        ((RadioButton) hub.findViewById(R.id.btn3)).setChecked(true);
        idle(2000);
        tapRow(hub, ActAdapter.class, 0);
        Activity offer = follow(hub);
        String shown = screen(offer);
        assertTrue(shown, shown.contains("¥1090.00/立方米") && shown.contains("杭州森林木业有限公司")
                && shown.contains("张家港一号库"));
        // Buying without an amount is rejected before any request is sent.
        click(offer, R.id.screen_adv_buy);
        assertEquals("请输入购买金额", toast());

        // The offers list is found again on the hub, which is still alive under the offer screen.
        RecyclerView offers = list(hub.getWindow().getDecorView(), ActAdapter.class);
        assertEquals(2, ((ActAdapter) offers.getAdapter()).getAdapterItemCount());
        // Two queries typed back to back; after the idle only the second one has taken effect, so
        // 2 offers become 1.
        type(hub, R.id.tv_edittext, "辐射松");
        type(hub, R.id.tv_edittext, "樟子松");
        idle(2500);
        assertEquals(1, ((ActAdapter) offers.getAdapter()).getAdapterItemCount());
        assertTrue(texts(row(hub, ActAdapter.class, 0)).contains("俄罗斯樟子松"));
    }

    @Test
    public void filterDrawerChoosesAndResets() throws Exception {
        MainTabActivity2 hub = mall(false);
        // This header opens the spot-goods filter drawer, about_choose1.
        click(hub.findViewById(R.id.ll_caital_gained3));
        idle(1500);
        View panel = hub.findViewById(R.id.about_choose1);
        assertEquals("产品类型", ((TextView) panel.findViewById(R.id.tv_text1)).getText().toString());
        assertEquals("区域", ((TextView) panel.findViewById(R.id.tv_text2)).getText().toString());
        // Choosing a product type filters the list and relabels the second filter row, so that row
        // depends on the first choice.
        choose(panel, "家具");
        String list = screen(hub);
        assertTrue(list, list.contains("白橡木新中式餐桌") && !list.contains("加拿大花旗松方材"));
        assertEquals("品类", ((TextView) panel.findViewById(R.id.tv_text2)).getText().toString());

        // Reset brings back the full list and the original second-row label.
        click(panel.findViewById(R.id.btn_reset));
        idle(2500);
        list = screen(hub);
        assertTrue(list, list.contains("加拿大花旗松方材"));
        assertEquals("区域", ((TextView) panel.findViewById(R.id.tv_text2)).getText().toString());

        // toTab2 preselects a region by name and id, and picked confirms the drawer shows it
        // highlighted before another region is chosen.
        hub.toTab2("张家港", "1");
        click(hub.findViewById(R.id.ll_caital_gained3));
        idle(1500);
        assertEquals("张家港", picked(panel, R.id.gv_jiank2));
        choose(panel, R.id.gv_jiank2, "岚山");
        assertEquals("岚山", picked(panel, R.id.gv_jiank2));
        click(panel.findViewById(R.id.btn_reset));
        idle(2500);

        ((RadioButton) hub.findViewById(R.id.btn2)).setChecked(true);
        idle(2000);
        RecyclerView supplies = list(hub.getWindow().getDecorView(), SupplyAdapter.class);
        // Count taken before filtering; the drop of two rows is checked against it.
        int all = supplies.getAdapter().getItemCount();
        click(supplyHeader(hub, R.id.ll_caital_gained3));
        idle(1500);
        choose(hub.findViewById(R.id.about_choose2), "家具");
        assertEquals("3 listings, 1 of furniture", all - 2, supplies.getAdapter().getItemCount());
    }

    /** A header (sort or filter) of the supply page. */
    private static View supplyHeader(MainTabActivity2 hub, int id) {
        // Starts at the supply list and climbs one ancestor at a time, so the nearest ancestor
        // holding the id decides which of the same-id views is returned.
        View page = list(hub.getWindow().getDecorView(), SupplyAdapter.class);
        while (page.findViewById(id) == null) {
            page = (View) page.getParent();
        }
        return page.findViewById(id);
    }

    /** Taps the option of the first row of a filter panel by its name. */
    private static void choose(View panel, String name) {
        // The first filter row is gv_jiank1; the two-argument form reaches other rows.
        choose(panel, R.id.gv_jiank1, name);
    }

    private static void choose(View panel, int row, String name) {
        AdapterView<?> options = (AdapterView<?>) panel.findViewById(row);
        for (int i = 0; i < options.getCount(); i++) {
            // Options must be ShopBean items and are matched by exact name; performItemClick gets
            // a null view, with the position also passed as the id.
            if (((ShopBean) options.getItemAtPosition(i)).getName().equals(name)) {
                options.performItemClick(null, i, i);
                idle(2500);
                return;
            }
        }
        // A missing option fails the test by name instead of leaving the filter unchanged.
        throw new AssertionError("no option " + name);
    }

    /** The name of the option that a row of a filter panel shows as picked. */
    private static String picked(View panel, int row) {
        AdapterView<?> options = (AdapterView<?>) panel.findViewById(row);
        // A picked option is recognised only by its title colour being buy_goldenCE8.
        int gold = options.getContext().getColor(R.color.buy_goldenCE8);
        for (int i = 0; i < options.getCount(); i++) {
            // getView with a null convertView builds a fresh row for each position, so the colour
            // comes from the adapter's current state and does not depend on which rows are on
            // screen; the first gold row is returned, or null if none is gold.
            TextView name = options.getAdapter().getView(i, null, options).findViewById(R.id.tv_real_title);
            if (name.getCurrentTextColor() == gold) {
                return name.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void searchKeepsHistoryAndShowsEmptyResult() throws Exception {
        logIn();
        SearchActivity search = start(SearchActivity.class);
        type(search, R.id.et_search, "花旗松");
        idle(2500);
        assertTrue(screen(search).contains("加拿大花旗松方材"));
        // History lives in the "search" preferences under "list"; a query with results is saved
        // there.
        SharedPreferences history = search.getSharedPreferences("search", Context.MODE_PRIVATE);
        assertTrue(history.getString("list", ""), history.getString("list", "").contains("花旗松"));
        tapRow(search, NormalSearchAdapter.class, 0);
        // nextStarted gives the started activity's class name relative to the package.
        assertEquals(".activity.Normal_ShopDetailActivity", nextStarted(search));

        type(search, R.id.et_search, "柚木");
        idle(2500);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_nodate).getVisibility());
        // A query with no results shows the empty view and is not added to history.
        assertFalse(history.getString("list", "").contains("柚木"));
        click(search, R.id.ll_dele);
        // Clearing history removes the key altogether rather than storing an empty string, so the
        // null default comes back.
        assertNull(history.getString("list", null));
    }

    @Test
    public void productDetailStoreTabCommentsAndStorePage() throws Exception {
        MainTabActivity2 hub = mall(false);
        tapRow(hub, NormalRecyclerAdapter.class, 0);
        Activity detail = follow(hub);
        assertTrue(screen(detail).contains("品名：辐射松"));
        ((RadioButton) detail.findViewById(R.id.screen_shop_tab2)).setChecked(true);
        idle(800);
        // The store tab hides the goods panel and shows the seller panel.
        assertEquals(View.GONE, detail.findViewById(R.id.screen_shop_goods).getVisibility());
        String store = texts(detail.findViewById(R.id.screen_shop_seller));
        assertTrue(store, store.contains("森林木业") && store.contains("木材、板材销售"));
        click(detail, R.id.ll_dianpu);
        assertEquals(".activity.StoreDetial_Activity", nextStarted(detail));

        click(detail, R.id.screen_shop_comment);
        Activity comments = follow(detail);
        String shown = screen(comments);
        assertTrue(shown, shown.contains("木材质量好，发货快。") && shown.contains("好评度50%"));
    }

    @Test
    public void publishPurchaseRequestWithPickersChecksAndResult() throws Exception {
        logIn();
        SupplyShopActivity form = start(SupplyShopActivity.class);
        // Submit checks fields in a fixed order, product name, then quantity, then area, and each
        // toast names the first field still missing.
        click(form, R.id.screen_supply_submit);
        assertEquals("请选择品名", toast());

        click(form, R.id.screen_supply_name);
        // The product-name picker is started for a result. The test starts it itself from the
        // captured intent, finishes it with tv_finish and feeds its result code and intent back
        // into the form.
        Intent opened = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity names = start(ChooseprojectName.class, opened);
        type(names, R.id.et_search, "辐射松");
        click(names, R.id.tv_finish);
        shadowOf(form).receiveResult(opened, shadowOf(names).getResultCode(), shadowOf(names).getResultIntent());
        assertEquals("品名：辐射松", text(form, R.id.screen_supply_name));
        click(form, R.id.screen_supply_submit);
        assertEquals("请输入求购数量", toast());
        type(form, R.id.screen_supply_number, "200");
        // pick answers the unit and price pickers directly; the request codes passed must be the
        // ones the form expects for those rows.
        pick(form, R.id.screen_supply_unit, 16, "立方米");
        pick(form, R.id.screen_supply_price, 17, "面议");
        click(form, R.id.screen_supply_submit);
        assertEquals("请选择所在地区", toast());

        click(form, R.id.screen_supply_area);
        Activity provinces = follow(form);
        ((ListView) provinces.findViewById(R.id.lv_addbankcard)).performItemClick(null, 0, 0);
        Activity cities = follow(provinces);
        ((ListView) cities.findViewById(R.id.lv_addbankcard)).performItemClick(null, 0, 0);
        // The chosen region comes back through PublicResources rather than a result intent, so the
        // form is resumed by hand to show it in the area row.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        assertTrue(text(form, R.id.screen_supply_area).startsWith("所在地区：" + PublicResources.ROVINCE_SUPPLY));
        click(form, R.id.screen_supply_submit);
        idle(1000);
        // With every field filled, submit opens the result page telling the user to wait for
        // review.
        Activity result = follow(form);
        assertTrue(screen(result).contains("请耐心等待平台审核"));
    }

    /** Opens the picker behind a form row, answers it as the picker does and hands the result back. */
    private static void pick(Activity form, int row, int code, String name) {
        // Delivers the given code with a name and the id "1", without running the picker screen.
        click(form, row);
        Intent opened = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(opened, code, new Intent().putExtra("name", name).putExtra("id", "1"));
    }
}
