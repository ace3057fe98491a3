/*
 * Lists rows of GiftCashDetailEntity data, each showing tv_num and tv_time, with one footer row
 * after them whose visible view depends on footerState. getItemCount adds one for the footer, and
 * getItemViewType marks the last position as type 1. onCreateViewHolder inflates type 1 from
 * item_footer and any other type from item_cash_detail. Callers replace the rows with setItems,
 * append with addItems, and change the footer with setFooterState, which rebinds only the last
 * position. The footer states are plain ints from 1 to 4, with no named constants.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.gift.GiftCashDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class CashDetailAdapter extends RecyclerView.Adapter {
   private Context context;
   private List<GiftCashDetailEntity.DataEntity.CashDetailData> items;
   private LayoutInflater inflater;
   /**
    * 1 shows the progress bar, 2 shows tvFooterNomore, 3 shows tvFooterAgain and 4 shows
    * tvFooterLoadMore. It starts at 1.
    */
   private int footerState = 1;

   public CashDetailAdapter(Context context) {
      this.context = context;
      this.items = new ArrayList<>();
      this.inflater = LayoutInflater.from(context);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Type 1 is the footer; any other value builds a row ViewHolder.
      if(viewType == 1) {
         View view = this.inflater.inflate(R.layout.item_footer, parent, false);
         return new CashDetailAdapter.CashFooterViewHolder(view);
      } else {
         return new ViewHolder(this.inflater.inflate(R.layout.item_cash_detail, parent, false));
      }
   }

   @Override
   public int getItemCount() {
      return this.items.size() + 1;
   }

   /**
    * For example, with 2 items the count is 3, so position 2 returns 1 and positions 0 and 1
    * return 0.
    */
   @Override
   public int getItemViewType(int position) {
      // 最后一个位置为页脚
      return position + 1 == this.getItemCount()?1:0;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if(holder instanceof CashDetailAdapter.CashFooterViewHolder) {
         CashDetailAdapter.CashFooterViewHolder footerHolder = (CashDetailAdapter.CashFooterViewHolder)holder;
         // Each case sets all four footer views. A value outside 1 to 4 returns without changing
         // them, so they keep whatever the recycled holder showed.
         switch(this.footerState) {
         case 1:
            footerHolder.proFooter.setVisibility(View.VISIBLE);
            footerHolder.tvFooterAgain.setVisibility(View.GONE);
            footerHolder.tvFooterNomore.setVisibility(View.GONE);
            footerHolder.tvFooterLoadMore.setVisibility(View.GONE);
            return;
         case 2:
            footerHolder.proFooter.setVisibility(View.GONE);
            footerHolder.tvFooterAgain.setVisibility(View.GONE);
            footerHolder.tvFooterNomore.setVisibility(View.VISIBLE);
            footerHolder.tvFooterLoadMore.setVisibility(View.GONE);
            return;
         case 3:
            footerHolder.proFooter.setVisibility(View.GONE);
            footerHolder.tvFooterAgain.setVisibility(View.VISIBLE);
            footerHolder.tvFooterNomore.setVisibility(View.GONE);
            footerHolder.tvFooterLoadMore.setVisibility(View.GONE);
            return;
         case 4:
            footerHolder.tvFooterLoadMore.setVisibility(View.VISIBLE);
            footerHolder.proFooter.setVisibility(View.GONE);
            footerHolder.tvFooterAgain.setVisibility(View.GONE);
            footerHolder.tvFooterNomore.setVisibility(View.GONE);
            return;
         default:
            return;
         }
      } else {
         ViewHolder itemHolder = (ViewHolder)holder;
         // position is below items.size() here, because the last position always gets the footer
         // holder.
         GiftCashDetailEntity.DataEntity.CashDetailData data = this.items.get(position);
         itemHolder.tv_num.setText(data.getNum());
         itemHolder.tv_time.setText(data.getTime());
         return;
      }
   }

   public void setFooterState(int footerState) {
      this.footerState = footerState;
      // Rebinds only the footer. For example, with 5 items it notifies position 5.
      this.notifyItemChanged(this.getItemCount() - 1);
   }

   /**
    * A null list is ignored and the old rows stay. An empty list clears them and leaves only the
    * footer.
    */
   public void setItems(List<GiftCashDetailEntity.DataEntity.CashDetailData> list) {
      if(list != null) {
         this.items.clear();
         this.items.addAll(list);
         this.notifyDataSetChanged();
      }

   }

   /**
    * Appends and then redraws every position, not just the new range. A null list is ignored.
    */
   public void addItems(List<GiftCashDetailEntity.DataEntity.CashDetailData> list) {
      if(list != null) {
         this.items.addAll(list);
         this.notifyDataSetChanged();
      }

   }

   /**
    * Finds its views with findViewById when created instead of through a binding class, so there
    * is nothing to unbind.
    */
   static class CashFooterViewHolder extends RecyclerView.ViewHolder {
      ProgressBar proFooter;
      TextView tvFooterAgain;
      LinearLayout llFooter;
      TextView tvFooterNomore;
      TextView tvFooterLoadMore;

      public CashFooterViewHolder(View view) {
         super(view);
         // findViewById returns null for an id missing from item_footer, and that null fails only
         // later, when onBindViewHolder calls setVisibility.
         this.tvFooterNomore = (TextView)view.findViewById(R.id.tv_footer_nomore);
         this.tvFooterAgain = (TextView)view.findViewById(R.id.tv_footer_again);
         this.tvFooterLoadMore = (TextView)view.findViewById(R.id.tv_footer_loadmore);
         this.proFooter = (ProgressBar)view.findViewById(R.id.pro_footer);
         this.llFooter = (LinearLayout)view.findViewById(R.id.ll_footer);
      }
   }

   /**
    * ButterKnife.bind fills these fields through CashDetailAdapter$ViewHolder_ViewBinding, so both
    * ids must exist in item_cash_detail.
    */
   public class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.tv_num)
      TextView tv_num;
      @BindView(R.id.tv_time)
      TextView tv_time;

      public ViewHolder(View view) {
         super(view);
         ButterKnife.bind(this, view);
      }
   }
}
