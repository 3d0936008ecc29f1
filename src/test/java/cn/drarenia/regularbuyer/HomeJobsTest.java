/*
 * Drives the home tab of MainTabActivity2 under Robolectric and checks where each of its entries
 * leads. It reads the joined screen texts, the intents the hub starts, the dialogs and toasts it
 * shows, and the statics in GlobalApplication and PublicResources that it changes. Each test
 * starts from home(), which sets PublicResources.VERSIONUP to true. The version test shows that
 * this is the flag the update check sets once it has run. Taps go either through clickText, which
 * matches a text exactly and climbs to a clickable ancestor, or through view ids. Several tests
 * call logIn partway through, so the same tap first leads to the login screen and then to its real
 * target.
 */
package cn.drarenia.regularbuyer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.io.ObjectInputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.drarenia.regularbuyer.activity.AboutHelpFindFragment;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.utils.PublicResources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the home tab. */
public class HomeJobsTest extends AppTestBase {

    /** The hub on its home tab, logged out, with the home data loaded. */
    private static MainTabActivity2 home() throws Exception {
        GlobalApplication.TOKEN = "";
        // True marks the update check as already done.
        // versionCheckOffersAnOptionalThenAForcedUpdate sets it to false so that the check runs.
        PublicResources.VERSIONUP = true;
        MainTabActivity2 hub = enterHub();
        // The tests read the screen straight after this wait, so every banner, tile and product
        // they look for must have loaded within it.
        idle(2000);
        return hub;
    }

    private static View home(MainTabActivity2 hub, int id) {
        return hub.findViewById(id);
    }

