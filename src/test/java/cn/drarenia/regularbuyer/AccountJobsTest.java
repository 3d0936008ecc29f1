/*
 * Drives the account tab of the hub and every screen it opens, as a user would, and checks each
 * result against the screen and the backend's in-memory store. Most tests begin with accountTab,
 * which enters the hub, logs the seeded account in and opens tab 2. Each later step clicks a view
 * and then uses follow to start the activity that was launched. The JsonObjects from stored and
 * seeded are the live entries of the store, so editing them changes what the app loads next. Some
 * tests therefore put those fields back so that later tests in the class see the seed again.
 * Assertions read shown texts, toasts, dialogs, shared preferences and store fields.
 */
package cn.drarenia.regularbuyer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.Test;

import cn.drarenia.regularbuyer.activity.LineActivity;
import cn.drarenia.regularbuyer.activity.MyOrderManerageActivity;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.view.MonthDateView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The account tab and the screens it opens. */
public class AccountJobsTest extends AppTestBase {

    /** The hub on its account tab with the seeded account logged in. */
    private static MainTabActivity2 accountTab() throws Exception {
        MainTabActivity2 hub = enterHub();
        logIn();
        // Index 2 is the account tab. The 2500 ms idle lets its requests answer before any caller
        // reads the screen.
        tab(hub, 2);
        idle(2500);
        return hub;
    }

