package cn.drarenia.regularbuyer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText with a clear button (a grey circle with a cross) at its right end. The button shows
 * while the field has focus and text; tapping it empties the field.
 */
public class ClearableEditText extends AppCompatEditText {

    /** Diameter of the clear button in dp. */
    private static final float BUTTON_DP = 18;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float buttonSize;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        buttonSize = BUTTON_DP * getResources().getDisplayMetrics().density;
        // Room for the button so text never runs under it.
        setPadding(getPaddingLeft(), getPaddingTop(),
                getPaddingRight() + (int) (buttonSize * 1.5f), getPaddingBottom());
    }

    private boolean isButtonShown() {
        return isFocused() && getText() != null && getText().length() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isButtonShown()) {
            return;
        }
        float r = buttonSize / 2;
        float cx = getScrollX() + getWidth() - getPaddingRight() + buttonSize * 0.75f;
        float cy = getScrollY() + getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(r / 4);
        float d = r * 0.45f;
        canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
        canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isButtonShown() && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
