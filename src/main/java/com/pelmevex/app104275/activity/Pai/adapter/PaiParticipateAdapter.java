/*
 * Shows the participants of an activity in a RecyclerView whose last row is always a footer, so
 * the count is the data size plus one. getItemViewType gives the footer type 1 and data rows type
 * 0; onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches by holder
 * class. addItems appends pages of data and, when a page is empty or null, switches the footer to
 * its no-more state. setFooterState stores the state and rebinds only the footer row. Tapping a
 * data row opens that user's home page, while the footer's retry text posts a message to the
 * handler the owner supplied.
 */
package com.pelmevex.app104275.activity.Pai.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.pai.PaiParticipateActivityEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 参加活动
 */
public class PaiParticipateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public int getItemViewType(int position) {
        // The footer is the last adapter position. For example, with 3 items the count is 4 and
        // position 3 is the footer; with no items, position 0 is the footer.
        if ((position + 1) == getItemCount()) {
            return 1;
        } else
            return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0)
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pai_participate, parent, false));
        else {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class, matching the view type chosen in onCreateViewHolder.
        if (holder instanceof ItemViewHolder)
            bindItemView(holder, position);
        else
            bindFooterView(holder);
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /**
     * 添加数据
     */
    public void addItems(List<PaiParticipateActivityEntity.DataEntity> newData) {
        // A null or empty page is treated as the end of the data.
        if (newData != null && newData.size() > 0) {
            int oldCount = items.size();
            // With no earlier rows the whole list is refreshed; otherwise the new rows are
            // announced as inserted at the old end.
            if (oldCount == 0) {
                items.addAll(newData);
                notifyDataSetChanged();
            } else {
                // Example: with 5 rows and 3 new ones, positions 5 to 7 are announced as inserted,
                // and the footer moves to position 8.
                items.addAll(items.size(), newData);
                notifyItemRangeInserted(oldCount, newData.size());
            }
        } else {
            // State 7 shows only the no-more text in the footer.
            setFooterState(7);
        }
    }

    public void setFooterState(int type) {
        footerState = type;
        // The footer always sits at getItemCount() - 1, so only that row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public int getFooterState() {
        return footerState;
    }

    /**
     * footerState is not reset, so the footer keeps its last state after clearing.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    private void bindItemView(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Data rows occupy positions 0 to size - 1, so the adapter position indexes items
        // directly.
        final PaiParticipateActivityEntity.DataEntity entity = items.get(position);
        itemViewHolder.name.setText(entity.getUser_name());
        ImageLoader2.loadImage(itemViewHolder.simpleDraweeViewHead, Uri.parse(entity.getUser_icon()));
        if (entity.getUser_vip() == 1) {
            itemViewHolder.iconVip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the row layout.
            itemViewHolder.iconVip.setVisibility(View.INVISIBLE);
        }
        itemViewHolder.userLevelLayout.setUserLevel(entity.getU_level(), entity.getLv_name()
                , entity.getUser_gender(), entity.getIs_join_meet(), entity.getGroup_name(), entity.getGroup_color());
        // An empty or null sign message is replaced by a fixed placeholder text.
        if (TextUtils.isEmpty(entity.getUser_sign_message())) {
            itemViewHolder.number.setText("这人很懒，什么都没有留下...");
        } else {
            itemViewHolder.number.setText(entity.getUser_sign_message());
        }
        // The listener is set again on every bind, so a recycled row opens the user it currently
        // shows. position is the value captured at bind time.
        itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The user id is sent as a string, together with the row's position and a flag as
                // extras.
                intent.putExtra("uid", "" + entity.getUser_id());
                intent.putExtra("active_position", position);
                intent.putExtra("enter_from_zan_active", true);
                context.startActivity(intent);
            }
        });
    }

    private void bindFooterView(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        // Each handled state shows exactly one footer view and hides the other three: 5 shows the
        // progress bar, 6 the load-more text, 7 the no-more text and 8 the retry text. Any other
        // value leaves the views as they were.
        switch (footerState) {
            case 5:
                footerViewHolder.proFooter.setVisibility(View.VISIBLE);
                footerViewHolder.tvFooterLoadMore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 6:
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadMore.setVisibility(View.VISIBLE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 7:
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadMore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 8:
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadMore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // 重新加载
                footerViewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The owner's handler receives message 1204; the adapter itself does no
                        // reloading.
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 更新关注状态
     */
    public void updateFollowState(int position, int isFollowed) {
        // position is an index into items. It equals the adapter position because the footer comes
        // last.
        items.get(position).setIs_followed(isFollowed);
        notifyItemChanged(position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the whole inflated row, so bindItemView can attach the click listener to it.
         */
        View rootView;
        @BindView(R.id.simpleDraweeView_head_nearby)
        SimpleDraweeView simpleDraweeViewHead;
        @BindView(R.id.sign_message)
        TextView number;
        @BindView(R.id.name_nearby)
        TextView name;
        @BindView(R.id.sex_nearby)
        UserLevelLayout userLevelLayout;
        @BindView(R.id.icon_vip_nearby)
        ImageView iconVip;

        public ItemViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the annotated fields through the matching _ViewBinding class,
            // so every id must exist in item_pai_participate.
            ButterKnife.bind(this, view);
            this.rootView = view;
        }
    }

    /**
     * 底部加载更多
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadMore;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private Context context;
    private Handler handler;
    private List<PaiParticipateActivityEntity.DataEntity> items;
    private int pageType;
    private Random random;
    /**
     * Starts at 5, so a new list shows the progress bar in its footer until another state is set.
     */
    private int footerState = 5;
    private UserApi2<SimpleReplyEntity> replyHolder;
    private ProgressDialog progressDialog;

    public PaiParticipateAdapter(Context context, Handler handler, int pageType) {
        this.context = context;
        this.handler = handler;
        this.pageType = pageType;
        random = new Random();
        // items starts empty, so the first non-empty addItems call takes the full-refresh branch.
        items = new ArrayList<>();
        replyHolder = new UserApi2<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));
    }
}
