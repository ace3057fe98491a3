/*
 * Fills ForumFragment's thirteen bound view fields from an inflated view and later clears them.
 * The constructor looks up and casts each id from source; unbind nulls the same fields and can run
 * only once per instance.
 */
package com.pelmevex.app104275.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.CircleIndicator;
import com.pelmevex.app104275.wedgit.DoubleTapRelativeLayout;
import com.pelmevex.app104275.wedgit.PagerSlidingTabStrip;
import com.pelmevex.app104275.wedgit.PaiViewPager;
import com.pelmevex.app104275.wedgit.QFSwipeRefreshLayout;
import com.pelmevex.app104275.wedgit.QfRelativeLayout;
import com.pelmevex.app104275.wedgit.WrapContentHeightViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.autolayout.AutoLinearLayout;

import ru.noties.scrollable.ScrollableLayout;

public class ForumFragment_ViewBinding implements Unbinder {
  private ForumFragment target;

  /**
   * Utils.findRequiredViewAsType fails when an id is missing or has another type, and the quoted
   * field text names the field in that error. Each lookup stands alone, so their order does not
   * matter.
   */
  public ForumFragment_ViewBinding(ForumFragment target, View source) {
    this.target = target;

    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
    target.imv_publish = Utils.findRequiredViewAsType(source, R.id.imv_publish, "field 'imv_publish'", SimpleDraweeView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", QFSwipeRefreshLayout.class);
    target.rl_search_forum = Utils.findRequiredViewAsType(source, R.id.rl_search_forum, "field 'rl_search_forum'", RelativeLayout.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", QfRelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", WrapContentHeightViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
    target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", PaiViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", PagerSlidingTabStrip.class);
    target.sl_root = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'sl_root'", ScrollableLayout.class);
    target.ll_header = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'll_header'", AutoLinearLayout.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", DoubleTapRelativeLayout.class);
  }

  @Override
  public void unbind() {
    ForumFragment target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment keeps no references into the view hierarchy, and any later use of
    // these fields sees null.
    target.tool_bar = null;
    target.sdv_icon = null;
    target.imv_publish = null;
    target.swipeRefreshLayout = null;
    target.rl_search_forum = null;
    target.rl_content = null;
    target.viewPager = null;
    target.circleIndicator = null;
    target.vp_content = null;
    target.tabLayout = null;
    target.sl_root = null;
    target.ll_header = null;
    target.rl_top = null;
  }
}
