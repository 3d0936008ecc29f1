package cn.drarenia.regularbuyer.utils;

import android.content.Context;

/**
 * Size conversion for the list adapters. The same function as DensityUtil.dip2px, which does the
 * work.
 */
public class StreamUtils {

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
