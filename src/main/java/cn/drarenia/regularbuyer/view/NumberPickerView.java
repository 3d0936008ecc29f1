package cn.drarenia.regularbuyer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Wheel picker over a list of strings: the chosen entry sits in the middle row between two lines,
 * its neighbours above and below in smaller grey text. Dragging scrolls the wheel, a fling keeps
 * it turning, a tap above or below the middle moves one step; it always settles on a whole row.
 * The value is the index of the chosen entry in the displayed values.
 */
public class NumberPickerView extends View {

    /** Height of one row in dp; the view shows as many rows as its height holds (5 by default). */
    private static final float ROW_DP = 44;
    private static final int DEFAULT_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float scaledDensity;
    private final int rowHeight;

    private String[] displayedValues = new String[0];
    private boolean wrapSelectorWheel = true;
    /** Scroll position in pixels: value * rowHeight when at rest. */
    private float position;
    /** Value shown in the middle row, updated while the wheel moves. */
    private int shownValue;
    /** Value when the current touch or animation began, for onValueChange. */
    private int startValue;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private OnScrollListener onScrollListener;
    private OnValueChangeListener onValueChangeListener;
    private OnValueChangeListenerInScrolling onValueChangeListenerInScrolling;

    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private float lastY;
    private float downY;
    private boolean dragged;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        rowHeight = (int) (ROW_DP * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Replaces the entries; the value goes back to the first entry. */
    public void refreshByNewDisplayedValues(String[] values) {
        stopAnimation();
        displayedValues = values == null ? new String[0] : values;
        position = 0;
        shownValue = 0;
        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        invalidate();
    }

    /** Selects an entry without calling the listeners; out-of-range values are clamped. */
    public void setValue(int value) {
        stopAnimation();
        int count = displayedValues.length;
        shownValue = count == 0 ? 0 : Math.max(0, Math.min(value, count - 1));
        position = shownValue * rowHeight;
        invalidate();
    }

    public int getValue() {
        return shownValue;
    }

    /** false: the wheel stops at the first and last entry instead of going round. */
    public void setWrapSelectorWheel(boolean wrap) {
        this.wrapSelectorWheel = wrap;
        invalidate();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    public void setOnValueChangeListenerInScrolling(OnValueChangeListenerInScrolling listener) {
        this.onValueChangeListenerInScrolling = listener;
    }

    /** Wrapping only makes sense when there are more entries than visible rows. */
    private boolean wraps() {
        return wrapSelectorWheel && displayedValues.length > visibleRows();
    }

    private int visibleRows() {
        return Math.max(1, getHeight() / rowHeight);
    }

    /** Index in the entries for a row index that may be outside them; -1 when there is none. */
    private int entryAt(int row) {
        int count = displayedValues.length;
        if (count == 0) {
            return -1;
        }
        if (wraps()) {
            return ((row % count) + count) % count;
        }
        return row >= 0 && row < count ? row : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (200 * density), widthMeasureSpec);
        int height = resolveSize(rowHeight * DEFAULT_ROWS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cx = getPaddingLeft() + width / 2f;
        int centerRow = Math.round(position / rowHeight);
        int half = visibleRows() / 2 + 1;
        for (int row = centerRow - half; row <= centerRow + half; row++) {
            int entry = entryAt(row);
            if (entry < 0) {
                continue;
            }
            float offset = row * rowHeight - position;
            float distance = Math.min(1f, Math.abs(offset) / rowHeight);
            float size = (17 - 3 * distance) * scaledDensity;
            paint.setTextSize(size);
            // Long entries (bank branch names) shrink until they fit the width.
            String text = displayedValues[entry] == null ? "" : displayedValues[entry];
            float textWidth = paint.measureText(text);
            if (textWidth > width && textWidth > 0) {
                paint.setTextSize(size * width / textWidth);
            }
            paint.setColor(distance < 0.5f ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            float baseline = centerY + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, cx, baseline, paint);
        }
        paint.setColor(Color.parseColor("#DDDDDD"));
        paint.setStrokeWidth(density);
        canvas.drawLine(0, centerY - rowHeight / 2f, getWidth(), centerY - rowHeight / 2f, paint);
        canvas.drawLine(0, centerY + rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (displayedValues.length == 0 || !isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animator == null || !animator.isRunning()) {
                    startValue = shownValue;
                }
                stopAnimation();
                downY = lastY = event.getY();
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragged && Math.abs(event.getY() - downY) > 4 * density) {
                    dragged = true;
                    setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                if (dragged) {
                    moveTo(position - (event.getY() - lastY));
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragged) {
                    // A fling travels on about a quarter second of its speed, then snaps to a row.
                    float target = position - velocity * 0.25f;
                    boolean fling = Math.abs(velocity) > 600 * density;
                    settleAt(Math.round(target / rowHeight), fling);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                    float centerY = getHeight() / 2f;
                    int steps = (int) Math.floor((event.getY() - centerY + rowHeight / 2f) / rowHeight);
                    settleAt(Math.round(position / rowHeight) + steps, false);
                } else {
                    settleAt(Math.round(position / rowHeight), false);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Sets the scroll position, keeping it in range, and reports a new middle entry. */
    private void moveTo(float newPosition) {
        int count = displayedValues.length;
        if (wraps()) {
            float total = count * rowHeight;
            newPosition = ((newPosition % total) + total) % total;
        } else {
            newPosition = Math.max(0, Math.min(newPosition, (count - 1) * rowHeight));
        }
        position = newPosition;
        int value = entryAt(Math.round(position / rowHeight));
        if (value >= 0 && value != shownValue) {
            int old = shownValue;
            shownValue = value;
            if (onValueChangeListenerInScrolling != null) {
                onValueChangeListenerInScrolling.onValueChangeInScrolling(this, old, value);
            }
        }
        invalidate();
    }

    /** Animates to a whole row, then reports the change of value since the touch began. */
    private void settleAt(int row, boolean fling) {
        int count = displayedValues.length;
        if (!wraps()) {
            row = Math.max(0, Math.min(row, count - 1));
        }
        float from = position;
        // In a wrapping wheel row may lie outside the entries; moveTo folds the position back.
        float to = row * rowHeight;
        setScrollState(fling ? OnScrollListener.SCROLL_STATE_FLING : OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(fling ? 600 : 200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                if (shownValue != startValue && onValueChangeListener != null) {
                    onValueChangeListener.onValueChange(NumberPickerView.this, startValue, shownValue);
                }
                startValue = shownValue;
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChange(this, state);
        }
    }

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChange(NumberPickerView view, int scrollState);
    }

    public interface OnValueChangeListener {
        /** newVal indexes the displayed values. */
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListenerInScrolling {
        void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal);
    }
}
