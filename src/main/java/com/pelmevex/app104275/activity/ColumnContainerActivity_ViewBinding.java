/*
 * Finds the toolbar and its title view in the given root view and assigns them to the activity's
 * fields. unbind clears both fields.
 */
package com.pelmevex.app104275.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;

import com.pelmevex.app104275.R;

import butterknife.internal.Utils;

public class ColumnContainerActivity_ViewBinding implements Unbinder {
  public ColumnContainerActivity target;

  @UiThread
  public ColumnContainerActivity_ViewBinding(ColumnContainerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnContainerActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_toolbar_title = null;
  }
}
