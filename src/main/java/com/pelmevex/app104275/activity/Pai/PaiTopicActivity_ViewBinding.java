/*
 * Attaches the views of PaiTopicActivity's layout to its fields and detaches them again. The
 * constructor looks up each id in source and stores the view in the matching target field. unbind
 * then nulls the same fields and forgets the target, so it works only once per binding.
 */
package com.pelmevex.app104275.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class PaiTopicActivity_ViewBinding implements Unbinder {
  private PaiTopicActivity target;

  /**
   * Each lookup uses findRequiredViewAsType, which throws an exception naming the field from the
   * description string when the id is missing or the view has another type. The layout passed as
   * source must therefore contain every one of these ids.
   */
  public PaiTopicActivity_ViewBinding(PaiTopicActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.imvFinish = Utils.findRequiredViewAsType(source, R.id.imv_finish, "field 'imvFinish'", ImageView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rlSearchTopic = Utils.findRequiredViewAsType(source, R.id.rl_search_topic, "field 'rlSearchTopic'", RelativeLayout.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.imvClear = Utils.findRequiredViewAsType(source, R.id.imv_clear, "field 'imvClear'", ImageView.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerView, "field 'searchRecyclerView'", RecyclerView.class);
    target.tvSearchTopic = Utils.findRequiredViewAsType(source, R.id.tv_search_topic, "field 'tvSearchTopic'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is cleared before the fields are nulled, so
    // a second unbind throws IllegalStateException instead of running again. Every field set in
    // the constructor is nulled here, so the activity stops holding these views.
    PaiTopicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imvFinish = null;
    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.rlSearchTopic = null;
    target.rlSearch = null;
    target.tvSearch = null;
    target.etSearch = null;
    target.imvClear = null;
    target.searchRecyclerView = null;
    target.tvSearchTopic = null;
  }
}
