/*
 * Binds SignatureActivity's editor and save button and routes clicks on the save button and
 * rl_finish to the activity's onClick, which tells them apart by view id. The clicked views are
 * kept in fields so unbind can remove their listeners before the bound fields and target are
 * nulled. A second unbind throws IllegalStateException.
 */
package com.pelmevex.app104275.activity.My;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class SignatureActivity_ViewBinding implements Unbinder {
  private SignatureActivity target;

  private View saveButtonView;

  private View finishView;

  public SignatureActivity_ViewBinding(SignatureActivity target, View source) {
    this.target = target;

    target.edit_signature = Utils.findRequiredViewAsType(source, R.id.edit_signature, "field 'edit_signature'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    saveButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, alongside the
    // activity's own setClickable guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rl_finish has no field, only a click binding, so only its listener is set here and cleared
    // in unbind.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignatureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_signature = null;
    target.btn_save = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
