package cn.drarenia.regularbuyer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Test;

import cn.drarenia.regularbuyer.activity.LineActivity;
import cn.drarenia.regularbuyer.activity.Normal_ShopDetailActivity;
import cn.drarenia.regularbuyer.host.BackendStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

/** J34-J44: the account tab and the screens it opens. */
public class AccountJobsTest extends AppTestBase {

    /** The hub on its account tab with the seeded account logged in. */
    private static MainTabActivity2 accountTab() throws Exception {
        MainTabActivity2 hub = enterHub();
        logIn();
        hub.mTabHost.setCurrentTab(2);
        idle(2500);
        return hub;
    }

    private static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static String screen(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** Clicks a view whatever listener (or checked state) reacts to it. */
    private static void tap(View view) {
        view.performClick();
        idle(800);
    }

    /** The seeded account as the stand-in backend holds it. */
    private static JsonObject seeded() throws Exception {
        Field db = BackendStore.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((JsonObject) db.get(server)).getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    @Test
    public void j34AccountOverviewShowsNameWalletsAndSwitchesWallet() throws Exception {
        MainTabActivity2 hub = accountTab();
        String shown = screen(hub);
        assertTrue(shown, shown.contains("张建国"));
        assertTrue(shown, shown.contains("精选钱包"));
        assertEquals("56000.00", text(hub, R.id.tv_money_total));
        assertTrue(shown, shown.contains("求购樟子松板材 100方"));
        tap(hub.findViewById(R.id.tv_putong));
        assertEquals("普通钱包", text(hub, R.id.tv_qianbo_title));
        assertEquals("12800.00", text(hub, R.id.tv_money_total));
        assertEquals("张建国", hub.getSharedPreferences("person_info", 0).getString("name", null));
        assertEquals("SPECIAL_BUYER", hub.getSharedPreferences("person_info", 0).getString("role", null));
    }

    @Test
    public void j35PersonVerificationFromTheUnverifiedAccount() throws Exception {
        JsonObject me = seeded();
        me.addProperty("auth_status", "0");
        me.addProperty("card_num", "");
        MainTabActivity2 hub = accountTab();
        assertTrue(screen(hub).contains("138 **** 000"));
        assertEquals("未认证", text(hub, R.id.iv_icon1));
        click(hub, R.id.ll_realname);
        Activity choose = follow(hub);
        click(choose, R.id.ll_bank_item);
        Activity person = follow(choose);

        click(person, R.id.btn_person_login);
        assertEquals("请输入您的真实姓名", toast());
        type(person, R.id.et_person_user, "张建国");
        click(person, R.id.btn_person_login);
        assertEquals("请先选择证件类型", toast());
        click(person, R.id.rv_choose1);
        click(dialog().findViewById(R.id.btn_ok));
        assertEquals("身份证", text(person, R.id.drop_down_list_view));
        click(person, R.id.btn_person_login);
        assertEquals("身份证号有误", toast());

        type(person, R.id.et_person_pass, "330102198001011234");
        click(person, R.id.btn_person_login);
        assertEquals("1", me.get("auth_status").getAsString());
        assertEquals("1", me.get("card_type").getAsString());
        assertEquals(".realname.RealnamDateActivity", nextStarted(person));
        assertTrue(person.isFinishing() && choose.isFinishing());
    }

    @Test
    public void j37MyVerificationDataIsShownMasked() throws Exception {
        MainTabActivity2 hub = accountTab();
        click(hub, R.id.ll_shop_real);
        Activity data = follow(hub);
        String shown = screen(data);
        assertTrue(shown, shown.contains("已通过个人认证"));
        assertEquals("张**国", text(data, R.id.tv_name));
        assertEquals("身份证", text(data, R.id.tv_idType));
        assertEquals("3301 ***  *** 1234", text(data, R.id.tv_idNum));
        click(data, R.id.tobe_qiye);
        assertEquals(".realname.CompanyFragment", nextStarted(data));
    }

    @Test
    public void j40MyPurchaseRequestsTheirDetailVisitorsAndClosing() throws Exception {
        MainTabActivity2 hub = accountTab();
        click(hub, R.id.ll_myshop);
        Activity list = follow(hub);
        assertTrue(screen(list), screen(list).contains("求购樟子松板材 100方"));
        tap(list.findViewById(R.id.btn4));
        assertFalse(screen(list), screen(list).contains("求购樟子松板材 100方"));

        click(hub, R.id.my_has_public);
        Activity detail = follow(hub);
        String shown = screen(detail);
        assertTrue(shown, shown.contains("樟子松") && shown.contains("100立方米") && shown.contains("浙江省 杭州市"));
        click(detail, R.id.ll_saw);
        Activity visitors = follow(detail);
        String who = screen(visitors);
        assertTrue(who, who.contains("港丰木材 李总") && who.contains("森林木业 王经理"));

        click(detail, R.id.ll_join);
        assertEquals("已关闭", text(detail, R.id.tv_qiugou_type));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_join).getVisibility());
    }

    @Test
    public void j44ProfileMonitoringAndFootprints() throws Exception {
        MainTabActivity2 hub = accountTab();
        click(hub, R.id.rl_head2);
        Activity means = follow(hub);
        String shown = screen(means);
        assertTrue(shown, shown.contains("张建国\n138****0000") && shown.contains("实名认证：个人认证 >"));
        click(means, R.id.screen_means_auth);
        assertEquals(".realname.RealnamDateActivity", nextStarted(means));

        click(hub, R.id.my_financial_management);
        Activity monitor = follow(hub);
        assertTrue(screen(monitor), text(monitor, R.id.screen_rt_total).startsWith("总资产 ¥"));
        assertTrue(screen(monitor), screen(monitor).contains("精选钱包"));

        start(Normal_ShopDetailActivity.class, new Intent().putExtra("shopId", "1").putExtra("ctype", "1"));
        click(hub, R.id.dianpu_baoj);
        LineActivity line = (LineActivity) follow(hub);
        ListView rows = (ListView) line.findViewById(R.id.screen_line_list);
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        assertEquals(".activity.Normal_ShopDetailActivity", nextStarted(line));
    }
}
