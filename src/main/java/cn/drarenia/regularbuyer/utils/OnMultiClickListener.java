package cn.drarenia.regularbuyer.utils;

import android.view.View;

/**
 * 防抖动: a click listener that passes a click on to onMultiClick only if at least 500 ms have
 * passed since the last click it passed on. Same as the copies nested in several screens.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    // 两次点击按钮之间的点击间隔不能少于500毫秒
    private static final long MIN_CLICK_DELAY_TIME = 500L;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
