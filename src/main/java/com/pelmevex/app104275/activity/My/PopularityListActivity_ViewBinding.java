/*
 * Binds the nine views of PopularityListActivity into its fields by id: toolbar, tabs, pager, the
 * header's avatar, VIP mark, rank, popularity and hot-king texts, and the send-gift button.
 * Construction fails if any id is missing or has the wrong type. unbind nulls all nine fields and
 * throws if called again.
 */
package com.pelmevex.app104275.activity.My;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;

public class PopularityListActivity_ViewBinding implements Unbinder {
  private PopularityListActivity target;

  public PopularityListActivity_ViewBinding(PopularityListActivity target, View source) {
    this.target = target;

    // The id tool_bar fills toolbar and viewpager fills viewPager. Each pairing here must match
    // the @BindView annotation on the activity's field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.sdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'sdvAvatar'", SimpleDraweeView.class);
    target.iconVip = Utils.findRequiredViewAsType(source, R.id.icon_vip, "field 'iconVip'", ImageView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
    target.tvHotKing = Utils.findRequiredViewAsType(source, R.id.tv_hot_king, "field 'tvHotKing'", TextView.class);
    target.btnSendGift = Utils.findRequiredViewAsType(source, R.id.btn_send_gift, "field 'btnSendGift'", Button.class);
  }

  @Override
  public void unbind() {
    PopularityListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so the check above rejects any later call.
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.sdvAvatar = null;
    target.iconVip = null;
    target.tvRank = null;
    target.tvHot = null;
    target.tvHotKing = null;
    target.btnSendGift = null;
  }
}
