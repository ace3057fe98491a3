/*
 * Shows recommended topics in a RecyclerView as banner tiles; tapping a tile opens PaiTagActivity
 * for its topic id. setTopics replaces the whole list and redraws. setHideNum switches tiles
 * between two looks: the #name# label, count and cover overlay, or the banner alone.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Pai.PaiTagActivity;
import com.pelmevex.app104275.entity.pai.PaiRecommendEntity;
import com.pelmevex.app104275.util.PlaceholderDrawables;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecommendTopicAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PaiRecommendEntity.DataEntity.TopicsEntity> topics;
    /**
     * When true, tiles hide the cover overlay and blank the name and count. setHideNum does not
     * notify, so the change shows on the next bind, for example after setTopics.
     */
    private boolean hideNum = false;
    /**
     * Supplies the random placeholder pick for each banner load.
     */
    private Random random;

    public RecommendTopicAdapter(Context context) {
        this.context = context;
        random = new Random();
        topics = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pai_recommend_topic, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        TopicViewHolder holder = (TopicViewHolder) h;
        final PaiRecommendEntity.DataEntity.TopicsEntity topic = topics.get(position);
        if (hideNum) {
            holder.coverView.setVisibility(View.GONE);
            holder.nameView.setText("");
            holder.numView.setText("");
        } else {
            holder.coverView.setVisibility(View.VISIBLE);
            // A topic named travel shows as #travel#.
            holder.nameView.setText("#" + topic.getName() + "#");
            holder.numView.setText(topic.getNum_str_short());
        }
        // The banner loads whatever hideNum is, so it is the one part of the tile that always
        // shows.
        loadImage(holder.bannerView, topic.getBanner());
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiTagActivity.class);
                // The tag id is sent as a string built from the topic's id.
                intent.putExtra("tag_id", topic.getId() + "");
                context.startActivity(intent);
            }
        });
    }

    public void setTopics(List<PaiRecommendEntity.DataEntity.TopicsEntity> topics) {
        // Clears, then copies the entries into the adapter's own list. Later changes to the
        // caller's list therefore do not change the rows.
        this.topics.clear();
        this.topics.addAll(topics);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (topics != null) {
            return topics.size();
        }
        return 0;
    }


    class TopicViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        SimpleDraweeView bannerView;
        TextView nameView;
        TextView numView;
        View coverView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            bannerView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            nameView = (TextView) itemView.findViewById(R.id.tv_topic_name);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            coverView = itemView.findViewById(R.id.cover);
        }
    }

    /**
     * Picks one of the first seven PlaceholderDrawables at random (nextInt(7) gives 0 to 6) and
     * sets that same drawable as both placeholder and failure image, then starts the load. A
     * banner that fails keeps showing the drawable it showed while loading.
     */
    private void loadImage(SimpleDraweeView simpleDraweeView, String imgUrl) {
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        Drawable placeholder = PlaceholderDrawables.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(placeholder);
        hierarchy.setFailureImage(placeholder);
        simpleDraweeView.setImageURI(Uri.parse(imgUrl + ""));
    }

    public void setHideNum(boolean hide) {
        this.hideNum = hide;
    }
}
