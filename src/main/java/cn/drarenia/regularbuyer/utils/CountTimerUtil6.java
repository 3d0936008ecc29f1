/*
 * Runs a countdown with no view, 60 seconds in one-second ticks by default. On each tick it stores
 * a seconds value in millisFinished and passes it to the listener if one is set. getMillisInFuture
 * returns that stored value, not the configured duration, and gives 0 before the first tick.
 */
package cn.drarenia.regularbuyer.utils;

import android.os.CountDownTimer;

public class CountTimerUtil6 {
    private long millisInFuture = 1000 * 60;
    private long countDownInterval = 1000;
    private MyCountDownTimer myCountDownTimer;
    private onSelectListener mSelectListener;
    long millisFinished = 0;


    public long getMillisInFuture() {
        return millisFinished;
    }

    public CountTimerUtil6() {

    }

    public CountTimerUtil6(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void doCountDown() {
        myCountDownTimer = new MyCountDownTimer(millisInFuture, countDownInterval);
        myCountDownTimer.start();
    }

    public void doCountStop() {
        // The null check lets doCountStop run before doCountDown without error.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    public void setOnSelectListener(onSelectListener mSelectListener) {
        this.mSelectListener = mSelectListener;
    }

    public interface onSelectListener {
        void onSelect(long data);
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left minus one: 59,400 ms gives 58, and 800 ms gives −1.
            millisFinished = (millisUntilFinished / 1000) - 1;
            if (mSelectListener != null) {
                mSelectListener.onSelect(millisFinished);
            }
        }

        // 如果计时器正常结束
        @Override
        public void onFinish() {
        }
    }
}
