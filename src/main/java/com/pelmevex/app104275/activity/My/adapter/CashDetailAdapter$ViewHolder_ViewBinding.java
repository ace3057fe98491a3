/*
 * Looks up the tv_num and tv_time text views of a CashDetailAdapter.ViewHolder by id when the
 * holder is built, and nulls them on unbind, which may be called only once.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelmevex.app104275.R;

public class CashDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
   private CashDetailAdapter.ViewHolder target;

   public CashDetailAdapter$ViewHolder_ViewBinding(CashDetailAdapter.ViewHolder target, View source) {
      this.target = target;
      // Both ids must exist as TextViews in item_cash_detail, or the lookup throws when the row
      // holder is created.
      target.tv_num = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
      target.tv_time = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
   }

   @Override
   public void unbind() {
      CashDetailAdapter.ViewHolder holder = this.target;
      if(holder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         holder.tv_num = null;
         holder.tv_time = null;
      }
   }
}
