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
import com.pelmevex.app104275.entity.forum.ForumListActivityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Threads of a board list tab: the topped threads first (at most top_limit), then the local
 * threads being sent or failed (state 2 sending, 1 failed, 0 sent), then the server's threads, and
 * the footer (1 load more, 2 no more, 3 try again, which sends 1 to the screen's handler). A tap
 * on a sent thread opens it; a long tap on a failed one removes it.
 */
public class ForumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TOPPED = 1;
    private static final int TYPE_THREAD = 2;
    private static final int TYPE_FOOTER = 3;

    private Context context;
    private Handler handler;
    /**
     * 0 latest reply, 1 latest publish, 2 hot.
     */
    private int listType;
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> topped = new ArrayList<>();
    /**
     * The upload items followed by the server threads; kept by reference.
     */
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads;
    private int uploadCount = 0;
    private int footerState = 1;
    private OnUploadFailedRemoveListener onUploadFailedRemoveListener;

    public ForumListAdapter(Context context, List<ForumListActivityEntity.DataEntity.ThreadEntity> threads, Handler handler, int listType) {
        this.context = context;
        this.threads = threads;
        this.handler = handler;
        this.listType = listType;
    }

    public interface OnUploadFailedRemoveListener {
        /**
         * position is the index of the removed item in the upload list.
         */
        void onRemove(int position);
    }

    public void setOnUploadFailedRemoveListener(OnUploadFailedRemoveListener listener) {
        this.onUploadFailedRemoveListener = listener;
    }

    /**
     * Replaces the topped threads, keeping at most topLimit of them; returns how many rows they
     * take.
     */
    public int addToppedThreads(List<ForumListActivityEntity.DataEntity.ThreadEntity> toppedThreads, int topLimit) {
        topped.clear();
        if (toppedThreads != null) {
            for (int i = 0; i < toppedThreads.size() && (topLimit <= 0 || i < topLimit); i++) {
                topped.add(toppedThreads.get(i));
            }
        }
        notifyDataSetChanged();
        return topped.size();
    }

    /**
     * Puts the local threads (being sent or failed) before the server threads, replacing the ones
     * added before.
     */
    public void addUploadItems(List<ForumListActivityEntity.DataEntity.ThreadEntity> uploads) {
        for (int i = 0; i < uploadCount && !threads.isEmpty(); i++) {
            threads.remove(0);
        }
        uploadCount = 0;
        if (uploads != null) {
            threads.addAll(0, uploads);
            uploadCount = uploads.size();
        }
        notifyDataSetChanged();
    }

    public void addData(List<ForumListActivityEntity.DataEntity.ThreadEntity> data) {
        if (data != null) {
            threads.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        topped.clear();
        threads.clear();
        uploadCount = 0;
        notifyDataSetChanged();
    }

    /**
     * The thread at the given index of the rows after the topped ones.
     */
    public ForumListActivityEntity.DataEntity.ThreadEntity getThreadAt(int index) {
        return threads.get(index);
    }

    public void refreshItem(int index) {
        notifyItemChanged(topped.size() + index);
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < topped.size()) {
            return TYPE_TOPPED;
        }
        if (position < topped.size() + threads.size()) {
            return TYPE_THREAD;
        }
        return TYPE_FOOTER;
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
        UserRowViewHolder row = (UserRowViewHolder) holder;
        final boolean isTopped = position < topped.size();
        final int index = isTopped ? position : position - topped.size();
        final ForumListActivityEntity.DataEntity.ThreadEntity thread = isTopped ? topped.get(index) : threads.get(index);
        row.bindUser(thread.getIcon(), (isTopped ? "[置顶] " : "") + thread.getSubject());
        row.setContent(thread.getAuthor() + "  " + thread.getPostdate());
        if (thread.getState() == 2) {
            row.tvTime.setText("发送中...");
        } else if (thread.getState() == 1) {
            row.tvTime.setText("发送失败");
        } else {
            row.tvTime.setText((listType == 2 ? thread.getHits() + "阅读 " : "") + thread.getReplies() + "回复");
        }
        row.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thread.getState() == 0 && thread.getTid() > 0) {
                    Intent intent = new Intent(context, PostActivity.class);
                    intent.putExtra("tid", "" + thread.getTid());
                    context.startActivity(intent);
                }
            }
        });
        row.rlRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isTopped && index < uploadCount && thread.getState() == 1) {
                    threads.remove(index);
                    uploadCount--;
                    notifyDataSetChanged();
                    if (onUploadFailedRemoveListener != null) {
                        onUploadFailedRemoveListener.onRemove(index);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return topped.size() + threads.size() + 1;
    }
}
