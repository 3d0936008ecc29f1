package cn.drarenia.regularbuyer.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.core.content.ContextCompat;

/**
 * Clickable span drawn in a given colour without the underline a plain ClickableSpan adds.
 * Callers override onClick; some use it only to colour a matched keyword.
 */
public abstract class NoLineCllikcSpan extends ClickableSpan {

    private final int textColor;

    /**
     * @param colorResId colour resource of the span text, e.g. R.color.home_green
     */
    public NoLineCllikcSpan(Context context, int colorResId) {
        this.textColor = ContextCompat.getColor(context, colorResId);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }
}
