/*
 * Finds the toolbar and the publish-state text in the given view tree and stores them in the
 * activity's fields, then clears them again on unbind. A missing or wrongly typed view makes
 * binding fail with an exception.
 */
package com.pelmevex.app104275.activity.Pai;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class Pai_NewForumSquareActivity_ViewBinding implements Unbinder {
  private Pai_NewForumSquareActivity target;

  public Pai_NewForumSquareActivity_ViewBinding(Pai_NewForumSquareActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.tvPublishState = Utils.findRequiredViewAsType(source, R.id.tv_publish_state, "field 'tvPublishState'", TextView.class);
  }

  @Override
  public void unbind() {
    Pai_NewForumSquareActivity target = this.target;
    // A second unbind is refused rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvPublishState = null;
  }
}
