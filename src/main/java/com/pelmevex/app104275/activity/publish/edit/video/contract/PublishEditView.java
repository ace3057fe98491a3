package com.pelmevex.app104275.activity.publish.edit.video.contract;

import android.opengl.GLSurfaceView;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

/**
 * What the video edit presenter asks of its screen (PublishEditVideoActivity).
 */
public interface PublishEditView {

    /** Shows the filter sheet with the given filters, defaultFilterName selected. */
    void showFilterBottomSheet(PLBuiltinFilter[] plBuiltinFilters, String defaultFilterName);

    /** Briefly shows the name of the filter now applied. */
    void showFilterDesc(String filterName);

    /** Shows the cover sheet for the video between the two times (milliseconds). */
    void showCoverBottomSheet(String videoPath, long startTimeMs, long endTimeMs);

    /** Forwards touches on the preview to the filter gesture helper. */
    void dispatchTouchEvent();

    /** Creates the filter gesture helper (swipe left/right changes the filter). */
    void detectFilterGesture();

    /** The preview surface. */
    GLSurfaceView getSurface();

    void showProgress(String msg);

    void dismissProgress();
}
