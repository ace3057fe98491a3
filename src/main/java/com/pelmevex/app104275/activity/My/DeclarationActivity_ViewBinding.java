/*
 * Binds the declaration editor, its save button and the close area to DeclarationActivity's
 * fields, and clears all three on unbind. The activity sets the listeners itself; none are set
 * here.
 */
package com.pelmevex.app104275.activity.My;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class DeclarationActivity_ViewBinding implements Unbinder {
  private DeclarationActivity target;

  public DeclarationActivity_ViewBinding(DeclarationActivity target, View source) {
    this.target = target;

    target.editDeclaration = Utils.findRequiredViewAsType(source, R.id.edit_signature, "field 'editDeclaration'", EditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    // rl_finish is taken as a plain View, so any view type with this id is accepted without a
    // cast.
    target.rlFinish = Utils.findRequiredView(source, R.id.rl_finish, "field 'rlFinish'");
  }

  @Override
  public void unbind() {
    DeclarationActivity target = this.target;
    // A second unbind throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editDeclaration = null;
    target.btnSave = null;
    target.rlFinish = null;
  }
}
