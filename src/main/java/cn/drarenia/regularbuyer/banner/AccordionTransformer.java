/*
 * Shrinks each banner page horizontally toward its outer edge; position -0.25 gives scale 0.75
 * pinned left.
 */
package cn.drarenia.regularbuyer.banner;

import android.view.View;

public class AccordionTransformer extends ABaseTransformer {

      @Override
      protected void onTransform(View page, final float position) {
            page.setPivotX(position < 0f ? 0f : page.getWidth());
            page.setScaleX(position < 0f ? 1f + position : 1f - position);
      }
}
