/*
 * Mirrors a gesture as nine small dots, filled for the cells the gesture used. A call to
 * setIndicator or setDefaultIndicator rewrites the dot states and schedules a redraw. onDraw only
 * reads those states, so the view holds no gesture order, just which dots are on.
 */
package cn.drarenia.regularbuyer.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 手势面板上面小的九宫格: a small 3x3 preview that fills the dots of a gesture drawn on the
 * LockPatternView, so the user can repeat it.
 */
public class LockPatternIndicator extends View {
    private static final int COLOR_IDLE = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF3F9BFA;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indexed by Cell.getIndex, 0..8 row by row.
     */
    private final boolean[] selected = new boolean[9];

    public LockPatternIndicator(Context context) {
        this(context, null);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the dots of the given gesture and empties the others.
     */
    public void setIndicator(List<LockPatternView.Cell> pattern) {
        // Every dot is emptied first, so dots of an earlier gesture do not stay lit.
        for (int i = 0; i < 9; i++) {
            selected[i] = false;
        }
        for (LockPatternView.Cell cell : pattern) {
            selected[cell.getIndex()] = true;
        }
        invalidate();
    }

    /**
     * Empties every dot.
     */
    public void setDefaultIndicator() {
        for (int i = 0; i < 9; i++) {
            selected[i] = false;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses this 40 dp size when the parent leaves the size open, and caps it to
        // the parent's limit under AT_MOST.
        int fallback = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(fallback, widthMeasureSpec), resolveSize(fallback, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells are square and the 3x3 block is centred. A 120x90 px view gives cell 30, left 15
        // and top 0.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - cell * 3) / 2;
        float top = (getHeight() - cell * 3) / 2;
        paint.setStrokeWidth(cell * 0.08f);
        for (int i = 0; i < 9; i++) {
            paint.setStyle(selected[i] ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(selected[i] ? COLOR_SELECTED : COLOR_IDLE);
            // i % 3 is the column and i / 3 the row. Index 5 is drawn at column 2, row 1.
            canvas.drawCircle(left + cell * (i % 3 + 0.5f), top + cell * (i / 3 + 0.5f), cell * 0.3f, paint);
        }
    }
}
