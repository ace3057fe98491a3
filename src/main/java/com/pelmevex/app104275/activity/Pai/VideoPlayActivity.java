/*
 * Reads its settings from the intent once in initData, sizes and starts the VideoView, then wires
 * taps on the root and the close button. onPause pauses and onDestroy stops the player, so
 * playback does not go on off screen. imvPlay is shown whenever the video is paused, by a tap or
 * by leaving the screen.
 */
package com.pelmevex.app104275.activity.Pai;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.wedgit.dialog.SaveVideoDialog;

/**
 * 视频播放
 * <p>
 * Plays one video ("video_path", a local path or an address) full screen, sized by its "width"
 * and "height" to fit the screen; it loops. A tap pauses or resumes; with
 * "show_long_click_dialog" a long press offers to save the video.
 */
public class VideoPlayActivity extends BaseActivity {

    @BindView(R.id.fl_root)
    FrameLayout flRoot;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.imv_play)
    ImageView imvPlay;
    @BindView(R.id.imv_close)
    ImageView imvClose;

    private String videoPath;

    @Override
    protected void initView() {
        setBarStatus(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        videoPath = getIntent().getStringExtra("video_path");
        int width = getIntent().getIntExtra("width", 0);
        int height = getIntent().getIntExtra("height", 0);
        boolean showLongClickDialog = getIntent().getBooleanExtra("show_long_click_dialog", false);
        // Without a path the activity closes before any listener is set.
        if (videoPath == null || videoPath.length() == 0) {
            finish();
            return;
        }
        // The height keeps the video's aspect ratio at full screen width. For example, a 720×1280
        // video on a 1080-pixel screen gets 1080 * 1280 / 720 = 1920 pixels. A zero or missing
        // size leaves the layout height as declared.
        if (width > 0 && height > 0) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            videoView.getLayoutParams().height = screenWidth * height / width;
        }
        Uri uri = videoPath.contains("://") ? Uri.parse(videoPath) : Uri.parse("file://" + videoPath);
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set on the MediaPlayer, which is only handed over once the video is
                // prepared.
                mp.setLooping(true);
            }
        });
        videoView.start();

        flRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    imvPlay.setVisibility(View.VISIBLE);
                } else {
                    videoView.start();
                    imvPlay.setVisibility(View.GONE);
                }
            }
        });
        if (showLongClickDialog) {
            flRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SaveVideoDialog dialog = new SaveVideoDialog(VideoPlayActivity.this);
                    dialog.bindVideoPath(videoPath);
                    dialog.show();
                    // Returning true consumes the long press, so the tap listener does not also
                    // toggle playback.
                    return true;
                }
            });
        }
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here also shows the play icon, so on return a tap is needed to resume.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            imvPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
