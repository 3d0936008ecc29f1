/*
 * Makes a list row slide left to uncover a menu, using a ViewDragHelper that is limited to the
 * front row and to the menu's width. The two children are captured after inflation. The open flag
 * is the one piece of state shared by drag releases, open(), close() and onLayout. Every settle
 * starts a slide that computeScroll advances frame by frame until it stops.
 */
package cn.drarenia.regularbuyer.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Swipe-to-reveal row. The first child is the menu behind (e.g. a delete button) at the right
 * edge, the second the row on top. Swiping the row left uncovers the menu; releasing past half its
 * width, or flinging left, leaves it open, otherwise it slides shut.
 */
public class SwipeLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private View backView;
    private View frontView;
    /**
     * This is the target state, set when a slide starts rather than when it ends, so a layout pass
     * places the row at its final position.
     */
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the front row can be dragged, so the menu behind it never moves.
                return child == frontView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The row stays between fully open and at rest; with a 200 px menu, left is kept
                // in [-200, 0], so it cannot be dragged right.
                return Math.max(-backView.getWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper take over horizontal drags that start on
                // clickable children of the row.
                return backView.getWidth();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward velocity opens and any rightward velocity closes; only a still
                // release uses the position. With a 200 px menu, left -120 opens because it is
                // below -100.
                boolean toOpen = xvel < 0 || (xvel == 0 && frontView.getLeft() < -backView.getWidth() / 2);
                settle(toOpen);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The order of the children is fixed: index 0 is the menu and index 1 is the row. With
        // fewer children the fields stay null, and layout and touch fall back to FrameLayout.
        backView = getChildAt(0);
        frontView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (backView == null || frontView == null) {
            return;
        }
        int w = getWidth();
        int backWidth = backView.getMeasuredWidth();
        // The menu is pinned to the right edge; with a width of 1080 and a 200 px menu it spans
        // 880 to 1080.
        backView.layout(w - backWidth, 0, w, backView.getMeasuredHeight());
        // The row is laid out again from the open flag; otherwise FrameLayout's left of 0 would
        // snap an open row shut.
        int offset = open ? -backWidth : 0;
        frontView.layout(offset, 0, offset + frontView.getMeasuredWidth(), frontView.getMeasuredHeight());
    }

    public void open() {
        settle(true);
    }

    public void close() {
        settle(false);
    }

    private void settle(boolean toOpen) {
        // The flag is stored before the null check, so a call made before inflation still decides
        // the first layout.
        open = toOpen;
        if (frontView == null) {
            return;
        }
        // A true result means motion remains, and invalidating triggers computeScroll on the next
        // frame.
        if (dragHelper.smoothSlideViewTo(frontView, toOpen ? -backView.getWidth() : 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves the row one step, and frames are requested until the slide is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The gesture is taken only once the helper sees a drag past touch slop, so taps still
        // reach the children.
        return frontView != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frontView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the helper.
        return true;
    }
}
