package cn.drarenia.regularbuyer.utils;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco set-up and resized thumbnail loading into drawee views.
 */
public class FrescoUtils {

    /**
     * Initialises Fresco once per process, with downsampling so that resize options apply to every
     * image format. Later calls do nothing.
     */
    public static void initialize(Context context) {
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        Context app = context.getApplicationContext();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(app)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(app, config);
    }

    /**
     * Loads url into the view, decoded at about width x height pixels. A null url shows nothing.
     */
    public static void showThumb(Context context, SimpleDraweeView draweeView, String url, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url == null ? "" : url))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }
}
