package cn.drarenia.regularbuyer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical notice ticker of the home page: shows one notice at a time and every few seconds
 * slides the next one up into view, cycling through the adapter's notices.
 */
public class JDAdverView extends LinearLayout {

    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private JDViewAdapter adapter;
    private View firstView;
    private View secondView;
    private int position;
    private boolean running;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running || adapter == null || adapter.getCount() < 2 || firstView == null) {
                return;
            }
            float distance = firstView.getHeight();
            firstView.animate().translationY(-distance).setDuration(ANIM_DURATION).setListener(null).start();
            secondView.animate().translationY(-distance).setDuration(ANIM_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            secondView.animate().setListener(null);
                            position = (position + 1) % adapter.getCount();
                            bind();
                            removeCallbacks(ticker);
                            if (running) {
                                postDelayed(ticker, INTERVAL);
                            }
                        }
                    }).start();
        }
    };

    public JDAdverView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public JDAdverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the adapter's notices from the first one; a running ticker keeps running. */
    public void setAdapter(JDViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        position = 0;
        firstView = adapter.getView(this);
        secondView = adapter.getView(this);
        addView(firstView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(secondView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bind();
    }

    /** Puts the current notice in the visible slot and the next one below it. */
    private void bind() {
        int count = adapter.getCount();
        if (count == 0) {
            return;
        }
        firstView.setTranslationY(0);
        secondView.setTranslationY(0);
        adapter.setItem(firstView, adapter.getItem(position % count));
        adapter.setItem(secondView, adapter.getItem((position + 1) % count));
    }

    /** Starts cycling; does nothing without an adapter of two or more notices. */
    public void start() {
        if (running || adapter == null || adapter.getCount() < 2) {
            return;
        }
        running = true;
        removeCallbacks(ticker);
        postDelayed(ticker, INTERVAL);
    }

    public void stop() {
        running = false;
        removeCallbacks(ticker);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a fixed height the ticker is one notice high; the next one waits below, clipped.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && firstView != null) {
            setMeasuredDimension(getMeasuredWidth(),
                    firstView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
