package cn.drarenia.regularbuyer.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown shown after the phone number was changed: 5 s at 1 s ticks in the text view, then the
 * user is logged off (the old login no longer fits the new number) or, without the flag, the
 * screen closes.
 */
public class ChangePhone_CountTimerUtil {
    private long millisInFuture = 1000 * 5;
    private long countDownInterval = 1000;
    private TextView textView;
    private Activity activity;
    private boolean logOff;

    public ChangePhone_CountTimerUtil(TextView textView, Activity activity, boolean logOff) {
        this.textView = textView;
        this.activity = activity;
        this.logOff = logOff;
    }

    public void doCountDown() {
        new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so the first tick shows 5 rather than 4.
                textView.setText((millisUntilFinished + 999) / 1000 + "s后重新登录");
            }

            @Override
            public void onFinish() {
                textView.setText("");
                // Nothing happens once the user has left the screen.
                if (activity.isFinishing()) {
                    return;
                }
                if (logOff) {
                    Requester.LogOff(activity);
                } else {
                    activity.finish();
                }
            }
        }.start();
    }
}
