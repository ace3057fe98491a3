/*
 * Binds the three views that PaiLikeListActivity marks with @BindView to their fields and nulls
 * them on unbind. Each lookup is required, so a missing id or a wrong view type throws, and a
 * second unbind throws IllegalStateException.
 */
package com.pelmevex.app104275.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class PaiLikeListActivity_ViewBinding implements Unbinder {
  private PaiLikeListActivity target;

  public PaiLikeListActivity_ViewBinding(PaiLikeListActivity target, View source) {
    this.target = target;

    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    // The field names differ from the ids: recyclerView and swiperefreshlayout come from the
    // _participate_list ids named in the activity's annotations.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_participate_list, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_participate_list, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PaiLikeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.recyclerView = null;
    target.swiperefreshlayout = null;
  }
}
