package cn.drarenia.regularbuyer.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import cn.drarenia.regularbuyer.version.PackageUtlis;

/**
 * The app's Application: holds the instance and application context for static use, the auth
 * token, the list of open activities (for clearing the stack and leaving the app) and the WeChat
 * API registration.
 */
public class GlobalApplication extends Application {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static GlobalApplication instance;
    private static Context context;
    /**
     * Auth token sent as the Authorization header; "" when logged out.
     */
    public static String TOKEN = "";
    private final List<Activity> activityList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
    }

    public static GlobalApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * This app's version name, or null if the package cannot be read.
     */
    public static String getVersionName() {
        return PackageUtlis.getVersionName(context);
    }

    /**
     * Registers the app with WeChat and returns the API handle.
     */
    public static IWXAPI registWX() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        return api;
    }

    /**
     * Remembers an activity; finished ones are dropped from the list on the way.
     */
    public synchronized void addActivity(Activity activity) {
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (activityList.get(i).isFinishing()) {
                activityList.remove(i);
            }
        }
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * Finishes every remembered activity.
     */
    public synchronized void finishAllActivities() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    /**
     * Leaves the app: finishes every activity and ends the process.
     */
    public void exit() {
        finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
