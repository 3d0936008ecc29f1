/*
 * Drives the gesture lock, the saved-account list and logout as a user would, and checks the
 * preference files and the intents each screen starts. draw turns a list of 3x3 cells into one
 * touch stroke on the screen's LockPatternView. lockedHub is the shared setup: it logs in,
 * confirms LOCK twice, then opens the account tab so the lock is saved with the account. Results
 * are read through prefs, which stringifies whatever a preferences file holds for a key.
 * Navigation uses follow, or starts a screen by hand when it was started for a result.
 */
package cn.drarenia.regularbuyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import cn.drarenia.regularbuyer.activity.CreateGestureActivity;
import cn.drarenia.regularbuyer.activity.GestureLoginActivity;
import cn.drarenia.regularbuyer.activity.LoginActivity;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.lock.LockPatternView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create and use the gesture lock, switch saved accounts, log out. */
public class GestureJobsTest extends AppTestBase {

    /**
     * Top row then the middle-right cell, four cells in all. The three-cell stroke 0, 1, 2 is
     * refused as too short.
     */
    private static final int[] LOCK = {0, 1, 2, 5};

    /** Draws a stroke through the given cells (0-8, row by row) on the screen's lock pattern view. */
    private static void draw(Activity a, int... cells) {
        // The view must already be laid out. Each cell is a third of the smaller padded side, so
        // the grid stays square.
        LockPatternView v = a.findViewById(R.id.lockPatternView);
        assertTrue(v.getWidth() > 0);
        float size = Math.min(v.getWidth() - v.getPaddingLeft() - v.getPaddingRight(),
                v.getHeight() - v.getPaddingTop() - v.getPaddingBottom()) / 3f;
        long t = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.length; i++) {
            // Example: in a 900x900 view with no padding, size is 300. Cell 5 is then centered at
            // x = 300 * (2 + 0.5) = 750 and y = 300 * (1 + 0.5) = 450.
            x = v.getPaddingLeft() + size * (cells[i] % 3 + 0.5f);
            y = v.getPaddingTop() + size * (cells[i] / 3 + 0.5f);
            // The first cell starts the stroke with ACTION_DOWN, and each later cell extends it
            // with ACTION_MOVE. All events share one timestamp.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The stroke ends with ACTION_UP at the last cell. The short idle lets the screen update
        // its message.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
    }

