/*
 * Binds MultipleSelectActivity's toolbar, list and publish text from the layout. It routes clicks
 * on the publish text and on the close area to the activity's onClick, which tells them apart by
 * view id. The two click views are kept in fields so unbind can detach their listeners. unbind
 * also nulls the activity's bound fields, and it may be called only once.
 */
package com.pelmevex.app104275.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class MultipleSelectActivity_ViewBinding implements Unbinder {
  private MultipleSelectActivity target;

  private View publishView;

  /**
   * The close area has no field on the activity; this reference exists only so its listener can be
   * removed.
   */
  private View finishView;

  public MultipleSelectActivity_ViewBinding(final MultipleSelectActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.publish_forum_toolbar, "field 'toolbar'", Toolbar.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_forum_publish, "field 'tv_forum_publish' and method 'onClick'");
    target.tv_forum_publish = Utils.castView(view, R.id.tv_forum_publish, "field 'tv_forum_publish'", TextView.class);
    publishView = view;
    // Clicks that come quickly one after another are filtered before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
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
    MultipleSelectActivity target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rv_content = null;
    target.tv_forum_publish = null;

    publishView.setOnClickListener(null);
    publishView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
