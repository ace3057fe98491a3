/*
 * Wires PopularityListFragment's two ButterKnife-bound fields to views in the given source,
 * failing if either id is missing or of the wrong type, and unbind nulls them again.
 */
package com.pelmevex.app104275.fragment.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class PopularityListFragment_ViewBinding implements Unbinder {
  private PopularityListFragment target;

  public PopularityListFragment_ViewBinding(PopularityListFragment target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PopularityListFragment target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
    target.srf_refresh = null;
  }
}
