package cn.drarenia.regularbuyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager with a slower, fixed page-switch duration and a switch that blocks swiping on to the
 * next page (the one on the right).
 */
public class ViewPagerForScrollerSpeed extends ViewPager {

    /** Duration of a page switch in milliseconds. */
    private static final int SCROLL_DURATION = 500;

    private boolean canGoRight = true;
    private float downX;

    public ViewPagerForScrollerSpeed(Context context) {
        super(context);
        setScroller();
    }

    public ViewPagerForScrollerSpeed(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    /**
     * false stops a swipe from moving to a page with a higher index; moving back still works.
     */
    public void setCanGoRight(boolean canGoRight) {
        this.canGoRight = canGoRight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        if (isBlocked(ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        if (isBlocked(ev)) {
            // Swallow the move so the pager does not drag toward the next page.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** A finger moving left drags the next page in; that is what canGoRight forbids. */
    private boolean isBlocked(MotionEvent ev) {
        return !canGoRight && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() < downX;
    }

    /** Replaces the pager's private scroller with one of a fixed duration. */
    private void setScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new FixedSpeedScroller(getContext()));
        } catch (Exception e) {
            Log.i("itest", "scroller not set: " + e);
        }
    }

    private static class FixedSpeedScroller extends Scroller {

        FixedSpeedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
        }
    }
}
