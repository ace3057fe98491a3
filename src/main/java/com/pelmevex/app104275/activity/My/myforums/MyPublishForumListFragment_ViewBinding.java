/*
 * ButterKnife binding for MyPublishForumListFragment. The constructor finds the refresh layout and
 * the list by id in the given root, throwing if either is missing or of another class. unbind sets
 * both fields back to null.
 */
package com.pelmevex.app104275.activity.My.myforums;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class MyPublishForumListFragment_ViewBinding implements Unbinder {
  private MyPublishForumListFragment target;

  public MyPublishForumListFragment_ViewBinding(MyPublishForumListFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyPublishForumListFragment target = this.target;
    // Unbinding twice throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