    private static String prefs(String file, String key) {
        // String.valueOf of a missing key yields "null", which the tests compare against when a
        // key has been removed.
        return String.valueOf(GlobalApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE).getAll().get(key));
    }

    /** The hub after the seeded account logged in, drew LOCK twice and the account tab saved it. */
    private static MainTabActivity2 lockedHub() throws Exception {
        MainTabActivity2 hub = enterHub();
        // The token is cleared so that a token left by an earlier test cannot hide a failed login
        // from logIn's empty-token check.
        GlobalApplication.TOKEN = "";
        // Logging in without a saved lock starts the lock-creation screen, which follow opens.
        CreateGestureActivity create = (CreateGestureActivity) follow(logIn());
        draw(create, LOCK);
        draw(create, LOCK);
        idle(1000);
        // Visiting the account tab is what writes the lock into the saved account.
        tab(hub, 2);
        idle(2500);
        return hub;
    }

    private static Activity security(MainTabActivity2 hub) throws Exception {
        click(hub, R.id.ll_bao_anquan);
        return follow(hub);
    }

    @Test
    public void createAGestureLockWithTwoMatchingStrokes() throws Exception {
        MainTabActivity2 hub = enterHub();
        CreateGestureActivity create = (CreateGestureActivity) follow(logIn());
        assertEquals("设置手势密码", text(create, R.id.tv_head_midle_title));
        // A stroke that is too short is refused. The first valid stroke is accepted. A different
        // second stroke fails the confirmation. Only a matching second stroke finishes.
        draw(create, 0, 1, 2);
        assertEquals(create.getString(R.string.create_gesture_less_error), text(create, R.id.messageTv));
        draw(create, LOCK);
        assertEquals(create.getString(R.string.create_gesture_correct), text(create, R.id.messageTv));
        draw(create, 0, 3, 6, 7);
        assertEquals(create.getString(R.string.create_gesture_confirm_error), text(create, R.id.messageTv));
        draw(create, LOCK);
        assertEquals("绘制成功", text(create, R.id.resetBtn));
        // a tap on the label before the screen moves on keeps the lock
        click(create, R.id.resetBtn);
        assertEquals("true", prefs("Gestlock", "gestlock"));
        assertNotNull(prefs("mima", "mimas"));
        idle(1000);
        // After the delay the screen opens the hub with extra id 6.
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(MainTabActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("id", -1));

        tab(hub, 2);
        idle(2500);
        // The account tab stores the lock under "lockpwd" in the saved account record.
        assertTrue(prefs("acc_info", "accinfo"), prefs("acc_info", "accinfo").contains("\"lockpwd\""));
    }

    @Test
    public void skippingTheGestureLockClearsIt() throws Exception {
        enterHub();
        CreateGestureActivity create = (CreateGestureActivity) follow(logIn());
        // Before any stroke, the reset button offers to skip. A first stroke followed by a tap
        // resets the screen, and the label still reads skip.
        assertEquals("跳过", text(create, R.id.resetBtn));
        assertEquals("请绘制手势密码", text(create, R.id.messageTv));
        draw(create, LOCK);
        click(create, R.id.resetBtn);
        assertEquals("跳过", text(create, R.id.resetBtn));
        idle(1000);
        click(create, R.id.resetBtn);
        idle(500);
        assertEquals("false", prefs("Gestlock", "gestlock"));
        // The mima key is removed, so prefs returns "null".
        assertEquals("null", prefs("mima", "mimas"));
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(6, next.getIntExtra("id", -1));
        // id 6 asks for a tab past the last one: the hub opens and keeps its first tab
        assertEquals(0, start(MainTabActivity2.class, next).mTabHost.getCurrentTab());
    }

    @Test
    public void changeTheGestureLockAfterDrawingTheOldOne() throws Exception {
        Activity security = security(lockedHub());
        // With a lock set, the security screen's toggle starts checked.
        assertTrue(((CheckBox) security.findViewById(R.id.mTogBtn)).isChecked());
        click(security, R.id.chang_pwd2);
        GestureLoginActivity check = (GestureLoginActivity) follow(security);
        assertEquals("请输入原手势密码", text(check, R.id.messageTv));
        // A wrong old stroke is rejected and the remaining attempts are counted down.
        draw(check, 0, 3, 6, 7);
        assertEquals("手势密码绘制错误,您还可以绘制4次", text(check, R.id.messageTv));
        draw(check, LOCK);
        // The correct old stroke opens lock creation with the new-lock title.
        CreateGestureActivity create = (CreateGestureActivity) follow(check);
        assertEquals("设置新手势密码", text(create, R.id.tv_head_midle_title));
    }

    @Test
    public void turningTheLockOffNeedsTheOldStroke() throws Exception {
        Activity security = security(lockedHub());
        // Turning the toggle off starts the check screen for a result, with base "chang3", so it
        // is started by hand from that intent.
        click(security, R.id.mTogBtn);
        ShadowActivity.IntentForResult asked = shadowOf(security).getNextStartedActivityForResult();
        assertEquals("chang3", asked.intent.getStringExtra("base"));
        GestureLoginActivity check = start(GestureLoginActivity.class, asked.intent);
        draw(check, LOCK);
        assertTrue(check.isFinishing());
        assertEquals(1, shadowOf(check).getResultCode());
        // The check's result code 1 is handed back to the security screen by hand. Only then does
        // the security screen clear the lock.
        shadowOf(security).receiveResult(asked.intent, 1, new Intent());
        assertEquals("false", prefs("Gestlock", "gestlock"));
        assertFalse(prefs("acc_info", "accinfo").contains("\"lockpwd\""));
    }

    @Test
    public void fiveWrongStrokesWipeTheLockAndSendToLogin() throws Exception {
        Activity security = security(lockedHub());
        click(security, R.id.chang_pwd2);
        GestureLoginActivity check = (GestureLoginActivity) follow(security);
        // After the fifth wrong stroke the lock is wiped and login opens with page "off".
        for (int i = 0; i < 5; i++) {
            draw(check, 0, 3, 6, 7);
        }
        Intent login = shadowOf(check).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("off", login.getStringExtra("page"));
        assertEquals("false", prefs("Gestlock", "gestlock"));
        assertFalse(prefs("acc_info", "accinfo").contains("\"lockpwd\""));
    }

    @Test
    public void forgettingTheLockWipesItAndAsksForTheLogin() throws Exception {
        Activity security = security(lockedHub());
        click(security, R.id.chang_pwd2);
        GestureLoginActivity check = (GestureLoginActivity) follow(security);
        // Confirming the forget dialog wipes the lock and opens login with page "token".
        click(check, R.id.forgetGestureBtn);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("是否忘记当前手势密码"));
        click(dialog().findViewById(R.id.btn_ok));
        Intent login = shadowOf(check).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("token", login.getStringExtra("page"));
        assertEquals("false", prefs("Gestlock", "gestlock"));
        assertFalse(prefs("acc_info", "accinfo").contains("\"lockpwd\""));
    }

    private static Activity settings(MainTabActivity2 hub) throws Exception {
        click(hub, R.id.ll_my_shezhi);
        return follow(hub);
    }

    /** The row of the account list that shows the phone. */
    private static View row(ListView list, String phone) {
        // Only the row views the list currently holds as children are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(phone)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + phone + " in " + texts(list));
    }

    @Test
    public void switchAddAndDeleteSavedAccounts() throws Exception {
        String other = "13700000002";
        MainTabActivity2 hub = lockedHub();
        Activity settings = settings(hub);
        click(settings, R.id.setting_modify_phone);
        Activity accounts = follow(settings);
        click(accounts, R.id.to_login);
        LoginActivity add = (LoginActivity) follow(accounts);
        // Switches the login screen to the other login mode, used with the server's SMS code. The
        // code comes from server.lastSmsCode for that phone.
        click(add, R.id.ll_login_other);
        type(add, R.id.et_login_user, other);
        click(add, R.id.layout_agree);
        click(add, R.id.btn_regist_short_msg);
        type(add, R.id.et_regest_shortmsg, server.lastSmsCode(other));
        click(add, R.id.btn_login);
        idle(800);
        Activity create = follow(add);
        // The new account skips the lock. Switching tabs away and back makes the account tab load
        // the new session.
        click(create, R.id.resetBtn);
        idle(500);
        assertEquals(MainTabActivity2.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        tab(hub, 0);
        idle(500);
        tab(hub, 2);
        idle(2500);
        // The new account is shown by its masked phone: 13700000002 becomes "137 **** 002".
        assertEquals("137 **** 002", text(hub, R.id.tv_account_info_phone));

        settings = settings(hub);
        click(settings, R.id.setting_modify_phone);
        accounts = follow(settings);
        ListView list = accounts.findViewById(R.id.my_eqList);
        assertEquals(2, list.getAdapter().getCount());
        // The current token is kept so the test can show that switching accounts replaces it.
        String token = GlobalApplication.TOKEN;
        // Choosing the seeded account asks for its lock first. The correct stroke restores the
        // lock flag and a new token, stored both in preferences and globally.
        click(row(list, PHONE).findViewById(R.id.ll_project_item));
        GestureLoginActivity check = (GestureLoginActivity) follow(accounts);
        draw(check, LOCK);
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(6, next.getIntExtra("id", -1));
        assertEquals("true", prefs("Gestlock", "gestlock"));
        assertFalse(prefs("login", "logintype").equals(token));
        assertEquals(prefs("login", "logintype"), GlobalApplication.TOKEN);
        tab(hub, 0);
        idle(500);
        tab(hub, 2);
        idle(2500);
        // After the switch, the account tab shows the seeded account's name in place of a phone.
        assertEquals("张建国", text(hub, R.id.tv_account_info_phone));

        // Edit mode relabels the button and shows each row's delete icon. Deleting the other
        // account after confirming leaves one entry, in both the list and the saved accounts.
        click(accounts.findViewById(R.id.btn_choose));
        assertEquals("完成", text(accounts, R.id.btn_choose));
        click(row(list, other).findViewById(R.id.iv_dele2));
        click(dialog().findViewById(R.id.btn_ok));
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(prefs("acc_info", "accinfo").contains(other));
        assertTrue(prefs("acc_info", "accinfo").contains(PHONE));
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() throws Exception {
        Activity settings = settings(lockedHub());
        click(settings, R.id.btn_logoff);
        idle(1000);
        assertTrue(GlobalApplication.TOKEN.isEmpty());
        assertEquals("false", prefs("Gestlock", "gestlock"));
        // The login token key stays but is empty, so prefs gives "" rather than "null".
        assertEquals("", prefs("login", "logintype"));
        assertTrue(prefs("acc_info", "accinfo"), prefs("acc_info", "accinfo").contains("\"islogin\":false"));
        // Logout empties the person_info file completely, marks the saved account as logged out
        // and opens login with page "off".
        assertTrue(GlobalApplication.getContext().getSharedPreferences("person_info", Context.MODE_PRIVATE).getAll().isEmpty());
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("off", login.getStringExtra("page"));
    }
}
