/*
 * Binds Forum_AllActivity's two RecyclerViews and its FloatingActionButton to the layout, and
 * routes clicks on the publish button and the finish view to the activity's onClick. The
 * constructor looks up each view once and installs the listeners. unbind clears both the activity
 * fields and the listeners held here, and it may be called only once.
 */
package com.pelmevex.app104275.activity.Forum;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class Forum_AllActivity_ViewBinding implements Unbinder {
  private Forum_AllActivity target;

  /**
   * Kept only so unbind can detach the click listener from the publish button.
   */
  private View publishView;

  private View finishView;

  public Forum_AllActivity_ViewBinding(final Forum_AllActivity target, View source) {
    this.target = target;

    View view;
    target.parent_forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.parent_fourm_recyclerview, "field 'parent_forum_recyclerview'", RecyclerView.class);
    target.child_forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.child_forum_recyclerview, "field 'child_forum_recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_publish, "field 'iv_publish' and method 'onClick'");
    target.iv_publish = Utils.castView(view, R.id.iv_publish, "field 'iv_publish'", FloatingActionButton.class);
    publishView = view;
    // Clicks that arrive in quick succession are filtered out before the view is passed on to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    Forum_AllActivity target = this.target;
    // A second unbind call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent_forum_recyclerview = null;
    target.child_forum_recyclerview = null;
    target.iv_publish = null;

    publishView.setOnClickListener(null);
    publishView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
