/*
 * Opens the photo viewer on a single video when a list item is tapped. The constructor captures
 * the video path, the cover image and its size. On each click these are packed into a new
 * AttachesEntity, placed in a one-item list and sent to PhotoSeeAndSaveActivity at position 0.
 */
package com.pelmevex.app104275.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelmevex.app104275.activity.photo.PhotoSeeAndSaveActivity;
import com.pelmevex.app104275.entity.AttachesEntity;

import java.util.ArrayList;

/**
 * 功能：点击列表里的视频，进入看图页播放（封面先显示，点播放开始）
 */
public class VideoClickListener implements View.OnClickListener {

    private final Context context;
    private final String videoPath;
    private final String cover;
    private final int width;
    private final int height;

    public VideoClickListener(Context context, String videoPath, String cover, int width, int height) {
        this.context = context;
        this.videoPath = videoPath;
        this.cover = cover;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onClick(View v) {
        AttachesEntity video = new AttachesEntity();
        video.setVideo_url(videoPath);
        // The cover goes into both the big and the normal image URL, so the viewer can show it
        // whatever size it loads, until playback starts.
        video.setBig_url(cover);
        video.setUrl(cover);
        video.setWidth(width);
        video.setHeight(height);
        ArrayList<AttachesEntity> list = new ArrayList<>();
        list.add(video);
        Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
        intent.putExtra(PhotoSeeAndSaveActivity.PHOTO_LIST, list);
        intent.putExtra(PhotoSeeAndSaveActivity.POSITION, 0);
        context.startActivity(intent);
    }
}
