package com.pelmevex.app104275.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Prepares pictures for upload: a compressed copy in a temporary folder (GIFs are copied as they
 * are), so the original stays untouched.
 */
public class ImageFileUtil {

    private static final int MAX_SIDE = 1600;
    private static final float DEFAULT_QUALITY = 0.8f;

    /**
     * The JPEG quality (0–1) from the site setting ("0.8"); 0.8 when it is missing or unreadable.
     */
    public static float buildKey(String setting) {
        try {
            float quality = Float.parseFloat(setting.trim());
            return quality > 0 && quality <= 1 ? quality : DEFAULT_QUALITY;
        } catch (Exception e) {
            return DEFAULT_QUALITY;
        }
    }

    /**
     * Extension of the file name with its dot (".jpg"); ".jpg" when there is none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return ".jpg";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 && dot < name.length() - 1 ? name.substring(dot).toLowerCase() : ".jpg";
    }

    /**
     * Writes a copy of the picture at path into destDir: GIFs unchanged, others scaled down to at
     * most 1600 pixels a side and saved as JPEG with the given quality. Returns the copy's path.
     */
    public static String copyToTemp(String path, String destDir, float quality) {
        String source = path.startsWith("file://") ? path.substring("file://".length()) : path;
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        boolean gif = source.toLowerCase().endsWith(".gif");
        File target = new File(dir, System.currentTimeMillis() + "_" + new File(source).getName().hashCode() + (gif ? ".gif" : ".jpg"));
        try {
            if (gif) {
                FileUtil.saveStream(new FileInputStream(source), new File(source).length(), target, null);
            } else {
                Bitmap bitmap = ImageLoader2.decodeSampledBitmap(source, MAX_SIDE, MAX_SIDE);
                if (bitmap == null) {
                    FileUtil.saveStream(new FileInputStream(source), new File(source).length(), target, null);
                } else {
                    int degree = ImageLoader2.readPictureDegree(source);
                    bitmap = ImageLoader2.rotateBitmap(bitmap, degree);
                    int largest = Math.max(bitmap.getWidth(), bitmap.getHeight());
                    if (largest > MAX_SIDE) {
                        float scale = (float) MAX_SIDE / largest;
                        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
                    }
                    UriUtils.saveBitmap(bitmap, target, Math.round(quality * 100));
                }
            }
        } catch (IOException e) {
            LogUtil.e("ImageFileUtil", "copyToTemp " + source + ": " + e);
            return source;
        }
        return target.getAbsolutePath();
    }
}
