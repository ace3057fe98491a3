/*
 * ButterKnife binding that fills PaiTopicRankFragment's swipe-refresh and list fields from an
 * inflated view, and sets them back to null on unbind.
 */
package com.pelmevex.app104275.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class PaiTopicRankFragment_ViewBinding implements Unbinder {
  private PaiTopicRankFragment target;

  public PaiTopicRankFragment_ViewBinding(PaiTopicRankFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name is used in that error message.
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PaiTopicRankFragment target = this.target;
    // Unbind works only once: the target reference is cleared first, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
