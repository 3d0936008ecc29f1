package cn.drarenia.regularbuyer.banner;

import android.view.View;

/**
 * Pages leaving the centre shrink to at most 85% and fade to 50%, sliding together so the gap
 * between them stays small.
 */
public class ZoomOutSlideTransformer extends ABaseTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    protected void onTransform(View page, float position) {
        if (position <= -1f || position >= 1f) {
            return;
        }
        float scale = Math.max(MIN_SCALE, 1f - Math.abs(position));
        float shrinkX = page.getWidth() * (1f - scale) / 2f;
        float shrinkY = page.getHeight() * (1f - scale) / 2f;
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        // Pull the page back toward the centre by the space its shrinking freed.
        page.setTranslationX(position < 0 ? shrinkX - shrinkY / 2f : -shrinkX + shrinkY / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1f - MIN_SCALE) * (1f - MIN_ALPHA));
    }
}
