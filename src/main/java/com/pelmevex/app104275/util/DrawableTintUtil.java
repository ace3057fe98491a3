/*
 * Returns a tinted drawable. It builds a fresh instance from the constant state when one exists,
 * wraps it for compat tinting and mutates it, so the tint stays off other drawables sharing that
 * state.
 */
package com.pelmevex.app104275.util;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableTintUtil {

    /**
     * 给 Drawable 染色
     *
     * @param drawable 原图片
     * @param color    颜色值
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable tintedDrawable = DrawableCompat.wrap(state == null ? drawable : state.newDrawable()).mutate();
        tintedDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTint(tintedDrawable, color);
        return tintedDrawable;
    }
}
