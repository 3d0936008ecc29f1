/*
 * Robolectric tests that drive the settings screens through their UI and check visible labels, the
 * intents each click starts, stored preferences, files on disk and what the backend store
 * received. Most tests get to their screen through accountTab or settings, which chain enterHub,
 * logIn, tab and follow so they begin from the same logged-in hub. The static flags in
 * PublicResources outlive a single test, so tests that read them set them first. Calls to idle
 * wait a number of milliseconds so scheduled work and server replies finish before the assertions
 * run.
 */
package cn.drarenia.regularbuyer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.drarenia.regularbuyer.activity.AboutFeedBackFragment;
import cn.drarenia.regularbuyer.activity.AboutUpFragment;
import cn.drarenia.regularbuyer.activity.CommonWebViewActivity2;
import cn.drarenia.regularbuyer.activity.CreateGestureActivity;
import cn.drarenia.regularbuyer.activity.SavePwdFragment;
import cn.drarenia.regularbuyer.activity.SaveQuanXianFragment;
import cn.drarenia.regularbuyer.activity.SettingFragment;
import cn.drarenia.regularbuyer.activity.xiaogongju.PrivateManager;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.version.PackageUtlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and security, About, feedback, cache, privacy and permissions. */
public class SettingsJobsTest extends AppTestBase {

    /** The hub on its account tab with the seeded account logged in. */
    private static MainTabActivity2 accountTab() throws Exception {
        // The hub has to exist before logIn and the tab switch, so the account tab loads with the
        // logged-in data.
        MainTabActivity2 hub = enterHub();
        logIn();
        tab(hub, 2);
        idle(2500);
        // Pops one pending started intent from the hub's queue, so later reads of that queue
        // return only intents started by the test's own clicks.
        shadowOf(hub).getNextStartedActivity();
        return hub;
    }

    /** Settings, opened from the account tab's 设置 entry. */
    private static SettingFragment settings() throws Exception {
        MainTabActivity2 hub = accountTab();
        click(hub, R.id.ll_my_shezhi);
        return (SettingFragment) follow(hub);
    }

    /**
     * Joins the texts of the whole window, so an assertion can search a screen without knowing
     * which view holds a label.
     */
    private static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Only the texts inside one row, so a status is matched against its own entry and not against
     * a label elsewhere on the screen.
     */
    private static String row(Activity activity, int rowId) {
        return texts(activity.findViewById(rowId));
    }

    /**
     * Each call pops the next intent from the activity's started queue, so two calls in a row
     * return two different starts, and null once the queue is empty.
     */
    private static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Every status row is filled from the server reply, which is why the test waits 1.5 s after
     * opening the screen before reading them.
     */
    @Test
    public void securityOverviewShowsStatusesFromTheServerAndOpensItsEntries() throws Exception {
        MainTabActivity2 hub = accountTab();
        click(hub, R.id.ll_bao_anquan);
        SavePwdFragment security = (SavePwdFragment) follow(hub);
        idle(1500);
        assertEquals("账户与安全", text(security, R.id.tv_head_title));
        // Passing the row text as the failure message shows what the row held when the label is
        // missing.
        assertTrue(row(security, R.id.connphone_realname), row(security, R.id.connphone_realname).contains("个人认证"));
        assertTrue(row(security, R.id.changlogin_hetong).contains("已开通"));
        assertTrue(row(security, R.id.connphone_zijing).contains("已开通"));
        assertTrue(row(security, R.id.connphone_zijing_suning).contains("已开通"));
        assertTrue(row(security, R.id.changlogin_zijin).contains("已开通"));
        assertTrue(row(security, R.id.changlogin_xieyi).contains("已签约"));
        assertTrue(row(security, R.id.changlogin_psd).contains("修改"));
        assertTrue(row(security, R.id.changphone_phone).contains("138 **** 0000"));

        click(security, R.id.changlogin_psd);
        Intent pwd = started(security);
        assertEquals(".activity.ChangePwdFragment", pwd.getComponent().getShortClassName());
        // The password screen is opened with paypwd set to "1".
        assertEquals("1", pwd.getStringExtra("paypwd"));
        click(security, R.id.changpay_quxian);
        assertEquals(".activity.SaveQuanXianFragment", nextStarted(security));

        CheckBox lock = security.findViewById(R.id.mTogBtn);
        assertFalse(lock.isChecked());
        // Clicking the toggle while it is off starts gesture creation and does not check the box
        // here; the account phone goes along as phone2.
        click(lock);
        Intent gesture = started(security);
        assertEquals(CreateGestureActivity.class.getName(), gesture.getComponent().getClassName());
        assertEquals(PHONE, gesture.getStringExtra("phone2"));
    }

