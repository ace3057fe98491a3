package com.pelmevex.app104275.classify.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.QFSwipeRefreshLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.samluys.filtertab.FilterTabView;

import d.c.d_2;

/**
 * Looks up each view of ClassifyListActivity by id when constructed and nulls those fields again
 * in unbind; both lists must name the same fields.
 */
public class ClassifyListActivity_ViewBinding implements Unbinder {
  public ClassifyListActivity target;

  @UiThread
  public ClassifyListActivity_ViewBinding(ClassifyListActivity target, View source) {
    this.target = target;

    target.toolbar = d_2.b(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rl_finish = d_2.b(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.rv_content = d_2.b(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.srf_refresh = d_2.b(source, R.id.srf_refresh, "field 'srf_refresh'", QFSwipeRefreshLayout.class);
    target.tv_toolbar_title = d_2.b(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.rl_publish = d_2.b(source, R.id.rl_publish, "field 'rl_publish'", RelativeLayout.class);
    target.rv_category = d_2.b(source, R.id.rv_category, "field 'rv_category'", RecyclerView.class);
    target.ftv_filter = d_2.b(source, R.id.ftv_filter, "field 'ftv_filter'", FilterTabView.class);
    // The class argument here is RelativeLayout despite the ll_ prefix; it must match the view
    // type in the layout.
    target.ll_result_tips = d_2.b(source, R.id.ll_result_tips, "field 'll_result_tips'", RelativeLayout.class);
    target.tv_content = d_2.b(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_change_classify = d_2.b(source, R.id.tv_change_classify, "field 'tv_change_classify'", TextView.class);
    target.fl_search = d_2.b(source, R.id.fl_search, "field 'fl_search'", FrameLayout.class);
    target.tv_search = d_2.b(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    // Unlike the other fields, v_divide is bound without a class argument.
    target.v_divide = d_2.a(source, R.id.v_divide, "field 'v_divide'");
    target.iv_publish = d_2.b(source, R.id.iv_publish, "field 'iv_publish'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyListActivity target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails at the check above
    // instead of touching the activity again.
    this.target = null;

    target.toolbar = null;
    target.rl_finish = null;
    target.rv_content = null;
    target.srf_refresh = null;
    target.tv_toolbar_title = null;
    target.rl_publish = null;
    target.rv_category = null;
    target.ftv_filter = null;
    target.ll_result_tips = null;
    target.tv_content = null;
    target.tv_change_classify = null;
    target.fl_search = null;
    target.tv_search = null;
    target.v_divide = null;
    target.iv_publish = null;
  }
}
