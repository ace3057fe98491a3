/*
 * Fills the five footer view fields of a BlackListAdapter.FooterViewHolder from its inflated
 * layout and nulls them again on unbind. ButterKnife.bind in the holder's constructor locates this
 * class and runs its constructor. unbind may run only once per instance.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelmevex.app104275.R;

public class BlackListAdapter$FooterViewHolder_ViewBinding implements Unbinder {
   private BlackListAdapter.FooterViewHolder target;

   /**
    * Each lookup searches source for the id and casts the view to the given widget class.
    * findRequiredViewAsType throws when the view is absent, and the field name in quotes goes into
    * that error message.
    */
   public BlackListAdapter$FooterViewHolder_ViewBinding(BlackListAdapter.FooterViewHolder target, View source) {
      this.target = target;
      target.proFooter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
      target.tvFooterNomore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
      target.tvFooterAgain = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
      target.llFooter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
      target.tvFooterLoadMore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadMore'", TextView.class);
   }

   @Override
   public void unbind() {
      BlackListAdapter.FooterViewHolder holder = this.target;
      if(holder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing target first means a second unbind reaches the exception above instead of
         // nulling the fields again.
         this.target = null;
         holder.proFooter = null;
         holder.tvFooterNomore = null;
         holder.tvFooterAgain = null;
         holder.llFooter = null;
         holder.tvFooterLoadMore = null;
      }
   }
}
