package cn.drarenia.regularbuyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import cn.drarenia.regularbuyer.activity.AboutStoreCardAcitivty;
import cn.drarenia.regularbuyer.activity.Normal_ShopDetailActivity;
import cn.drarenia.regularbuyer.activity.SupplyShopActivity;
import cn.drarenia.regularbuyer.activity.Supply_detailActivity;
import cn.drarenia.regularbuyer.choose.SearchActivity;
import cn.drarenia.regularbuyer.utils.PublicResources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25-J33: the mall tab, search, details and publishing a purchase request. */
public class MallJobsTest extends AppTestBase {

    private static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Taps a row of the first shown list of the given id. */
    private static void tapRow(Activity activity, int listId, int row) {
        RecyclerView list = visible(activity.getWindow().getDecorView(), listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        click(list.getLayoutManager().findViewByPosition(row));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T visible(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id && root.isShown()) {
            return (T) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = visible(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static MainTabActivity2 mall(boolean login) throws Exception {
        MainTabActivity2 hub = enterHub();
        if (login) {
            logIn();
        }
        hub.mTabHost.setCurrentTab(1);
        idle(2500);
        return hub;
    }

    @Test
    public void j25SpotGoodsListAndSortHeaders() throws Exception {
        MainTabActivity2 hub = mall(false);
        String list = screen(hub);
        assertTrue(list, list.contains("加拿大花旗松方材") && list.contains("新西兰辐射松原木 4米"));
        click(visible(hub.getWindow().getDecorView(), R.id.ll_caital_to_gain2));
        idle(1500);
        System.out.println("J25 " + screen(hub).replace('\n', '|'));
        tapRow(hub, R.id.lv, 0);
        Activity detail = follow(hub);
        System.out.println("J25d " + screen(detail).replace('\n', '|'));
    }

    @Test
    public void j26SupplyListings() throws Exception {
        MainTabActivity2 hub = mall(false);
        ((RadioButton) hub.findViewById(R.id.btn2)).setChecked(true);
        idle(2500);
        System.out.println("J26 " + screen(hub).replace('\n', '|'));
        tapRow(hub, R.id.lv, 0);
        Activity detail = follow(hub);
        System.out.println("J26d " + screen(detail).replace('\n', '|'));
        click(detail, R.id.tv_pay);
        System.out.println("J26p " + toast() + " " + (dialog() == null ? "" : texts(dialog().getWindow().getDecorView()).replace('\n', '|')));
        click(detail, R.id.rl_tonext);
        Activity card = follow(detail);
        System.out.println("J26c " + screen(card).replace('\n', '|'));
    }

    @Test
    public void j27CuratedOffers() throws Exception {
        PublicResources.ROLES = "SPECIAL_BUYER";
        MainTabActivity2 hub = mall(true);
        ((RadioButton) hub.findViewById(R.id.btn3)).setChecked(true);
        idle(2500);
        System.out.println("J27 " + screen(hub).replace('\n', '|'));
        tapRow(hub, R.id.lv, 0);
        Activity detail = follow(hub);
        System.out.println("J27d " + screen(detail).replace('\n', '|'));
    }

    @Test
    public void j28Filter() throws Exception {
        MainTabActivity2 hub = mall(false);
        click(visible(hub.getWindow().getDecorView(), R.id.ll_caital_gained3));
        idle(2000);
        System.out.println("J28 " + screen(hub).replace('\n', '|'));
        AdapterView<?> grid = visible(hub.getWindow().getDecorView(), R.id.gv_jiank1);
        System.out.println("J28g " + grid.getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        idle(2500);
        System.out.println("J28a " + screen(hub).replace('\n', '|'));
    }

    @Test
    public void j29Search() throws Exception {
        SearchActivity search = start(SearchActivity.class);
        type(search, R.id.et_search, "花旗松");
        idle(2500);
        System.out.println("J29 " + screen(search).replace('\n', '|'));
        System.out.println("J29s " + search.getSharedPreferences("search", Context.MODE_PRIVATE).getAll());
        type(search, R.id.et_search, "柚木");
        idle(2500);
        System.out.println("J29e " + screen(search).replace('\n', '|') + " " + toast());
    }

    @Test
    public void j33Publish() throws Exception {
        logIn();
        SupplyShopActivity form = start(SupplyShopActivity.class);
        System.out.println("J33 " + screen(form).replace('\n', '|'));
        click(form, R.id.screen_supply_submit);
        System.out.println("J33t " + toast());
    }
}
