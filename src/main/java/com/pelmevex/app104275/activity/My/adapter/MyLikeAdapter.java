/*
 * Shows liked users in a RecyclerView, with one footer row after the last user that shows the
 * paging state. The list passed to the constructor is kept by reference and never changed here, so
 * the owner edits it and then notifies the adapter. Each user row shows the avatar, name, age,
 * height, distance, like count and a level badge, and a tap on it opens PersonHomeActivity for
 * that user. setFooterState switches the footer between loading, load-more, no-more and retry. A
 * tap on the retry text sends message 1103 to the Handler given to the constructor.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.entity.my.MyLikeEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Shared with the caller rather than copied; the adapter only reads it, so additions and
     * removals must be followed by a notify call from the owner.
     */
    private List<MyLikeEntity.MyLikeData> likes;
    private Handler handler;
    private LayoutInflater inflater;
    // 底部状态：1103 加载中，1104 加载更多，1105 没有更多，1106 加载失败
    private int footerState = FooterViewHolder.STATE_LOADING;
    private static final String TAG = "f";

    public MyLikeAdapter(Context context, List<MyLikeEntity.MyLikeData> likes, Handler handler) {
        this.context = context;
        this.likes = likes;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemViewType(int position) {
        // 1204 为列表项，1203 为底部加载项
        if (position < getItemCount() - 1) {
            return 1204;
        } else {
            return 1203;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two types from getItemViewType are expected; any other type is logged and
        // yields a null holder.
        View view = null;
        switch (viewType) {
            case 1203:
                view = inflater.inflate(R.layout.item_footer, parent, false);
                return new LikeFooterViewHolder(view);

            case 1204:
                view = inflater.inflate(R.layout.item_my_like, parent, false);
                return new LikeViewHolder(view);

            default:
                LogUtil.d(TAG, "onCreateViewHolder,no such type");
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LikeViewHolder) {
            LikeViewHolder vh = (LikeViewHolder) holder;
            // Safe to index because gift rows only occupy positions below the footer index, which
            // equals likes.size().
            final MyLikeEntity.MyLikeData like = likes.get(position);
            // The avatar URL is loaded into the drawee view through ImageLoader2.
            ImageLoader2.loadImage(context, vh.avatarView, like.getAvatar());
            vh.nameView.setText(like.getUser_name());
            vh.ageView.setText(like.getAge());
            vh.heightView.setText(like.getHeight());
            vh.distanceView.setText(like.getDistance());
            vh.heartView.setText(like.getLike_person_num());
            // The badge takes the level number, level name and gender together from the same
            // record.
            vh.levelLayout.setUserLevel(like.getU_level(), like.getU_level_name(), like.getU_level_gender());

            // line2 is hidden when the distance text is empty, and line1 below is hidden when the
            // height text is empty.
            if (TextUtils.isEmpty(like.getDistance())) {
                vh.line2.setVisibility(View.GONE);
            } else {
                vh.line2.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(like.getHeight())) {
                vh.line1.setVisibility(View.GONE);
            } else {
                vh.line1.setVisibility(View.VISIBLE);
            }

            // A new listener is attached on every bind because holders are recycled; the final
            // like captured here ties the tap to the row's current user.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception thrown while building the intent or starting the activity is
                    // printed and swallowed, so a failed tap leaves the screen unchanged.
                    try {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        // The user id is converted to a String before being put under "uid", and
                        // "enter_type" is always "enter_jiayou".
                        intent.putExtra("uid", String.valueOf(like.getUser_id()));
                        intent.putExtra("enter_type", "enter_jiayou");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (holder instanceof LikeFooterViewHolder) {
            updateFooter(holder);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row, so an empty list still shows one row, the footer at position
        // 0.
        return likes.size() + 1;
    }

    /**
     * Makes exactly one of the four footer children visible for footerState; an unknown value
     * leaves the views as the previous bind left them.
     */
    private void updateFooter(RecyclerView.ViewHolder holder) {
        LikeFooterViewHolder footer = (LikeFooterViewHolder) holder;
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
                        // Posts message 1103 to the owner's Handler; the footer is not switched
                        // here, so the owner has to call setFooterState to show progress.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }

    public void setFooterState(int state) {
        // Redraws only the footer, which is always the last position, leaving user rows untouched.
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    class LikeFooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMoreView;
        TextView noMoreView;
        TextView retryView;
        LinearLayout footerLayout;

        public LikeFooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    class LikeViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView ageView;
        TextView heightView;
        TextView distanceView;
        TextView heartView;
        View line1, line2;
        UserLevelLayout levelLayout;
        View itemView;

        public LikeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.smv_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            heightView = (TextView) itemView.findViewById(R.id.tv_height);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
            heartView = (TextView) itemView.findViewById(R.id.tv_heart);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.userLayout);
            line2 = itemView.findViewById(R.id.line2);
            line1 = itemView.findViewById(R.id.line1);
        }
    }
}
