/*
 * Binds 53 views of the profile editing layout to EditPersonInfoActivity's fields, and routes taps
 * on 20 of them into the activity's single onClick method. For each tappable view it keeps the raw
 * View in a field of its own, so unbind can detach the listener after the activity's fields have
 * been nulled. unbind clears every field first, then every listener, and can run only once.
 */
package com.pelmevex.app104275.activity.My;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.wedgit.labelLayout.LabelLayout;

public class EditPersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which is what makes a second unbind
   * throw.
   */
  private EditPersonInfoActivity target;

  /**
   * These are the same objects as the tappable target fields, but kept as View so unbind can still
   * reach them to remove their listeners.
   */
  private View tvLabelView;
  private View llTagsView;
  private View flSyncAvatarView;
  private View tvCheckTextView;
  private View llSaveView;
  private View rlDeclarationView;
  private View rlFinishView;
  private View tvAudioView;
  private View rlGenderView;
  private View rlHeadView;
  private View rlWeightView;
  private View rlStatureView;
  private View rlEducationView;
  private View rlProfessionView;
  private View rlIncomeView;
  private View rlAddrView;
  private View rlCarView;
  private View rlFeelingView;
  private View rlHopeView;
  private View rlBirthdayView;

  public EditPersonInfoActivity_ViewBinding(EditPersonInfoActivity target, View source) {
    this.target = target;

    // Scratch slot. Each tappable lookup assigns it inside the castView call, so the raw view can
    // be saved and given a listener right after.
    View view;
    // A plain lookup. It throws an exception naming the field if the id is absent from source or
    // the view is of another type, so a layout change fails here at bind time rather than later.
    target.tv_value_profile_percent = Utils.findRequiredViewAsType(source, R.id.tv_value_profile_percent, "field 'tv_value_profile_percent'", TextView.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", SimpleDraweeView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_no_renzheng = Utils.findRequiredViewAsType(source, R.id.tv_no_renzheng, "field 'tv_no_renzheng'", TextView.class);
    target.tv_renzheng = Utils.findRequiredViewAsType(source, R.id.tv_renzheng, "field 'tv_renzheng'", TextView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.tv_constellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tv_constellation'", TextView.class);
    target.tv_stature = Utils.findRequiredViewAsType(source, R.id.tv_stature, "field 'tv_stature'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_education = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tv_education'", TextView.class);
    target.tv_profession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tv_profession'", TextView.class);
    target.tv_income = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
    target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
    target.tv_car = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tv_car'", TextView.class);
    target.tv_feeling = Utils.findRequiredViewAsType(source, R.id.tv_feeling, "field 'tv_feeling'", TextView.class);
    target.tv_hope = Utils.findRequiredViewAsType(source, R.id.tv_hope, "field 'tv_hope'", TextView.class);
    // Field names and ids differ here: tv_commit and tv_commit1 come from tv_save and tv_save1.
    target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_commit'", TextView.class);
    target.tv_commit1 = Utils.findRequiredViewAsType(source, R.id.tv_save1, "field 'tv_commit1'", TextView.class);
    // Found first as a plain View and then cast to the field's type. The lookup's description
    // names both the field and the onClick binding, so a missing id reports both.
    target.ll_save = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_save, "field 'll_save' and method 'onClick'"), R.id.ll_save, "field 'll_save'", LinearLayout.class);
    // Kept for unbind, because target.ll_save is nulled before the listeners are removed.
    llSaveView = view;
    // ButterKnife's debouncing listener ignores a tap that arrives while an earlier tap on any
    // debounced view is still being handled in the same main-thread turn. So two quick taps on
    // different rows give only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the constructor's target parameter, not this.target, so unbind has to
        // remove the listener for taps to stop reaching the activity.
        target.onClick(p0);
      }
    });
    target.fl_layout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'fl_layout'", FrameLayout.class);
    // Same sequence as ll_save: find, cast, keep, listen. All 20 tappable views share the one
    // onClick, which has to tell them apart by the view it receives.
    target.tv_audio = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_audio, "field 'tv_audio' and method 'onClick'"), R.id.tv_audio, "field 'tv_audio'", TextView.class);
    tvAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_video_status = Utils.findRequiredViewAsType(source, R.id.iv_video_status, "field 'iv_video_status'", ImageView.class);
    target.rl_declaration = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_declaration, "field 'rl_declaration' and method 'onClick'"), R.id.rl_declaration, "field 'rl_declaration'", RelativeLayout.class);
    rlDeclarationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_description_content = Utils.findRequiredViewAsType(source, R.id.tv_description_content, "field 'tv_description_content'", TextView.class);
    target.rl_photo_tips = Utils.findRequiredViewAsType(source, R.id.rl_photo_tips, "field 'rl_photo_tips'", RelativeLayout.class);
    // rl_head, like the other rows cast to RelativeLayout, fails the bind if the layout gives this
    // id another view type.
    target.rl_head = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_head, "field 'rl_head' and method 'onClick'"), R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    rlHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // lab_tags is typed as the custom LabelLayout, so a different view class under this id fails
    // the bind.
    target.lab_tags = Utils.findRequiredViewAsType(source, R.id.lab_tags, "field 'lab_tags'", LabelLayout.class);
    target.ll_tags = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_tags, "field 'll_tags' and method 'onClick'"), R.id.ll_tags, "field 'll_tags'", LinearLayout.class);
    llTagsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_label = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_label, "field 'tv_label' and method 'onClick'"), R.id.tv_label, "field 'tv_label'", TextView.class);
    tvLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_check_text = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_check_text, "field 'tv_check_text' and method 'onClick'"), R.id.tv_check_text, "field 'tv_check_text'", TextView.class);
    tvCheckTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // fl_sync_avatar carries the tap handler; iv_sync_select and iv_sync_unselect after it are
    // looked up without one.
    target.fl_sync_avatar = Utils.castView(view = Utils.findRequiredView(source, R.id.fl_sync_avatar, "field 'fl_sync_avatar' and method 'onClick'"), R.id.fl_sync_avatar, "field 'fl_sync_avatar'", FrameLayout.class);
    flSyncAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_sync_select = Utils.findRequiredViewAsType(source, R.id.iv_sync_select, "field 'iv_sync_select'", ImageView.class);
    target.iv_sync_unselect = Utils.findRequiredViewAsType(source, R.id.iv_sync_unselect, "field 'iv_sync_unselect'", ImageView.class);
    target.rl_finish = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'"), R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_set_header = Utils.findRequiredViewAsType(source, R.id.ll_set_header, "field 'll_set_header'", LinearLayout.class);
    // From here to rl_hope, eleven profile rows are bound in one run, each with the same cast,
    // saved view and debounced handler.
    target.rl_feeling = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_feeling, "field 'rl_feeling' and method 'onClick'"), R.id.rl_feeling, "field 'rl_feeling'", RelativeLayout.class);
    rlFeelingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_car = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_car, "field 'rl_car' and method 'onClick'"), R.id.rl_car, "field 'rl_car'", RelativeLayout.class);
    rlCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_addr = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_addr, "field 'rl_addr' and method 'onClick'"), R.id.rl_addr, "field 'rl_addr'", RelativeLayout.class);
    rlAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_income = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_income, "field 'rl_income' and method 'onClick'"), R.id.rl_income, "field 'rl_income'", RelativeLayout.class);
    rlIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_profession = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_profession, "field 'rl_profession' and method 'onClick'"), R.id.rl_profession, "field 'rl_profession'", RelativeLayout.class);
    rlProfessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_education = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_education, "field 'rl_education' and method 'onClick'"), R.id.rl_education, "field 'rl_education'", RelativeLayout.class);
    rlEducationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_weight = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_weight, "field 'rl_weight' and method 'onClick'"), R.id.rl_weight, "field 'rl_weight'", RelativeLayout.class);
    rlWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_stature = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_stature, "field 'rl_stature' and method 'onClick'"), R.id.rl_stature, "field 'rl_stature'", RelativeLayout.class);
    rlStatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_birthday = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_birthday, "field 'rl_birthday' and method 'onClick'"), R.id.rl_birthday, "field 'rl_birthday'", RelativeLayout.class);
    rlBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_gender = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_gender, "field 'rl_gender' and method 'onClick'"), R.id.rl_gender, "field 'rl_gender'", RelativeLayout.class);
    rlGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_hope = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_hope, "field 'rl_hope' and method 'onClick'"), R.id.rl_hope, "field 'rl_hope'", RelativeLayout.class);
    rlHopeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining five views are lookups only and get no handler.
    target.iv_dec_status = Utils.findRequiredViewAsType(source, R.id.iv_dec_status, "field 'iv_dec_status'", ImageView.class);
    target.iv_heart = Utils.findRequiredViewAsType(source, R.id.iv_heart, "field 'iv_heart'", ImageView.class);
    target.tv_fengmian = Utils.findRequiredViewAsType(source, R.id.tv_fengmian, "field 'tv_fengmian'", TextView.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    // view_percent is requested as a plain View, so no cast can fail here.
    target.view_percent = Utils.findRequiredViewAsType(source, R.id.view_percent, "field 'view_percent'", View.class);
  }

  @Override
  public void unbind() {
    EditPersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for clearing its fields after the binding's own
    // reference is dropped.
    this.target = null;

    // Drops all 53 view references the activity got at bind time, so none of its fields points
    // into the old layout.
    target.tv_value_profile_percent = null;
    target.img_head = null;
    target.tv_name = null;
    target.tv_no_renzheng = null;
    target.tv_renzheng = null;
    target.tv_signature = null;
    target.tv_gender = null;
    target.tv_birthday = null;
    target.tv_constellation = null;
    target.tv_stature = null;
    target.tv_weight = null;
    target.tv_education = null;
    target.tv_profession = null;
    target.tv_income = null;
    target.tv_addr = null;
    target.tv_car = null;
    target.tv_feeling = null;
    target.tv_hope = null;
    target.tv_commit = null;
    target.tv_commit1 = null;
    target.ll_save = null;
    target.fl_layout = null;
    target.tv_audio = null;
    target.iv_video_status = null;
    target.rl_declaration = null;
    target.tv_description_content = null;
    target.rl_photo_tips = null;
    target.rl_head = null;
    target.lab_tags = null;
    target.ll_tags = null;
    target.tv_label = null;
    target.tv_check_text = null;
    target.fl_sync_avatar = null;
    target.iv_sync_select = null;
    target.iv_sync_unselect = null;
    target.rl_finish = null;
    target.ll_set_header = null;
    target.rl_feeling = null;
    target.rl_car = null;
    target.rl_addr = null;
    target.rl_income = null;
    target.rl_profession = null;
    target.rl_education = null;
    target.rl_weight = null;
    target.rl_stature = null;
    target.rl_birthday = null;
    target.rl_gender = null;
    target.rl_hope = null;
    target.iv_dec_status = null;
    target.iv_heart = null;
    target.tv_fengmian = null;
    target.rv_content = null;
    target.view_percent = null;

    // Listeners come off in a different order than they were added, but each of the 20 saved views
    // is detached and then dropped. The views themselves still exist, now without a handler.
    tvLabelView.setOnClickListener(null);
    tvLabelView = null;
    llTagsView.setOnClickListener(null);
    llTagsView = null;
    flSyncAvatarView.setOnClickListener(null);
    flSyncAvatarView = null;
    tvCheckTextView.setOnClickListener(null);
    tvCheckTextView = null;
    llSaveView.setOnClickListener(null);
    llSaveView = null;
    rlDeclarationView.setOnClickListener(null);
    rlDeclarationView = null;
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
    tvAudioView.setOnClickListener(null);
    tvAudioView = null;
    rlGenderView.setOnClickListener(null);
    rlGenderView = null;
    rlHeadView.setOnClickListener(null);
    rlHeadView = null;
    rlWeightView.setOnClickListener(null);
    rlWeightView = null;
    rlStatureView.setOnClickListener(null);
    rlStatureView = null;
    rlEducationView.setOnClickListener(null);
    rlEducationView = null;
    rlProfessionView.setOnClickListener(null);
    rlProfessionView = null;
    rlIncomeView.setOnClickListener(null);
    rlIncomeView = null;
    rlAddrView.setOnClickListener(null);
    rlAddrView = null;
    rlCarView.setOnClickListener(null);
    rlCarView = null;
    rlFeelingView.setOnClickListener(null);
    rlFeelingView = null;
    rlHopeView.setOnClickListener(null);
    rlHopeView = null;
    rlBirthdayView.setOnClickListener(null);
    rlBirthdayView = null;
  }
}
