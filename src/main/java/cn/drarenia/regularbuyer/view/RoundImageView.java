/*
 * Draws the image inside a circle. onDraw saves the canvas, clips it to the largest centred
 * circle, lets the image draw and then restores. The static helper also serves
 * VolleyRoundImageView.
 */
package cn.drarenia.regularbuyer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView drawn inside a circle (user and shop avatars).
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * Reused on each draw instead of being allocated again.
     */
    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = clipCircle(this, canvas, clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Clips the canvas to the largest circle centred in the view; returns the count to restore.
     */
    static int clipCircle(View view, Canvas canvas, Path clipPath) {
        // Uses the shorter side. A 100x60 view gets radius 30 centred at (50, 30), so the wider
        // sides are cut off.
        float radius = Math.min(view.getWidth(), view.getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(view.getWidth() / 2f, view.getHeight() / 2f, radius, Path.Direction.CW);
        // Saving before the clip lets the caller undo it with restoreToCount.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        return save;
    }
}
