/*
 * Binds a fragment's recycler view and tab bar to its fields by ID, and clears them again. The
 * constructor looks both up in the given root view, and unbind nulls both fields.
 */
package com.pelmevex.app104275.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.MainTabBar.MainTabBar;
import com.pelmevex.app104275.wedgit.QfPullRefreshRecycleView;

import butterknife.internal.Utils;

public class Pai_WeekorMonthHotWithChooseFragment_ViewBinding implements Unbinder {
  public Pai_WeekorMonthHotWithChooseFragment target;

  @UiThread
  public Pai_WeekorMonthHotWithChooseFragment_ViewBinding(Pai_WeekorMonthHotWithChooseFragment target, View source) {
    this.target = target;

    target.qfPullRefreshRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'qfPullRefreshRecycleView'", QfPullRefreshRecycleView.class);
    target.mainTabBar = Utils.findRequiredViewAsType(source, R.id.mainTabBar, "field 'mainTabBar'", MainTabBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Pai_WeekorMonthHotWithChooseFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding instance can release
    // its views only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qfPullRefreshRecycleView = null;
    target.mainTabBar = null;
  }
}
