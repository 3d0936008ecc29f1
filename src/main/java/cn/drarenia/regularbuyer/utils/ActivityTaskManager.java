package cn.drarenia.regularbuyer.utils;

import cn.drarenia.regularbuyer.global.GlobalApplication;

/**
 * Clears the activity stack: every activity registered with GlobalApplication is finished.
 */
public class ActivityTaskManager {

    public static void popAllActivityFromStack() {
        GlobalApplication.getInstance().finishAllActivities();
    }
}
