/*
 * Connects an UploadVideoAdapter holder to its row layout. The constructor finds five views by id,
 * casts each to its type and stores it in the holder; unbind clears them again.
 */
package com.pelmevex.app104275.activity.Pai.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UploadVideoAdapter$UploadVideoViewHolder_ViewBinding implements Unbinder {
  private UploadVideoAdapter.UploadVideoViewHolder target;

  public UploadVideoAdapter$UploadVideoViewHolder_ViewBinding(UploadVideoAdapter.UploadVideoViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, so item_upload_video
    // must contain all five views.
    target.sdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'sdvCover'", SimpleDraweeView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override public void unbind() {
    UploadVideoAdapter.UploadVideoViewHolder target = this.target;
    // target is nulled before the fields are cleared, so unbind can succeed only once and a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvCover = null;
    target.tvDuration = null;
    target.tvState = null;
    target.tvSize = null;
    target.progressbar = null;
  }
}
