/*
 * Runs a countdown for a verification-code button. On each tick the button is disabled and
 * labelled with the whole seconds left; when time runs out, or when doCountStop is called, it is
 * re-enabled with its default label. The timer defaults to 60 seconds in one-second ticks, and the
 * three-argument constructor sets both values.
 */
package cn.drarenia.regularbuyer.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class CountTimerUtil {
    private long millisInFuture = 1000 * 60;
    private long countDownInterval = 1000;
    private Button btnGetVerifyCode;
    private MyCountDownTimer myCountDownTimer;

    public CountTimerUtil(long millisInFuture, long countDownInterval, Button btn) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.btnGetVerifyCode = btn;
    }

    public CountTimerUtil(Button btn) {
        this.btnGetVerifyCode = btn;
    }

    public void doCountDown() {
        // Each call makes a new timer. One started earlier keeps running and writing to the
        // button, and only the newest can be stopped through this field.
        myCountDownTimer = new MyCountDownTimer(millisInFuture, countDownInterval);
        myCountDownTimer.start();
    }

    public void doCountStop() {
        // Requires an earlier doCountDown, because myCountDownTimer is null until then.
        myCountDownTimer.cancel();
        btnGetVerifyCode.setEnabled(true);
        btnGetVerifyCode.setText("获取验证码");
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            btnGetVerifyCode.setEnabled(false);
            if (millisUntilFinished / 1000 > -1) {
                // Seconds are truncated, so 59,400 ms left shows 59.
                btnGetVerifyCode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            }

        }

        @Override
        public void onFinish() {
            btnGetVerifyCode.setEnabled(true);
            btnGetVerifyCode.setText("获取验证码");
        }
    }
}
