/*
 * Draws the text line by line itself instead of leaving it to TextView, using the Layout's own
 * line breaks and baselines, so only the horizontal placement changes. Lines inside a paragraph
 * are drawn one character at a time with equal extra gaps, while paragraph-ending lines are drawn
 * whole at the left, centre or right. setAlign stores the choice and redraws.
 */
package cn.drarenia.regularbuyer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that justifies its text: every wrapped line except the last is stretched to the full
 * width by spreading the characters, and the last line (or a line ending a paragraph) is placed
 * by the chosen Align.
 */
public class AligbTextView extends AppCompatTextView {

    private Align align = Align.ALIGN_LEFT;

    public AligbTextView(Context context) {
        super(context);
    }

    public AligbTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AligbTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Where the last line of each paragraph goes. */
    public void setAlign(Align align) {
        this.align = align;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the first layout pass there is no Layout, so the stock drawing is used.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // Drawing bypasses TextView here, so the current state's text colour must be put on the
        // paint.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = layout.getText().toString();
        float left = getCompoundPaddingLeft();
        float width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int top = getExtendedPaddingTop();
        // Vertical gravity moves the text block the way TextView itself does.
        int spare = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom() - layout.getHeight();
        int vertical = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        // Only bottom and centre gravity move the block, and only when it is shorter than the
        // room; e.g. height 100, paddings 10 each and layout 50 give spare 30, so centring adds 15
        // to top.
        if (spare > 0 && vertical == Gravity.BOTTOM) {
            top += spare;
        } else if (spare > 0 && vertical == Gravity.CENTER_VERTICAL) {
            top += spare / 2;
        }
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.substring(start, end);
            // A line ending in a newline closes a paragraph; the newline is then removed so it is
            // not drawn.
            boolean paragraphEnd = i == layout.getLineCount() - 1 || line.endsWith("\n");
            line = line.replace("\n", "");
            float baseline = top + layout.getLineBaseline(i);
            float lineWidth = paint.measureText(line);
            // Fewer than two characters leave no gap to spread, and would divide by zero below.
            if (paragraphEnd || line.length() < 2) {
                float x = left;
                if (align == Align.ALIGN_CENTER) {
                    x = left + (width - lineWidth) / 2;
                } else if (align == Align.ALIGN_RIGHT) {
                    x = left + width - lineWidth;
                }
                canvas.drawText(line, x, baseline, paint);
            } else {
                // E.g. width 300 and a four-character line measuring 270 give a gap of 10 after
                // each of the first three characters.
                float gap = (width - lineWidth) / (line.length() - 1);
                float x = left;
                for (int c = 0; c < line.length(); c++) {
                    String ch = String.valueOf(line.charAt(c));
                    canvas.drawText(ch, x, baseline, paint);
                    x += paint.measureText(ch) + gap;
                }
            }
        }
    }

    public enum Align {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
    }
}