    /** Clicks the nearest clickable view around the first text that equals the given one. */
    private static void clickText(View root, String text) {
        // Takes the first match in depth-first child order, so when two views carry the same text,
        // the one earlier in the tree wins.
        View v = find(root, text);
        if (v == null) {
            // The failure lists every text under root, which shows what was on screen instead.
            throw new AssertionError("no text " + text + " in\n" + texts(root));
        }
        // A text usually sits in a plain TextView whose row or card holds the listener, so the
        // walk climbs parents until hasOnClickListeners is true. It relies on such an ancestor
        // existing.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /**
     * Pre-order search that returns the first TextView whose whole text equals the given one, or
     * null. The match is exact, so "1090.00" would not find a view reading "¥1090.00", although
     * screen().contains would.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String screen(Activity activity) {
        // Starting from the decor view also takes in the title bar and any other view attached to
        // the window.
        return texts(activity.getWindow().getDecorView());
    }

    private static String dialogTexts() {
        // Reads the window of whatever dialog() returns, so it sees only that one dialog and not
        // the activity behind it.
        return texts(dialog().getWindow().getDecorView());
    }

    private static Intent next(Activity from) {
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
        // call consumes one start and a second call gives the next one, or null.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void homeShowsBannerTickerTilesHelpAndStarProducts() throws Exception {
        MainTabActivity2 hub = home();
        String home = screen(hub);
        for (String s : new String[]{"平台服务协议更新公告", "春季木材节 满万减百", "张家港", "太仓", "如何开通资金账户",
                "如何发布求购", "精选·新西兰辐射松原木A级", "精选·俄罗斯樟子松板材", "1090.00", "推荐商家", "帮我找货"}) {
            // contains is a substring test, so each string only has to appear somewhere in the
            // joined texts.
            assertTrue(s + " in\n" + home, home.contains(s));
        }
        clickText(hub.getWindow().getDecorView(), "如何发布求购");
        Intent help = next(hub);
        assertEquals("如何发布求购", help.getStringExtra("title"));
        assertTrue(help.getStringExtra("url").endsWith("/web/help/2"));

        clickText(hub.getWindow().getDecorView(), "平台服务协议更新公告");
        Intent notice = next(hub);
        assertEquals(".activity.CommonWebViewActivity2", notice.getComponent().getShortClassName());
        assertTrue(notice.getStringExtra("url").endsWith("/web/notice/1"));
        assertEquals("公告详情", notice.getStringExtra("title"));
        clickText(hub.getWindow().getDecorView(), "春季木材节 满万减百");
        assertEquals("活动详情", next(hub).getStringExtra("title"));

        // a star product asks a guest to log in first, then opens its detail
        clickText(hub.getWindow().getDecorView(), "精选·俄罗斯樟子松板材");
        // The first tap on a star product as a guest only reaches the login screen. The tap is
        // repeated after logIn to reach the detail.
        assertEquals(".activity.LoginActivity", nextStarted(hub));
        logIn();
        clickText(hub.getWindow().getDecorView(), "精选·俄罗斯樟子松板材");
        Intent detail = next(hub);
        assertEquals(".activity.AdvancedPlayActivity", detail.getComponent().getShortClassName());
        // Both values are read with getStringExtra, so they must be put as String extras. An int
        // extra would read back as null here.
        assertEquals("2", detail.getStringExtra("shopId"));
        assertEquals("1", detail.getStringExtra("haspwd"));
    }

    @Test
    public void tradeMessagesNeedLoginAndListTheAccountsMessages() throws Exception {
        MainTabActivity2 hub = home();
        click(home(hub, R.id.tv_message));
        // A guest's tap on the message entry only starts LoginActivity, and the same tap after
        // logIn opens the list.
        assertEquals(".activity.LoginActivity", nextStarted(hub));
        logIn();
        click(home(hub, R.id.tv_message));
        Activity messages = follow(hub);
        String list = screen(messages);
        assertTrue(list, list.contains("资金账户开通成功") && list.contains("订单已支付"));
        // A string from the activity news must not appear, so the list holds only this account's
        // trade messages.
        assertFalse(list, list.contains("春季木材节"));
    }

    @Test
    public void noticesListTheMailTypesAndOpenActivityNews() throws Exception {
        MainTabActivity2 hub = home();
        logIn();
        click(home(hub, R.id.ll_notice));
        Activity notices = follow(hub);
        // ListView rows exist only after layout, so the list is laid out before its texts are read
        // or clicked.
        laidOut(notices.findViewById(R.id.lv));
        String types = screen(notices);
        assertTrue(types, types.contains("系统消息") && types.contains("平台公告") && types.contains("活动消息"));

        clickText(notices.getWindow().getDecorView(), "活动消息");
        Activity news = follow(notices);
        assertEquals("活动事件", text(news, R.id.tv_head_title));
        String list = screen(news);
        assertTrue(list, list.contains("春季木材节"));
        // The activity list leaves out both the account messages and the platform notice, so each
        // type opens its own filtered list.
        assertFalse(list, list.contains("资金账户开通成功") || list.contains("平台服务协议更新公告"));

        // The list is laid out again before the second lookup, so its rows are present for
        // clickText to find.
        laidOut(notices.findViewById(R.id.lv));
        clickText(notices.getWindow().getDecorView(), "平台公告");
        news = follow(notices);
        assertEquals("平台公告", text(news, R.id.tv_head_title));
        list = screen(news);
        assertTrue(list, list.contains("平台服务协议更新公告") && !list.contains("春季木材节"));
    }

    @Test
    public void industryNewsListsArticlesAndOpensOne() throws Exception {
        MainTabActivity2 hub = home();
        click(home(hub, R.id.home_zixun));
        Activity news = follow(hub);
        String list = screen(news);
        assertTrue(list, list.contains("进口原木价格本周小幅上涨") && list.contains("家具出口订单回暖"));
        // This article is not in the contains check above, but clickText fails if its text is
        // absent.
        clickText(news.getWindow().getDecorView(), "港口库存回落至年内低位");
        Intent article = next(news);
        assertEquals("资讯详情", article.getStringExtra("title"));
        assertTrue(article.getStringExtra("url").endsWith("/web/news/2"));
    }

    @Test
    public void findGoodsChecksTheFormSendsItAndKeepsTheNumber() throws Exception {
        MainTabActivity2 hub = home();
        click(home(hub, R.id.home_gongju));
        AboutHelpFindFragment find = (AboutHelpFindFragment) follow(hub);

        type(find, R.id.edt_content, "新西兰辐射松原木，4米，200方");
        click(find, R.id.btn_send);
        // Content long enough but no phone gives the phone prompt, so the phone is checked before
        // the content length.
        assertEquals("请输入您的联系方式", toast());
        type(find, R.id.edt_phone, "13911112222");
        type(find, R.id.edt_content, "松木 4米");
        click(find, R.id.btn_send);
        // "松木 4米" has 5 characters, below the 10 required, so the form stays open.
        assertEquals("请输入具体的货源要求，不少于10个字符", toast());
        assertFalse(find.isFinishing());

        type(find, R.id.edt_content, "新西兰辐射松原木，4米，200方");
        // The counter shows the content length over the 150 limit. "新西兰辐射松原木，4米，200方" is 8 + 1 + 2
        // + 1 + 4 = 16 characters, giving "16/150".
        assertEquals("16/150", text(find, R.id.tv_input_info));
        click(find, R.id.btn_send);
        idle(1000);
        assertEquals("提交成功，我们会尽快为您找货", toast());
        assertTrue(find.isFinishing());
        // The phone is kept as a serialized List in the app's private file phone.obj, and the
        // number just sent is element 0.
        ObjectInputStream in = new ObjectInputStream(find.openFileInput("phone.obj"));
        assertEquals("13911112222", ((List<?>) in.readObject()).get(0));
        in.close();
    }

    @Test
    public void recommendedShopsOpenWithOneTabPerTradeType() throws Exception {
        MainTabActivity2 hub = home();
        click(home(hub, R.id.home_tuijian));
        // The waits after the tap and after following let the shop lists load before the screen is
        // read.
        idle(1000);
        Activity shops = follow(hub);
        idle(1000);
        String list = screen(shops);
        assertTrue(list, list.contains("木材贸易") && list.contains("家具制造"));
        assertTrue(list, list.contains("杭州森林木业有限公司"));
        assertFalse(list, list.contains("东莞雅居家具厂"));
        // Clicking the view of tab 1 switches to the second trade type, whose list replaces the
        // first one's.
        click(((TabLayout) shops.findViewById(R.id.tablayout)).getTabAt(1).view);
        idle(1500);
        list = screen(shops);
        assertTrue(list, list.contains("东莞雅居家具厂"));
        assertFalse(list, list.contains("杭州森林木业有限公司"));
    }

    @Test
    public void customerServiceDialogAsksForThePermissionThenDials() throws Exception {
        MainTabActivity2 hub = home();
        click(home(hub, R.id.tv_qrcode));
        Dialog call = dialog();
        assertTrue(call.isShowing());
        // no CALL_PHONE yet: the dialog closes and the reason for the permission is shown
        click(call.findViewById(R.id.btn_ok));
        assertFalse(call.isShowing());
        assertTrue(dialogTexts(), dialogTexts().contains("联系客服"));
        // OK in the explanation dialog asks the hub for CALL_PHONE, and Robolectric records the
        // request.
        click(dialog().findViewById(R.id.btn_ok));
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(hub).getLastRequestedPermission().requestedPermissions[0]);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(home(hub, R.id.ll_join));
        // With the permission granted, OK in the dialog from ll_join starts the dial intent at
        // once.
        click(dialog().findViewById(R.id.btn_ok));
        Intent dial = next(hub);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // a tap on the floating service button opens the same dialog; its close button dismisses it
        View kefu = home(hub, R.id.iv_lx_kefu);
        // The floating button is tapped with raw touch events: down and up at the same point (5,
        // 5), 10 ms apart, rather than a performClick.
        kefu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        kefu.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(300);
        Dialog again = dialog();
        assertTrue(again.isShowing());
        click(again.findViewById(R.id.iv_qux));
        assertFalse(again.isShowing());
        // Returns the permission to the denied state this test started from.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
    }

