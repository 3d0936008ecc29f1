/*
 * Both methods send the tag and message to android.util.Log at error level.
 */
package cn.drarenia.regularbuyer.utils;

import android.util.Log;

/**
 * Error-level logging shortcuts.
 */
public class LogUtils {

    public static void LOGE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
