package cn.drarenia.regularbuyer.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a banner image (url or path) into its page with Glide, cropped to fill. A blank string is
 * a placeholder page and loads nothing.
 */
public class GlideImageLoader2 {

    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path == null || path.toString().trim().isEmpty()) {
            return;
        }
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
