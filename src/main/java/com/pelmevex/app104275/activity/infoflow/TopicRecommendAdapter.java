/*
 * Backs a list of recommended topics, each row showing an image, a name and a description over a
 * cover view. Rows start in placeholder mode, with blank text and no cover, until setItems is
 * called with placeholder false. setItems replaces the list, sets the mode and refreshes. Tapping
 * a row opens the topic's direct target, and quick repeat taps are ignored.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.PlaceholderDrawables;
import com.pelmevex.app104275.util.ScreenUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TopicRecommendAdapter extends RecyclerView.Adapter {
    private Random random;
    private List<InfoFlowTopicRecommendEntity.ItemsBean> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Defaults to true, unlike the picture strip, so text stays blank until real data arrives
     * through setItems.
     */
    private boolean placeholderMode = true;

    public TopicRecommendAdapter(Context context) {
        this.context = context;
        this.random = new Random();
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicRecommendHolder(inflater.inflate(R.layout.item_topic_recommmend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicRecommendHolder rHolder = (TopicRecommendHolder) holder;
        InfoFlowTopicRecommendEntity.ItemsBean item = items.get(position);

        // Both branches set every text and the cover's visibility, because a recycled holder keeps
        // whatever the previous item left.
        if (placeholderMode) {
            rHolder.cover.setVisibility(View.GONE);
            rHolder.name.setText("");
            rHolder.desc.setText("");
        } else {
            rHolder.cover.setVisibility(View.VISIBLE);
            // Wraps the name in hash marks: a name of travel shows as #travel#, and a null name
            // shows as #null#.
            rHolder.name.setText("#" + item.getName() + "#");
            rHolder.desc.setText(item.getDesc());
        }

        // Runs in both modes, so placeholder rows still show a random placeholder or their image.
        loadImage(rHolder.image, item.getImage());

        rHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtil.isFastClick()) {
                    return;
                }

                ScreenUtil.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    public void setItems(List<InfoFlowTopicRecommendEntity.ItemsBean> newItems, boolean placeholder) {
        // Set before the refresh so the following binds use the new mode.
        placeholderMode = placeholder;
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int i) {
        return 1004;
    }

    private void loadImage(SimpleDraweeView image, String path) {
        GenericDraweeHierarchy hierarchy = image.getHierarchy();
        // nextInt(7) gives 0 to 6, so the modulo changes nothing, and drawables needs at least
        // seven entries.
        Drawable placeholder = PlaceholderDrawables.drawables[random.nextInt(7) % 7];
        hierarchy.setPlaceholderImage(placeholder);
        hierarchy.setFailureImage(placeholder);
        // Requested at 200 by 150, wider than tall, unlike the square goods images.
        ImageLoader.load(image, "" + path, 200, 150);
    }

    class TopicRecommendHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        SimpleDraweeView image;
        TextView name;
        TextView desc;
        View cover;

        public TopicRecommendHolder(View itemView) {
            super(itemView);
            root = (ConstraintLayout) itemView.findViewById(R.id.rl_root);
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            name = (TextView) itemView.findViewById(R.id.tv_topic_name);
            desc = (TextView) itemView.findViewById(R.id.tv_topic_desc);
            cover = itemView.findViewById(R.id.cover);
        }
    }
}
