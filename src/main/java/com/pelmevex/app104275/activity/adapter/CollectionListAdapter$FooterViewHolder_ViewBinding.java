/*
 * Wires the collection list's footer holder to its views: the constructor looks up each view by id
 * inside the given row view and stores it in the matching holder field, and unbind later sets
 * those same fields back to null. A binding works once; after unbind has run, a second call throws
 * because the target is already cleared.
 */
package com.pelmevex.app104275.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class CollectionListAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private CollectionListAdapter.FooterViewHolder target;

  public CollectionListAdapter$FooterViewHolder_ViewBinding(CollectionListAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so construction throws with the field's name in the message if the
    // id is absent from the footer row or the view is not of the requested class.
    target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
    target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
    target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
    target.tvFooterLoadmore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'", TextView.class);
    target.tvFooterLoadAll = Utils.findRequiredViewAsType(source, R.id.tv_footer_load_all, "field 'tvFooterLoadAll'", TextView.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CollectionListAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.tvFooterLoadmore = null;
    target.tvFooterLoadAll = null;
    target.llFooter = null;
  }
}
