/*
 * Stand-in for com.andview.refreshview.XRefreshView of the XRefreshView library
 * (com.huxq17.xrefreshview), which no registry here serves. Only what the app calls.
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh / load-more container around one content view (the child given in the layout).
 * Pulling the content down from its top past the header's height (at least 60 dp) and releasing
 * refreshes; pulling it up from its end and releasing, or (with auto load more) scrolling a
 * RecyclerView content to its last row, loads more. The listener hears onRefresh(true) /
 * onLoadMore(...), and the screen ends each with stopRefresh() / stopLoadMore().
 */
public class XRefreshView extends FrameLayout {

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    /**
     * Listener with empty bodies, to override only what is needed.
     */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private XRefreshViewListener listener;
    private View content;
    private View header;
    private View emptyView;
    private boolean pullLoadEnable;
    private boolean autoLoadMore = true;
    private boolean moveForHorizontal;
    private boolean releaseToLoadMore;
    private boolean recyclerViewPullUp = true;
    private boolean pullUpWhenLoadCompleted;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadComplete;
    private long lastRefreshTime = -1;
    private final int touchSlop;
    private float downX, downY;
    private int offset;
    private boolean dragging;
    private boolean pullingDown;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            setContent(getChildAt(getChildCount() - 1));
        }
    }

    private void setContent(View view) {
        content = view;
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && autoLoadMore && !recyclerView.canScrollVertically(1)) {
                        loadMore(false);
                    }
                }
            });
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * With true, a refresh starts as soon as the view is laid out.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    /**
     * With true, a mostly horizontal drag is left to the content (e.g. a ViewPager inside);
     * otherwise any drag past the slop may pull.
     */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    /**
     * With true, releasing a pull-up at the end loads more even without auto load more.
     */
    public void enableReleaseToLoadMore(boolean enable) {
        releaseToLoadMore = enable;
    }

    /**
     * With true, a RecyclerView content may be pulled up past its end.
     */
    public void enableRecyclerViewPullUp(boolean enable) {
        recyclerViewPullUp = enable;
    }

    /**
     * With true, pulling up still loads more after setLoadComplete(true).
     */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
        pullUpWhenLoadCompleted = enable;
    }

    /**
     * Replaces the header shown above the content while it is pulled down or refreshing.
     */
    public void setCustomHeaderView(View headerView) {
        if (header != null) {
            removeView(header);
        }
        header = headerView;
        if (headerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        headerView.setVisibility(INVISIBLE);
    }

    /**
     * Inflates the layout as the view shown instead of the content after enableEmptyView(true).
     */
    public void setEmptyView(int layoutId) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        emptyView.setVisibility(GONE);
        addView(emptyView);
    }

    public void enableEmptyView(boolean enable) {
        if (emptyView != null) {
            emptyView.setVisibility(enable ? VISIBLE : GONE);
        }
        if (content != null) {
            content.setVisibility(enable ? GONE : VISIBLE);
        }
    }

    /**
     * With true, no more loads start (until pulling up, see enablePullUpWhenLoadCompleted).
     */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        loadingMore = false;
    }

    /**
     * When the last refresh ended, in ms since the epoch; -1 before the first.
     */
    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    /**
     * Shows the header and tells the listener onRefresh(true), unless a refresh is running.
     */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        loadComplete = false;
        moveTo(header != null ? Math.max(header.getHeight(), 1) : 0);
        if (listener != null) {
            listener.onRefresh(true);
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            lastRefreshTime = System.currentTimeMillis();
        }
        refreshing = false;
        moveTo(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        if (!refreshing) {
            moveTo(0);
        }
    }

    private void loadMore(boolean pulled) {
        if (!pullLoadEnable || loadingMore || refreshing || listener == null) {
            return;
        }
        if (loadComplete && !(pulled && pullUpWhenLoadCompleted)) {
            return;
        }
        loadingMore = true;
        listener.onLoadMore(!pulled);
    }

    private int threshold() {
        int min = (int) (60 * getResources().getDisplayMetrics().density);
        return header != null ? Math.max(header.getHeight(), min) : min;
    }

    private void moveTo(int y) {
        offset = y;
        if (content != null) {
            content.setTranslationY(y);
        }
        if (header != null) {
            header.setTranslationY(y - header.getHeight());
            header.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || content.getVisibility() != VISIBLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) < touchSlop || (moveForHorizontal && Math.abs(dx) > Math.abs(dy))) {
                    break;
                }
                boolean down = dy > 0 && header != null && !refreshing && !content.canScrollVertically(-1);
                boolean up = dy < 0 && pullLoadEnable && !loadingMore && !content.canScrollVertically(1)
                        && (recyclerViewPullUp || !(content instanceof RecyclerView));
                dragging = down || up;
                pullingDown = down;
                if (dragging) {
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // Touches that no child took come here without passing onInterceptTouchEvent.
            onInterceptTouchEvent(ev);
            return content != null;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger's travel, for a resisting pull, in the direction it started.
                int y = (int) ((ev.getY() - downY) / 2);
                moveTo(pullingDown ? Math.max(0, y) : Math.min(0, y));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= threshold()) {
                    startRefresh();
                } else {
                    boolean pulledUp = offset <= -threshold();
                    moveTo(0);
                    if (pulledUp && (releaseToLoadMore || autoLoadMore)) {
                        loadMore(true);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
