/*
 * Plays a bundled guide video on a SurfaceView and lets the user tap through to the main tab
 * screen once playback has ended. initView creates the player and registers the fragment as the
 * surface callback. When the surface is created, the player is attached to it and prepared.
 * Visibility changes start or restart playback, and hiding the page disables the surface again.
 * The completion listener re-enables the surface, so the tap that opens MainTabActivity and
 * finishes the host activity takes effect only after a full playback.
 */
package com.pelmevex.app104275.activity.guide;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseFragment2;

public class GuideSurfaceViewFragment extends BaseFragment2 implements SurfaceHolder.Callback {
  @BindView(R.id.surfaceview) SurfaceView surfaceView;
  private MediaPlayer mediaPlayer;
  private SurfaceHolder holder;

  @Override protected void initView() {
    ButterKnife.bind(getActivity());
    initPlayer();
    setupListeners();
  }

  /**
   * The surface starts disabled so taps are ignored until the completion listener enables it. The
   * holder is kept in a field because surfaceCreated later passes it to setDisplay.
   */
  private void initPlayer() {
    surfaceView.setEnabled(false);

    mediaPlayer = new MediaPlayer();
    holder = surfaceView.getHolder();
    holder.addCallback(this);
  }

  private void setupListeners() {
    // The surface only becomes clickable once the guide video has finished
    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override public void onCompletion(MediaPlayer mp) {
        surfaceView.setEnabled(true);
      }
    });
    surfaceView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent mainIntent = new Intent(context, MainTabActivity.class);
        startActivity(mainIntent);
        getActivity().finish();
      }
    });
  }

  /**
   * The null checks matter because this hint can arrive before initView has run. When the page
   * becomes visible, a video that is already playing is rewound to 0 and started again; otherwise
   * start begins or resumes it. Hiding the page disables the surface, so after coming back the
   * user must again wait for completion before tapping.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (getUserVisibleHint()) {
      if (mediaPlayer != null) {
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.seekTo(0);
        }
        mediaPlayer.start();
      }
    } else {
      if (surfaceView != null) surfaceView.setEnabled(false);
    }
  }

  /**
   * prepare is synchronous and any failure is only printed. The player then stays unprepared, so
   * neither playback nor completion happens.
   */
  @Override public void surfaceCreated(SurfaceHolder holder) {
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    mediaPlayer.setDisplay(this.holder);
    try {
      // Video is bundled as a raw resource of the app package
      mediaPlayer.setDataSource(context,
          Uri.parse("android.resource://" + context.getPackageName() + "/2131558400"));
      mediaPlayer.prepare();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override public void surfaceDestroyed(SurfaceHolder holder) {
  }

  /**
   * stop is called only while playing, and release always follows, so the player must not be used
   * after this point.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (mediaPlayer.isPlaying()) {
      mediaPlayer.stop();
    }
    mediaPlayer.release();
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_guide_surfaceview;
  }
}
