/*
 * Draws a rounded red count badge in the top-right corner of its own bounds and lets the user drag
 * it away. bindTarget wraps the target and this view in a FrameLayout that takes the target's
 * slot, so the badge covers the target's area. The setters store state and invalidate. onDraw
 * derives badgeRect from the number, text size and drag position, and onTouchEvent hit-tests
 * against that same rect, so a drag cannot begin before the badge has been drawn once.
 */
package cn.drarenia.regularbuyer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Red count badge drawn over the top-right corner of a target view. bindTarget puts the target
 * and the badge together in a FrameLayout that takes the target's place in its parent.
 */
public class QBadgeView extends View implements Badge {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    /**
     * Cached at construction and used to turn dp sizes into pixels.
     */
    private final float density;
    /**
     * Only passed back to the drag listener, so it knows which target's badge moved.
     */
    private View target;
    /**
     * 0 hides the badge and turns off dragging, a negative number draws a small dot with no text,
     * and anything above 99 shows "99+".
     */
    private int badgeNumber;
    private float textSize;
    private int strokeColor = Color.TRANSPARENT;
    /**
     * In pixels; 0 means no outline is drawn.
     */
    private float strokeWidth;
    private boolean showShadow = true;
    private OnDragStateChangedListener dragListener;
    private boolean dragging;
    /**
     * Latest finger position in this view's coordinates; the badge is centred on it while
     * dragging.
     */
    private float dragX;
    private float dragY;
    /**
     * Where the drag began; the release point is measured against it to decide dismissal.
     */
    private float homeX;
    private float homeY;

    public QBadgeView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        // The default of 11sp uses scaledDensity, so it follows the user's font scale.
        textSize = 11 * getResources().getDisplayMetrics().scaledDensity;
        // Centre alignment lets drawText take the badge's centre x directly.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public Badge bindTarget(View target) {
        this.target = target;
        // A view can have only one parent, so the badge leaves its old container before it is
        // added to a new one; otherwise addView would throw.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // If the target has no ViewGroup parent yet, the target is only stored and the badge stays
        // unattached.
        if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // Index and params are read before removal so the container can take the target's
            // exact slot.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.setClipChildren(false);
            // The target fills the container, which takes over the target's size and margins.
            container.addView(target, new FrameLayout.LayoutParams(
                    lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                    lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
            // The badge fills the container, so its top-right corner is the target's corner.
            container.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, lp);
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        this.badgeNumber = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        // Example: 12sp at scaledDensity 2 gives 24px; with isSpValue false, 12 is taken as
        // pixels.
        textSize = isSpValue ? size * getResources().getDisplayMetrics().scaledDensity : size;
        invalidate();
        return this;
    }

    @Override
    public Badge stroke(int color, float width, boolean isDpValue) {
        strokeColor = color;
        // Example: 1dp at density 3 gives a 3px outline.
        strokeWidth = isDpValue ? width * density : width;
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        invalidate();
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener l) {
        this.dragListener = l;
        return this;
    }

    /**
     * Examples: 5 gives "5", 150 gives "99+", -1 gives "" (drawn as a dot).
     */
    private String badgeText() {
        if (badgeNumber < 0) {
            return "";
        }
        return badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0) {
            return;
        }
        paint.setTextSize(textSize);
        String text = badgeText();
        // A dot is 8dp tall. With text, at 11sp and densities of 2, height is 22 + 12 = 34px.
        float height = text.isEmpty() ? 8 * density : textSize + 6 * density;
        // Width is never less than height, so one digit makes a circle and "99+" a pill.
        float width = Math.max(height, paint.measureText(text) + 8 * density);
        // Inset by 1dp from the right and top edges.
        float right = getWidth() - 1 * density;
        float top = 1 * density;
        badgeRect.set(right - width, top, right, top + height);
        // While dragging, the rect keeps its size but is centred on the finger.
        if (dragging) {
            badgeRect.offsetTo(dragX - width / 2, dragY - height / 2);
        }
        // Half the height as corner radius gives fully round ends.
        float radius = height / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#E84E40"));
        if (showShadow) {
            paint.setShadowLayer(2 * density, 0, density, Color.parseColor("#33000000"));
        } else {
            paint.clearShadowLayer();
        }
        canvas.drawRoundRect(badgeRect, radius, radius, paint);
        // Cleared after the fill so the outline and text get no shadow.
        paint.clearShadowLayer();
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(badgeRect, radius, radius, paint);
            // Style goes back to fill so the text is drawn solid.
            paint.setStyle(Paint.Style.FILL);
        }
        if (!text.isEmpty()) {
            paint.setColor(Color.WHITE);
            // Ascent is negative and descent positive, so subtracting half their sum from centerY
            // centres the glyphs vertically.
            float baseline = badgeRect.centerY() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, badgeRect.centerX(), baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to the target under the badge.
        if (dragListener == null || badgeNumber == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!badgeRect.contains(event.getX(), event.getY())) {
                    // Touches beside the badge go on to the target.
                    return false;
                }
                dragging = true;
                homeX = dragX = event.getX();
                homeY = dragY = event.getY();
                // Keeps ancestors such as scroll views from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragListener.onDragStateChanged(STATE_START, this, target);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragX = event.getX();
                dragY = event.getY();
                invalidate();
                dragListener.onDragStateChanged(STATE_DRAGGING, this, target);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: at density 2 the threshold is 80px; a release 60px right and 70px down
                // is about 92px away, so the badge is dismissed. A cancel never dismisses.
                float far = 40 * density;
                boolean dismissed = event.getAction() == MotionEvent.ACTION_UP
                        && Math.hypot(dragX - homeX, dragY - homeY) > far;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (dismissed) {
                    // Zero hides the badge and stops further drags until setBadgeNumber is called
                    // again.
                    badgeNumber = 0;
                }
                invalidate();
                dragListener.onDragStateChanged(dismissed ? STATE_SUCCEED : STATE_CANCELED, this, target);
                return true;
            default:
                // Other actions in the gesture are consumed so the drag keeps its events.
                return true;
        }
    }
}
