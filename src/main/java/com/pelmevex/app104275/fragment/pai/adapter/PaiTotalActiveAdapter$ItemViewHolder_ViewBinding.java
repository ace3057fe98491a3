/*
 * Links the fourteen view fields of a PaiTotalActiveAdapter.ItemViewHolder to views found by id
 * under a row's source view, and clears them again on unbind. The constructor runs every lookup in
 * turn. Any missing id, or a view of the wrong class, stops binding with an error naming the
 * quoted field. The target is kept only so unbind can null its fields. Once unbound, the binding
 * refuses a second call.
 */
package com.pelmevex.app104275.fragment.pai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiTotalActiveAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PaiTotalActiveAdapter.ItemViewHolder target;

  public PaiTotalActiveAdapter$ItemViewHolder_ViewBinding(
      PaiTotalActiveAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is absent under source or
    // its view has a different class.
    target.simpleDraweeViewHead = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView_head_participate, "field 'simpleDraweeViewHead'", SimpleDraweeView.class);
    target.iconVip = Utils.findRequiredViewAsType(source, R.id.icon_vip_participate, "field 'iconVip'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name_participate, "field 'name'", TextView.class);
    // The level view must be the UserLevelLayout class itself or a subclass, or the type check
    // fails.
    target.userLevelLayout = Utils.findRequiredViewAsType(source, R.id.level_view, "field 'userLevelLayout'", UserLevelLayout.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number_participate, "field 'number'", TextView.class);
    target.rank = Utils.findRequiredViewAsType(source, R.id.rank_participate, "field 'rank'", ImageView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.follow_participate, "field 'follow'", ImageView.class);
    target.pic_container = Utils.findRequiredViewAsType(source, R.id.participate_pic_container, "field 'pic_container'", LinearLayout.class);
    target.listPic01 = Utils.findRequiredViewAsType(source, R.id.participate_list_pic_01, "field 'listPic01'", SimpleDraweeView.class);
    target.listPic02 = Utils.findRequiredViewAsType(source, R.id.participate_list_pic_02, "field 'listPic02'", SimpleDraweeView.class);
    target.listPic03 = Utils.findRequiredViewAsType(source, R.id.participate_list_pic_03, "field 'listPic03'", SimpleDraweeView.class);
    target.listPic04 = Utils.findRequiredViewAsType(source, R.id.participate_list_pic_04, "field 'listPic04'", SimpleDraweeView.class);
    target.listItemContainer = Utils.findRequiredViewAsType(source, R.id.participate_List_item_container, "field 'listItemContainer'", LinearLayout.class);
    // The divider is looked up as a plain View, so only its presence is checked, not its class.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    PaiTotalActiveAdapter.ItemViewHolder target = this.target;
    // Reading target into a local and nulling the field before clearing means a repeat call throws
    // rather than touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.simpleDraweeViewHead = null;
    target.iconVip = null;
    target.name = null;
    target.userLevelLayout = null;
    target.number = null;
    target.rank = null;
    target.follow = null;
    target.pic_container = null;
    target.listPic01 = null;
    target.listPic02 = null;
    target.listPic03 = null;
    target.listPic04 = null;
    target.listItemContainer = null;
    target.divider = null;
  }
}
