/*
 * Shows a short toast using the application context. On the main thread the toast is shown at
 * once; from any other thread it is posted to a handler on the main looper.
 */
package cn.drarenia.regularbuyer.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.drarenia.regularbuyer.global.GlobalApplication;

/**
 * Short toasts through the application context, callable from any thread.
 */
public class UIUtils {
    /**
     * Bound to the main looper no matter which thread loads the class.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(GlobalApplication.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GlobalApplication.getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
