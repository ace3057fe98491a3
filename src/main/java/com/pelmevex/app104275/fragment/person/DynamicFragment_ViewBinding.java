/*
 * Binds DynamicFragment's two annotated views: the constructor finds lv_dynamics and ll_dynamics
 * by id in the source view and assigns them, failing if either is missing or of the wrong type.
 * unbind nulls both fields and the target, so a second call throws IllegalStateException.
 */
package com.pelmevex.app104275.fragment.person;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class DynamicFragment_ViewBinding implements Unbinder {
  private DynamicFragment target;

  public DynamicFragment_ViewBinding(DynamicFragment target, View source) {
    this.target = target;

    target.lv_dynamics = Utils.findRequiredViewAsType(source, R.id.lv_dynamics, "field 'lv_dynamics'", ListView.class);
    target.ll_dynamics = Utils.findRequiredViewAsType(source, R.id.ll_dynamics, "field 'll_dynamics'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DynamicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_dynamics = null;
    target.ll_dynamics = null;
  }
}
