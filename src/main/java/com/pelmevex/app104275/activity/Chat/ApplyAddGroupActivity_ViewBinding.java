/*
 * Fills ApplyAddGroupActivity's view fields from a source view tree and routes clicks on its two
 * buttons to the activity's onClick. The constructor looks up each required view by id through
 * Utils, which fails on a missing or mistyped view. unbind undoes all of this once, and a repeated
 * call throws.
 */
package com.pelmevex.app104275.activity.Chat;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;

public class ApplyAddGroupActivity_ViewBinding implements Unbinder {
  private ApplyAddGroupActivity activity;
  
  /**
   * Kept only so unbind can detach the listener from this view.
   */
  private View backView;
  
  private View commitView;
  
  public ApplyAddGroupActivity_ViewBinding(final ApplyAddGroupActivity activity, View source) {
    this.activity = activity;
    activity.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View backButton = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    activity.btn_back = Utils.castView(backButton, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    this.backView = backButton;
    // Both buttons share the activity's single onClick, which tells them apart by view id; the
    // debouncing listener drops a click that follows another too closely.
    backButton.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        activity.onClick(clickedView);
      }
    });
    View commitButton = Utils.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'onClick'");
    activity.btn_commit = Utils.castView(commitButton, R.id.btn_commit, "field 'btn_commit'", VariableStateButton.class);
    this.commitView = commitButton;
    commitButton.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        activity.onClick(clickedView);
      }
    });
    activity.et_reason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'et_reason'", EditText.class);
  }

  @Override
  public void unbind() {
    ApplyAddGroupActivity target = activity;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing activity first makes any later unbind call fail the null check above.
    activity = null;
    target.tv_tips = null;
    target.toolbar = null;
    target.btn_back = null;
    target.btn_commit = null;
    target.et_reason = null;
    // Removing the listeners matters because they capture the activity, and the views would
    // otherwise keep it reachable.
    backView.setOnClickListener(null);
    backView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
