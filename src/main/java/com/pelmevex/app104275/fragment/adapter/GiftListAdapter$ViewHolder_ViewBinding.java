/*
 * Fills the eight view fields of one GiftListAdapter row holder from its item view, and nulls them
 * in unbind. GiftListAdapter.ViewHolder reaches this class through ButterKnife.bind(this,
 * itemView). The ids bound here therefore must match the @BindView annotations on that holder and
 * the ids present in item_gift_list.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One instance exists per row holder. The adapter's holder keeps no reference to it, so unbind is
 * not reached from the shown adapter code.
 */
public class GiftListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftListAdapter.ViewHolder target;

  /**
   * target is the holder itself and source is its itemView. Each lookup throws if the inflated row
   * lacks the id or holds a different widget class.
   */
  public GiftListAdapter$ViewHolder_ViewBinding(GiftListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iv_icon_num = Utils.findRequiredViewAsType(source, R.id.iv_icon_num, "field 'iv_icon_num'", ImageView.class);
    target.tv_text_num = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'tv_text_num'", TextView.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", SimpleDraweeView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    target.tv_money_num = Utils.findRequiredViewAsType(source, R.id.tv_money_num, "field 'tv_money_num'", TextView.class);
    target.tv_gold_num = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tv_gold_num'", TextView.class);
    target.imv_vip = Utils.findRequiredViewAsType(source, R.id.imv_vip, "field 'imv_vip'", ImageView.class);
  }

  @Override
  public void unbind() {
    GiftListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeat call throws because target is already null at that point.
    this.target = null;

    target.iv_icon_num = null;
    target.tv_text_num = null;
    target.img_head = null;
    target.tv_name = null;
    target.tv_value = null;
    target.tv_money_num = null;
    target.tv_gold_num = null;
    target.imv_vip = null;
  }
}
