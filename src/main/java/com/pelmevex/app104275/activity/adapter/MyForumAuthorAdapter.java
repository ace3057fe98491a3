/*
 * Shows a list of forum threads in a RecyclerView followed by one footer row that reports paging
 * status. Callers fill the list with addForums or empty it with clearForums, and move the footer
 * between loading, no-more and retry through setFooterState; each of these calls refreshes the
 * whole list. getItemViewType treats the last position as the footer, so getItemCount always adds
 * one row beyond the threads. Tapping a thread opens PostActivity with its tid, and tapping the
 * footer's retry text sends message 1 to the handler given at construction, leaving the reload
 * itself to whoever owns that handler.
 */
package com.pelmevex.app104275.activity.adapter;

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

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.entity.my.MyForumEntity;

import java.util.ArrayList;
import java.util.List;

public class MyForumAuthorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Thread rows in display order; row i maps to index i here, which holds because the footer is
     * always the last row.
     */
    private List<MyForumEntity> forums;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives message 1 when the footer's retry text is tapped.
     */
    private Handler handler;

    public MyForumAuthorAdapter(Context context,Handler handler) {
        inflater = LayoutInflater.from(context);
        forums = new ArrayList<>();
        this.context = context;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a thread row and type 1 the footer, matching getItemViewType; no other type is
        // produced, so the null return below is not reached through this adapter's own types.
        if (viewType == 0){
            View view = inflater.inflate(R.layout.item_my_publish_forum_detail,parent,false);
            return new ForumViewHolder(view);
        }else if (viewType == 1){
            // Inflated without a parent, so the layout attributes on the XML root are not applied;
            // the explicit params on the next line make the footer match the parent's width and
            // wrap its height.
            View view = inflater.inflate(R.layout.item_footer,null,false);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ForumViewHolder){
            ForumViewHolder forumViewHolder = (ForumViewHolder) holder;
            // Only thread rows reach this branch, so position is below forums.size() and get stays
            // in range.
            final MyForumEntity forum = forums.get(position);
            // 作者名显示在时间一栏
            forumViewHolder.timeView.setText(forum.getAuthor());
            forumViewHolder.hitsView.setText(forum.getHits() + "");
            forumViewHolder.titleView.setText(forum.getSubject() + "");
            forumViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tid = forum.getTid();
                    Intent intent = new Intent(context, PostActivity.class);
                    // The int thread id is passed as a string extra under "tid", for example 42
                    // becomes "42".
                    intent.putExtra("tid", "" + tid);
                    context.startActivity(intent);
                }
            });
        }else if (holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Made visible first because an earlier bind with an unknown state may have hidden the
            // whole footer.
            footerViewHolder.rootView.setVisibility(View.VISIBLE);
            // Case order does not matter in a Java switch: default runs only when footerState is
            // not 1, 2 or 3, which includes the initial -1, and then hides the entire footer row.
            switch (footerState){
                case 1://加载中
                    footerViewHolder.loadingBar.setVisibility(View.VISIBLE);
                    footerViewHolder.retryText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    footerViewHolder.rootView.setVisibility(View.GONE);
                    break;
                case 2://没有更多
                    footerViewHolder.loadingBar.setVisibility(View.GONE);
                    footerViewHolder.retryText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3://重新加载
                    footerViewHolder.loadingBar.setVisibility(View.GONE);
                    footerViewHolder.retryText.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            // The listener is set on every bind, but the retry text is only visible in state 3.
            footerViewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row after the last thread is the footer; with 3 threads getItemCount is 4 and
        // position 3 returns 1.
        if(position+1 == getItemCount()){
            return 1;
        }
        return 0;
    }

    /**
     * -1 keeps the footer hidden until a caller sets 1, 2 or 3.
     */
    private int footerState = -1;

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // notifyDataSetChanged rebinds every row, not only the footer.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return forums.size() + 1;
    }

    public void addForums(List<MyForumEntity> list){
        // Appends after the existing threads, so successive pages accumulate until clearForums.
        forums.addAll(list);
        notifyDataSetChanged();
    }

    public void clearForums(){
        // The footer row stays after clearing, since getItemCount still adds one.
        forums.clear();
        notifyDataSetChanged();
    }

    public static class ForumViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        TextView titleView;
        TextView timeView;
        TextView hitsView;

        public ForumViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) rootView.findViewById(R.id.forum_title);
            timeView = (TextView) rootView.findViewById(R.id.publish_time);
            hitsView = (TextView) rootView.findViewById(R.id.tv_hits);
        }
    }

    /**
     * 底部view
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        TextView noMoreText;
        TextView retryText;
        ProgressBar loadingBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            loadingBar = (ProgressBar) rootView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) rootView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) rootView.findViewById(R.id.tv_footer_again);
        }
    }
}
