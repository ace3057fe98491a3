/*
 * Shows a ranked list of gift senders in a RecyclerView, followed by one footer row that reflects
 * the loading state. getItemCount always adds one slot for the footer, and getItemViewType sends
 * that last slot to FooterViewHolder. onBindViewHolder draws the footer from footerState and draws
 * normal rows from hotList. Callers feed data through setGifts or addGifts and drive the footer
 * through setFooterState. A retry tap in the footer is forwarded to the registered RetryListener.
 * A row tap opens the sender's home page, unless it comes within a second of the previous tap.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.entity.gift.GiftHotListEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GiftHotListEntity> hotList;
    private LayoutInflater inflater;
    /**
     * Holds one of FooterViewHolder's TYPE_LOADING, TYPE_NOMORE, TYPE_ERROR or TYPE_LOADMORE, and
     * starts with the spinner shown. Any other value matches no case, so the footer keeps whatever
     * visibility it had before.
     */
    private int footerState = FooterViewHolder.TYPE_LOADING;
    private RetryListener retryListener;

    public GiftListAdapter(Context context) {
        this.context = context;
        hotList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FooterViewHolder.TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_gift_list, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer
        if (position + 1 == getItemCount()) {
            // TYPE_FOOTER and TYPE_LOADING share the value 1, but only view types are compared
            // here, so the footer states never reach this check.
            return FooterViewHolder.TYPE_FOOTER;
        } else {
            return FooterViewHolder.TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;

            // Each case sets all four footer views explicitly, because a recycled footer may still
            // show the views of a previous state.
            switch (footerState) {
            case FooterViewHolder.TYPE_LOADING:
                footerHolder.progressBar.setVisibility(View.VISIBLE);
                footerHolder.retryText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                break;
            case FooterViewHolder.TYPE_NOMORE:
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.VISIBLE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                break;
            case FooterViewHolder.TYPE_ERROR:
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.VISIBLE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                break;
            case FooterViewHolder.TYPE_LOADMORE:
                footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                break;
            default:
                break;
            }

            // The listener is re-attached on every bind. A tap with no listener registered does
            // nothing.
            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Footer rows never reach this branch, so position is always below hotList.size()
            // here.
            final GiftHotListEntity entity = hotList.get(position);
            // The top three positions get a medal image. Lower rows show the entity's own rank as
            // text, not its position. For example, position 5 shows whatever getRank returns.
            if (position < 3) {
                viewHolder.iv_icon_num.setVisibility(View.VISIBLE);
                viewHolder.tv_text_num.setVisibility(View.GONE);
                if (position == 0) {
                    viewHolder.iv_icon_num.setImageResource(R.mipmap.icon_gift_no1);
                } else if (position == 1) {
                    viewHolder.iv_icon_num.setImageResource(R.mipmap.icon_gift_no2);
                } else if (position == 2) {
                    viewHolder.iv_icon_num.setImageResource(R.mipmap.icon_gift_no3);
                }
            } else {
                viewHolder.iv_icon_num.setVisibility(View.GONE);
                viewHolder.tv_text_num.setVisibility(View.VISIBLE);
                // Appending "" turns the int into text. Passing a bare int to setText would be
                // read as a string resource id.
                viewHolder.tv_text_num.setText(entity.getRank() + "");
            }
            // Both branches set visibility, so a recycled row never keeps the VIP badge of a
            // previous entity.
            if (entity.getIs_vip() == 1) {
                viewHolder.imv_vip.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imv_vip.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(entity.getAvatar())) {
                ImageLoader2.loadImage(viewHolder.img_head, Uri.parse(entity.getAvatar()));
            } else {
                // Clears the image so a recycled row does not keep showing the previous sender's
                // avatar.
                viewHolder.img_head.setImageURI((Uri) null);
            }
            viewHolder.tv_name.setText(entity.getSender_name());
            viewHolder.tv_value.setText(entity.getHot());
            viewHolder.tv_money_num.setText(entity.getCash_cost());
            viewHolder.tv_gold_num.setText(entity.getGold_cost());

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The timestamp is shared by all rows, so a tap on one row also blocks a quick
                    // tap on another.
                    if (isRapidClick()) {
                        return;
                    }

                    int uid = entity.getSender_id();
                    Intent intent = new Intent(GiftListAdapter.this.context, PersonHomeActivity.class);
                    // The sender id is passed as a String extra under the key "uid", not as an
                    // int.
                    intent.putExtra("uid", "" + uid);
                    context.startActivity(intent);
                }
            });
        }
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Redraws only the last position, which is the footer, since getItemCount counts it.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setGifts(List<GiftHotListEntity> list) {
        // A null list is ignored and leaves the current rows shown. A non-null list replaces them
        // all.
        if (list != null) {
            hotList.clear();
            hotList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addGifts(List<GiftHotListEntity> list) {
        if (list != null) {
            // Appends to the existing rows. The full refresh also rebinds the footer, which now
            // sits at the new last position.
            hotList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Even with an empty hotList this returns 1, so the footer is always present at position 0
        // or later.
        return hotList.size() + 1;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon_num)
        ImageView iv_icon_num;
        @BindView(R.id.tv_text_num)
        TextView tv_text_num;
        @BindView(R.id.img_head)
        SimpleDraweeView img_head;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_value)
        TextView tv_value;
        @BindView(R.id.tv_money_num)
        TextView tv_money_num;
        @BindView(R.id.tv_gold_num)
        TextView tv_gold_num;
        @BindView(R.id.imv_vip)
        ImageView imv_vip;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching
            // GiftListAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface RetryListener {
        void onRetry();
    }

    /**
     * Starts at 0, so the first tap always measures a very large gap and passes.
     */
    long lastClickTime = 0;

    // Treats a click within one second of the previous one as a repeat
    public boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastClickTime;
        // The time is recorded even for a rejected tap. Taps at 0, 500 and 1400 ms block the
        // second and third, because each gap (500, then 900) is within 1000 ms of the tap before
        // it.
        lastClickTime = currentTime;
        if (elapsedTime <= 1000) {
            return true;
        }
        return false;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_FOOTER = 1;

        /**
         * These footer states are a separate set from the view types above. The 1 shared by
         * TYPE_LOADING and TYPE_FOOTER has no link between them.
         */
        public static final int TYPE_LOADING = 1;
        public static final int TYPE_ERROR = 3;
        public static final int TYPE_NOMORE = 2;
        public static final int TYPE_LOADMORE = 4;

        TextView noMoreText;
        TextView retryText;
        TextView loadMoreText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        /**
         * Unlike the row holder, this uses plain findViewById with unchecked casts. Every one of
         * these ids must exist in item_footer, or onBindViewHolder will hit a null view.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
