/*
 * Fills a RewardListAdapter.SectionViewHolder with the section title text and the close icon from
 * the header row, and clears both fields again on unbind.
 */
package com.pelmevex.app104275.wedgit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app104275.R;

public class RewardListAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private RewardListAdapter.SectionViewHolder target;

  /**
   * Both lookups are required, so a header layout that lacks either id fails here.
   */
  public RewardListAdapter$SectionViewHolder_ViewBinding(RewardListAdapter.SectionViewHolder target,
      View source) {
    this.target = target;

    target.tvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'tvSection'", TextView.class);
    target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    RewardListAdapter.SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSection = null;
    target.imvClose = null;
  }
}