    /**
     * Turning on the lock needs two stored parts, a lockpwd in the account JSON and gestlock in
     * the Gestlock preferences, and the test writes both before opening the screen.
     */
    @Test
    public void storedGestureLockShowsTheToggleOnAndAPassedCheckTurnsItOff() throws Exception {
        MainTabActivity2 hub = accountTab();
        SharedPreferences accounts = hub.getSharedPreferences("acc_info", 0);
        String stored = accounts.getString("accinfo", "");
        assertTrue(stored, stored.contains(PHONE));
        // Inserts the key before "phone", so {"phone":…} becomes {"lockpwd":"[1,2,3]","phone":…}
        // and the rest of the JSON stays valid.
        accounts.edit().putString("accinfo", stored.replace("\"phone\":", "\"lockpwd\":\"[1,2,3]\",\"phone\":")).commit();
        hub.getSharedPreferences("Gestlock", 0).edit().putBoolean("gestlock", true).commit();
        click(hub, R.id.ll_bao_anquan);
        SavePwdFragment security = (SavePwdFragment) follow(hub);
        CheckBox lock = security.findViewById(R.id.mTogBtn);
        assertTrue(lock.isChecked());
        assertEquals(View.VISIBLE, security.findViewById(R.id.chang_pwd2).getVisibility());

        click(lock);
        Intent check = started(security);
        assertEquals(".activity.GestureLoginActivity", check.getComponent().getShortClassName());
        assertEquals("chang3", check.getStringExtra("base"));
        // Feeds result code 1 back from the gesture check; onResume is then called by hand so the
        // screen reads the cleared state again.
        shadowOf(security).receiveResult(check, 1, null);
        security.onResume();
        idle(800);
        assertFalse(lock.isChecked());
        assertEquals(View.GONE, security.findViewById(R.id.chang_pwd2).getVisibility());
        assertFalse(security.getSharedPreferences("Gestlock", 0).getBoolean("gestlock", true));
        // A passed check removes both parts: gestlock is false and lockpwd is gone from the stored
        // account.
        assertFalse(accounts.getString("accinfo", "").contains("lockpwd"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreements() throws Exception {
        SettingFragment settings = settings();
        String version = PackageUtlis.getVersionName(settings);
        assertTrue(row(settings, R.id.setting_about), row(settings, R.id.setting_about).contains("版本号" + version));
        click(settings, R.id.setting_person_info);
        Intent list = started(settings);
        // The collection-list link carries the logged-in phone as its mobile parameter.
        assertTrue(list.getStringExtra("url"), list.getStringExtra("url").contains("/apps-info-list?mobile=" + PHONE));
        assertEquals("个人信息收集清单", list.getStringExtra("title"));
        click(settings, R.id.setting_third_info);
        assertTrue(started(settings).getStringExtra("url").contains("/apps-sdk-list?"));

        click(settings, R.id.setting_about);
        AboutUpFragment about = (AboutUpFragment) follow(settings);
        assertEquals(version, text(about, R.id.tv_number));
        int[] rows = {R.id.about_info1, R.id.about_info2, R.id.about_info3, R.id.about_info4};
        // Index i of rows, pages and screens describes one entry; only the fourth opens
        // CommonWebViewActivity instead of CommonWebViewActivity2.
        String[] pages = {"/system-deal-rules?id=7", "/vip?", "/law?", "/secret-agreement?"};
        String[] screens = {".activity.CommonWebViewActivity2", ".activity.CommonWebViewActivity2",
                ".activity.CommonWebViewActivity2", ".activity.CommonWebViewActivity"};
        Intent first = null;
        for (int i = 0; i < rows.length; i++) {
            click(about, rows[i]);
            Intent page = started(about);
            assertEquals(screens[i], page.getComponent().getShortClassName());
            assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains(pages[i]));
            // Every agreement link ends with the installed version name as its last parameter.
            assertTrue(page.getStringExtra("url").endsWith("version=" + version));
            // Keeps only the intent from the first row, so the rules page can be opened for real
            // after the loop.
            first = first == null ? page : first;
        }
        // Starting the web screen with that intent shows the page content as well as the link.
        Activity rules = start(CommonWebViewActivity2.class, first);
        assertTrue(screen(rules), screen(rules).contains("平台交易总则"));
    }

    @Test
    public void aNewerVersionIsDownloadedIntoTheAppsOwnFolder() throws Exception {
        SettingFragment settings = settings();
        Application app = RuntimeEnvironment.getApplication();
        // With the installed versionCode set to 0, the version from the server counts as newer, so
        // the update dialog appears.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        click(settings, R.id.chek_newest_version);
        idle(1500);
        click(dialog().findViewById(R.id.btn_ok));
        idle(2000);
        assertTrue(new File(settings.getExternalFilesDir(null), "app.apk").isFile());
        // The APK goes only into the app's own external files folder and not into the root of
        // shared storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "app.apk").exists());
    }

    @Test
    public void feedbackNeedsTextAndTypeThenReachesTheServer() throws Exception {
        SettingFragment settings = settings();
        click(settings, R.id.setting_back);
        AboutFeedBackFragment feedback = (AboutFeedBackFragment) follow(settings);

        // Content of only spaces counts as empty, so the content check runs before the type check.
        type(feedback, R.id.edt_content, "   ");
        click(feedback, R.id.btn_send);
        assertEquals("请输入反馈信息", toast());
        type(feedback, R.id.edt_content, "  搜索结果能按价格排序就好了  ");
        click(feedback, R.id.btn_send);
        assertEquals("请选择问题类型", toast());

        click(feedback.findViewById(R.id.question_type));
        Dialog wheel = dialog();
        View picker = wheel.findViewById(R.id.picker);
        // Taps 44 dp below the wheel's middle; the test expects this to select 问题反馈, which is sent
        // as type_id 2.
        tap(picker, picker.getHeight() / 2f + picker.getResources().getDisplayMetrics().density * 44);
        idle(600);
        click(wheel.findViewById(R.id.btn_ok));
        assertTrue(row(feedback, R.id.question_type), row(feedback, R.id.question_type).contains("问题反馈"));

        click(feedback, R.id.btn_send);
        idle(1500);
        assertEquals("感谢您的反馈", toast());
        assertTrue(feedback.isFinishing());
        JsonArray sent = serverList("feedback");
        JsonObject last = sent.get(sent.size() - 1).getAsJsonObject();
        // The server receives the content with its leading and trailing spaces removed.
        assertEquals("搜索结果能按价格排序就好了", last.get("content").getAsString());
        assertEquals("2", last.get("type_id").getAsString());
        assertEquals("1", last.get("user_id").getAsString());
    }

    /**
     * Cancel leaves the 请选择 label in place. OK without scrolling takes the first type, 功能建议, sent
     * as type_id 1, and confirming again keeps it.
     */
    @Test
    public void feedbackWheelTakesTheFirstTypeUnlessScrolledAndCancelKeepsTheLabel() throws Exception {
        SettingFragment settings = settings();
        click(settings, R.id.setting_back);
        AboutFeedBackFragment feedback = (AboutFeedBackFragment) follow(settings);
        click(feedback.findViewById(R.id.question_type));
        click(dialog().findViewById(R.id.btn_qux));
        assertTrue(row(feedback, R.id.question_type).contains("请选择"));
        click(feedback.findViewById(R.id.question_type));
        click(dialog().findViewById(R.id.btn_ok));
        assertTrue(row(feedback, R.id.question_type).contains("功能建议"));
        click(feedback.findViewById(R.id.question_type));
        click(dialog().findViewById(R.id.btn_ok));
        assertTrue(row(feedback, R.id.question_type).contains("功能建议"));
        type(feedback, R.id.edt_content, "其他意见");
        click(feedback, R.id.btn_send);
        idle(1500);
        JsonArray sent = serverList("feedback");
        assertEquals("1", sent.get(sent.size() - 1).getAsJsonObject().get("type_id").getAsString());
    }

    @Test
    public void clearingTheCacheAsksFirstAndShowsTheNewSize() throws Exception {
        // A 300 × 1024 = 307,200 byte file under the cache folder makes the shown size 300 KB
        // instead of zero.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/pic.bin");
        junk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(junk);
        out.write(new byte[300 * 1024]);
        out.close();
        SettingFragment settings = settings();
        View cache = settings.findViewById(R.id.setting_my_clearcache);
        assertTrue(texts(cache), texts(cache).contains("KB"));
        // The size line must not be exactly 0KB before the clear.
        assertFalse(texts(cache).contains("\n0KB"));

        click(cache);
        Dialog confirm = dialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否清理缓存"));
        // Cancel leaves the file on disk; only the dialog's OK deletes it.
        click(confirm.findViewById(R.id.btn_cancel));
        assertTrue(junk.exists());

        click(cache);
        click(dialog().findViewById(R.id.btn_ok));
        idle(800);
        assertFalse(junk.exists());
        // After the clear the label is recomputed and shows 0KB.
        assertTrue(texts(cache), texts(cache).contains("0KB"));
    }

    @Test
    public void personalisedRecommendationsSwitchTheHomeBlock() throws Exception {
        // isopen is static and stays set after other tests, so it is reset to make the toggle
        // start unchecked.
        PublicResources.isopen = false;
        SettingFragment settings = settings();
        click(settings, R.id.setting_private);
        PrivateManager privacy = (PrivateManager) follow(settings);
        CheckBox toggle = privacy.findViewById(R.id.mTogBtn);
        assertFalse(toggle.isChecked());
        click(toggle);
        assertTrue(toggle.isChecked());
        assertTrue(PublicResources.isopen);

        click(privacy, R.id.private_info);
        Intent policy = started(privacy);
        assertEquals(".activity.CommonWebViewActivity", policy.getComponent().getShortClassName());
        assertTrue(policy.getStringExtra("url").contains("/secret-agreement?"));
        click(privacy, R.id.quxian_info);
        assertEquals(".activity.SaveQuanXianFragment", nextStarted(privacy));

        // A new hub reads isopen when it is built, so each switch is checked on a freshly entered
        // hub.
        MainTabActivity2 hub = enterHub();
        idle(1500);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.toyou_tuijian).getVisibility());
        click(toggle);
        assertFalse(PublicResources.isopen);
        MainTabActivity2 later = enterHub();
        assertEquals(View.GONE, later.findViewById(R.id.toyou_tuijian).getVisibility());
    }

