/*
 * Binds a list of hot threads, followed by one footer row, to a RecyclerView using the shared
 * user-row and footer holders. Rows read the list the screen passed in, which addData and clear
 * change in place. The footer's look follows footerState, which setFooterState sets and then
 * redraws. The handler is used only by the footer.
 */
package com.pelmevex.app104275.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.forum.Forum_48HotActivityEntity;

import java.util.List;

/**
 * Hot threads: title, author and time, replies. A tap opens the thread. Footer states 1 load more,
 * 2 no more, 3 try again (sends TRYAGAIN, 1, to the screen's handler).
 */
public class HotForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private List<Forum_48HotActivityEntity.DataEntity> threads;
    private Handler handler;
    /**
     * Starts at 1, so a new list shows its footer in the load-more state before any page result
     * arrives.
     */
    private int footerState = 1;

    /**
     * The list is kept by reference.
     */
    public HotForumAdapter(Context context, List<Forum_48HotActivityEntity.DataEntity> threads, Handler handler) {
        this.context = context;
        this.threads = threads;
        this.handler = handler;
    }

    /**
     * Appends a page; insertPosition is the adapter position where the new rows start.
     */
    public void addData(List<Forum_48HotActivityEntity.DataEntity> data, int insertPosition) {
        // A null or empty page changes nothing and sends no notification.
        if (data != null && data.size() > 0) {
            threads.addAll(data);
            notifyItemRangeInserted(Math.max(0, insertPosition - 1), data.size());
        }
    }

    public void clear() {
        threads.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer is always the last row, so getItemCount() - 1 addresses it: with 20 threads
        // that is position 20.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to threads.size() - 1 are threads, and the single position equal to
        // threads.size() is the footer. For example, position 20 is the footer when there are 21
        // rows.
        return position < threads.size() ? TYPE_ITEM : TYPE_FOOTER;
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
        final Forum_48HotActivityEntity.DataEntity thread = threads.get(position);
        UserRowViewHolder row = (UserRowViewHolder) holder;
        // Hot rows show no avatar, so the row's avatar view is hidden again on every bind.
        row.sdvAvatar.setVisibility(View.GONE);
        row.tvName.setText(thread.getSubject());
        row.setContent(thread.getAuthor() + "  " + thread.getDateline());
        row.tvTime.setText(thread.getReplies() + "回复");
        row.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PostActivity.class);
                // PostActivity receives tid as a String extra, not as a number.
                intent.putExtra("tid", "" + thread.getTid());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still reports a count of 1.
        return threads.size() + 1;
    }
}
