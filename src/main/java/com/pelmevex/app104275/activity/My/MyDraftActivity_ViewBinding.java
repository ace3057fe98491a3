/*
 * ButterKnife binder for MyDraftActivity. rl_finish and tv_clean get their fields and a debouncing
 * click listener that forwards to the activity's onClick, which switches on the view id. The list,
 * refresh layout and toolbar are only looked up and assigned. A lookup fails if an id is missing
 * or its view has another type. unbind clears the fields and both listeners, and a second call
 * throws.
 */
package com.pelmevex.app104275.activity.My;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyDraftActivity_ViewBinding implements Unbinder {
  private MyDraftActivity target;

  /**
   * Kept so that unbind can remove the click listener. The field on the activity is nulled before
   * that.
   */
  private View rlFinishView;

  private View tvCleanView;

  public MyDraftActivity_ViewBinding(MyDraftActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    rlFinishView = view;
    // The debouncing wrapper is what forwards the click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clean, "field 'tv_clean' and method 'onClick'");
    target.tv_clean = Utils.castView(view, R.id.tv_clean, "field 'tv_clean'", TextView.class);
    tvCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MyDraftActivity target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.tv_clean = null;
    target.mRecyclerView = null;
    target.swiperefreshlayout = null;
    target.toolbar = null;

    // Removing the listeners drops their reference to the activity.
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
    tvCleanView.setOnClickListener(null);
    tvCleanView = null;
  }
}