    @Test
    public void permissionsShowTheirGrantStateAndOpenTheSystemPage() throws Exception {
        // Resets the static flag so the privacy screen starts in a known state.
        PublicResources.isopen = false;
        SettingFragment settings = settings();
        click(settings, R.id.setting_private);
        PrivateManager privacy = (PrivateManager) follow(settings);
        click(privacy, R.id.quxian_info);
        SaveQuanXianFragment rights = (SaveQuanXianFragment) follow(privacy);
        assertEquals("未授权", text(rights, R.id.tv_shexiang_text));
        assertEquals("未授权", text(rights, R.id.tv_chuchun_text));
        assertEquals("未授权", text(rights, R.id.tv_dianhua_text));

        // The camera permission is granted before the click, as if it were granted on the system
        // page, and onResume then reads the new state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(rights, R.id.ll_shexiangtou);
        Intent system = started(rights);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        // The system details page is opened for this app's own package.
        assertEquals("package:" + rights.getPackageName(), system.getDataString());
        rights.onResume();
        assertEquals("已授权", text(rights, R.id.tv_shexiang_text));
        assertEquals("未授权", text(rights, R.id.tv_dianhua_text));
    }

    @Test
    public void aDenialSendsLaterRequestsToThePermissionPageForTwentyFourMinutes() throws Exception {
        // Resets the static flag before the screen starts.
        PublicResources.VERSIONUP = false;
        SaveQuanXianFragment screen = start(SaveQuanXianFragment.class);
        // Calls the permission callback directly with a denial for request code 1, as the system
        // does after the user refuses.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        SharedPreferences camera = screen.getSharedPreferences("camra_permission", 0);
        // A denial stores haspermissions = true in the camra_permission preferences.
        assertTrue(camera.getBoolean("haspermissions", false));
        Dialog ask = dialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("权限申请"));
        click(ask.findViewById(R.id.btn_ok));
        assertEquals(".activity.SaveQuanXianFragment", nextStarted(screen));

