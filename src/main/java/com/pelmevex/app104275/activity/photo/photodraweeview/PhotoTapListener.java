package com.pelmevex.app104275.activity.photo.photodraweeview;

import android.view.View;

/**
 * A single tap on a PhotoDraweeView; x and y are fractions (0..1) of the view's width and height.
 */
public interface PhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
