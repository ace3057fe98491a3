package com.pelmevex.app104275.util;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public class ColorUtil {

    /**
     * The colour with its opacity scaled by factor (0.7 → 70 % of the alpha).
     */
    public static int adjustColor(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color));
    }
}
