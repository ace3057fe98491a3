/*
 * Binds the close area and confirm button of the password-updated screen into
 * PswUpdateSuccessActivity's fields and nulls them on unbind, failing at bind time if either id is
 * missing from the layout or has the wrong type.
 */
package com.pelmevex.app104275.activity.login;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;

public class PswUpdateSuccessActivity_ViewBinding implements Unbinder {
  private PswUpdateSuccessActivity target;

  public PswUpdateSuccessActivity_ViewBinding(PswUpdateSuccessActivity target, View source) {
    this.target = target;

    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", VariableStateButton.class);
  }

  @Override
  public void unbind() {
    PswUpdateSuccessActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFinish = null;
    target.btnConfirm = null;
  }
}