    @Test
    public void helpCentreOpensTheHelpPage() throws Exception {
        MainTabActivity2 hub = home();
        click(home(hub, R.id.ll_more));
        Intent help = next(hub);
        assertEquals(".activity.CommonWebViewActivity2", help.getComponent().getShortClassName());
        assertEquals("帮助中心", help.getStringExtra("title"));
        assertTrue(help.getStringExtra("url").endsWith("/mobile/information/help"));
    }

    @Test
    public void regionTilesOpenTheMallFilteredToThatRegion() throws Exception {
        MainTabActivity2 hub = home();
        // Visits tab 1 and comes back, giving the mall page time to load before the tile is
        // tapped.
        tab(hub, 1);
        idle(2500);
        tab(hub, 0);
        idle(500);
        click(home(hub, R.id.ll_to_feiz));
        idle(4000);
        // The tile switches the hub to the mall tab and writes the region name and id into
        // PublicResources. The mall list is then limited to that region.
        assertEquals(1, hub.mTabHost.getCurrentTab());
        assertEquals("张家港", PublicResources.quyu_name);
        assertEquals("1", PublicResources.quyu_id);
        String mall = screen(hub);
        assertTrue(mall, mall.contains("新西兰辐射松原木 4米"));
        assertFalse(mall, mall.contains("加拿大花旗松方材"));

        tab(hub, 0);
        idle(500);
        click(home(hub, R.id.ll_to_baxin));
        // The second tile is checked only by the statics it writes: region "太仓" with id "2".
        assertEquals("太仓", PublicResources.quyu_name);
        assertEquals("2", PublicResources.quyu_id);
    }

