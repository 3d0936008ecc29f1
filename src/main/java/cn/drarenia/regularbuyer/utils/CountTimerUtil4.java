/*
 * Counts down a few seconds in a TextView, 7 by default in one-second ticks, and acts once on the
 * first tick with fewer than two whole seconds left. If canjump is true at that moment, it opens
 * WebViewActivity with the extra comefrom set to YSTSETPAYPWD, hides both views, cancels the timer
 * and finishes the given Activity. Otherwise it writes a network-error message, removes the
 * counter view and cancels. setcanjump can change this choice at any time before that tick.
 */
package cn.drarenia.regularbuyer.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import cn.drarenia.regularbuyer.realname.WebViewActivity;

public class CountTimerUtil4 {
    private long millisInFuture = 1000 * 7;
    private long countDownInterval = 1000;
    private TextView btnGetVerifyCode;
    String mSeconds;
    String mHour;
    String mDay;
    String mMin;
    private Activity main;
    private CountDownTimer start;
    private TextView info;
    private boolean canjump;

    public CountTimerUtil4(long millisInFuture, long countDownInterval, TextView btn) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.btnGetVerifyCode = btn;
    }

    /**
     * This is the only constructor that sets main and info; the three-argument one leaves both
     * null for the closing tick.
     */
    public CountTimerUtil4(TextView infoview, TextView btn, Activity main, boolean canjump) {
        this.btnGetVerifyCode = btn;
        this.main = main;
        info = infoview;
        this.canjump = canjump;
    }

    public void doCountDown() {
        CountTimerUtil4.MyCountDownTimer myCountDownTimer = new CountTimerUtil4.MyCountDownTimer(millisInFuture, countDownInterval);
        start = myCountDownTimer.start();
    }

    public void doCountup() {
        start.cancel();
    }

    public void setcanjump(boolean b) {
        this.canjump = b;
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millis) {
            // One less than the whole seconds left, so 4,500 ms shows 3秒, and the guard below
            // keeps the label from ever showing 0.
            int second = (int) (millis / 1000 - 1);

            if (millis / 1000 - 1 > 0) {
                btnGetVerifyCode.setText(second + "秒");
            }

            if (millis / 1000 - 1 < 1) {
                if (canjump) {
                    Intent intent = new Intent(main, WebViewActivity.class);
                    intent.putExtra("comefrom", "YSTSETPAYPWD");
                    main.startActivity(intent);
                    info.setVisibility(View.INVISIBLE);
                    btnGetVerifyCode.setVisibility(View.INVISIBLE);
                    // Cancelling stops later ticks, so this branch runs once and the activity is
                    // started only once.
                    doCountup();
                    main.finish();
                } else {
                    info.setText("网络异常，跳转失败");
                    // GONE also gives up the view's layout space, unlike INVISIBLE in the branch
                    // above. The Activity stays open on this path.
                    btnGetVerifyCode.setVisibility(View.GONE);
                    doCountup();
                }
            }

        }

        // 如果计时器正常结束
        @Override
        public void onFinish() {
        }
    }


}
