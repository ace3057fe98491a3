/*
 * Attaches a PaiFragment to the views of an inflated layout and later detaches it. The constructor
 * looks up each view by its id inside the given root and stores it in a field of the fragment.
 * unbind sets those same fields back to null. The two calls are a pair: binding fills the fields
 * once, and unbind may run only once after it, because a second call throws.
 */
package com.pelmevex.app104275.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.CircleIndicator;
import com.pelmevex.app104275.wedgit.CyclePaiViewPager;
import com.pelmevex.app104275.wedgit.DoubleTapTextView;
import com.pelmevex.app104275.wedgit.PagerSlidingTabStrip;
import com.pelmevex.app104275.wedgit.PaiViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import ru.noties.scrollable.ScrollableLayout;

/**
 * Implements ButterKnife's Unbinder, so whoever holds this object can release the fragment's view
 * references by calling unbind.
 */
public class PaiFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. unbind checks this field to refuse a
   * repeated call.
   */
  private PaiFragment target;

  /**
   * Every lookup here is required. Utils.findRequiredViewAsType throws IllegalStateException if
   * source has no view with that id, or if the view is not of the requested class, and the quoted
   * string names the field in that message. So the layout behind source must contain all 32 ids
   * below. Otherwise construction stops at the first missing one, and the fields after it stay
   * unset.
   */
  public PaiFragment_ViewBinding(PaiFragment target, View source) {
    this.target = target;

    target.sdv_icon_pai = Utils.findRequiredViewAsType(source, R.id.sdv_icon_pai, "field 'sdv_icon_pai'", SimpleDraweeView.class);
    target.tvPai = Utils.findRequiredViewAsType(source, R.id.tv_pai, "field 'tvPai'", DoubleTapTextView.class);
    target.imv_pai = Utils.findRequiredViewAsType(source, R.id.imv_pai, "field 'imv_pai'", SimpleDraweeView.class);
    target.paifragment_tool_bar = Utils.findRequiredViewAsType(source, R.id.paifragment_tool_bar, "field 'paifragment_tool_bar'", Toolbar.class);
    // Field names do not always follow the id: cycleViewPager is read from cycleViewpager, and
    // indicator from indicator_default. Any rename in the layout or the fragment must keep this
    // mapping in step.
    target.cycleViewPager = Utils.findRequiredViewAsType(source, R.id.cycleViewpager, "field 'cycleViewPager'", CyclePaiViewPager.class);
    target.rlRecommendTopicTop = Utils.findRequiredViewAsType(source, R.id.rl_recommend_topic_top, "field 'rlRecommendTopicTop'", RelativeLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator_default, "field 'indicator'", CircleIndicator.class);
    target.rlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rlAd'", RelativeLayout.class);
    target.llBlock = Utils.findRequiredViewAsType(source, R.id.ll_block, "field 'llBlock'", LinearLayout.class);
    target.rlBlockFriend = Utils.findRequiredViewAsType(source, R.id.rl_block_friend, "field 'rlBlockFriend'", RelativeLayout.class);
    target.rl_block_meet = Utils.findRequiredViewAsType(source, R.id.rl_block_meet, "field 'rl_block_meet'", RelativeLayout.class);
    target.imvRedPoint = Utils.findRequiredViewAsType(source, R.id.imv_red_point, "field 'imvRedPoint'", ImageView.class);
    target.rlBlockTopic = Utils.findRequiredViewAsType(source, R.id.rl_block_topic, "field 'rlBlockTopic'", RelativeLayout.class);
    target.rlBlockNearby = Utils.findRequiredViewAsType(source, R.id.rl_block_nearby, "field 'rlBlockNearby'", RelativeLayout.class);
    target.rlBlockTalent = Utils.findRequiredViewAsType(source, R.id.rl_block_talent, "field 'rlBlockTalent'", RelativeLayout.class);
    // findRequiredView does no cast, so dividerBlock is held as a plain View and any widget type
    // in the layout is accepted. The same holds for dividerRecommend, tabHold and dividerTab.
    target.dividerBlock = Utils.findRequiredView(source, R.id.divider_block, "field 'dividerBlock'");
    target.llRecommendTopic = Utils.findRequiredViewAsType(source, R.id.ll_recommend_topic, "field 'llRecommendTopic'", LinearLayout.class);
    target.rvTopic = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'rvTopic'", RecyclerView.class);
    target.dividerRecommend = Utils.findRequiredView(source, R.id.divider_recommend, "field 'dividerRecommend'");
    target.llRecommendHot = Utils.findRequiredViewAsType(source, R.id.ll_recommend_hot, "field 'llRecommendHot'", LinearLayout.class);
    target.rlDayHotTop = Utils.findRequiredViewAsType(source, R.id.rl_day_hot_top, "field 'rlDayHotTop'", RelativeLayout.class);
    target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'rvHot'", RecyclerView.class);
    target.llHeaderContainer = Utils.findRequiredViewAsType(source, R.id.ll_header_container, "field 'llHeaderContainer'", LinearLayout.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", PagerSlidingTabStrip.class);
    target.tabHold = Utils.findRequiredView(source, R.id.tab_hold, "field 'tabHold'");
    target.dividerTab = Utils.findRequiredView(source, R.id.divider_tab, "field 'dividerTab'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", PaiViewPager.class);
    // The cast requires the sl_root element to be the library's ScrollableLayout or a subclass of
    // it.
    target.slRoot = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'slRoot'", ScrollableLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rlUpload = Utils.findRequiredViewAsType(source, R.id.rl_upload, "field 'rlUpload'", RelativeLayout.class);
    target.tvUploadSize = Utils.findRequiredViewAsType(source, R.id.tv_upload_size, "field 'tvUploadSize'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local before clearing it, so the nulling below still has a reference
    // to work with.
    PaiFragment target = this.target;
    // A second unbind finds the field already null and fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, in the same order, so the fragment stops holding
    // views of the old hierarchy. Code that reads these fields after unbind gets null.
    target.sdv_icon_pai = null;
    target.tvPai = null;
    target.imv_pai = null;
    target.paifragment_tool_bar = null;
    target.cycleViewPager = null;
    target.rlRecommendTopicTop = null;
    target.indicator = null;
    target.rlAd = null;
    target.llBlock = null;
    target.rlBlockFriend = null;
    target.rl_block_meet = null;
    target.imvRedPoint = null;
    target.rlBlockTopic = null;
    target.rlBlockNearby = null;
    target.rlBlockTalent = null;
    target.dividerBlock = null;
    target.llRecommendTopic = null;
    target.rvTopic = null;
    target.dividerRecommend = null;
    target.llRecommendHot = null;
    target.rlDayHotTop = null;
    target.rvHot = null;
    target.llHeaderContainer = null;
    target.llHeader = null;
    target.tabLayout = null;
    target.tabHold = null;
    target.dividerTab = null;
    target.viewPager = null;
    target.slRoot = null;
    target.swipeRefreshLayout = null;
    target.rlUpload = null;
    target.tvUploadSize = null;
  }
}
