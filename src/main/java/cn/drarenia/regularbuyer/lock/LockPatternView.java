/*
 * The touch handler grows the gesture through addCell, and onDraw paints it from the same state.
 * That state is the ordered pattern list, the selected grid, the display mode and inProgress,
 * which adds a trailing line to the finger. addCell and setPattern(DEFAULT) keep pattern and
 * selected in step, with a cell selected exactly when it is in the list. A caller usually sets
 * NORMAL or ERROR from onPatternComplete and then posts a delayed clear. A new touch-down cancels
 * that clear.
 */
package cn.drarenia.regularbuyer.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势面板：a 3x3 grid the user draws a gesture on. Touching a dot starts the gesture, moving over
 * dots adds them (a dot jumped over on a straight line is added too), lifting the finger reports the
 * cells in drawing order to the OnPatternListener. The drawn gesture stays on the board until
 * setPattern(DisplayMode.DEFAULT) or the posted clear runnable wipes it.
 */
public class LockPatternView extends View {

    /**
     * DEFAULT clears the board, NORMAL shows the drawn gesture as accepted, ERROR shows it in red.
     */
    public enum DisplayMode {
        DEFAULT, NORMAL, ERROR
    }

    public interface OnPatternListener {
        void onPatternStart();

        /**
         * Receives a copy of the drawn cells, so clearing the board later does not change the
         * caller's list.
         */
        void onPatternComplete(List<Cell> pattern);
    }

    /**
     * One dot of the grid. The nine instances are shared (Cell.of), and equality is by row and
     * column, so a list read back from JSON still equals the drawn one.
     */
    public static class Cell {
        /**
         * Filled once in the static block. Cell.of hands out these nine instances, and a row or
         * column outside 0..2 throws ArrayIndexOutOfBoundsException.
         */
        private static final Cell[][] CELLS = new Cell[3][3];
        private final int row;
        private final int column;

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        /**
         * 0..8, row by row.
         */
        public int getIndex() {
            // (2,1) gives 7.
            return row * 3 + column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            // Matches equals, because two cells with the same row and column have the same index.
            return getIndex();
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    private static final int COLOR_IDLE = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF3F9BFA;
    private static final int COLOR_ERROR = 0xFFF1403C;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Drawing order, with each cell at most once. selected mirrors it for quick lookups by row and
     * column.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[3][3];
    private DisplayMode mode = DisplayMode.DEFAULT;
    private boolean inProgress;
    /**
     * The last touch point, where the trailing line ends while a gesture is in progress.
     */
    private float touchX, touchY;
    private OnPatternListener listener;
    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            setPattern(DisplayMode.DEFAULT);
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Round caps and joins smooth the ends and corners of the gesture line.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the current gesture in the given mode; DEFAULT also clears it.
     */
    public void setPattern(DisplayMode mode) {
        this.mode = mode;
        if (mode == DisplayMode.DEFAULT) {
            pattern.clear();
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    selected[i][j] = false;
                }
            }
            inProgress = false;
        }
        invalidate();
    }

    /**
     * Clears the board after delayMs, unless removePostClearPatternRunnable comes first.
     */
    public void postClearPatternRunnable(long delayMs) {
        // Removing a pending clear first leaves at most one queued, and each call restarts the
        // delay.
        removeCallbacks(clearPatternRunnable);
        postDelayed(clearPatternRunnable, delayMs);
    }

    public void removePostClearPatternRunnable() {
        removeCallbacks(clearPatternRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 280 dp fallback is used only when a side is unspecified. The view is then made square
        // on the smaller side: an exact width of 1080 with at most 900 height gives 900x900.
        int fallback = (int) (280 * getResources().getDisplayMetrics().density);
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        // One third of the smaller padded side. A 900 px view without padding gives cells of 300.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        // With 300 px cells and no padding, column 1 is centred at 450.
        return getPaddingLeft() + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellSize() * (row + 0.5f);
    }

    /**
     * The cell whose dot (a circle of 0.35 cell size around the centre) holds the point, or null.
     */
    private Cell hitCell(float x, float y) {
        // With 300 px cells the hit radius is 105, a little larger than the 90 px ring drawn in
        // onDraw. Comparing squared distances avoids a square root.
        float radius = cellSize() * 0.35f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float dx = x - centerX(j);
                float dy = y - centerY(i);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(i, j);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // A dot already in the gesture is skipped, so crossing it again adds nothing.
        if (selected[cell.row][cell.column]) {
            return;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row;
            int dc = cell.column - last.column;
            // A straight jump over the middle dot (e.g. (0,0) -> (0,2)) takes the middle dot too.
            if (dr % 2 == 0 && dc % 2 == 0) {
                Cell middle = Cell.of(last.row + dr / 2, last.column + dc / 2);
                // A middle dot that is already used is not added a second time.
                if (!selected[middle.row][middle.column]) {
                    selected[middle.row][middle.column] = true;
                    pattern.add(middle);
                }
            }
        }
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view takes no touches, so no gesture can start.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a clear still pending from the last gesture, so it cannot wipe the new
                // one partway through.
                removePostClearPatternRunnable();
                setPattern(DisplayMode.DEFAULT);
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                // Set after onPatternStart, so the new gesture is drawn in the normal colour
                // whatever that callback did to the mode.
                mode = DisplayMode.NORMAL;
                Cell first = hitCell(touchX, touchY);
                if (first != null) {
                    addCell(first);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A fast move batches several points into one event. Checking each one keeps the
                // finger from skipping over dots.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    Cell c = hitCell(event.getHistoricalX(i), event.getHistoricalY(i));
                    if (c != null) {
                        addCell(c);
                    }
                }
                Cell c = hitCell(touchX, touchY);
                if (c != null) {
                    addCell(c);
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like lifting the finger and still reports whatever was drawn.
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternComplete(new ArrayList<>(pattern));
                }
                break;
            default:
                // Other actions, such as extra pointers, are consumed without a redraw.
                return true;
        }
        invalidate();
        // Returning true for ACTION_DOWN is what keeps the move and up events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        // The line and used dots are red in ERROR mode and blue otherwise. DEFAULT leaves nothing
        // to colour, since it clears the gesture.
        int color = mode == DisplayMode.ERROR ? COLOR_ERROR : COLOR_SELECTED;
        if (!pattern.isEmpty()) {
            path.reset();
            for (int i = 0; i < pattern.size(); i++) {
                Cell c = pattern.get(i);
                if (i == 0) {
                    path.moveTo(centerX(c.column), centerY(c.row));
                } else {
                    path.lineTo(centerX(c.column), centerY(c.row));
                }
            }
            if (inProgress) {
                // While drawing, the line runs on from the last dot to the finger.
                path.lineTo(touchX, touchY);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(size * 0.04f);
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                boolean on = selected[i][j];
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                // The white fill is painted over the gesture line, so the line shows only between
                // rings, not across them.
                canvas.drawCircle(centerX(j), centerY(i), size * 0.3f, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(size * 0.02f);
                paint.setColor(on ? color : COLOR_IDLE);
                canvas.drawCircle(centerX(j), centerY(i), size * 0.3f, paint);
                if (on) {
                    paint.setStyle(Paint.Style.FILL);
                    // Used dots also get a small filled centre, a third of the ring's radius.
                    canvas.drawCircle(centerX(j), centerY(i), size * 0.1f, paint);
                }
            }
        }
    }
}