    @Test
    public void miniProgramAsksFirstAndSaysWeChatIsMissing() throws Exception {
        MainTabActivity2 hub = home();
        click(home(hub, R.id.ll_to_mtyj));
        assertTrue(dialogTexts(), dialogTexts().contains("即将打开“示例商城”小程序"));
        click(dialog().findViewById(R.id.btn_cancel));
        assertFalse(dialog().isShowing());
        // Cancel closes the prompt without a toast, so nothing tries to open the mini program.
        assertNull(toast());

        click(home(hub, R.id.ll_to_mtyj));
        click(dialog().findViewById(R.id.btn_ok));
        // OK tries to open the mini program. With WeChat not installed in the test package
        // manager, the toast reports it and the prompt closes.
        assertEquals("您未安装微信不能拉起小程序", toast());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void versionCheckOffersAnOptionalThenAForcedUpdate() throws Exception {
        // the installed app is older than the server's version 1; the check runs once per process
        Application app = RuntimeEnvironment.getApplication();
        // versionCode 0 is below the server's version 1, so the check offers an update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        GlobalApplication.TOKEN = "";
        PublicResources.VERSIONUP = false;
        MainTabActivity2 hub = enterHub();
        idle(3000);
        // The check sets VERSIONUP to true once it has run.
        assertTrue(PublicResources.VERSIONUP);
        Dialog update = dialog();
        assertTrue(update.isShowing());
        assertTrue(dialogTexts(), dialogTexts().contains("1.0.0") && dialogTexts().contains("修复已知问题"));
        click(update.findViewById(R.id.btn_cancel));
        // In the optional dialog, btn_cancel starts an ACTION_VIEW intent and also closes the
        // dialog.
        assertEquals(Intent.ACTION_VIEW, next(hub).getAction());
        assertFalse(update.isShowing());

        // Marking the server's version as forced and clearing VERSIONUP makes the next hub run the
        // check again, this time in forced mode.
        store().getAsJsonObject("version").addProperty("is_force", "YES");
        PublicResources.VERSIONUP = false;
        hub = enterHub();
        idle(3000);
        assertTrue(dialog().isShowing());
        // In forced mode the close icon iv_qux is INVISIBLE, so the dialog has no way to be
        // dismissed.
        assertEquals(View.INVISIBLE, dialog().findViewById(R.id.iv_qux).getVisibility());

        // an app as new as the server's gets no prompt
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        PublicResources.VERSIONUP = false;
        // The forced dialog cannot be closed from its own views, so it is cancelled directly
        // before the last run.
        dialog().cancel();
        enterHub();
        idle(3000);
        assertTrue(PublicResources.VERSIONUP);
        // Every dialog shown during the test is scanned, and none may still be showing the update
        // notes.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing() && texts(d.getWindow().getDecorView()).contains("修复已知问题"));
        }
    }
}
