/*
 * Binds four views of ClassifyPublishActivity's layout onto its fields and clears them on unbind,
 * which may be called only once.
 */
package com.pelmevex.app104275.classify.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;

import com.pelmevex.app104275.R;

import butterknife.internal.Utils;

public class ClassifyPublishActivity_ViewBinding implements Unbinder {
  public ClassifyPublishActivity target;

  @UiThread
  public ClassifyPublishActivity_ViewBinding(ClassifyPublishActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.publish_forum_title = Utils.findRequiredViewAsType(source, R.id.publish_forum_title, "field 'publish_forum_title'", TextView.class);
    // rl_finish is looked up as a TextView, so the view with this id in that layout must be a
    // TextView.
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Takes the target locally and nulls the binder's field first; a repeat call then throws
    // instead of touching the activity again.
    ClassifyPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rv_content = null;
    target.publish_forum_title = null;
    target.rl_finish = null;
  }
}
