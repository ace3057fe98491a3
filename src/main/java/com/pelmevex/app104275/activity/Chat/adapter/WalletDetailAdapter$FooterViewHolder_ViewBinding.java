/*
 * Fills the footer holder's five view fields from the inflated footer layout, finding each view by
 * id and casting it to the field's type, and sets them back to null in unbind. The constructor
 * does the binding, and unbind may run only once.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class WalletDetailAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private WalletDetailAdapter.FooterViewHolder target;

  public WalletDetailAdapter$FooterViewHolder_ViewBinding(WalletDetailAdapter.FooterViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type; the string
    // names the field in that error.
    target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
    target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
    target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
    target.tvFooterLoadmore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletDetailAdapter.FooterViewHolder target = this.target;
    // A second unbind finds target already null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadmore = null;
  }
}
