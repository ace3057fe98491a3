/*
 * Stand-in for the Pili player's PLVideoTextureView (com.qiniu:pldroid-player, not served; it
 * plays with Qiniu's native engine). Plays with the platform's android.media.MediaPlayer on a
 * TextureView instead: setVideoPath + start() prepare and play the video (looping and volume as
 * set), the MediaPlayer's info events go to the PLOnInfoListener, pause/stopPlayback as named.
 * A video that cannot be opened or is not ready within the "timeout" option is dropped with a log
 * line and isPlaying() stays false. start() without a path does nothing. The display aspect ratio
 * is kept but the picture always fills the view.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;

/**
 * Holds at most one MediaPlayer, which start() creates lazily after setVideoPath. The prepared and
 * playWhenPrepared flags are shared between start, pause and the player's main-thread callbacks:
 * until onPrepared fires, start() only records the wish to play, and onPrepared starts playback if
 * that wish still stands. Just before prepareAsync, a main-thread timer is posted (10000 ms unless
 * the options give "timeout") that releases a player still not prepared. Preparing, an error,
 * setVideoPath and stopPlayback all cancel that timer. The Surface may arrive before or after the
 * player and is attached by whichever comes second, and detaching the view from its window stops
 * playback.
 */
public class PLVideoTextureView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "PLVideoTextureView";

    private final TextureView textureView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Surface surface;
    private AVOptions options = new AVOptions();
    private PLOnInfoListener onInfoListener;
    private String videoPath;
    private boolean looping;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private int displayAspectRatio;
    private boolean prepared;
    private boolean playWhenPrepared;

    private final Runnable prepareTimeout = new Runnable() {
        @Override
        public void run() {
            if (player != null && !prepared) {
                Log.w(TAG, "video not ready in time, dropped: " + videoPath);
                releasePlayer();
            }
        }
    };

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setDisplayAspectRatio(int ratio) {
        this.displayAspectRatio = ratio;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        if (player != null) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    public void setVideoPath(String path) {
        releasePlayer();
        videoPath = path;
    }

    public void start() {
        if (videoPath == null || videoPath.isEmpty()) {
            return;
        }
        if (player == null) {
            openVideo();
        }
        if (player == null) {
            return;
        }
        if (prepared) {
            player.start();
        } else {
            playWhenPrepared = true;
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void stopPlayback() {
        playWhenPrepared = false;
        releasePlayer();
    }

    private void openVideo() {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(videoPath));
        } catch (Exception e) {
            Log.w(TAG, "cannot open video " + videoPath + ": " + e);
            mediaPlayer.release();
            return;
        }
        player = mediaPlayer;
        prepared = false;
        mediaPlayer.setLooping(looping);
        mediaPlayer.setVolume(leftVolume, rightVolume);
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(what, extra);
                }
                return true;
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                handler.removeCallbacks(prepareTimeout);
                if (playWhenPrepared) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "playback error " + what + "/" + extra + ": " + videoPath);
                releasePlayer();
                return true;
            }
        });
        handler.postDelayed(prepareTimeout, options.getInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10000));
        mediaPlayer.prepareAsync();
    }

    private void releasePlayer() {
        handler.removeCallbacks(prepareTimeout);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        // the picture is stretched over the whole view, nothing to recompute
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        // frames are drawn by the TextureView itself
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlayback();
        super.onDetachedFromWindow();
    }
}
