package cn.drarenia.regularbuyer.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the banner page transformers: pages wholly off screen (position at or past -1 or 1) are
 * hidden, the rest get the subclass's onTransform.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }

    /**
     * @param position the page's offset from the centre, -1 (one page left) .. 0 .. 1 (one page right)
     */
    protected abstract void onTransform(View page, float position);
}
