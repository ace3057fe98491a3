/*
 * Video post detail built on PaiDetailFragment. initView wires back and drag-out to finish the
 * activity and the share button to share, then setUpAndLoad lists the content without images. Once
 * the post loads, the first video attachment gets a new VideoView in flContent that loops after it
 * is prepared. onPause pauses the player, onResume starts it again, and onDestroyView stops it.
 */
package com.pelmevex.app104275.fragment.pai;

import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.common.CommonAttachEntity;
import com.pelmevex.app104275.wedgit.DragOutLayout;

/**
 * 视频动态详情：上面播放视频（循环），下面是作者和内容；向外拖动或点返回关闭，右上角分享。
 * 参数 "id" 是动态 id。
 */
public class PaiDetailVideoFragment extends PaiDetailFragment {

    /**
     * 附件类型：视频
     */
    private static final int ATTACH_TYPE_VIDEO = 2;

    RecyclerView recyclerView;
    FrameLayout flBack;
    FrameLayout flShare;
    LinearLayout llTop;
    FrameLayout flContent;
    ProgressBar progressBar;
    DragOutLayout dragOutLayout;

    private VideoView videoView;

    public static PaiDetailVideoFragment newInstance(String id) {
        return withId(new PaiDetailVideoFragment(), id);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_detail_video;
    }

    @Override
    protected void initView() {
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        flShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares with an empty image; share itself returns early until detail is loaded.
                share("");
            }
        });
        dragOutLayout.setOnDragOutListener(new DragOutLayout.OnDragOutListener() {
            @Override
            public void onDragOut() {
                getActivity().finish();
            }
        });
        setUpAndLoad(recyclerView, false);
    }

    @Override
    protected void onDetailLoaded() {
        playVideo();
    }

    /**
     * 播放动态里的第一个视频附件，准备好之前显示进度圈
     */
    private void playVideo() {
        // A post with no attachments, or none of the video type, leaves flContent as it is and
        // creates no VideoView.
        if (detail.getAttaches() == null) {
            return;
        }
        for (CommonAttachEntity attach : detail.getAttaches()) {
            if (attach.getType() == ATTACH_TYPE_VIDEO) {
                // Removing the existing children first leaves the new VideoView as the only child.
                flContent.removeAllViews();
                videoView = new VideoView(context);
                flContent.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                progressBar.setVisibility(View.VISIBLE);
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        progressBar.setVisibility(View.GONE);
                        // Looping is set on the prepared player, so the video restarts on its own
                        // when it ends.
                        mp.setLooping(true);
                        videoView.start();
                    }
                });
                videoView.setVideoURI(Uri.parse(attach.getUrl()));
                // break stops at the first video attachment even when there are more.
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any existing player is started, whether or not it was playing when paused.
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void onDestroyView() {
        // stopPlayback ends playback and releases the media player when the fragment's view is
        // torn down.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroyView();
    }
}
