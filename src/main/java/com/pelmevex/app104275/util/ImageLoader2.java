package com.pelmevex.app104275.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pelmevex.app104275.R;

import java.io.IOException;

/**
 * Image helpers: showing pictures in SimpleDraweeViews (Fresco), turning server paths into
 * addresses, and decoding/rotating local pictures.
 */
public class ImageLoader2 {

    /**
     * Shows the image at uri; animated images play.
     */
    public static void loadImage(SimpleDraweeView view, Uri uri) {
        if (view == null) {
            return;
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * Shows the image at uri decoded at most size x size pixels (small grid cells).
     */
    public static void loadImage(SimpleDraweeView view, Uri uri, int size) {
        if (view == null) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(size, size))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * Shows the picture at url (a server path is completed with the host).
     */
    public static void loadImage(Context context, SimpleDraweeView view, String url) {
        loadImage(view, Uri.parse(getImageUrl(url)));
    }

    /**
     * A server path ("data/attachment/a.jpg") becomes an address on the site host; addresses,
     * local paths and resource URIs stay as they are.
     */
    public static String getImageUrl(String path) {
        if (path == null) {
            return "";
        }
        if (path.length() == 0 || path.contains("://") || path.startsWith("/")) {
            return path;
        }
        String host = ScreenUtil.getString(R.string.host);
        return host.endsWith("/") ? host + path : host + "/" + path;
    }

    /**
     * "width#height" of a picture of width x height fitted between the given bounds, keeping its
     * proportions as far as the bounds allow.
     */
    public static String getScaledSize(int width, int height, int maxHeight, int minHeight, int maxWidth, int minWidth) {
        if (width <= 0 || height <= 0) {
            return maxWidth + "#" + maxWidth;
        }
        float scale = 1f;
        if (width > maxWidth) {
            scale = (float) maxWidth / width;
        }
        if (height * scale > maxHeight) {
            scale = (float) maxHeight / height;
        }
        if (width * scale < minWidth) {
            scale = (float) minWidth / width;
        }
        if (height * scale < minHeight) {
            scale = (float) minHeight / height;
        }
        int w = Math.max(minWidth, Math.min(maxWidth, Math.round(width * scale)));
        int h = Math.max(minHeight, Math.min(maxHeight, Math.round(height * scale)));
        return w + "#" + h;
    }

    /**
     * Rotation (0, 90, 180 or 270) the camera wrote into the picture's EXIF data.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Decodes the picture at path, subsampled so that it is not much larger than reqWidth x
     * reqHeight.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
