/*
 * Shows a list it does not own, followed by one footer row that is always last. The item count is
 * therefore the post count plus one, and the last position always belongs to the footer. The
 * screen changes content through addData, clearData and setFooterState; addData and setFooterState
 * notify only the positions they touch, clearData redraws all. Post rows reuse the generic user
 * row view.
 */
package com.pelmevex.app104275.activity.Pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;

import java.util.List;

/**
 * Pai posts near the user: author, text, likes and replies. A tap opens the post. Footer states
 * 1 load more, 2 no more, 3 try again (sends 1, TRYAGAIN, to the screen's handler).
 */
public class PaiDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private List<InfoFlowPaiEntity> posts;
    private Handler handler;
    private FragmentManager fragmentManager;
    private int footerState = 1;
    private int mediaWidth;
    private int mediaHeight;

    /**
     * The list is kept by reference.
     */
    public PaiDynamicAdapter(Context context, List<InfoFlowPaiEntity> posts, Handler handler, FragmentManager fragmentManager) {
        this.context = context;
        this.posts = posts;
        this.handler = handler;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Appends a page; insertPosition is the adapter count before it.
     */
    public void addData(List<InfoFlowPaiEntity> data, int insertPosition) {
        // A null or empty page changes nothing, not even the footer.
        if (data != null && data.size() > 0) {
            posts.addAll(data);
            // The start shifts by one because insertPosition counts the footer. With 10 posts the
            // count was 11, so new rows are announced from 10, where the footer stood, and the
            // footer moves after them. An empty first page passes 1 and notifies from 0.
            notifyItemRangeInserted(Math.max(0, insertPosition - 1), data.size());
        }
    }

    public void clearData() {
        posts.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // getItemCount() - 1 is always the footer, so only that row is redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * The size video covers are shown at.
     */
    public void updateSize(int width, int height) {
        mediaWidth = width;
        mediaHeight = height;
    }

    /**
     * Unlike updateSize, this redraws every row.
     */
    public void refreshWidth(int width) {
        mediaWidth = width;
        notifyDataSetChanged();
    }

    /**
     * Redraws one post (its like or reply state changed).
     */
    public void updateItemState(int index) {
        notifyItemChanged(index);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the posts is the footer, and there is exactly one such position.
        return position < posts.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return FooterViewHolder.create(parent);
        }
        return UserRowViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindListState(footerState, handler, 1);
            return;
        }
        final InfoFlowPaiEntity post = posts.get(position);
        UserRowViewHolder row = (UserRowViewHolder) holder;
        row.bindUser(post.getAvatar(), post.getNickname());
        row.setContent(post.getContent());
        // Counts are joined as text, e.g. 5 likes and 2 replies read "5赞 2评论".
        row.tvTime.setText(post.getLike_num() + "赞 " + post.getReply_num() + "评论");
        row.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiDetailActivity.class);
                // The id is passed as a String extra named id.
                intent.putExtra("id", "" + post.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return posts.size() + 1;
    }
}
