package cn.drarenia.regularbuyer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Volley NetworkImageView drawn inside a circle (the store card's avatar). Images may also be
 * set directly, as DownImage does with Glide.
 */
public class VolleyRoundImageView extends NetworkImageView {

    private final Path clipPath = new Path();

    public VolleyRoundImageView(Context context) {
        super(context);
    }

    public VolleyRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VolleyRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = RoundImageView.clipCircle(this, canvas, clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
