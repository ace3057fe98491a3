/*
 * Fills the reward screen's fields from its layout. These are single views such as the title,
 * amount and description inputs, finish button and avatar, plus three six-entry lists: step
 * labels, gold cash names and gold amount rows. Each list keeps the order of its numbered ids, so
 * index 0 holds the view with suffix _1 and index 5 the one with suffix _6. Every lookup is
 * required, so a layout lacking any of these ids, or holding one with another type, stops binding
 * with an exception. unbind releases all fifteen fields and can run only once.
 */
package com.pelmevex.app104275.activity.Pai;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class RewardActivity_ViewBinding implements Unbinder {
  private RewardActivity target;

  public RewardActivity_ViewBinding(RewardActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Index i of tvSteps is the view with id tv_step_(i+1), e.g. index 2 is tv_step_3. The list
    // always has six entries, since no required lookup comes back empty.
    target.tvSteps = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_step_1, "field 'tvSteps'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_step_2, "field 'tvSteps'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_step_3, "field 'tvSteps'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_step_4, "field 'tvSteps'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_step_5, "field 'tvSteps'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_step_6, "field 'tvSteps'", TextView.class));
    // Same numbering as tvSteps: a gold cash name shares its index with the step label and amount
    // row that carry the same numeric suffix.
    target.tvGoldCashNames = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_gold_cash_name_1, "field 'tvGoldCashNames'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_gold_cash_name_2, "field 'tvGoldCashNames'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_gold_cash_name_3, "field 'tvGoldCashNames'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_gold_cash_name_4, "field 'tvGoldCashNames'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_gold_cash_name_5, "field 'tvGoldCashNames'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_gold_cash_name_6, "field 'tvGoldCashNames'", TextView.class));
    target.llGoldNums = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.ll_gold_num_1, "field 'llGoldNums'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_gold_num_2, "field 'llGoldNums'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_gold_num_3, "field 'llGoldNums'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_gold_num_4, "field 'llGoldNums'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_gold_num_5, "field 'llGoldNums'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_gold_num_6, "field 'llGoldNums'", LinearLayout.class));
    target.etGoldNum = Utils.findRequiredViewAsType(source, R.id.et_gold_num, "field 'etGoldNum'", EditText.class);
    target.etRewardDes = Utils.findRequiredViewAsType(source, R.id.et_reward_des, "field 'etRewardDes'", EditText.class);
    // btnFinish is bound as a RelativeLayout, not a Button, so the layout's btn_finish must be
    // that container type or binding throws.
    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btnFinish'", RelativeLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvRewardPublish = Utils.findRequiredViewAsType(source, R.id.tv_reward_publish, "field 'tvRewardPublish'", TextView.class);
    target.btnReward = Utils.findRequiredViewAsType(source, R.id.btn_reward, "field 'btnReward'", Button.class);
    target.imvFinish = Utils.findRequiredViewAsType(source, R.id.imv_finish, "field 'imvFinish'", ImageView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.sdvUserHead = Utils.findRequiredViewAsType(source, R.id.sdv_user_head, "field 'sdvUserHead'", SimpleDraweeView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.llEtGoldNum = Utils.findRequiredViewAsType(source, R.id.ll_et_gold_num, "field 'llEtGoldNum'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is nulled, so the fields below can still be
    // cleared after the binding forgets the activity.
    RewardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSteps = null;
    target.tvGoldCashNames = null;
    target.llGoldNums = null;
    target.etGoldNum = null;
    target.etRewardDes = null;
    target.btnFinish = null;
    target.tvUserName = null;
    target.tvRewardPublish = null;
    target.btnReward = null;
    target.imvFinish = null;
    target.llRoot = null;
    target.sdvUserHead = null;
    target.tabLayout = null;
    target.llEtGoldNum = null;
  }
}
