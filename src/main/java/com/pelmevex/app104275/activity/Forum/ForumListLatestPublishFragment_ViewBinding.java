/*
 * Finds the swipe-refresh layout and recycler view in the source view by id and assigns them to
 * the fragment's fields; findRequiredViewAsType fails if either is missing. unbind nulls both
 * fields and drops the target.
 */
package com.pelmevex.app104275.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class ForumListLatestPublishFragment_ViewBinding implements Unbinder {
  private ForumListLatestPublishFragment target;

  public ForumListLatestPublishFragment_ViewBinding(ForumListLatestPublishFragment target,
      View source) {
    this.target = target;

    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumListLatestPublishFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
