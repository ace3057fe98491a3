/*
 * Turns a Bitmap into PNG bytes in memory and returns them as one Base64 line that can follow a
 * data:image/png;base64 prefix.
 */
package com.pelmevex.app104275.scanner.encode;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 功能：把图片编码成 PNG 的 Base64 文本（网页里用 data:image/png;base64 显示）
 */
public class BitmapEncoder {

    public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP leaves out line breaks, so the text can be placed straight into a data URI.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
