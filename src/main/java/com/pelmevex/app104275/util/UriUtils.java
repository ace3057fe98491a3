package com.pelmevex.app104275.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Paths of picked pictures, and saving/scaling bitmaps.
 */
public class UriUtils {

    /**
     * File path of a picture picked by uri (file:// or a media content:// uri); null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                LogUtil.w("UriUtils", "no path for " + uri + ": " + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * A picked picture's path without the file:// prefix.
     */
    public static String getRealPath(String path) {
        if (path == null) {
            return null;
        }
        return path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    /**
     * 1 for a picture in the phone's own picture folders (the user's original, to be kept), 0 for
     * any other file (the app's copies).
     */
    public static int getFileKind(String path) {
        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        String app = com.pelmevex.app104275.config.AppConstants.picturesAppPath;
        if (path != null && (path.startsWith(dcim) || (path.startsWith(pictures) && !path.startsWith(app)))) {
            return 1;
        }
        return 0;
    }

    /**
     * Size of a picture file, read without decoding it (outWidth / outHeight).
     */
    public static BitmapFactory.Options getImageOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * The bitmap scaled by scale (width and height are its current size).
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Writes the bitmap as JPEG with this quality (0–100); folders are made.
     */
    public static void saveBitmap(Bitmap bitmap, File file, int quality) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
