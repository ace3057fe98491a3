package com.pelmevex.app104275.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;

/**
 * The seven colours shown in place of a picture while it loads, as resource ids and as drawables.
 */
public class PlaceholderDrawables {

    public static final int[] backgroundResIds = {R.color.color_1, R.color.color_2, R.color.color_3,
            R.color.color_4, R.color.color_5, R.color.color_6, R.color.color_7};

    public static final Drawable[] drawables = new Drawable[backgroundResIds.length];

    static {
        for (int i = 0; i < backgroundResIds.length; i++) {
            drawables[i] = new ColorDrawable(ContextCompat.getColor(MyApplication.getInstance(), backgroundResIds[i]));
        }
    }

    /**
     * Tags of the pai topic pages.
     */
    public static class FragmentTags {
        public static final String HOTFRAGMENT = "hot_fragment";
        public static final String NEWFRAGMENT = "new_fragment";
    }
}
