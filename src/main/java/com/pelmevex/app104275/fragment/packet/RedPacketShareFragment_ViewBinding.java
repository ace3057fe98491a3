/*
 * Fills the fragment's RecyclerView and SwipeRefreshLayout fields from the inflated layout, and
 * clears them again. The constructor looks up each view by id. unbind nulls both fields and drops
 * its hold on the fragment, so a second unbind throws IllegalStateException.
 */
package com.pelmevex.app104275.fragment.packet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class RedPacketShareFragment_ViewBinding implements Unbinder {
  private RedPacketShareFragment target;

  public RedPacketShareFragment_ViewBinding(RedPacketShareFragment target, View source) {
    this.target = target;

    // Butter Knife's required lookup fails when the id is absent or the view has another type, and
    // the quoted field name goes into the error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RedPacketShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
