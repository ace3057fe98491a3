/*
 * Looks up seven views of PaiDetailVideoFragment's layout by id, casts each to its field's type
 * and assigns it. unbind then clears all of them. No click listeners are set, so unbind has only
 * fields to null and nothing to detach.
 */
package com.pelmevex.app104275.fragment.pai;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.DragOutLayout;

import butterknife.internal.Utils;

public class PaiDetailVideoFragment_ViewBinding implements Unbinder {
  public PaiDetailVideoFragment target;

  @UiThread
  public PaiDetailVideoFragment_ViewBinding(PaiDetailVideoFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the layout lacks the id or holds a view of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    target.flShare = Utils.findRequiredViewAsType(source, R.id.fl_share, "field 'flShare'", FrameLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    // The id and field spelling differ: field progressBar is bound to id progressbar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.dragOutLayout = Utils.findRequiredViewAsType(source, R.id.dragOutLayout, "field 'dragOutLayout'", DragOutLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaiDetailVideoFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.flBack = null;
    target.flShare = null;
    target.llTop = null;
    target.flContent = null;
    target.progressBar = null;
    target.dragOutLayout = null;
  }
}
