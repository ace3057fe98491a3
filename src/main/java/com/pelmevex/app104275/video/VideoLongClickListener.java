/*
 * Long-press handler for a list video. It opens a SaveVideoDialog bound to the video path. The
 * cover and size are kept but not passed to the dialog.
 */
package com.pelmevex.app104275.video;

import android.content.Context;
import android.view.View;

import com.pelmevex.app104275.wedgit.dialog.SaveVideoDialog;

/**
 * 功能：长按列表里的视频，弹出保存视频
 */
public class VideoLongClickListener implements View.OnLongClickListener {

    private final Context context;
    private final String videoPath;
    private final String cover;
    private final int width;
    private final int height;

    public VideoLongClickListener(Context context, String videoPath, String cover, int width, int height) {
        this.context = context;
        this.videoPath = videoPath;
        this.cover = cover;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean onLongClick(View v) {
        SaveVideoDialog dialog = new SaveVideoDialog(context);
        dialog.bindVideoPath(videoPath);
        dialog.show();
        // Returning true consumes the long press, so the tap listener on the same view does not
        // also fire when the finger lifts.
        return true;
    }
}
