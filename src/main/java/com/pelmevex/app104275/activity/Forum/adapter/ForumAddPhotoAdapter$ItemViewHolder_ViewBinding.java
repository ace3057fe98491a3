/*
 * Binds the five child views of one ForumAddPhotoAdapter item row to its ItemViewHolder fields by
 * id, failing at construction if any is missing or of another class; unbind nulls the same fields
 * and throws if called a second time.
 */
package com.pelmevex.app104275.activity.Forum.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ForumAddPhotoAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ForumAddPhotoAdapter.ItemViewHolder target;

  /**
   * Reached from ItemViewHolder's constructor through ButterKnife.bind, with the row's root view
   * as source.
   */
  public ForumAddPhotoAdapter$ItemViewHolder_ViewBinding(ForumAddPhotoAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Typed as Fresco's SimpleDraweeView because the adapter loads thumbnails into it through a
    // controller.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.icon_pic_del = Utils.findRequiredViewAsType(source, R.id.icon_pic_del, "field 'icon_pic_del'", ImageView.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
    target.imv_play = Utils.findRequiredViewAsType(source, R.id.imv_play, "field 'imv_play'", ImageView.class);
    target.pgb_holder = Utils.findRequiredViewAsType(source, R.id.pgb_holder, "field 'pgb_holder'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ForumAddPhotoAdapter.ItemViewHolder target = this.target;
    // Guards against a second unbind on the same holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.icon_pic_del = null;
    target.fl_content = null;
    target.imv_play = null;
    target.pgb_holder = null;
  }
}
