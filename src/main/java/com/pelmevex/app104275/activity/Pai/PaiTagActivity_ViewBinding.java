/*
 * Wires PaiTagActivity's six views into its fields and clears them again. The constructor looks up
 * each view by id in the given root and casts it to the field's type; ButterKnife's helper throws
 * if a view is missing or of another type. unbind nulls the fields and may run only once.
 */
package com.pelmevex.app104275.activity.Pai;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class PaiTagActivity_ViewBinding implements Unbinder {
  private PaiTagActivity target;

  /**
   * The string passed with each lookup names the field in the exception thrown when that view
   * cannot be found.
   */
  public PaiTagActivity_ViewBinding(PaiTagActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvTopicDesc = Utils.findRequiredViewAsType(source, R.id.tv_topic_desc, "field 'tvTopicDesc'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
  }

  @Override
  public void unbind() {
    PaiTagActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the binding no longer holds the
    // activity after unbinding.
    this.target = null;

    target.toolbar = null;
    target.tvFollow = null;
    target.tvTopicDesc = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.tvPublish = null;
  }
}
