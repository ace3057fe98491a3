/*
 * Lists forum threads, with one status row after the last thread. The hosting page adds pages
 * through addData, empties the list with clearData, and moves the status row through setLoadState
 * or refreshData; loadState picks which of the four footer views is visible. Tapping a thread
 * opens its post screen by thread id. Tapping the retry text only posts message 1 to the page's
 * Handler and leaves the status row as it is until the page sets a new state.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.entity.forum.ForumListActivityEntity;
import com.pelmevex.app104275.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛首页三个帖子列表（24 小时热帖、最新发布、最新回复）共用的帖子列表，最后一行是加载状态。
 * 加载状态：1 加载中，2 没有更多，3 点击重新加载，4 上拉加载更多。
 */
public class ForumHomePlateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view type numbers are used only inside this adapter, passed from getItemViewType to
     * onCreateViewHolder.
     */
    private static final int TYPE_THREAD = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private LayoutInflater inflater;
    private Handler handler;
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads = new ArrayList<>();
    /**
     * Starts at 1, so the status row shows the progress bar before the first page arrives.
     */
    private int loadState = 1;

    public ForumHomePlateAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            // Replaces the params from the layout file so the status row takes full width and
            // wraps its height.
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(view);
        }
        return new ThreadViewHolder(inflater.inflate(R.layout.item_forum_home_thread, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ThreadViewHolder) {
            ThreadViewHolder threadHolder = (ThreadViewHolder) holder;
            // Only positions before the last reach a thread holder, so this index is always below
            // threads.size().
            final ForumListActivityEntity.DataEntity.ThreadEntity thread = threads.get(position);
            threadHolder.titleText.setText(thread.getSubject());
            threadHolder.authorText.setText(thread.getAuthor());
            threadHolder.timeText.setText(thread.getPostdate());
            threadHolder.replyText.setText(thread.getReplies() + "回复");
            threadHolder.forumText.setText(thread.getFname());
            List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs = thread.getImgs();
            // Only the first attached image is shown, requested at 300 by 225. A null or empty
            // list hides the view, so a recycled holder doesn't keep an old picture.
            if (imgs != null && imgs.size() > 0) {
                threadHolder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.load(threadHolder.imageView, "" + imgs.get(0).getAttachurl(), 300, 225);
            } else {
                threadHolder.imageView.setVisibility(View.GONE);
            }
            threadHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PostActivity.class);
                    // The thread id is passed as a string under the key tid.
                    intent.putExtra("tid", "" + thread.getTid());
                    context.startActivity(intent);
                }
            });
        } else {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Each of the states 1 to 4 shows one view; any other value hides all four.
            footerHolder.loadingBar.setVisibility(loadState == 1 ? View.VISIBLE : View.GONE);
            footerHolder.noMoreText.setVisibility(loadState == 2 ? View.VISIBLE : View.GONE);
            footerHolder.retryText.setVisibility(loadState == 3 ? View.VISIBLE : View.GONE);
            footerHolder.loadMoreText.setVisibility(loadState == 4 ? View.VISIBLE : View.GONE);
            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 通知所在页面从第一页重新加载
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the status row: with 5 threads the count is 6, and only position 5
        // gives TYPE_FOOTER.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_THREAD;
    }

    @Override
    public int getItemCount() {
        // Always at least 1, so the status row shows even when there are no threads.
        return threads.size() + 1;
    }

    public void addData(List<ForumListActivityEntity.DataEntity.ThreadEntity> list) {
        // A null page adds nothing but still triggers the redraw below.
        if (list != null) {
            threads.addAll(list);
        }
        // Redraws every row instead of announcing an inserted range.
        notifyDataSetChanged();
    }

    public void clearData() {
        threads.clear();
        notifyDataSetChanged();
    }

    /**
     * 下拉刷新开始：尾行显示加载中，列表在新数据到达时替换。
     */
    public void refreshData() {
        setLoadState(1);
    }

    public void setLoadState(int state) {
        loadState = state;
        // Redraws only the status row at the last position.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Caches the views of one thread row; the image is a Fresco view filled through ImageLoader.
     */
    static class ThreadViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView authorText;
        TextView timeText;
        TextView replyText;
        TextView forumText;
        SimpleDraweeView imageView;

        ThreadViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            authorText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            replyText = (TextView) itemView.findViewById(R.id.tv_reply_num);
            forumText = (TextView) itemView.findViewById(R.id.tv_forum_name);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar loadingBar;
        TextView noMoreText;
        TextView retryText;
        TextView loadMoreText;

        FooterViewHolder(View itemView) {
            super(itemView);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
        }
    }
}
