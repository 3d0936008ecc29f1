/*
 * Shows a long countdown in a TextView as days, hours, minutes and seconds in one-second ticks,
 * then closes the given Activity near the end. Each tick splits the remaining milliseconds into
 * units and pads all but days to two digits. It writes the label while two or more whole seconds
 * remain and calls finish once fewer remain. doCountDown keeps the running timer in start so that
 * doCountup can cancel it.
 */
package cn.drarenia.regularbuyer.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountTimerUtil3 {
    private long millisInFuture = 255540000L;
    private long countDownInterval = 1000;
    private TextView btnGetVerifyCode;
    String mSeconds;
    String mHour;
    String mDay;
    String mMin;
    private Activity main;
    private CountDownTimer start;

    public CountTimerUtil3(long millisInFuture, long countDownInterval, TextView btn) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.btnGetVerifyCode = btn;
    }

    /**
     * This is the only constructor that sets main; with the three-argument one, main is null when
     * the closing tick calls finish.
     */
    public CountTimerUtil3(TextView btn, long millis, Activity main) {
        this.btnGetVerifyCode = btn;
        this.main = main;
        millisInFuture = millis;
    }

    public void doCountDown() {
        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(millisInFuture, countDownInterval);
        start = myCountDownTimer.start();
    }

    public void doCountup() {
        // Needs doCountDown first, since start is null until then.
        start.cancel();
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millis) {
            // Each unit subtracts the larger units already taken. For 90,061,000 ms: day is 1,
            // hour is 25 − 24 = 1, min is 1501 − 1440 − 60 = 1 and second is 1, shown as
            // 1天01时01分01秒.
            int day = (int) (millis / (1000 * 60 * 60 * 24));
            int hour = (int) ((millis / (1000 * 60 * 60)) - day * 24);
            int min = (int) ((millis / (1000 * 60)) - day * 24 * 60 - hour * 60);
            int second = (int) (millis / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

            // True only with two or more whole seconds left. At 1,999 ms, 1 − 1 is 0, so the label
            // stops changing and the test below fires instead.
            if (millis / 1000 - 1 > 0) {
                if (second < 10) {
                    mSeconds = "0" + second;
                } else {
                    mSeconds = "" + second;
                }
                if (min < 10) {
                    mMin = "0" + min;
                } else {
                    mMin = "" + min;
                }
                if (hour < 10) {
                    mHour = "0" + hour;
                } else {
                    mHour = "" + hour;
                }

                mDay = "" + day;

                btnGetVerifyCode.setText(mDay + "天" + mHour + "时" + mMin + "分" + mSeconds + "秒");
            }

            // The timer is not cancelled here, so each later tick that also meets this test calls
            // finish again.
            if (millis / 1000 - 1 < 1) {
                main.finish();
            }

        }

        // 如果计时器正常结束
        @Override
        public void onFinish() {
        }
    }


}
