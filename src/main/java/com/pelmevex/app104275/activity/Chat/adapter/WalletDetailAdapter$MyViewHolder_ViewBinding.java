/*
 * Assigns the seven view fields of a message row holder from its inflated item layout, finding
 * each by id and casting it, and releases them in unbind. The holder's constructor triggers the
 * binding through ButterKnife.bind, and a later unbind clears both the fields and the target
 * reference.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class WalletDetailAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private WalletDetailAdapter.MyViewHolder target;

  public WalletDetailAdapter$MyViewHolder_ViewBinding(WalletDetailAdapter.MyViewHolder target, View source) {
    this.target = target;

    // header and img are Fresco drawee views, while the other views are plain TextViews or a
    // RelativeLayout; a wrong view type at an id fails here.
    target.header = Utils.findRequiredViewAsType(source, R.id.chat_message_header, "field 'header'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.message_at_name, "field 'name'", TextView.class);
    target.replay = Utils.findRequiredViewAsType(source, R.id.message_at_replay, "field 'replay'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.message_like_time, "field 'time'", TextView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.message_like_txt, "field 'txt'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.message_like_img, "field 'img'", SimpleDraweeView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WalletDetailAdapter.MyViewHolder target = this.target;
    // Clearing target before the fields makes any repeated unbind throw instead of touching a
    // released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.name = null;
    target.replay = null;
    target.time = null;
    target.txt = null;
    target.img = null;
    target.container = null;
  }
}
