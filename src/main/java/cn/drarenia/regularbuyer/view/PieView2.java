package cn.drarenia.regularbuyer.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Ring chart of the statistics page: one slice per value, sized by its share of the total and
 * painted in the colour given at the same index, starting at twelve o'clock and going clockwise.
 */
public class PieView2 extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final List<Float> values = new ArrayList<Float>();
    private final List<Integer> colors = new ArrayList<Integer>();
    /** Part of the full circle drawn so far, 0..1 (below 1 only while animating). */
    private float progress = 1f;

    public PieView2(Context context) {
        super(context);
    }

    public PieView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the slices. The lists are copied, since the caller clears and refills its own lists
     * for the next page.
     *
     * @param values  slice sizes (any positive unit; shares of their sum are drawn)
     * @param ratios  all category shares in category order, zeros included; the slices come from
     *                values, which holds the positive ones
     * @param colors  "#RRGGBB" colour per value
     * @param animate true sweeps the ring in over a second
     */
    public void updateDate(List<Float> values, float[] ratios, List<String> colors, boolean animate) {
        this.values.clear();
        this.colors.clear();
        for (int i = 0; i < values.size(); i++) {
            this.values.add(values.get(i));
            this.colors.add(i < colors.size() ? Color.parseColor(colors.get(i)) : Color.GRAY);
        }
        if (animate) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = 1f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (int i = 0; i < values.size(); i++) {
            total += values.get(i);
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (total <= 0 || size <= 0) {
            return;
        }
        float ring = size * 0.18f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = (size - ring) / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        float start = -90f;
        float limit = 360f * progress;
        for (int i = 0; i < values.size() && start + 90f < limit; i++) {
            float sweep = Math.min(values.get(i) / total * 360f, limit - (start + 90f));
            paint.setColor(colors.get(i));
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
