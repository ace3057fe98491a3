/*
 * Wires PersonDetailActivity to its layout. The constructor finds each view in source by id,
 * stores it in the activity's fields, and routes clicks on ten rows and buttons to the activity's
 * single onClick(View), which tells them apart by the view passed in. unbind reverses both steps
 * and may run only once. The click views are also kept in this object's own fields, because four
 * of them have no activity field and unbind must reach every one to detach its listener.
 */
package com.pelmevex.app104275.activity.My;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PersonDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; a null value marks the binding as already cleared.
   */
  private PersonDetailActivity target;

  /**
   * Holds every view that gets a click listener, kept only so unbind can remove those listeners.
   */
  private View rlFinishView;
  private View rlUsernameView;
  private View avatarView;
  private View phoneView;
  private View signatureView;
  private View rlAddressView;
  private View birthdayView;
  private View genderView;
  private View nicknameView;
  private View btnNextView;

  public PersonDetailActivity_ViewBinding(PersonDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another class,
    // and the quoted text names the field in that error. A layout change that drops or retypes one
    // of these views therefore fails here, at bind time.
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", SimpleDraweeView.class);
    target.imvUserNameForward = Utils.findRequiredViewAsType(source, R.id.imvUserNameForward, "field 'imvUserNameForward'", ImageView.class);
    target.tvRename = Utils.findRequiredViewAsType(source, R.id.tvRename, "field 'tvRename'", TextView.class);
    // A view that is both a field and a click target is found once and assigned to view. It is
    // cast for the field, then reused for the listener below, and the description names both uses.
    target.rlUsername = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_username, "field 'rlUsername' and method 'onClick'"), R.id.rl_username, "field 'rlUsername'", RelativeLayout.class);
    rlUsernameView = view;
    // Butter Knife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, then calls doClick. Each row hands the tapped view to the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.birthday_view = Utils.castView(view = Utils.findRequiredView(source, R.id.birthday_view, "field 'birthday_view' and method 'onClick'"), R.id.birthday_view, "field 'birthday_view'", RelativeLayout.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.tv_percent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tv_percent'", TextView.class);
    target.btn_next = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'"), R.id.btn_next, "field 'btn_next'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phone_view = Utils.castView(view = Utils.findRequiredView(source, R.id.phone_view, "field 'phone_view' and method 'onClick'"), R.id.phone_view, "field 'phone_view'", RelativeLayout.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlAddress = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_address, "field 'rlAddress' and method 'onClick'"), R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    rlAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.signature_view = Utils.castView(view = Utils.findRequiredView(source, R.id.signature_view, "field 'signature_view' and method 'onClick'"), R.id.signature_view, "field 'signature_view'", RelativeLayout.class);
    signatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_finish, avatar_view, gender_view and nickname_view are bound for clicks only. No activity
    // field receives them, so this private field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_view, "method 'onClick'");
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_view, "method 'onClick'");
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nickname_view, "method 'onClick'");
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonDetailActivity target = this.target;
    // A second unbind fails loudly here instead of reaching the listener fields below, which were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the check above rejects any later call.
    this.target = null;

    // Nulling the activity's fields drops its references to these views once unbinding is done.
    target.img_head = null;
    target.imvUserNameForward = null;
    target.tvRename = null;
    target.rlUsername = null;
    target.tv_username = null;
    target.tv_phone = null;
    target.birthday_view = null;
    target.tv_signature = null;
    target.tv_birthday = null;
    target.tv_gender = null;
    target.tv_nickname = null;
    target.tv_level = null;
    target.tv_percent = null;
    target.btn_next = null;
    target.phone_view = null;
    target.rlAddress = null;
    target.signature_view = null;

    // Each listener captures target, so removing them cuts the path from the views back to the
    // activity. The order of the ten removals does not matter.
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
    rlUsernameView.setOnClickListener(null);
    rlUsernameView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    signatureView.setOnClickListener(null);
    signatureView = null;
    rlAddressView.setOnClickListener(null);
    rlAddressView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
