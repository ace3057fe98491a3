/*
 * Connects the rank list screen's layout to RankListActivity. The constructor fills each of the
 * activity's view fields from source and routes clicks on the three top-rank slots to
 * target.onClick; unbind clears the fields and detaches those listeners. The slots ll_no2, ll_no3
 * and fl_no1 are click targets only, with no activity field, so this object keeps them itself for
 * unbind. The constructor must run after the layout exists, and unbind may be called once per
 * instance.
 */
package com.pelmevex.app104275.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.CustomRecyclerView;
import com.pelmevex.app104275.wedgit.CustomScrollView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

public class RankListActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  private RankListActivity target;

  private View viewLlNo2;

  private View viewLlNo3;

  private View viewFlNo1;

  public RankListActivity_ViewBinding(final RankListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type. rl_finish is bound here as a RelativeLayout and gets its click
    // handler from the activity itself.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.publish_forum_toolbar, "field 'toolbar'", Toolbar.class);
    target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", SwipeRefreshLayout.class);
    target.rv_rank_content = Utils.findRequiredViewAsType(source, R.id.rv_rank_content, "field 'rv_rank_content'", CustomRecyclerView.class);
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", CustomScrollView.class);
    target.sdv_no1 = Utils.findRequiredViewAsType(source, R.id.sdv_no1, "field 'sdv_no1'", SimpleDraweeView.class);
    target.sdv_no2 = Utils.findRequiredViewAsType(source, R.id.sdv_no2, "field 'sdv_no2'", SimpleDraweeView.class);
    target.sdv_no3 = Utils.findRequiredViewAsType(source, R.id.sdv_no3, "field 'sdv_no3'", SimpleDraweeView.class);
    target.tv_no2_title = Utils.findRequiredViewAsType(source, R.id.tv_no2_title, "field 'tv_no2_title'", TextView.class);
    target.tv_no1_title = Utils.findRequiredViewAsType(source, R.id.tv_no1_title, "field 'tv_no1_title'", TextView.class);
    target.tv_no3_title = Utils.findRequiredViewAsType(source, R.id.tv_no3_title, "field 'tv_no3_title'", TextView.class);
    target.tv_no2_follow = Utils.findRequiredViewAsType(source, R.id.tv_no2_follow, "field 'tv_no2_follow'", TextView.class);
    target.tv_no1_follow = Utils.findRequiredViewAsType(source, R.id.tv_no1_follow, "field 'tv_no1_follow'", TextView.class);
    target.tv_no3_follow = Utils.findRequiredViewAsType(source, R.id.tv_no3_follow, "field 'tv_no3_follow'", TextView.class);
    target.ll_no_reward = Utils.findRequiredViewAsType(source, R.id.ll_no_reward, "field 'll_no_reward'", AutoLinearLayout.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.sdv_image = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdv_image'", SimpleDraweeView.class);
    target.tv_reward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tv_reward'", TextView.class);
    target.fl_user_head2 = Utils.findRequiredViewAsType(source, R.id.fl_user_head2, "field 'fl_user_head2'", AutoFrameLayout.class);
    // These three views are looked up only for their click handler, so the description names just
    // the method, for the error message.
    view = Utils.findRequiredView(source, R.id.ll_no2, "method 'onClick'");
    viewLlNo2 = view;
    // The debouncing listener lets only one click of a rapid burst through. All three slots share
    // target.onClick, which picks the slot by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_no3, "method 'onClick'");
    viewLlNo3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_no1, "method 'onClick'");
    viewFlNo1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RankListActivity target = this.target;
    // Fails on the second call, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the layout be released while the activity object lives on.
    target.toolbar = null;
    target.srf_refresh = null;
    target.rv_rank_content = null;
    target.sv_content = null;
    target.sdv_no1 = null;
    target.sdv_no2 = null;
    target.sdv_no3 = null;
    target.tv_no2_title = null;
    target.tv_no1_title = null;
    target.tv_no3_title = null;
    target.tv_no2_follow = null;
    target.tv_no1_follow = null;
    target.tv_no3_follow = null;
    target.ll_no_reward = null;
    target.rl_finish = null;
    target.sdv_image = null;
    target.tv_reward = null;
    target.fl_user_head2 = null;

    // Clearing the listeners removes the references to the activity that the anonymous listeners
    // captured.
    viewLlNo2.setOnClickListener(null);
    viewLlNo2 = null;
    viewLlNo3.setOnClickListener(null);
    viewLlNo3 = null;
    viewFlNo1.setOnClickListener(null);
    viewFlNo1 = null;
  }
}
