/*
 * Lists reward balance entries in a RecyclerView followed by a single footer row that reflects
 * paging state. The caller loads rows through setData and appendData and switches the footer with
 * setFooterState. Tapping retry on the footer sends message 1103 to the caller's Handler. Each row
 * shows avatar, name, date, description, amount and a VIP mark. A tap opens the entry's source
 * according to its sourcetype.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.entity.my.MyRewardBalanceEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.UrlOpener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_AGAIN;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOADING;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOAD_MORE;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_NO_MORE;

public class RewardBalanceAdapter extends RecyclerView.Adapter {
    private static final String TAG = "x";
    Context context;
    /**
     * Backing rows; the footer is not stored here but counted as one extra position by
     * getItemCount.
     */
    List<MyRewardBalanceEntity.MyRewardBalanceData> rewards;
    Handler handler;
    private LayoutInflater inflater;
    /**
     * Holds one of the FooterViewHolder STATE_ constants; it starts as loading and changes only
     * through setFooterState.
     */
    private int footerState = STATE_LOADING;
    private int source;

    public RewardBalanceAdapter(Context context, Handler handler, int source) {
        this.context = context;
        rewards = new ArrayList<>();
        this.handler = handler;
        this.source = source;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The extra position is the footer, so an empty list still shows one row.
        return rewards.size() + 1;
    }

    // 1204 is a reward item, 1203 the footer
    @Override
    public int getItemViewType(int position) {
        // With 2 rewards the count is 3, so positions 0 and 1 are below 2 and get 1204, while
        // position 2 gets the footer type 1203.
        if (position < getItemCount() - 1) {
            return 1204;
        } else {
            return 1203;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two types from getItemViewType are built; any other type is logged and null is
        // returned.
        switch (viewType) {
            case 1203:
                return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
            case 1204:
                return new RewardBalanceViewHolder(inflater.inflate(R.layout.item_reward_balance, parent, false));
            default:
                LogUtil.d(TAG, "onCreateViewHolder,no such type");
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RewardBalanceViewHolder) {
            // Safe to index because only the last position maps to the footer type.
            final MyRewardBalanceEntity.MyRewardBalanceData reward = rewards.get(position);
            RewardBalanceViewHolder rewardHolder = (RewardBalanceViewHolder) holder;
            // This loader call takes the context and the avatar string directly, rather than a
            // parsed Uri.
            ImageLoader2.loadImage(context, rewardHolder.avatar, reward.getAvatar());
            rewardHolder.userName.setText(reward.getUsername());
            rewardHolder.timeText.setText(reward.getDate());
            rewardHolder.contentText.setText(reward.getDesc());
            rewardHolder.moneyText.setText(reward.getAmount());
            // The VIP icon shows only for a vip value of exactly 1.
            if (reward.getVip() == 1) {
                rewardHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                rewardHolder.vipIcon.setVisibility(View.GONE);
            }
            rewardHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 1 forum post, 2 pai detail, 3 link
                    switch (reward.getSourcetype()) {
                        case 1:
                            Intent intent = new Intent(context, PostActivity.class);
                            // The numeric sourceid is converted to a String extra under "tid".
                            intent.putExtra("tid", String.valueOf(reward.getSourceid()));
                            context.startActivity(intent);
                            break;
                        case 2:
                            Intent paiDetailIntent = new Intent(context, PaiDetailActivity.class);
                            // The same sourceid is passed under the key "id" for the detail
                            // screen.
                            paiDetailIntent.putExtra("id", String.valueOf(reward.getSourceid()));
                            context.startActivity(paiDetailIntent);
                            break;
                        case 3:
                            // Opens sourcelink rather than sourceid, with null as the third
                            // argument.
                            UrlOpener.openUrl(context, reward.getSourcelink(), null);
                            break;
                        default:
                            // Any other sourcetype does not navigate; it shows a short toast that
                            // includes the raw value.
                            Toast.makeText(context, "跳转类型错误" + reward.getSourcetype(), Toast.LENGTH_SHORT).show();
                            break;
                    }

                }
            });
        } else if (holder instanceof FooterViewHolder) {
            updateFooter(holder);
        }
    }

    class RewardBalanceViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        ImageView vipIcon;
        TextView userName;
        TextView timeText;
        TextView contentText;
        TextView moneyText;
        /**
         * Declares its own itemView field, which hides the inherited one but is set to the same
         * inflated view.
         */
        View itemView;

        RewardBalanceViewHolder(View view) {
            super(view);
            itemView = view;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
            vipIcon = (ImageView) itemView.findViewById(R.id.imv_vip);
            userName = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;
        TextView loadMoreText;
        LinearLayout footerLayout;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) view.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) view.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }

    // Footer states: 1103 loading, 1104 load more, 1105 no more, 1106 retry
    private void updateFooter(RecyclerView.ViewHolder holder) {
        // The cast holds because onBindViewHolder calls this only for FooterViewHolder instances.
        FooterViewHolder footerHolder = (FooterViewHolder) holder;
        // Each known state makes exactly one of the four children visible; an unknown state leaves
        // visibility unchanged.
        switch (footerState) {
            case STATE_LOADING:
                footerHolder.progressBar.setVisibility(View.VISIBLE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case STATE_LOAD_MORE:
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case STATE_NO_MORE:
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.VISIBLE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case STATE_AGAIN:
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.VISIBLE);
                footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The adapter does not reload itself; the retry tap only reaches the
                        // caller as message what 1103 on its Handler.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }

    public void setFooterState(int state) {
        this.footerState = state;
        // Rebinds only the last position, which is always the footer.
        notifyItemChanged(getItemCount() - 1);
    }

    public void appendData(List<MyRewardBalanceEntity.MyRewardBalanceData> data) {
        // The data must be non-null because ArrayList.addAll dereferences it. Rows are added after
        // existing ones and everything is rebound.
        rewards.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(List<MyRewardBalanceEntity.MyRewardBalanceData> data) {
        // Replaces all rows; like appendData it needs a non-null list, and it then rebinds every
        // position including the footer.
        rewards.clear();
        rewards.addAll(data);
        notifyDataSetChanged();
    }
}
