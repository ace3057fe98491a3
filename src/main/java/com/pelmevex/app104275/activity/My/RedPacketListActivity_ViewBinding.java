/*
 * Fills RedPacketListActivity's toolbar, tab strip and pager fields from the inflated view tree
 * when constructed, and unbind sets those fields back to null.
 */
package com.pelmevex.app104275.activity.My;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.PagerSlidingTabStrip;

public class RedPacketListActivity_ViewBinding implements Unbinder {
  private RedPacketListActivity target;

  public RedPacketListActivity_ViewBinding(RedPacketListActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type; the quoted string names
    // the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", PagerSlidingTabStrip.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RedPacketListActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.vpContent = null;
  }
}
