/*
 * Binds the grid field and wires rl_finish to the activity's onClick through a debouncing
 * listener. unbind clears the field, removes the listener and drops the target, so a second unbind
 * throws.
 */
package com.pelmevex.app104275.activity.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class MakeFriendPhotoActivity_ViewBinding implements Unbinder {
  private MakeFriendPhotoActivity target;

  private View finishView;

  public MakeFriendPhotoActivity_ViewBinding(final MakeFriendPhotoActivity target, View source) {
    this.target = target;

    View view;
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    finishView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so one burst of taps
    // calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MakeFriendPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;

    // Removing the listener stops the view from calling onClick on a target that is no longer
    // bound.
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
