/*
 * Feeds a RecyclerView with a list of gift records plus one extra footer row after the last gift
 * that shows the paging state. getItemCount adds one to the list size and getItemViewType marks
 * the last position as the footer. onCreateViewHolder and onBindViewHolder then build and fill
 * either a gift row or the footer. The owning screen replaces the list with setGifts, grows it
 * with appendGifts, and moves the footer between loading, load-more, no-more and retry with
 * setFooterState. A tap on the retry text is reported back through the Handler given to the
 * constructor, and a tap on a gift row opens that gift's URL.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.entity.wallet.MyGiftDetailEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.UrlOpener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw adapter type, so holders arrive as plain RecyclerView.ViewHolder and are told apart with
 * instanceof when binding.
 */
public class GiftDetailAdapter extends RecyclerView.Adapter {

    private static final String TAG = ShippingAddressAdapter.class.getSimpleName();
    Context context;
    /**
     * Owned list, created empty in the constructor and only changed in place by setGifts and
     * appendGifts, so the reference itself never changes.
     */
    List<MyGiftDetailEntity.MyGiftDeatilData> gifts;
    private LayoutInflater inflater;
    // 底部状态：1103 加载中，1104 加载更多，1105 没有更多，1106 加载失败
    private int footerState = FooterViewHolder.STATE_LOADING;
    /**
     * Receives message 1103 when the retry text is tapped; the adapter only sends the message and
     * leaves the reaction to the owner.
     */
    Handler handler;

    public GiftDetailAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.gifts = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // The +1 is the footer row, so an empty list still has one row, the footer at position 0;
        // 3 gifts give 4 rows with the footer at position 3.
        return gifts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 1204 为礼物项，1203 为底部加载项
        if (position < getItemCount() - 1) {
            return 1204;
        } else {
            return 1203;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Only the two types produced by getItemViewType, 1203 and 1204, are expected here; any
        // other type is logged and yields a null holder.
        switch (viewType) {
            case 1203:
                itemView = inflater.inflate(R.layout.item_footer, parent, false);
                return new GiftFooterViewHolder(itemView);

            case 1204:
                itemView = inflater.inflate(R.layout.item_my_gift_detail, parent, false);
                return new GiftViewHolder(itemView);

            default:
                LogUtil.d(TAG, "onCreateViewHolder,no such type");
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GiftViewHolder) {
            GiftViewHolder vh = (GiftViewHolder) holder;
            // Gift rows are always at positions below the footer index, so get(position) stays
            // inside the list.
            final MyGiftDetailEntity.MyGiftDeatilData gift = gifts.get(position);
            // A missing cover hides the image with GONE, which removes it from the layout instead
            // of leaving an empty space.
            if (TextUtils.isEmpty(gift.getCover())) {
                vh.coverImage.setVisibility(View.GONE);
            } else {
                vh.coverImage.setVisibility(View.VISIBLE);
                vh.coverImage.setImageURI(gift.getCover());
            }
            vh.titleView.setText(gift.getTitle());
            vh.sourceView.setText(gift.getFrom());
            vh.dateView.setText(gift.getDate());
            // The arrow only reflects whether a URL exists; the click listener below is attached
            // either way, so an empty URL is still passed to openUrl.
            if (TextUtils.isEmpty(gift.getUrl())) {
                vh.forwardIcon.setVisibility(View.GONE);
            } else {
                vh.forwardIcon.setVisibility(View.VISIBLE);
            }
            // Holders are recycled, so a new listener is attached on every bind; the final gift
            // captured here ties the click to the row's current data.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(gift.getUrl());
                }
            });
        } else if (holder instanceof GiftFooterViewHolder) {
            updateFooter(holder);
        }
    }

    /**
     * Makes exactly one of the four footer children visible for the current footerState; a value
     * outside the four constants leaves the views as the previous bind left them.
     */
    private void updateFooter(RecyclerView.ViewHolder holder) {
        GiftFooterViewHolder footer = (GiftFooterViewHolder) holder;
        switch (footerState) {
            // 加载中的状态
            case FooterViewHolder.STATE_LOADING:
                footer.progressBar.setVisibility(View.VISIBLE);
                footer.loadMoreView.setVisibility(View.GONE);
                footer.noMoreView.setVisibility(View.GONE);
                footer.retryView.setVisibility(View.GONE);
                break;
            // 加载更多的状态
            case FooterViewHolder.STATE_LOAD_MORE:
                footer.progressBar.setVisibility(View.GONE);
                footer.loadMoreView.setVisibility(View.VISIBLE);
                footer.noMoreView.setVisibility(View.GONE);
                footer.retryView.setVisibility(View.GONE);
                break;
            // 没有更多数据的状态
            case FooterViewHolder.STATE_NO_MORE:
                footer.loadMoreView.setVisibility(View.GONE);
                footer.progressBar.setVisibility(View.GONE);
                footer.noMoreView.setVisibility(View.VISIBLE);
                footer.retryView.setVisibility(View.GONE);
                break;
            // 加载失败的状态
            case FooterViewHolder.STATE_AGAIN:
                footer.loadMoreView.setVisibility(View.GONE);
                footer.progressBar.setVisibility(View.GONE);
                footer.noMoreView.setVisibility(View.GONE);
                footer.retryView.setVisibility(View.VISIBLE);
                footer.retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts message 1103, the same value the comment above gives for the
                        // loading state; the footer's own state is not changed here, so the owner
                        // must call setFooterState to show progress.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }

    /**
     * Stores the state and redraws only the footer, which is always the last position, so no gift
     * row is rebound.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    class GiftFooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMoreView;
        TextView noMoreView;
        TextView retryView;
        LinearLayout footerLayout;

        public GiftFooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverImage;
        TextView titleView;
        TextView sourceView;
        TextView dateView;
        ImageView forwardIcon;
        View itemView;

        GiftViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.smv_image);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            sourceView = (TextView) itemView.findViewById(R.id.tv_from);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            forwardIcon = (ImageView) itemView.findViewById(R.id.iv_forward);
        }
    }

    /**
     * Copies the given items into the owned list, so later changes to the caller's list do not
     * reach the adapter; the whole list, footer included, is then redrawn.
     */
    public void setGifts(List<MyGiftDetailEntity.MyGiftDeatilData> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
        notifyDataSetChanged();

    }

    /**
     * Adds the new page after the existing items and refreshes every row rather than only the
     * inserted range.
     */
    public void appendGifts(List<MyGiftDetailEntity.MyGiftDeatilData> gifts) {
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    /**
     * Hands the URL to UrlOpener with a null third argument; how an empty URL is treated is left
     * to UrlOpener.
     */
    private void openUrl(String url) {
        UrlOpener.openUrl(context, url, null);
    }


}
