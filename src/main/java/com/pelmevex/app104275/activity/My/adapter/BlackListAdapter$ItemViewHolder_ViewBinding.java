/*
 * Binds the head, txNickname and btnRemove views of a BlackListAdapter.ItemViewHolder by id when
 * the holder is built, and releases them on unbind in the same way as the footer binding.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pelmevex.app104275.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BlackListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
   private BlackListAdapter.ItemViewHolder target;

   /**
    * All three lookups throw if the item layout lacks one of these ids or holds a view of another
    * type, so any layout change must keep them.
    */
   public BlackListAdapter$ItemViewHolder_ViewBinding(BlackListAdapter.ItemViewHolder target, View source) {
      this.target = target;
      target.head = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", SimpleDraweeView.class);
      target.txNickname = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tx_nickname, "field 'txNickname'", TextView.class);
      target.btnRemove = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btnRemove'", ImageButton.class);
   }

   @Override
   public void unbind() {
      BlackListAdapter.ItemViewHolder holder = this.target;
      if(holder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // After this the holder keeps no view references, and calling unbind again throws.
         this.target = null;
         holder.head = null;
         holder.txNickname = null;
         holder.btnRemove = null;
      }
   }
}
