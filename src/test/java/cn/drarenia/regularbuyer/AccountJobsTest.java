package cn.drarenia.regularbuyer;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Test;

import cn.drarenia.regularbuyer.activity.LineActivity;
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

    /** The first item of a collection of the stand-in backend, as it holds it. */
    private static JsonObject stored(String collection) throws Exception {
        Field db = BackendStore.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((JsonObject) db.get(server)).getAsJsonArray(collection).get(0).getAsJsonObject();
    }

    /** The seeded account as the stand-in backend holds it. */
    private static JsonObject seeded() throws Exception {
        return stored("accounts");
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
        stored("seeks").addProperty("select_type", "1");
        stored("seeks").addProperty("chinese_status", "进行中");
    }

    @Test
    public void j41MyCuratedTradeAsksToSignItsContract() throws Exception {
        MainTabActivity2 hub = accountTab();
        click(hub, R.id.my_choice_shop);
        Activity list = follow(hub);
        assertTrue(screen(list), screen(list).contains("精选·俄罗斯樟子松板材"));
        click(list, R.id.ll_root);
        Activity detail = follow(list);
        idle(1500);
        Dialog sign = dialog();
        assertTrue(screen(sign), screen(sign).contains("本项购买还未签署合同，请及时签署保障权益"));
        click(sign.findViewById(R.id.btn_know));
        assertTrue(((android.widget.RadioButton) ((android.widget.RadioGroup) detail.findViewById(R.id.radio)).getChildAt(2)).isChecked());
    }

    @Test
    public void j43BusinessCardShowsTogglesPhoneAndIsEditedWithChecks() throws Exception {
        MainTabActivity2 hub = accountTab();
        click(hub, R.id.rl_bao_mp);
        Activity card = follow(hub);
        String shown = screen(card);
        assertTrue(shown, shown.contains("王经理") && shown.contains("13900001111")
                && shown.contains("杭州森林木业有限公司·木材贸易"));
        JsonObject shop = stored("shops");
        tap(card.findViewById(R.id.mTogBtn));
        assertEquals("0", shop.get("is_show_phoe").getAsString());

        click(card, R.id.ll_chang_card);
        Activity edit = follow(card);
        assertEquals("王经理", text(edit, R.id.screen_card_contact));
        type(edit, R.id.screen_card_contact, "");
        click(edit, R.id.screen_card_submit);
        assertEquals("请输入联系人", toast());
        type(edit, R.id.screen_card_contact, "李经理");
        type(edit, R.id.screen_card_phone, "1390000111");
        click(edit, R.id.screen_card_submit);
        assertEquals("请输入正确手机号", toast());
        type(edit, R.id.screen_card_phone, "13900003333");
        click(edit, R.id.screen_card_submit);
        assertTrue(edit.isFinishing());
        assertEquals("李经理", shop.get("contact_name").getAsString());
        assertEquals("13900003333", shop.get("phone").getAsString());
        assertEquals("木材,板材销售", shop.get("business_range").getAsString());

        shop.addProperty("audit_status", "AUDIT");
        Activity again = start(card.getClass());
        click(again, R.id.ll_chang_card);
        assertEquals("名片信息修改审核中", toast());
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

        click(hub, R.id.dianpu_baoj);
        LineActivity line = (LineActivity) follow(hub);
        assertEquals(View.VISIBLE, line.findViewById(R.id.screen_line_empty).getVisibility());
    }
}
