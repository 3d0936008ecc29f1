/*
 * Runs the same verification-button countdown, 60 seconds in one-second ticks by default, plus an
 * EditText that is set enabled again when the countdown ends on its own. doCountStop resets only
 * the button and leaves that field as it is.
 */
package cn.drarenia.regularbuyer.utils;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;

public class CountTimerUtil2 {
    private long millisInFuture = 1000 * 60;
    private long countDownInterval = 1000;
    private Button btnGetVerifyCode;
    private EditText rechargeAmount;
    private MyCountDownTimer myCountDownTimer;

    public CountTimerUtil2(long millisInFuture, long countDownInterval, Button btn) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.btnGetVerifyCode = btn;
    }

    /**
     * This is the only constructor that sets rechargeAmount; with the three-argument one the field
     * is still null when onFinish reaches it.
     */
    public CountTimerUtil2(Button btn, EditText rechargeAmount) {
        this.btnGetVerifyCode = btn;
        this.rechargeAmount = rechargeAmount;
    }

    public void doCountDown() {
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


            // The label updates only while at least one whole second remains. With 800 ms left,
            // 800 / 1000 is 0, so the label keeps its previous number.
            if (millisUntilFinished / 1000 > 0) {
                btnGetVerifyCode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            }

        }

        @Override
        public void onFinish() {
            rechargeAmount.setEnabled(true);
            btnGetVerifyCode.setEnabled(true);
            btnGetVerifyCode.setText("获取验证码");
        }
    }
}
