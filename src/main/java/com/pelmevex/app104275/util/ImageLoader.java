package com.pelmevex.app104275.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Shows pictures decoded at a given size (list cells, icons), and fetches the splash ad in
 * advance.
 */
public class ImageLoader {

    /**
     * Shows the picture at url (a server path is completed with the host), decoded at about
     * width x height pixels.
     */
    public static void load(SimpleDraweeView view, String url, int width, int height) {
        if (view == null) {
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageLoader2.getImageUrl(url == null ? "" : url)));
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(builder.build())
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * Puts the splash ad picture into the disk cache, so the next start can show it at once.
     */
    public static void preloadAd(Context context, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        ImageRequest request = ImageRequest.fromUri(ImageLoader2.getImageUrl(url));
        Fresco.getImagePipeline().prefetchToDiskCache(request, context.getApplicationContext());
    }
}
