package cn.drarenia.regularbuyer.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.drarenia.regularbuyer.host.BackendServer;
import cn.drarenia.regularbuyer.MainActivity;
import cn.drarenia.regularbuyer.version.PackageUtlis;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host here: Robolectric plays the Android device. Starts the stand-in backend, points the
 * app's one host setting at it, starts the launcher activity (or the one named by -Dstart.activity), lets it run
 * for -Dstart.seconds (default 5), prints the texts the screen shows and saves a PNG of it (target/start.png).
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("regularbuyer.backend", server.base());
        String name = System.getProperty("start.activity", "cn.drarenia.regularbuyer.MainActivity");
        if (!name.startsWith("cn.drarenia.")) {
            name = "cn.drarenia.regularbuyer." + name;
        }
        Activity activity;
        if (name.endsWith(".MainActivity")) {
            activity = launch(new Intent().setClassName("cn.drarenia.regularbuyer", name));
        } else {
            // A later screen is entered behind the launcher: a later start on the offline branch that the app
            // already has (the online branch stops at the signature check), then the named screen.
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("phone", Context.MODE_PRIVATE).edit()
                    .putInt("version", PackageUtlis.getVersionCode(app)).commit();
            ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = network.getActiveNetworkInfo();
            shadowOf(network).setActiveNetworkInfo(null);
            activity = launch(new Intent(app, MainActivity.class));
            shadowOf(network).setActiveNetworkInfo(online);
            Intent hub = shadowOf(activity).getNextStartedActivity();
            activity = launch(name.endsWith(".MainTabActivity2") ? hub
                    : new Intent().setClassName("cn.drarenia.regularbuyer", name));
        }
        long end = System.currentTimeMillis() + 1000L * Integer.parseInt(System.getProperty("start.seconds", "5"));
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog");
            print(dialog.getWindow().getDecorView());
            root = dialog.getWindow().getDecorView();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("=== screen saved to " + out.getAbsolutePath());
        server.stop();
    }

    /** What the device does when an activity is started: create it with its intent and bring it to the front. */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("=== start " + cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
