/*
 * Lists topic search results with one footer row after them, and has no follow button. Each row
 * shows the topic name, a count text and an icon with a randomly coloured placeholder, and a tap
 * opens the topic screen with only the tag id. The footer works as in the new-topic list, with an
 * added mode 0 that hides all three footer views. Retry posts message 2 to the caller's handler.
 * insertTopics and clearTopics change the caller's list in place.
 */
package com.pelmevex.app104275.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Pai.PaiTagActivity;
import com.pelmevex.app104275.entity.pai.PaiSearchTopicEntity;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Random;

public class PaiSearchTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int[] colorResIds = new int[]{
            R.color.color_1,
            R.color.color_2,
            R.color.color_3,
            R.color.color_4,
            R.color.color_5,
            R.color.color_6,
            R.color.color_7,
            R.color.color_8};
    /**
     * Footer mode: 0 hides all footer views, 1 shows the spinner, 2 the no-more text, 3 the retry
     * text; other values leave the views as they were.
     */
    private int footerState = 1;
    private LayoutInflater inflater;
    private Context context;
    private Handler handler;
    private List<PaiSearchTopicEntity.DataEntity> topics;

    public PaiSearchTopicAdapter(Context context, List<PaiSearchTopicEntity.DataEntity> topics, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.topics = topics;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer; with no results the footer is the only row.
        if ((position + 1) == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // The +1 reserves the footer row even when there are no results.
        return topics.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.item_pai_search_topic, parent, false);
            TopicViewHolder topicViewHolder = new TopicViewHolder(itemView);
            return topicViewHolder;
        } else {
            View footView = inflater.inflate(R.layout.item_footer, parent, false);
            FooterViewHolder mFooterHolder = new FooterViewHolder(footView);
            return mFooterHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            footerHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            switch (footerState) {
                // Mode 0 leaves an empty footer row with nothing in it.
                case 0:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            // Can only be tapped while the retry text is visible in mode 3; the tap sends message
            // 2 to the caller's handler.
            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(2);
                }
            });
        }else if(holder instanceof TopicViewHolder){
            // Any exception during the bind is printed, and the row is left partly filled.
            try {
                final PaiSearchTopicEntity.DataEntity entity = topics.get(position);
                ((TopicViewHolder) holder).nameText.setText(entity.getName() + "");
                // A null count string falls back to a fixed text instead of showing "null".
                if(entity.getNum_str()!=null){
                    ((TopicViewHolder) holder).descriptionText.setText(entity.getNum_str() + "");
                }else {
                    ((TopicViewHolder) holder).descriptionText.setText("Happy Christmas");
                }

                GenericDraweeHierarchy hierarchy = ((TopicViewHolder) holder).iconView.getHierarchy();
                Random random = new Random();
                int i = random.nextInt(7);
                // A random colour is picked on each bind, so the placeholder can change colour
                // when the row is rebound.
                hierarchy.setPlaceholderImage(colorResIds[i]);
                ((TopicViewHolder) holder).iconView.setImageURI(Uri.parse(entity.getIcon() + ""));

                // 点击item处理
                ((TopicViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes only the tag id, with no follow state or position.
                        Intent intent = new Intent(context, PaiTagActivity.class);
                        intent.putExtra("tag_id", entity.getId() + "");
                        context.startActivity(intent);
                    }
                });

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * position is one-based: position 3 with 5 results inserts at index 2 and notifies items 2 to
     * 6. Values below 1 make the index negative and addAll throws.
     */
    public void insertTopics(List<PaiSearchTopicEntity.DataEntity> result, int position) {
        topics.addAll(position -1, result);
        notifyItemRangeInserted(position - 1, result.size());
    }
    /**
     * Empties the shared list, which leaves only the footer row.
     */
    public void clearTopics(){
        topics.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the footer, at position size.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount()-1);
    }

    /**
     * Sets the mode and rebinds every row, so it also covers list changes that were made without
     * their own notify call.
     */
    public void setStateAndRefresh(int state){
        this.footerState=state;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per holder.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView descriptionText;
        SimpleDraweeView iconView;
        RelativeLayout itemLayout;

        public TopicViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_description);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
        }
    }

    /**
     * Caches the footer's spinner, retry text, no-more text and container.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }


}
