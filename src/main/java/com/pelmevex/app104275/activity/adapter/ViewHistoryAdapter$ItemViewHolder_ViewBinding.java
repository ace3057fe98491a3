/*
 * Fills a browsing-history row holder with its five text views and the clickable container, all
 * found by id in the row, and empties those fields on unbind.
 */
package com.pelmevex.app104275.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class ViewHistoryAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ViewHistoryAdapter.ItemViewHolder target;

  public ViewHistoryAdapter$ItemViewHolder_ViewBinding(ViewHistoryAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class makes construction throw,
    // naming the field in the message.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.numLike = Utils.findRequiredViewAsType(source, R.id.num_like, "field 'numLike'", TextView.class);
    target.numComment = Utils.findRequiredViewAsType(source, R.id.num_comment, "field 'numComment'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ViewHistoryAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of nulling the fields twice.
    this.target = null;

    target.content = null;
    target.userName = null;
    target.time = null;
    target.numLike = null;
    target.numComment = null;
    target.container = null;
  }
}
