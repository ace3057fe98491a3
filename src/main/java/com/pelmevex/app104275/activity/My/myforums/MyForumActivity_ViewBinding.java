/*
 * ButterKnife binding for MyForumActivity. It fills the title, close button, tab layout and pager
 * fields from the root view by id, and clears them again in unbind.
 */
package com.pelmevex.app104275.activity.My.myforums;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class MyForumActivity_ViewBinding implements Unbinder {
  private MyForumActivity target;

  public MyForumActivity_ViewBinding(MyForumActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is absent or of another class, and the message names the
    // field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyForumActivity target = this.target;
    // Prevents unbinding twice, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rl_finish = null;
    target.mTabLayout = null;
    target.viewpager = null;
  }
}
