package cn.drarenia.regularbuyer;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.drarenia.regularbuyer.activity.LoginActivity;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.host.BackendServer;
import cn.drarenia.regularbuyer.host.BackendStore;
import cn.drarenia.regularbuyer.utils.RsaKey;
import cn.drarenia.regularbuyer.version.PackageUtlis;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in backend for a test class and drives screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("regularbuyer.backend", server.base());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A later start on the offline branch that the app already has (the online one stops at the signature check),
     * with the network back on once the hub is asked for. Returns the hub, MainTabActivity2.
     */
    protected static MainTabActivity2 enterHub() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("phone", Context.MODE_PRIVATE).edit()
                .putInt("version", PackageUtlis.getVersionCode(app)).commit();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        shadowOf(network).setActiveNetworkInfo(online);
        return (MainTabActivity2) follow(main);
    }

    /** The stand-in backend's in-memory store, to set up states the seed lacks and to read what a job stored. */
    protected static JsonObject store() throws Exception {
        Field db = BackendStore.class.getDeclaredField("db");
        db.setAccessible(true);
        return (JsonObject) db.get(server);
    }

    /** The seeded account of the stand-in backend. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "abc12345";

    /**
     * Logs the seeded account in with phone and password on the login screen, as a user does, and returns the
     * login screen (what it started next is still to be followed). The server's key is fetched anew, as a new
     * process would.
     */
    protected static LoginActivity logIn() {
        RsaKey.PARAMS_PUBLIC_KEY = "";
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("page", "off"));
        type(login, R.id.et_login_user, PHONE);
        type(login, R.id.et_login_pwd, PASSWORD);
        click(login, R.id.layout_agree);
        click(login, R.id.btn_login);
        idle(1500);
        if (GlobalApplication.TOKEN.isEmpty()) {
            throw new AssertionError("login failed: " + toast());
        }
        return login;
    }

    /** Runs the main looper for the given time while the network answers. */
    protected static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        idle(1500);
        return controller.get();
    }

    /** Leaves a screen that start or follow opened: it is paused, stopped and destroyed. */
    protected static void leave(Activity activity) {
        CONTROLLERS.get(activity).pause().stop().destroy();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** Starts the activity that the given one started last, as the device would. */
    protected static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        }
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return start(cls, next);
    }

    protected static String nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getShortClassName();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        if (!view.performClick()) {
            throw new AssertionError("no click listener on " + view);
        }
        idle(800);
    }

    /** A list laid out in full, as a screen tall enough for all its rows shows it. */
    protected static <T extends View> T laidOut(T list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Taps the hub's tab at the given index, as a user does. */
    protected static void tab(MainTabActivity2 hub, int index) {
        click(hub.mTabHost.getTabWidget().getChildTabViewAt(index));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** All texts shown under a view, one per line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
