/*
 * Binds the LabelLayout and the finish row of CharacterTagsActivity from the source hierarchy and
 * routes clicks on the row through a debounced listener to the activity's onClick. It keeps the
 * row in its own field so unbind can detach the listener after nulling the activity's fields. A
 * second unbind throws.
 */
package com.pelmevex.app104275.activity.My;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.labelLayout.LabelLayout;

public class CharacterTagsActivity_ViewBinding implements Unbinder {
  private CharacterTagsActivity target;

  /**
   * Same view as target.rl_finish, kept here because the target field is nulled before the
   * listener is removed.
   */
  private View viewRlFinish;

  public CharacterTagsActivity_ViewBinding(final CharacterTagsActivity target, View source) {
    this.target = target;

    View view;
    target.lab_tags = Utils.findRequiredViewAsType(source, R.id.lab_tags, "field 'lab_tags'", LabelLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", LinearLayout.class);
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
    CharacterTagsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lab_tags = null;
    target.rl_finish = null;

    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
  }
}
