/*
 * Fills a card view holder's name text and nested list fields from its item view, and clears them
 * on unbind. A second unbind throws because target is already null.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;

import com.pelmevex.app104275.R;

import butterknife.internal.Utils;

public class CompanyRenZhengAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CompanyRenZhengAdapter.ViewHolder target;

  @UiThread
  public CompanyRenZhengAdapter$ViewHolder_ViewBinding(CompanyRenZhengAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both IDs must exist in the item layout with the stated view types, otherwise the lookup
    // throws while the holder is being built.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyRenZhengAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.rv_content = null;
  }
}