    /**
     * Gathers every visible text of the activity's window, one per line, by walking down from the
     * decor view.
     */
    private static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * A dialog has its own window, so its texts are not found under the activity's decor view.
     */
    private static String screen(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** Clicks a view whatever listener (or checked state) reacts to it. */
    private static void tap(View view) {
        // The result of performClick is ignored here, while the base class's click throws when it
        // is false. The 800 ms idle lets any request that the click sends get its answer.
        view.performClick();
        idle(800);
    }

    /** The first item of a collection of the stand-in backend, as it holds it. */
    private static JsonObject stored(String collection) throws Exception {
        // Throws if the collection is missing or empty. The element returned is the one the store
        // holds, so addProperty on it changes what the backend serves.
        return store().getAsJsonArray(collection).get(0).getAsJsonObject();
    }

    /** The seeded account as the stand-in backend holds it. */
    private static JsonObject seeded() throws Exception {
        return stored("accounts");
    }

    /** A short finger tap at a point of a view. */
    private static void touch(View view, float x, float y) {
        // Both events share the same down time, and the up event comes 50 ms later, which makes a
        // short tap. The coordinates are in the view's own space because the events go straight to
        // the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(800);
    }

    @Test
    public void accountOverviewShowsNameWalletsAndSwitchesWallet() throws Exception {
        MainTabActivity2 hub = accountTab();
        String shown = screen(hub);
        assertTrue(shown, shown.contains("张建国"));
        assertTrue(shown, shown.contains("精选钱包"));
        assertEquals("56000.00", text(hub, R.id.tv_money_total));
        assertTrue(shown, shown.contains("求购樟子松板材 100方"));
        // Tapping the ordinary wallet swaps both the wallet title and the total, which changes
        // from the selected wallet's figure to this one's.
        tap(hub.findViewById(R.id.tv_putong));
        assertEquals("普通钱包", text(hub, R.id.tv_qianbo_title));
        assertEquals("12800.00", text(hub, R.id.tv_money_total));
        // Logging in has also written the name and role into the person_info preferences.
        assertEquals("张建国", hub.getSharedPreferences("person_info", 0).getString("name", null));
        assertEquals("SPECIAL_BUYER", hub.getSharedPreferences("person_info", 0).getString("role", null));
    }

    @Test
    public void personVerificationFromTheUnverifiedAccount() throws Exception {
        // The account is made unverified in the store before the tab loads, so the tab shows the
        // unverified state and the verification path.
        JsonObject me = seeded();
        me.addProperty("auth_status", "0");
        me.addProperty("card_num", "");
        MainTabActivity2 hub = accountTab();
        // The masked phone keeps the first three and last three digits: 13800000000 is shown as
        // "138 **** 000".
        assertTrue(screen(hub).contains("138 **** 000"));
        assertEquals("未认证", text(hub, R.id.iv_icon1));
        click(hub, R.id.ll_realname);
        Activity choose = follow(hub);
        click(choose, R.id.ll_bank_item);
        Activity person = follow(choose);

        // Each submit stops at the first problem and shows one toast. The order is: name, then
        // document type, then ID number.
        click(person, R.id.btn_person_login);
        assertEquals("请输入您的真实姓名", toast());
        type(person, R.id.et_person_user, "张建国");
        click(person, R.id.btn_person_login);
        assertEquals("请先选择证件类型", toast());
        // The type picker's OK takes the default choice, which shows as the ID-card type.
        click(person, R.id.rv_choose1);
        click(dialog().findViewById(R.id.btn_ok));
        assertEquals("身份证", text(person, R.id.drop_down_list_view));
        click(person, R.id.btn_person_login);
        assertEquals("身份证号有误", toast());

        type(person, R.id.et_person_pass, "330102198001011234");
        click(person, R.id.btn_person_login);
        // A valid submit writes auth_status "1" and card_type "1" into the store. It then opens
        // the verification data screen and finishes both itself and the chooser.
        assertEquals("1", me.get("auth_status").getAsString());
        assertEquals("1", me.get("card_type").getAsString());
        assertEquals(".realname.RealnamDateActivity", nextStarted(person));
        assertTrue(person.isFinishing() && choose.isFinishing());
    }

    @Test
    public void companyVerificationInTwoStepsWithItsPickers() throws Exception {
        // The class shares one server, so the account's state is changed here and restored in
        // finally. Clearing the cached trade-type data in PublicResources makes the type picker
        // fill itself again instead of reusing an earlier test's list.
        JsonObject me = seeded();
        me.addProperty("auth_status", "0");
        PublicResources.INOFDATE = null;
        PublicResources.COMTYPELIST.clear();
        try {
            companySteps(me);
        } finally {
            // Runs even when an assertion fails, so later tests see a verified account with no
            // company record.
            me.addProperty("auth_status", "1");
            me.remove("company");
        }
    }

    private static void companySteps(JsonObject me) throws Exception {
        MainTabActivity2 hub = accountTab();
        click(hub, R.id.ll_realname);
        Activity choose = follow(hub);
        click(choose, R.id.ll_bank_item2);
        Activity company = follow(choose);
        assertTrue(screen(company), screen(company).contains("企业认证"));

        // An empty form is refused for a missing trade type first; each later field gets its own
        // toast in a fixed order.
        click(company, R.id.btn_company_login);
        assertEquals("请选择行业类型", toast());
        click(company, R.id.ll_company_type);
        click(company, R.id.ll_company_type);
        click(dialog().findViewById(R.id.btn_ok));
        assertEquals("木材贸易", text(company, R.id.tv_company_type));
        click(company, R.id.btn_company_login);
        assertEquals("请输入企业名称", toast());
        // Fields are filled in the order the toasts ask for them (name, detailed address, credit
        // code), whatever their ids suggest.
        type(company, R.id.et_company_num, "杭州森林木业有限公司");
        click(company, R.id.btn_company_login);
        assertEquals("请输入企业详细地址", toast());
        type(company, R.id.et_company_xuke_id, "杭州市西湖区文三路100号");
        click(company, R.id.btn_company_login);
        assertEquals("请输入统一社会信用代码", toast());
        type(company, R.id.et_company_pass, "91330100MA2H000001");
        click(company, R.id.btn_company_login);
        // The first step already saves the company record, with trade type 1, before the
        // legal-person step opens.
        JsonObject firm = me.getAsJsonObject("company");
        assertEquals("1", firm.get("trade_type_id").getAsString());
        assertEquals("杭州森林木业有限公司", firm.get("company_name").getAsString());

        // The second step checks, in this order: legal person's name, document type, document
        // number, phone.
        Activity legal = follow(company);
        click(legal, R.id.btn_company_login);
        assertEquals("请输入企业法人姓名", toast());
        type(legal, R.id.et_company_lianx_name, "张建国");
        click(legal, R.id.btn_company_login);
        assertEquals("请选择证件类型", toast());
        click(legal, R.id.ll_new_id);
        click(dialog().findViewById(R.id.btn_ok));
        assertEquals("身份证", text(legal, R.id.et_company_id));
        click(legal, R.id.btn_company_login);
        assertEquals("请输入法人证件号码", toast());
        type(legal, R.id.et_company_faren_id, "330102198001011234");
        click(legal, R.id.btn_company_login);
        assertEquals("请输入法人手机号码", toast());
        type(legal, R.id.et_company_name, "13800000000");
        click(legal, R.id.btn_company_login);
        // Finishing both steps sets auth_status to "3", not the "1" that personal verification
        // writes. The legal person's number is added to the same company record.
        assertEquals("3", me.get("auth_status").getAsString());
        assertEquals("330102198001011234", firm.get("legal_person_card_num").getAsString());
        assertEquals(".realname.RealnameResultActivity", nextStarted(legal));
        assertTrue(legal.isFinishing() && company.isFinishing() && choose.isFinishing());
    }

    @Test
    public void myVerificationDataIsShownMasked() throws Exception {
        MainTabActivity2 hub = accountTab();
        click(hub, R.id.ll_shop_real);
        Activity data = follow(hub);
        String shown = screen(data);
        assertTrue(shown, shown.contains("已通过个人认证"));
        // The name keeps only its first and last characters. The ID number shows only its first
        // and last four digits.
        assertEquals("张**国", text(data, R.id.tv_name));
        assertEquals("身份证", text(data, R.id.tv_idType));
        assertEquals("3301 ***  *** 1234", text(data, R.id.tv_idNum));
        click(data, R.id.tobe_qiye);
        assertEquals(".realname.CompanyFragment", nextStarted(data));
    }

    @Test
    public void myProductsAndAnOrdersDetail() throws Exception {
        MainTabActivity2 hub = accountTab();
        click(hub, R.id.ll_dingdan);
        Activity list = follow(hub);
        // A RecyclerView makes its rows only during layout, so it is measured and laid out at
        // 1080x4000 before its texts are read.
        RecyclerView rows = laidOut((RecyclerView) list.findViewById(R.id.lv));
        String shown = texts(rows);
        assertTrue(shown, shown.contains("辐射松  新西兰\n") && shown.contains("¥1180.00\n库存:320立方米"));
        assertTrue(shown, shown.contains("樟子松  俄罗斯") && shown.contains("¥2350.00\n库存:85立方米"));
        // After the filter tab is tapped, the list is laid out again so that its children show the
        // filtered rows, not the old ones.
        tap(list.findViewById(R.id.btn2));
        shown = texts(laidOut(rows));
        assertTrue(shown, shown.contains("辐射松") && !shown.contains("樟子松"));

        // The first row of the filtered list opens the order detail screen for that product.
        click(rows.getChildAt(0).findViewById(R.id.ll_project_item));
        Activity order = follow(list);
        assertEquals("待发货", text(order, R.id.tv_title));
        assertEquals("辐射松  4m*30cm+", text(order, R.id.tv_name));
        assertEquals("实付：¥11800.00", text(order, R.id.tv_need_pay));
        assertEquals("MO202405030001", text(order, R.id.reback_bianhao));
        click(order, R.id.ll_join);
        // The contact row needs a messaging app that the test device lacks, so it only shows a
        // toast.
        assertEquals("QQ未安装", toast());

        // The next filter keeps only the completed order, which becomes row 0 after layout.
        tap(list.findViewById(R.id.btn3));
        click(laidOut(rows).getChildAt(0).findViewById(R.id.ll_project_item));
        Activity other = follow(list);
        assertEquals("交易成功", text(other, R.id.tv_title));
        assertEquals("樟子松  4m*4cm*20cm", text(other, R.id.tv_name));
        assertEquals("MO202405040002", text(other, R.id.reback_bianhao));
    }

    @Test
    public void signTheOrderContractAndChoosePayment() throws Exception {
        enterHub();
        logIn();
        // The order screen is started directly with sid "1"; the hub and login only set up the
        // session.
        Activity order = start(MyOrderManerageActivity.class, new Intent().putExtra("sid", "1"));
        click(order, R.id.tv_pay);
        Activity sign = follow(order);
        // The store is changed after the signing screen has loaded. Its first btn_begin then finds
        // an unverified account: it shows ll_dzhet and leaves ssq_status at "0".
        JsonObject me = seeded();
        me.addProperty("auth_status", "0");
        me.addProperty("ssq_status", "0");
        click(sign, R.id.btn_begin);
        assertEquals(View.VISIBLE, sign.findViewById(R.id.ll_dzhet).getVisibility());
        assertEquals("0", me.get("ssq_status").getAsString());
        me.addProperty("auth_status", "1");
        // Once the account reads as verified, the same button signs: ssq_status becomes "1" and
        // the finish screen starts.
        click(sign, R.id.btn_begin);
        assertEquals("1", me.get("ssq_status").getAsString());
        assertEquals(".activity.HeTongFinishActivity", nextStarted(sign));

        click(sign, R.id.tv_watch_hetong);
        Activity pay = follow(sign);
        click(pay, R.id.ll_pay_choose);
        // The picker's list is laid out so its rows exist. Row 0 is online payment with the
        // balance, and row 1 is offline.
        ListView options = laidOut((ListView) dialog().findViewById(R.id.dialog_list));
        String shown = texts(options);
        assertTrue(shown, shown.contains("线上支付\n余额 0.00（元）") && shown.contains("线下支付"));
        click(options.getChildAt(1).findViewById(R.id.ll_container));
        assertEquals("线下支付", text(pay, R.id.tv_pay_name));
        // Choosing offline payment shows the ll_line_on panel, and choosing online again hides it.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_line_on).getVisibility());
        click(pay, R.id.ll_pay_choose);
        options = laidOut((ListView) dialog().findViewById(R.id.dialog_list));
        click(options.getChildAt(0).findViewById(R.id.ll_container));
        assertEquals("线上支付", text(pay, R.id.tv_pay_name));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_line_on).getVisibility());
        // The recharge link inside the online row opens the recharge screen.
        click(options.getChildAt(0).findViewById(R.id.tv_recharge));
        assertEquals(".bank.RechargeFragment", nextStarted(pay));
    }

    @Test
    public void myPurchaseRequestsTheirDetailVisitorsAndClosing() throws Exception {
        MainTabActivity2 hub = accountTab();
        click(hub, R.id.ll_myshop);
        Activity list = follow(hub);
        assertTrue(screen(list), screen(list).contains("求购樟子松板材 100方"));
        // The btn4 filter drops the open purchase request from the list.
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

        // Closing the request changes its status label and hides the close button.
        click(detail, R.id.ll_join);
        assertEquals("已关闭", text(detail, R.id.tv_qiugou_type));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_join).getVisibility());
        // Puts the seeded request's select_type and status text back in the store for later tests
        // of the class.
        stored("seeks").addProperty("select_type", "1");
        stored("seeks").addProperty("chinese_status", "进行中");
    }

    @Test
    public void myCuratedTradeAsksToSignItsContract() throws Exception {
        MainTabActivity2 hub = accountTab();
        click(hub, R.id.my_choice_shop);
        Activity list = follow(hub);
        assertTrue(screen(list), screen(list).contains("精选·俄罗斯樟子松板材"));
        click(list, R.id.ll_root);
        Activity detail = follow(list);
        // The reminder dialog appears only after the detail has loaded, so the test idles before
        // it reads the latest dialog.
        idle(1500);
        Dialog sign = dialog();
        assertTrue(screen(sign), screen(sign).contains("本项购买还未签署合同，请及时签署保障权益"));
        click(sign.findViewById(R.id.btn_know));
        // Dismissing the reminder selects the third tab, index 2, of the radio group.
        assertTrue(((android.widget.RadioButton) ((android.widget.RadioGroup) detail.findViewById(R.id.radio)).getChildAt(2)).isChecked());
        assertEquals("生成合同", text(detail, R.id.btn_begin));
        // The first press creates the contract and relabels the button. The second press opens the
        // web view with a contract URL.
        click(detail, R.id.btn_begin);
        idle(2000);
        assertEquals("合同查看", text(detail, R.id.btn_begin));
        click(detail, R.id.btn_begin);
        idle(1000);
        Intent contract = shadowOf(detail).getNextStartedActivity();
        assertEquals(".activity.SSQWebViewActivity", contract.getComponent().getShortClassName());
        assertTrue(contract.getStringExtra("url"), contract.getStringExtra("url").contains("/web/contract/"));

        // A second detail screen is switched to its third tab and then paused, stopped and
        // destroyed via leave. The idle lets whatever it posts during that run.
        click(list, R.id.ll_root);
        Activity left = follow(list);
        ((android.widget.RadioButton) ((android.widget.RadioGroup) left.findViewById(R.id.radio)).getChildAt(2)).setChecked(true);
        leave(left);
        idle(1500);
    }

    @Test
    public void repaymentsOnTheCalendarAndTheirDetail() throws Exception {
        Calendar now = Calendar.getInstance();
        // %02d pads the month, so month 3 becomes "03". Setting the repayment to the 10th of the
        // current month puts it on the calendar that opens first.
        String month = String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        stored("repayments").addProperty("repayDate", month + "-10");
        MainTabActivity2 hub = accountTab();
        click(hub, R.id.my_shop_back);
        Activity calendar = follow(hub);
        // The title shows the month without padding, in the form year, then month number.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(calendar, R.id.date_text));
        assertEquals("31260.00", text(calendar, R.id.tv_no_repaid));
        assertEquals("0.00", text(calendar, R.id.tv_repaid));

        MonthDateView days = laidOut((MonthDateView) calendar.findViewById(R.id.monthDateView));
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Assumes a grid of 7 columns by 6 rows whose first column is Sunday, with the 1st placed
        // at DAY_OF_WEEK - 1. The 10th lies 9 cells further on. Example: the 1st on a Wednesday
        // gives 4 - 1 + 9 = 12, which is row 1, column 5.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + 9;
        float w = days.getWidth() / 7f;
        float h = days.getHeight() / 6f;
        // Taps the center of that cell, at ((cell % 7) + 0.5) cell widths across and ((cell / 7) +
        // 0.5) cell heights down.
        touch(days, (cell % 7 + 0.5f) * w, (cell / 7 + 0.5f) * h);
        assertEquals(10, days.getmSelDay());
        ListView list = laidOut((ListView) calendar.findViewById(R.id.lv_recived));
        assertTrue(texts(list), texts(list).contains("精选·俄罗斯樟子松板材"));

        // performItemClick calls the list's item listener directly, with no touch events.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = follow(calendar);
        assertEquals("¥30000.00", text(detail, R.id.reback_benj));
        assertEquals("待收回", text(detail, R.id.reback_real_time));

        // The previous month has no repayment, so the unpaid total drops to zero and the list is
        // hidden.
        click(calendar, R.id.iv_left);
        assertEquals("0.00", text(calendar, R.id.tv_no_repaid));
        assertEquals(View.GONE, list.getVisibility());
        // Two clicks with no idle between them put the second inside the calendar's throttle
        // window, which shows the warning toast.
        calendar.findViewById(R.id.iv_right).performClick();
        calendar.findViewById(R.id.iv_right).performClick();
        assertEquals("不要过快点击哟", toast());
    }

    @Test
    public void businessCardShowsTogglesPhoneAndIsEditedWithChecks() throws Exception {
        MainTabActivity2 hub = accountTab();
        click(hub, R.id.rl_bao_mp);
        Activity card = follow(hub);
        String shown = screen(card);
        assertTrue(shown, shown.contains("王经理") && shown.contains("13900001111")
                && shown.contains("杭州森林木业有限公司·木材贸易"));
        JsonObject shop = stored("shops");
        // tap is used because the toggle may not report a click listener. Switching it off stores
        // is_show_phoe as "0".
        tap(card.findViewById(R.id.mTogBtn));
        assertEquals("0", shop.get("is_show_phoe").getAsString());

        click(card, R.id.ll_chang_card);
        Activity edit = follow(card);
        assertEquals("王经理", text(edit, R.id.screen_card_contact));
        // An empty contact name is refused. A 10-digit phone number is refused next. A valid form
        // saves and finishes the editor.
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
        // The business range is not edited in this form, yet it is still stored unchanged after
        // the save.
        assertEquals("木材,板材销售", shop.get("business_range").getAsString());

        // With the shop marked as under review, a freshly started card screen refuses to edit and
        // shows the review toast.
        shop.addProperty("audit_status", "AUDIT");
        Activity again = start(card.getClass());
        click(again, R.id.ll_chang_card);
        assertEquals("名片信息修改审核中", toast());
    }

    @Test
    public void profileMonitoringAndFootprints() throws Exception {
        MainTabActivity2 hub = accountTab();
        click(hub, R.id.rl_head2);
        Activity means = follow(hub);
        String shown = screen(means);
        // This screen masks the phone differently from the account tab: it keeps the first three
        // and last four digits, as "138****0000".
        assertTrue(shown, shown.contains("张建国\n138****0000") && shown.contains("实名认证：个人认证 >"));
        click(means, R.id.screen_means_auth);
        assertEquals(".realname.RealnamDateActivity", nextStarted(means));

        click(hub, R.id.my_financial_management);
        Activity monitor = follow(hub);
        assertTrue(screen(monitor), text(monitor, R.id.screen_rt_total).startsWith("总资产 ¥"));
        assertTrue(screen(monitor), screen(monitor).contains("精选钱包"));

        click(hub, R.id.dianpu_baoj);
        LineActivity line = (LineActivity) follow(hub);
        // The line screen opened from dianpu_baoj shows its empty-state view for this account.
        assertEquals(View.VISIBLE, line.findViewById(R.id.screen_line_empty).getVisibility());
    }
}
