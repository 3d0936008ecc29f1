package cn.drarenia.regularbuyer.utils;

import android.content.Context;

import cn.drarenia.regularbuyer.BaseActivity;

/**
 * dp to px conversion and the notch checks. The notch checks are the static ones of BaseActivity.
 */
public class DensityUtil {

    /**
     * dp to px at the screen density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //华为刘海屏幕
    public static boolean hasNotchInScreen(Context context) {
        return BaseActivity.hasNotchInScreen(context);
    }

    public static int[] getNotchSize(Context context) {
        return BaseActivity.getNotchSize(context);
    }

    //vivo刘海屏幕
    public static boolean hasNotchAtVivo(Context context) {
        return BaseActivity.hasNotchAtVivo(context);
    }

    //oppo刘海屏幕
    public static boolean hasNotchAtOPPO(Context context) {
        return BaseActivity.hasNotchAtOPPO(context);
    }
}
