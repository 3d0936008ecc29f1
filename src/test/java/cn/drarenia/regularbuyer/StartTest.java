package cn.drarenia.regularbuyer;

import android.app.Dialog;
import android.content.Context;

import org.junit.Test;

import cn.drarenia.regularbuyer.version.PackageUtlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1: the start from the launcher. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartAsksConsentAndAgreeingOpensTheWelcomePages() {
        MainActivity main = start(MainActivity.class);
        Dialog consent = dialog();
        assertTrue(consent.isShowing());
        assertTrue(texts(consent.getWindow().getDecorView()).contains("同意"));

        click(consent.findViewById(R.id.btn_ok));
        assertEquals(".WelcomeActivity", nextStarted(main));
        assertEquals(PackageUtlis.getVersionCode(main),
                main.getSharedPreferences("phone", Context.MODE_PRIVATE).getInt("version", -1));
    }

    @Test
    public void laterStartStopsAtTheFailedSignatureCheck() {
        MainActivity first = start(MainActivity.class);
        first.getSharedPreferences("phone", Context.MODE_PRIVATE).edit()
                .putInt("version", PackageUtlis.getVersionCode(first)).commit();

        MainActivity main = start(MainActivity.class);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("警告"));
        assertNull(nextStarted(main));
    }
}
