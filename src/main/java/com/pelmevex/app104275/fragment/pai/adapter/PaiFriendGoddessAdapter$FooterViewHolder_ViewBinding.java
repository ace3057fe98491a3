/*
 * Wires the footer holder's five view fields to views found by id in the holder's item view, and
 * clears them again on unbind. The constructor fills the target's fields from source; unbind()
 * nulls them and drops the target, so a second unbind fails.
 */
package com.pelmevex.app104275.fragment.pai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class PaiFriendGoddessAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private PaiFriendGoddessAdapter.FooterViewHolder target;

  public PaiFriendGoddessAdapter$FooterViewHolder_ViewBinding(PaiFriendGoddessAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view is not of the given class, and
    // the quoted field name is used in that error.
    target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
    target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
    target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
    target.tvFooterLoadmore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'", TextView.class);
  }

  @Override
  public void unbind() {
    PaiFriendGoddessAdapter.FooterViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadmore = null;
  }
}
