package cn.drarenia.regularbuyer.utils;

/**
 * Process-wide app status. It is -1 in a fresh process (e.g. after the system killed the app) until
 * the start screens set it to 1, so other screens can tell they must restart from MainActivity.
 */
public class AppStatusManager {
    private static AppStatusManager appStatusManager;
    private int appStatus = -1;

    public static synchronized AppStatusManager getInstance() {
        if (appStatusManager == null) {
            appStatusManager = new AppStatusManager();
        }
        return appStatusManager;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
