/*
 * Binds the views of ClassifyListActivity's layout onto that activity's fields, and clears them
 * again. The constructor looks up each id under the given source view and casts it to the field's
 * type. unbind nulls the same fifteen fields so the activity no longer holds its views. The target
 * reference marks a live binding, so unbind may be called only once per binder.
 */
package com.pelmevex.app104275.classify.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.wedgit.QFSwipeRefreshLayout;
import android.support.design.widget.FloatingActionButton;
import com.samluys.filtertab.FilterTabView;

import butterknife.internal.Utils;

public class ClassifyListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  public ClassifyListActivity target;

  @UiThread
  public ClassifyListActivity_ViewBinding(ClassifyListActivity target, View source) {
    this.target = target;

    // Each lookup is required: Butterknife's Utils fails if the id is missing under source or the
    // view is not of the given class, and the error message carries the quoted field name.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", QFSwipeRefreshLayout.class);
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
    target.rl_publish = Utils.findRequiredViewAsType(source, R.id.rl_publish, "field 'rl_publish'", RelativeLayout.class);
    target.rv_category = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rv_category'", RecyclerView.class);
    target.ftv_filter = Utils.findRequiredViewAsType(source, R.id.ftv_filter, "field 'ftv_filter'", FilterTabView.class);
    // This id is cast to RelativeLayout, so the view declared under it in the layout must be a
    // RelativeLayout or a subclass of it.
    target.ll_result_tips = Utils.findRequiredViewAsType(source, R.id.ll_result_tips, "field 'll_result_tips'", RelativeLayout.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_change_classify = Utils.findRequiredViewAsType(source, R.id.tv_change_classify, "field 'tv_change_classify'", TextView.class);
    target.fl_search = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'fl_search'", FrameLayout.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    // No type is given for this field, so it is kept as a plain View and any view class is
    // accepted.
    target.v_divide = Utils.findRequiredView(source, R.id.v_divide, "field 'v_divide'");
    target.iv_publish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'iv_publish'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target locally so the binder's own reference can be cleared first; a second call
    // then finds null and throws instead of touching the activity again.
    ClassifyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
