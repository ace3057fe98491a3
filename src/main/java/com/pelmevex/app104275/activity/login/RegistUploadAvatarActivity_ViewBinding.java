/*
 * Connects the activity's fields and click handling to the inflated layout through ButterKnife.
 * The constructor looks up each view by id and fails if one is missing. It casts each view into
 * the matching field and attaches a DebouncingOnClickListener that forwards to the activity's
 * onClick; rl_finish gets a listener but no field. unbind clears those fields, removes the
 * listeners and drops the stored references, and a second unbind throws.
 */
package com.pelmevex.app104275.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class RegistUploadAvatarActivity_ViewBinding implements Unbinder {
  private RegistUploadAvatarActivity target;

  private View viewFinishRegist;

  private View viewChangeAvatar;

  private View viewFinish;

  private View viewStepOver;

  /**
   * The four clickable views are also kept in fields, so that unbind can remove their listeners
   * later.
   */
  public RegistUploadAvatarActivity_ViewBinding(final RegistUploadAvatarActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_finish_regist, "field 'btn_finish_regist' and method 'onClick'");
    target.btn_finish_regist = Utils.castView(view, R.id.btn_finish_regist, "field 'btn_finish_regist'", Button.class);
    viewFinishRegist = view;
    // The debouncing listener drops taps that arrive while an earlier one is still pending, so a
    // quick double tap does not start uploadAvatar twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_avatar, "field 'rl_change_avatar' and method 'onClick'");
    target.rl_change_avatar = Utils.castView(view, R.id.rl_change_avatar, "field 'rl_change_avatar'", RelativeLayout.class);
    viewChangeAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_step_over, "field 'rl_step_over' and method 'onClick'");
    target.rl_step_over = Utils.castView(view, R.id.rl_step_over, "field 'rl_step_over'", RelativeLayout.class);
    viewStepOver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // icon_avatar is bound to its field only, without a click listener.
    target.icon_avatar = Utils.findRequiredViewAsType(source, R.id.icon_avatar, "field 'icon_avatar'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegistUploadAvatarActivity target = this.target;
    // target is set to null right after this check, so a repeated unbind throws here instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_finish_regist = null;
    target.rl_change_avatar = null;
    target.rl_step_over = null;
    target.icon_avatar = null;

    viewFinishRegist.setOnClickListener(null);
    viewFinishRegist = null;
    viewChangeAvatar.setOnClickListener(null);
    viewChangeAvatar = null;
    viewStepOver.setOnClickListener(null);
    viewStepOver = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
