/*
 * Connects ReportActivity's annotated fields to views in the inflated layout and sends clicks on
 * the close and commit buttons to its onClick. The constructor fills toolbar, edit_reportReason
 * and rl_finish and keeps the two clickable views so unbind can detach their listeners. unbind
 * nulls the fields and listeners and may run only once.
 */
package com.pelmevex.app104275.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  /**
   * Kept so unbind can remove the click listener; the field rl_finish points at the same view.
   */
  private View viewFinish;

  private View viewCommit;

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is missing or the view has another type,
    // rather than leaving the field null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.edit_reportReason = Utils.findRequiredViewAsType(source, R.id.edit_report_reason, "field 'edit_reportReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    viewFinish = view;
    // The debouncing listener drops a second click that arrives in quick succession, so a double
    // tap on commit does not send two reports.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The commit view is only wired for clicks; no field on the activity receives it.
    view = Utils.findRequiredView(source, R.id.rl_commit, "method 'onClick'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edit_reportReason = null;
    target.rl_finish = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // classes.
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
