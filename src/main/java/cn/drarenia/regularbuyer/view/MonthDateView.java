package cn.drarenia.regularbuyer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month calendar: a grid of the days of one month (weeks start on Sunday) with the selected day
 * in a filled circle, today in red and a dot under days that have repayments. Tapping a day
 * selects it and reports the click; the arrows of the screen move by whole months. Month and
 * day are 1-based.
 */
public class MonthDateView extends View {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;
    /** Row height in dp when the layout does not fix the height. */
    private static final float ROW_DP = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private int mSelYear;
    private int mSelMonth;
    private int mSelDay;
    private List<Integer> daysHasThing = new ArrayList<Integer>();
    private TextView textView2;
    private DateClick dateClick;
    private float downX;
    private float downY;

    public MonthDateView(Context context) {
        this(context, null);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        setToday();
    }

    private void setToday() {
        Calendar c = Calendar.getInstance();
        mSelYear = c.get(Calendar.YEAR);
        mSelMonth = c.get(Calendar.MONTH) + 1;
        mSelDay = c.get(Calendar.DAY_OF_MONTH);
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mSelYear, mSelMonth - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Column (0 = Sunday) of the first day of the shown month. */
    private int firstColumn() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mSelYear, mSelMonth - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize((int) (ROW_DP * density * ROWS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / (float) COLUMNS;
        float cellH = getHeight() / (float) ROWS;
        float radius = Math.min(cellW, cellH) * 0.38f;
        paint.setTextSize(14 * density);
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == mSelYear && today.get(Calendar.MONTH) + 1 == mSelMonth;
        int first = firstColumn();
        for (int day = 1; day <= daysInMonth(); day++) {
            int index = first + day - 1;
            float cx = (index % COLUMNS + 0.5f) * cellW;
            float cy = (index / COLUMNS + 0.5f) * cellH;
            float baseline = cy - (paint.descent() + paint.ascent()) / 2;
            if (day == mSelDay) {
                paint.setColor(Color.parseColor("#3F7EF3"));
                canvas.drawCircle(cx, cy, radius, paint);
                paint.setColor(Color.WHITE);
            } else if (thisMonth && day == today.get(Calendar.DAY_OF_MONTH)) {
                paint.setColor(Color.parseColor("#F37B1D"));
            } else {
                paint.setColor(Color.parseColor("#333333"));
            }
            canvas.drawText(String.valueOf(day), cx, baseline, paint);
            if (daysHasThing.contains(day)) {
                paint.setColor(day == mSelDay ? Color.WHITE : Color.parseColor("#F37B1D"));
                canvas.drawCircle(cx, cy + radius * 0.7f, 2 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = 10 * density;
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                    performClick();
                    selectAt(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects the day under the point, if any, and reports the tap. */
    private void selectAt(float x, float y) {
        int column = (int) (x / (getWidth() / (float) COLUMNS));
        int row = (int) (y / (getHeight() / (float) ROWS));
        int day = row * COLUMNS + column - firstColumn() + 1;
        if (day < 1 || day > daysInMonth()) {
            return;
        }
        mSelDay = day;
        invalidate();
        if (dateClick != null) {
            dateClick.onClickOnDate();
        }
    }

    /** Moves by months; the selected day is kept, cut to the new month's length. */
    private void moveMonth(int delta) {
        mSelMonth += delta;
        if (mSelMonth < 1) {
            mSelMonth = 12;
            mSelYear--;
        } else if (mSelMonth > 12) {
            mSelMonth = 1;
            mSelYear++;
        }
        mSelDay = Math.min(mSelDay, daysInMonth());
        updateTitle();
        invalidate();
    }

    public void onLeftClick() {
        moveMonth(-1);
    }

    public void onRightClick() {
        moveMonth(1);
    }

    /** Shows the current month with today selected. */
    public void setTodayToView() {
        setToday();
        updateTitle();
        invalidate();
    }

    /** The TextView that shows the month title, e.g. "2024年5月". */
    public void setTextView2(TextView textView) {
        this.textView2 = textView;
        updateTitle();
    }

    private void updateTitle() {
        if (textView2 != null) {
            textView2.setText(mSelYear + "年" + mSelMonth + "月");
        }
    }

    /** Days of the shown month to mark; null clears the marks. */
    public void setDaysHasThingList(List<Integer> days) {
        daysHasThing = days == null ? new ArrayList<Integer>() : new ArrayList<Integer>(days);
        invalidate();
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    public int getmSelYear() {
        return mSelYear;
    }

    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }

    public interface DateClick {
        void onClickOnDate();
    }
}
