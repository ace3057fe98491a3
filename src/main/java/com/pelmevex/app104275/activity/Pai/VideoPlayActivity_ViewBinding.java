/*
 * Attaches the player screen's root frame, video view, play icon and close icon from the layout to
 * the activity's fields. All four are required, and unbind nulls them so the finished activity's
 * views are released.
 */
package com.pelmevex.app104275.activity.Pai;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.imvPlay = Utils.findRequiredViewAsType(source, R.id.imv_play, "field 'imvPlay'", ImageView.class);
    target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoPlayActivity target = this.target;
    // Unbinding twice throws IllegalStateException rather than clearing fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flRoot = null;
    target.videoView = null;
    target.imvPlay = null;
    target.imvClose = null;
  }
}
