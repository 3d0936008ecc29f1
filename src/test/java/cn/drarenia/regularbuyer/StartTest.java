/*
 * Tests for launcher start-up. On the first start MainActivity shows a consent dialog, and
 * agreeing stores the current version code in the phone preferences and opens the welcome screens.
 * Once that version is stored, a start ends at the warning dialog. The last test checks the hub's
 * three tabs against backend data.
 */
package cn.drarenia.regularbuyer;

import android.app.Dialog;
import android.content.Context;

import org.junit.Test;

import cn.drarenia.regularbuyer.version.PackageUtlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start from the launcher. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartAsksConsentAndAgreeingOpensTheWelcomePages() {
        MainActivity main = start(MainActivity.class);
        Dialog consent = dialog();
        assertTrue(consent.isShowing());
        assertTrue(texts(consent.getWindow().getDecorView()).contains("同意"));

        click(consent.findViewById(R.id.btn_ok));
        assertEquals(".WelcomeActivity", nextStarted(main));
        // The version key goes into the phone preferences; -1 as the default tells a missing write
        // apart from any real version code.
        assertEquals(PackageUtlis.getVersionCode(main),
                main.getSharedPreferences("phone", Context.MODE_PRIVATE).getInt("version", -1));
    }

    /**
     * Storing the current version code first makes the next start skip the consent dialog; it then
     * stops at the warning dialog and starts no other screen.
     */
    @Test
    public void laterStartStopsAtTheFailedSignatureCheck() {
        MainActivity first = start(MainActivity.class);
        first.getSharedPreferences("phone", Context.MODE_PRIVATE).edit()
                .putInt("version", PackageUtlis.getVersionCode(first)).commit();

        MainActivity main = start(MainActivity.class);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("警告"));
        assertNull(nextStarted(main));
    }

    @Test
    public void hubShowsItsThreeTabsWithDataFromTheBackend() throws Exception {
        MainTabActivity2 hub = enterHub();
        idle(2000);
        String home = texts(hub.getWindow().getDecorView());
        assertTrue(home, home.contains("平台服务协议更新公告"));
        tab(hub, 1);
        idle(2500);
        assertEquals("商城", hub.mTabHost.getCurrentTabTag());
        String mall = texts(hub.getWindow().getDecorView());
        assertTrue(mall, mall.contains("加拿大花旗松方材"));
        // The account tab shows the name only with a logged-in account, so logIn comes before the
        // switch to tab 2.
        logIn();
        tab(hub, 2);
        idle(2500);
        String account = texts(hub.getWindow().getDecorView());
        assertTrue(account, account.contains("张建国"));
    }
}
