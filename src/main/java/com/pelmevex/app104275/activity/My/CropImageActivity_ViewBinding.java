/*
 * Binds the clip layout field of CropImageActivity from the source hierarchy and routes clicks on
 * btn_ok and rl_finish through debounced listeners to the activity's onClick. Neither clickable
 * view becomes a field on the activity, so this binding keeps its own references to them. That
 * lets unbind detach both listeners after nulling the activity's field. A second unbind throws.
 */
package com.pelmevex.app104275.activity.My;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.view.ClipImageLayout;

public class CropImageActivity_ViewBinding implements Unbinder {
  private CropImageActivity target;

  /**
   * btn_ok is bound for its click only; this reference is what lets unbind remove the listener.
   */
  private View viewBtnOk;

  private View viewRlFinish;

  public CropImageActivity_ViewBinding(final CropImageActivity target, View source) {
    this.target = target;

    View view;
    target.mClipImageLayout = Utils.findRequiredViewAsType(source, R.id.id_clipImageLayout, "field 'mClipImageLayout'", ClipImageLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    viewRlFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CropImageActivity target = this.target;
    // Nulling this.target right after the check means a repeated unbind throws instead of touching
    // already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClipImageLayout = null;

    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
  }
}
