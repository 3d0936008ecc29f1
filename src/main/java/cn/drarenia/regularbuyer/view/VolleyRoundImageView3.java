/*
 * Draws the network image clipped to a rounded rectangle the size of the view, then restores the
 * canvas so the clip does not affect later drawing.
 */
package cn.drarenia.regularbuyer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Volley NetworkImageView with rounded corners (the top picture of a shop page).
 */
public class VolleyRoundImageView3 extends NetworkImageView {

    /** Corner radius in dp. */
    private static final float CORNER_DP = 8;

    /**
     * Path and rect are reused on each draw instead of being allocated again.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public VolleyRoundImageView3(Context context) {
        super(context);
    }

    public VolleyRoundImageView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VolleyRoundImageView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: 8dp at density 3 gives a 24px corner radius.
        float radius = CORNER_DP * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Undoes only the clip saved above.
        canvas.restoreToCount(save);
    }
}
