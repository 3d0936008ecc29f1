package cn.drarenia.regularbuyer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco SimpleDraweeView with rounded corners (goods pictures in lists). Every hierarchy set on
 * it, including the one built from XML by the super constructor, gets the corner rounding.
 */
public class VolleyRoundImageView2 extends SimpleDraweeView {

    /** Corner radius in dp. */
    private static final float CORNER_DP = 5;

    public VolleyRoundImageView2(Context context) {
        super(context);
    }

    public VolleyRoundImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VolleyRoundImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        if (hierarchy != null && hierarchy.getRoundingParams() == null) {
            float radius = CORNER_DP * getResources().getDisplayMetrics().density;
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(radius));
        }
        super.setHierarchy(hierarchy);
    }
}