        SaveQuanXianFragment next = start(SaveQuanXianFragment.class);
        next.requestPermission(1, Manifest.permission.CAMERA);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("去设置"));
        // While the denial is stored, a new request shows the 去设置 dialog and asks the system for
        // nothing.
        assertNull(shadowOf(next).getLastRequestedPermission());

        // Moves the stored time back 1000 × 60 × 25 = 1,500,000 ms, 25 minutes, past the window
        // the test name gives.
        camera.edit().putLong("time", System.currentTimeMillis() - 1000 * 60 * 25).commit();
        start(SaveQuanXianFragment.class);
        // Starting a screen after the window has passed clears haspermissions.
        assertFalse(camera.getBoolean("haspermissions", false));
        SaveQuanXianFragment fresh = start(SaveQuanXianFragment.class);
        fresh.requestPermission(1, Manifest.permission.CAMERA);
        // With the flag cleared, the same request goes to the system again.
        assertEquals(Manifest.permission.CAMERA, shadowOf(fresh).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** A collection of the stand-in backend's store. */
    private static JsonArray serverList(String name) throws Exception {
        return store().getAsJsonArray(name);
    }

    /** A short tap on the wheel at the given height, as a finger does. */
    private static void tap(View view, float y) {
        // Both events use the same down time and the up comes 50 ms after the down, so the wheel
        // takes it as a short tap at the horizontal middle.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }
}
