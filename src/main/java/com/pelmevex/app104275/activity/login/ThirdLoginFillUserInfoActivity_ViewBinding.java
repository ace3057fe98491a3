/*
 * Connects ThirdLoginFillUserInfoActivity's view fields to the views inside a source view and
 * sends taps on four views to the activity's onClick. Three of those views are also stored on the
 * target, but rl_finish gets only a listener. This object keeps each clicked view so unbind can
 * detach its listener. A second unbind throws IllegalStateException.
 */
package com.pelmevex.app104275.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.Button.VariableStateButton;
import com.pelmevex.app104275.wedgit.ClearableEditText;

public class ThirdLoginFillUserInfoActivity_ViewBinding implements Unbinder {
  private ThirdLoginFillUserInfoActivity target;

  private View btnNextView;

  private View tvBindAccountView;

  private View tvServiceView;

  /**
   * rl_finish has no matching field on the activity, so this reference is the only place where the
   * view is kept.
   */
  private View rlFinishView;

  public ThirdLoginFillUserInfoActivity_ViewBinding(ThirdLoginFillUserInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has a different type.
    target.mUsernameEditText = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'mUsernameEditText'", ClearableEditText.class);
    target.icon_regist_male = Utils.findRequiredViewAsType(source, R.id.icon_regist_male, "field 'icon_regist_male'", ImageView.class);
    target.icon_regist_female = Utils.findRequiredViewAsType(source, R.id.icon_regist_female, "field 'icon_regist_female'", ImageView.class);
    target.tv_female_label = Utils.findRequiredViewAsType(source, R.id.tv_female_label, "field 'tv_female_label'", TextView.class);
    target.tv_male_label = Utils.findRequiredViewAsType(source, R.id.tv_male_label, "field 'tv_male_label'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", VariableStateButton.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_account, "field 'tvBindAccount' and method 'onClick'");
    target.tvBindAccount = Utils.castView(view, R.id.tv_bind_account, "field 'tvBindAccount'", TextView.class);
    tvBindAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llService = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'llService'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'onClick'");
    target.tvService = Utils.castView(view, R.id.tv_service, "field 'tvService'", TextView.class);
    tvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.v_username_divider = Utils.findRequiredView(source, R.id.v_username_divider, "field 'v_username_divider'");
    // Only the click handler is bound here. The activity's rl_finish case in onClick is reached
    // only through this listener.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ThirdLoginFillUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind sees null and throws before it touches any
    // field.
    this.target = null;

    target.mUsernameEditText = null;
    target.icon_regist_male = null;
    target.icon_regist_female = null;
    target.tv_female_label = null;
    target.tv_male_label = null;
    target.btn_next = null;
    target.tvBindAccount = null;
    target.llService = null;
    target.tvService = null;
    target.v_username_divider = null;

    // The constructor set these four fields, so none of them is null on the first unbind.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvBindAccountView.setOnClickListener(null);
    tvBindAccountView = null;
    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
  }
}
