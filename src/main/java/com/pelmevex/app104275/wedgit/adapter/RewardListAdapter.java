/*
 * Shows a reward ranking list in sections: a cash header with its rows, a gold header with its
 * rows, then one footer row showing the load state. appendData adds each page to cashItems and
 * goldItems and also to displayItems, the flat list the rows are drawn from, which keeps every
 * cash entry ahead of every gold entry. getItemCount, getItemViewType and toDataIndex all work out
 * positions from the sizes of the two section lists, so these lists must always match
 * displayItems. Row taps open a profile and follow buttons call followApi, while the close icon
 * and the retry text post messages to the caller's handler.
 */
package com.pelmevex.app104275.wedgit.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.reward.RewardListEntity;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ImageLoader2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送弹窗列表的数据适配器
 */

public class RewardListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Receives message 4 from the close icon on the top header and message 3 from the footer's
     * retry text.
     */
    private Handler handler;

    private List<RewardListEntity.DataEntity.RewardListItem> cashItems;
    private List<RewardListEntity.DataEntity.RewardListItem> goldItems;
    /**
     * Holds the same objects as cashItems followed by goldItems; toDataIndex turns adapter
     * positions into indexes of this list.
     */
    private List<RewardListEntity.DataEntity.RewardListItem> displayItems;

    private UserApi2<SimpleReplyEntity> followApi;
    /**
     * One dialog is shared by all follow requests; it is shown in onBefore and dismissed in
     * onAfter.
     */
    private ProgressDialog progressDialog;

    /**
     * Selects the footer layout in onBindViewHolder; 10, 11, 12 and 13 each show one footer view.
     * A value outside these leaves the footer as it was last bound.
     */
    private int loadState = 10;

    public RewardListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        displayItems = new ArrayList<>();
        cashItems = new ArrayList<>();
        goldItems = new ArrayList<>();

        // 先加现金排行，再加金币排行
        displayItems.addAll(cashItems);
        displayItems.addAll(goldItems);

        followApi = new UserApi2<>();

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("" + context.getString(R.string.dialog_following));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // View types come from getItemViewType: 0 is a ranking row, 1 is a section header, and the
        // else branch covers 2, the footer.
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.item_dialog_reward_rank, parent, false);
            // 为了AutoLayout自动适配而添加
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
            viewHolder = new ItemViewHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_dialog_reward_section, parent, false);
            viewHolder = new SectionViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final RewardListEntity.DataEntity.RewardListItem item = displayItems.get(toDataIndex(position));
            ImageLoader2.loadImage(itemHolder.dvHead, Uri.parse("" + item.getAvatar()));
            itemHolder.tvNickname.setText("" + item.getUsername());
            itemHolder.tvRewardContent.setText(item.getSign());

            // A logged-in user's own entry hides the follow or chat control with INVISIBLE, which
            // keeps its space in the row, and disables the wrapper so it takes no clicks.
            if (UserSession.getInstance().isLoggedIn() && item.getUid() == UserSession.getInstance().getUid()) {
                itemHolder.imvFocus.setVisibility(View.INVISIBLE);
                itemHolder.tvFocus.setVisibility(View.INVISIBLE);
                itemHolder.llFocus.setEnabled(false);
            } else {
                itemHolder.imvFocus.setVisibility(View.VISIBLE);
                itemHolder.tvFocus.setVisibility(View.VISIBLE);
                itemHolder.llFocus.setEnabled(true);
            }

            // 0 shows the follow icon and green label and 1 shows the chat icon and orange label;
            // the click handler below tests the same field.
            switch (item.getFollowed()) {
                case 0:
                    itemHolder.imvFocus.setImageResource(R.mipmap.icon_follow);
                    itemHolder.tvFocus.setTextColor(Color.parseColor("#50d165"));
                    itemHolder.tvFocus.setText("关注");
                    break;
                case 1:
                    itemHolder.imvFocus.setImageResource(R.mipmap.icon_chat);
                    itemHolder.tvFocus.setTextColor(Color.parseColor("#f4a317"));
                    itemHolder.tvFocus.setText("聊天");
                    break;
            }

            itemHolder.rlItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转个人主页
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + item.getUid());
                    context.startActivity(intent);
                }
            });

            itemHolder.tvRank.setText("" + item.getFloor());
            itemHolder.llFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The state is read at click time, so after a follow succeeds and sets it to
                    // 1, the next tap opens the chat screen instead of sending the request again.
                    if (item.getFollowed() == 1) {
                        // 如果已经是关注了状态，则是跳转到聊天界面
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", "" + item.getUid());
                        intent.putExtra("nickname", "" + item.getUsername());
                        intent.putExtra("headimagename", "" + item.getAvatar());
                        context.startActivity(intent);
                    } else {
                        // 未关注，则发起关注请求
                        followApi.followUser("" + item.getUid(), 1, new ApiResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                handleFollowSuccess((SimpleReplyEntity) o);
                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                progressDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            public void handleFollowSuccess(SimpleReplyEntity entity) {
                                super.onSuccess(entity);
                                // Only ret 0 counts as success; the item, and this holder if it
                                // still shows the item, then switch to the chat state without
                                // rebinding the list.
                                if (entity.getRet() == 0) {
                                    item.setFollowed(1);
                                    // The holder may have been recycled for another row while the
                                    // request was running; NO_POSITION or a different item at its
                                    // current position means the views belong to another entry and
                                    // must stay as they are.
                                    int pos = itemHolder.getAdapterPosition();
                                    if (pos != RecyclerView.NO_POSITION && displayItems.get(toDataIndex(pos)) == item) {
                                        itemHolder.imvFocus.setImageResource(R.mipmap.icon_chat);
                                        itemHolder.tvFocus.setTextColor(Color.parseColor("#f4a317"));
                                        itemHolder.tvFocus.setText("聊天");
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } else if (holder instanceof SectionViewHolder) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            // Only the top header gets the close icon: that is the cash header when cash entries
            // exist, otherwise the gold header.
            if (position == 0) {
                sectionViewHolder.imvClose.setVisibility(View.VISIBLE);
                sectionViewHolder.imvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.sendEmptyMessage(4);
                    }
                });
            } else {
                sectionViewHolder.imvClose.setVisibility(View.GONE);
            }
            // With 3 cash and 2 gold entries, position 0 is titled as cash and position 4 as gold.
            if (position == getCashSectionPosition()) {
                sectionViewHolder.tvSection.setText("现金排行");
            } else if (position == getGoldSectionPosition()) {
                sectionViewHolder.tvSection.setText("金币排行");
            }
        } else {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            switch (loadState) {
                case 10:
                    footerHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                    footerHolder.proFooter.setVisibility(View.GONE);
                    footerHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerHolder.tvFooterNomore.setVisibility(View.GONE);
                    break;
                case 11:
                    footerHolder.proFooter.setVisibility(View.VISIBLE);
                    footerHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 12:
                    footerHolder.proFooter.setVisibility(View.GONE);
                    footerHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                    footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 13:
                    footerHolder.proFooter.setVisibility(View.GONE);
                    footerHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                    footerHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
            }

            // Only the retry text has a listener; the other footer views take no clicks here.
            footerHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.sendEmptyMessage(3);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * The footer is tested first, so the last position is always the footer even when a header
     * index would also match it.
     */
    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return 2;
        } else if (isSectionPosition(position)) {
            return 1;
        } else {
            return 0;
        }
    }

    private boolean isFooterPosition(int position) {
        return position == getItemCount() - 1;
    }

    private boolean isSectionPosition(int position) {
        return position == getCashSectionPosition() || position == getGoldSectionPosition();
    }

    @Override
    public int getItemCount() {
        // With 3 cash and 2 gold entries this gives 5 + 2 + 1 = 8: header 0, cash rows 1–3, header
        // 4, gold rows 5–6 and footer 7. With no entries it returns 0, so neither headers nor the
        // footer show, whatever loadState is.
        if (displayItems.size() > 0) {
            return displayItems.size() + getSectionCount() + 1;
        }
        return 0;
    }

    /**
     * data must not be null. Cash and gold pages are appended to their own lists first, because
     * the insert index below is worked out from the new cashItems size.
     */
    public void appendData(RewardListEntity.DataEntity data) {
        if (data.getCash() != null && data.getCash().size() > 0) {
            cashItems.addAll(data.getCash());
        }
        if (data.getGold() != null && data.getGold().size() > 0) {
            goldItems.addAll(data.getGold());
        }

        if (data.getCash() != null && data.getCash().size() > 0) {
            // New cash entries go right after the existing cash block, ahead of all gold entries.
            // For example, with 3 cash and 2 gold already shown and a page of 2 cash, cashItems
            // grows to 5, the insert index is 5 − 2 = 3, and the gold entries move to indexes 5–6.
            displayItems.addAll(cashItems.size() - data.getCash().size(), data.getCash());
        }
        if (data.getGold() != null && data.getGold().size() > 0) {
            displayItems.addAll(data.getGold());
        }
        notifyDataSetChanged();
    }

    /**
     * One header for each non-empty section, so 0, 1 or 2.
     */
    private int getSectionCount() {
        return (cashItems.size() > 0 ? 1 : 0)
                + (goldItems.size() > 0 ? 1 : 0);
    }

    private int getCashSectionPosition() {
        if (cashItems.size() > 0) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Returns -1 when there is no gold section, 0 when gold is the only section, and otherwise the
     * index just after the cash header and cash rows.
     */
    private int getGoldSectionPosition() {
        if (goldItems.size() <= 0) {
            return -1;
        } else {
            if (cashItems.size() > 0 && goldItems.size() > 0) {
                // With 3 cash entries this is 0 + 2 − 1 + 3 = 4: the header at 0 and cash rows at
                // 1–3 come first.
                return 0 + getSectionCount() - 1 + cashItems.size();
            } else if (cashItems.size() <= 0 && goldItems.size() > 0) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Only the footer row is redrawn, so the ranking rows and headers keep their views.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 将Adapter的position坐标转换成实际数据的坐标
     */
    public int toDataIndex(int position) {
        if (cashItems.size() > 0 && goldItems.size() > 0) {
            if (position > 0 && position < getGoldSectionPosition()) {
                return position - 1;
            } else if (position > getGoldSectionPosition()) {
                return position - getSectionCount();
            } else {
                return 0;
            }
        } else if ((cashItems.size() <= 0 && goldItems.size() > 0) || (cashItems.size() > 0 && goldItems.size() <= 0)) {
            // With a single section there is one header at 0, so position 3 maps to index 2.
            return position - 1;
        } else {
            return 0;
        }
    }

    /**
     * 清除 Adapter 中的数据
     */
    public void clearData() {
        // All three lists are emptied together so the position arithmetic stays consistent;
        // getItemCount becomes 0, which also hides the footer.
        displayItems.clear();
        cashItems.clear();
        goldItems.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取当前列表状态
     */
    public int getLoadState() {
        return loadState;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.dv_head)
        SimpleDraweeView dvHead;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_reward_content)
        TextView tvRewardContent;
        @BindView(R.id.imv_focus)
        ImageView imvFocus;
        @BindView(R.id.tv_focus)
        TextView tvFocus;
        @BindView(R.id.ll_focus)
        LinearLayout llFocus;
        @BindView(R.id.rl_item_container)
        RelativeLayout rlItemContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
        @BindView(R.id.tv_footer_load_all)
        TextView tvFooterLoadAll;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_section)
        TextView tvSection;
        @BindView(R.id.imv_close)
        ImageView imvClose;

        public SectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
