/*
 * Shows bars in a RecyclerView as tiles with a cover image and a nickname. Each tile's container
 * hands the tap to a TodayHotClickListener built from the context and that bar's id as a string.
 * setBars replaces the list and redraws everything.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.pai.PaiRecommendEntity;
import com.pelmevex.app104275.fragment.pai.listener.TodayHotClickListener;
import com.pelmevex.app104275.util.PlaceholderDrawables;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TodayHotAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PaiRecommendEntity.DataEntity.BarEntity> bars;
    private Random random;

    public TodayHotAdapter(Context context) {
        this.context = context;
        bars = new ArrayList<>();
        random = new Random();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pai_recommend_today_hot, parent, false);
        return new BarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BarViewHolder barViewHolder = (BarViewHolder) holder;
        // Positions map one to one onto bars, since getItemCount adds no extra rows.
        PaiRecommendEntity.DataEntity.BarEntity bar = bars.get(position);
        loadImage(barViewHolder.avatarView, bar.getCover());
        barViewHolder.nameView.setText(bar.getNickname());
        // A new listener is set on every bind, so a recycled tile never keeps the previous bar's
        // id.
        barViewHolder.container.setOnClickListener(new TodayHotClickListener(context, bar.getId() + ""));
    }

    @Override
    public int getItemCount() {
        if (bars != null) {
            return bars.size();
        }
        return 0;
    }

    public void setBars(List<PaiRecommendEntity.DataEntity.BarEntity> bars) {
        // Copies the given entries into the adapter's own list. The list object itself never
        // changes, so getItemCount reads the new size after the notify.
        this.bars.clear();
        this.bars.addAll(bars);
        notifyDataSetChanged();
    }


    class BarViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        RelativeLayout container;
        TextView nameView;
        ImageView likeView;

        /**
         * Views are looked up once per inflated tile, and onBindViewHolder only refills them.
         */
        public BarViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            likeView = (ImageView) itemView.findViewById(R.id.imv_like);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_holder);
        }
    }

    /**
     * Each load draws one of the first seven PlaceholderDrawables at random (nextInt(7) yields 0
     * to 6) and uses it for both the placeholder and the failure image. A tile that fails to load
     * therefore keeps the drawable it showed while loading.
     */
    private void loadImage(SimpleDraweeView simpleDraweeView, String imgUrl) {
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        Drawable placeholder = PlaceholderDrawables.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(placeholder);
        hierarchy.setFailureImage(placeholder);
        simpleDraweeView.setImageURI(Uri.parse(imgUrl + ""));
    }
}
