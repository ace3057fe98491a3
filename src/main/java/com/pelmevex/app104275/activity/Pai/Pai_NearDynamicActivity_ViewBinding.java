/*
 * Wires six views of Pai_NearDynamicActivity, the list, toolbar, two RelativeLayouts, a TextView
 * and the refresh layout, into its fields by id and clears them on unbind. Each lookup casts to
 * the field's type and throws with the field's name if the view is missing or of another type.
 */
package com.pelmevex.app104275.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class Pai_NearDynamicActivity_ViewBinding implements Unbinder {
  private Pai_NearDynamicActivity target;

  public Pai_NearDynamicActivity_ViewBinding(Pai_NearDynamicActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.rl_pai = Utils.findRequiredViewAsType(source, R.id.rl_pai, "field 'rl_pai'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    Pai_NearDynamicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a repeated unbind throw instead of clearing again.
    this.target = null;

    // Only the fields are nulled; the views themselves stay in the layout.
    target.recyclerView = null;
    target.toolbar = null;
    target.rl_finish = null;
    target.rl_pai = null;
    target.tv_name = null;
    target.swiperefreshlayout = null;
  }
}
