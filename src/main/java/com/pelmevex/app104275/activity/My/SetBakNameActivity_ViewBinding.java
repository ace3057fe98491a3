/*
 * Fills SetBakNameActivity's four view fields from the inflated tree. Clicks on tv_finish and
 * rl_cancel go to the activity's onClick through debouncing listeners, so rapid repeat taps
 * collapse into one call. unbind nulls the fields and detaches both listeners, and it may be
 * called only once.
 */
package com.pelmevex.app104275.activity.My;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class SetBakNameActivity_ViewBinding implements Unbinder {
  private SetBakNameActivity target;

  private View finishView;
  private View cancelView;

  public SetBakNameActivity_ViewBinding(final SetBakNameActivity target, View source) {
    this.target = target;

    View view;
    target.et_bak_name = Utils.findRequiredViewAsType(source, R.id.et_bak_name, "field 'et_bak_name'", EditText.class);
    // The view is looked up first and cast separately, so it can both fill the field and receive
    // the click listener.
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tv_finish' and method 'onClick'");
    target.tv_finish = Utils.castView(view, R.id.tv_finish, "field 'tv_finish'", TextView.class);
    // Kept only so unbind can clear this view's listener.
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cancel, "field 'rl_cancel' and method 'onClick'");
    // rl_cancel is cast to TextView, so binding fails at construction if the layout uses another
    // view type for that id.
    target.rl_cancel = Utils.castView(view, R.id.rl_cancel, "field 'rl_cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bak_name_toolbar = Utils.findRequiredViewAsType(source, R.id.bak_name_toolbar, "field 'bak_name_toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SetBakNameActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_bak_name = null;
    target.tv_finish = null;
    target.rl_cancel = null;
    target.bak_name_toolbar = null;

    // Detaching the listeners stops the views from holding this binding and, through it, the
    // activity.
    finishView.setOnClickListener(null);
    finishView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
