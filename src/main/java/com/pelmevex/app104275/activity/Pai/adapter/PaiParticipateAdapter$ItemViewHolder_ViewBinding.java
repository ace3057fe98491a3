/*
 * Connects a PaiParticipateAdapter item holder to its row layout by finding five views by id and
 * casting them into the holder's fields. unbind clears the fields again and can run only once.
 */
package com.pelmevex.app104275.activity.Pai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiParticipateAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PaiParticipateAdapter.ItemViewHolder target;

  public PaiParticipateAdapter$ItemViewHolder_ViewBinding(PaiParticipateAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.simpleDraweeViewHead = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView_head_nearby, "field 'simpleDraweeViewHead'",
        SimpleDraweeView.class);
    target.iconVip = Utils.findRequiredViewAsType(source, R.id.icon_vip_nearby, "field 'iconVip'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name_nearby, "field 'name'", TextView.class);
    // The view with id sex_nearby goes into userLevelLayout, and the view with id sign_message
    // goes into number, which bindItemView fills with the user's sign message.
    target.userLevelLayout = Utils.findRequiredViewAsType(source, R.id.sex_nearby, "field 'userLevelLayout'", UserLevelLayout.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.sign_message, "field 'number'", TextView.class);
  }

  @Override public void unbind() {
    PaiParticipateAdapter.ItemViewHolder target = this.target;
    // Clearing target first makes a repeated unbind fail with this exception instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleDraweeViewHead = null;
    target.iconVip = null;
    target.name = null;
    target.userLevelLayout = null;
    target.number = null;
  }
}
