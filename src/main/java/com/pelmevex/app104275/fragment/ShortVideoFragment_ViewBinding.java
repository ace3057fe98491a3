/*
 * Looks up the view pager and tab bar in the fragment's root view and stores them in its fields.
 * unbind drops the target reference first and then nulls both fields, throwing if called twice.
 */
package com.pelmevex.app104275.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.MainTabBar.MainTabBar;

import butterknife.internal.Utils;

public class ShortVideoFragment_ViewBinding implements Unbinder {
  public ShortVideoFragment target;

  @UiThread
  public ShortVideoFragment_ViewBinding(ShortVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when either ID is missing from the layout or has another view
    // type, so the fragment's layout must contain both.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.mainTabBar = Utils.findRequiredViewAsType(source, R.id.mainTabBar, "field 'mainTabBar'", MainTabBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mainTabBar = null;
  }
}
