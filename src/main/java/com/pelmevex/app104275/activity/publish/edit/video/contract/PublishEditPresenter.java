package com.pelmevex.app104275.activity.publish.edit.video.contract;

import android.app.Activity;

/**
 * The video edit screen's actions, handled by PublishEditPresenterImpl.
 */
public interface PublishEditPresenter {

    /** Reads the video and prepares the preview; call once after the views are bound. */
    void init();

    void onResume();

    void onPause();

    /** Frees the video reader; the screen is closing. */
    void release();

    void onFilterClick();

    /** Applies the filter with this name. */
    void setFilter(String filterName);

    /** A swipe on the preview: 1 = next filter, -1 = previous. */
    void changeFilter(int direction);

    void onCoverClick();

    /** Cover time, milliseconds from the start of the video. */
    void setCoverPosition(int position);

    /** Length of the animated cover, milliseconds. */
    void setCoverDuration(int duration);

    void onCoverDialogDismissed();

    /** Makes the cover and goes on to the pai editor with the video. */
    void onNextStepClick(Activity activity);
}
