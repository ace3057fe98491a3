/*
 * Fills the fragment's swiperefreshlayout and recyclerView fields from the inflated layout by id,
 * and unbind sets them back to null. unbind also drops its hold on the fragment, so calling it
 * twice throws IllegalStateException, and the fragment's null checks on these views depend on that
 * clearing.
 */
package com.pelmevex.app104275.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class Pai24hActiveFragment_ViewBinding implements Unbinder {
  private Pai24hActiveFragment target;

  public Pai24hActiveFragment_ViewBinding(Pai24hActiveFragment target, View source) {
    this.target = target;

    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Pai24hActiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
