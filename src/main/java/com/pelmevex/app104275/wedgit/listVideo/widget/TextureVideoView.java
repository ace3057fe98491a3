/*
 * Plays one video onto this TextureView through a MediaPlayer that exists only while both a path
 * and a surface are available. setVideoPath and onSurfaceTextureAvailable each try openVideo, so
 * whichever of the two comes second opens the video. Start and seek requests made before
 * preparation are held in startRequested and pendingSeek and replayed in onPrepared. release()
 * clears all of that state and drops the player; losing the surface stops playback but keeps the
 * path, so a new surface reopens the same video without starting it.
 */
package com.pelmevex.app104275.wedgit.listVideo.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * 功能：用 TextureView 播放视频（列表、看图页、视频裁剪页）
 * <p>
 * setVideoPath opens the video; start() plays it once it is prepared and its surface exists
 * (a start() asked for earlier runs as soon as both are there). The MediaPlayerCallback hears the
 * player's own events; VideoPlayStartCallback when playback really starts and VideoPlayStopCallback
 * when it ends or stops. setVideoPath(null) releases the player.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String videoPath;
    private boolean prepared;
    /**
     * Set by start() and cleared once playback begins, or by pause() and release(); onPrepared
     * checks it to start late.
     */
    private boolean startRequested;
    /**
     * A seek in milliseconds requested before preparation; -1 means none is pending.
     */
    private int pendingSeek = -1;

    private MediaPlayerCallback mediaPlayerCallback;
    private VideoPlayStartCallback videoPlayStartCallback;
    private VideoPlayStopCallback videoPlayStopCallback;

    public interface MediaPlayerCallback {
        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        void onVideoSizeChanged(MediaPlayer mp, int width, int height);

        boolean onInfo(MediaPlayer mp, int what, int extra);

        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface VideoPlayStartCallback {
        void onVideoPlayStart();
    }

    public interface VideoPlayStopCallback {
        void onVideoPlayStop();
    }

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setMediaPlayerCallback(MediaPlayerCallback callback) {
        this.mediaPlayerCallback = callback;
    }

    public void setVideoPlayStartCallback(VideoPlayStartCallback callback) {
        this.videoPlayStartCallback = callback;
    }

    public void setVideoPlayStopCallback(VideoPlayStopCallback callback) {
        this.videoPlayStopCallback = callback;
    }

    public void setVideoPath(String path) {
        release();
        this.videoPath = path;
        if (!TextUtils.isEmpty(path)) {
            openVideo();
        }
    }

    private void openVideo() {
        // Requires both a path and a surface, and never replaces an existing player, which is why
        // setVideoPath releases first.
        if (TextUtils.isEmpty(videoPath) || surface == null || mediaPlayer != null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        prepared = false;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (mediaPlayerCallback != null) {
                    mediaPlayerCallback.onPrepared(mp);
                }
                // The pending seek is applied before any deferred start, so playback begins from
                // the requested position.
                if (pendingSeek >= 0) {
                    mp.seekTo(pendingSeek);
                    pendingSeek = -1;
                }
                if (startRequested) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaPlayerCallback != null) {
                    mediaPlayerCallback.onCompletion(mp);
                }
                // A natural end reaches both the raw callback and the stop callback.
                if (videoPlayStopCallback != null) {
                    videoPlayStopCallback.onVideoPlayStop();
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mediaPlayerCallback != null) {
                    mediaPlayerCallback.onBufferingUpdate(mp, percent);
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mediaPlayerCallback != null) {
                    mediaPlayerCallback.onVideoSizeChanged(mp, width, height);
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return mediaPlayerCallback != null && mediaPlayerCallback.onInfo(mp, what, extra);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (videoPlayStopCallback != null) {
                    videoPlayStopCallback.onVideoPlayStop();
                }
                // Returning false, which is also the result when no MediaPlayerCallback is set,
                // lets MediaPlayer go on to call the completion listener.
                return mediaPlayerCallback != null && mediaPlayerCallback.onError(mp, what, extra);
            }
        });
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            if (mediaPlayerCallback != null) {
                mediaPlayerCallback.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        // Recorded first so that a call made before preparation still counts: onPrepared calls
        // start() again.
        startRequested = true;
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            startRequested = false;
            if (videoPlayStartCallback != null) {
                videoPlayStartCallback.onVideoPlayStart();
            }
        }
    }

    public void pause() {
        // Clearing the request keeps a pending start from firing when preparation finishes.
        startRequested = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(msec);
        } else {
            // Only the latest early seek survives; setVideoPath releases first, so a seek
            // requested before it is discarded.
            pendingSeek = msec;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        // Checked before release nulls the player, so the stop callback fires only when a player
        // existed.
        boolean hadPlayer = mediaPlayer != null;
        release();
        if (hadPlayer && videoPlayStopCallback != null) {
            videoPlayStopCallback.onVideoPlayStop();
        }
    }

    private void release() {
        startRequested = false;
        prepared = false;
        pendingSeek = -1;
        if (mediaPlayer != null) {
            // reset and then release free the player; nulling the field lets openVideo build a new
            // one.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Wraps the new texture; if a path is already set, the video opens now.
        surface = new Surface(texture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Stops first, so the player no longer draws into a surface that is about to be freed; the
        // stop callback fires if a player existed.
        stopPlayback();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // true tells TextureView that it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
