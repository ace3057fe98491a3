/*
 * Binds the views of ForumPublishSelectActivity's layout. The constructor looks up two
 * RecyclerViews by id, stores them in the activity's fields, and wires the finish row to the
 * activity's onClick. unbind reverses all of this and may be called only once.
 */
package com.pelmevex.app104275.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class ForumPublishSelectActivity_ViewBinding implements Unbinder {
  private ForumPublishSelectActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View finishView;

  public ForumPublishSelectActivity_ViewBinding(final ForumPublishSelectActivity target, View source) {
    this.target = target;

    View view;
    target.parent_forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.parent_fourm_recyclerview, "field 'parent_forum_recyclerview'", RecyclerView.class);
    target.child_forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.child_forum_recyclerview, "field 'child_forum_recyclerview'", RecyclerView.class);
    // This lookup is required, so ButterKnife throws if the id is absent, and the description
    // string names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForumPublishSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent_forum_recyclerview = null;
    target.child_forum_recyclerview = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}
