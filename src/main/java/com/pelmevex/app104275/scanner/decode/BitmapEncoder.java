/*
 * Reads a QR code from a bitmap with ZXing: the ARGB pixels become a luminance source,
 * HybridBinarizer turns it into black and white, and QRCodeReader decodes it. ZXing's not-found,
 * checksum and format failures all become null, as does a null bitmap.
 */
package com.pelmevex.app104275.scanner.decode;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;

import java.util.EnumMap;
import java.util.Map;

/**
 * 功能：识别图片里的二维码，返回二维码的内容
 */
public class BitmapEncoder {

    /**
     * @return the QR code's text, or null when the picture holds no readable QR code
     */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, copied row by row with the bitmap width as stride.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER makes ZXing search longer; the UTF-8 hint sets how encoded text bytes are
        // read.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new QRCodeReader().decode(binaryBitmap, hints);
            return result.getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        }
    }
}
