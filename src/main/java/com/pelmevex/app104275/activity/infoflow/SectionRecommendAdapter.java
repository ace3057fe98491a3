/*
 * Backs a list of recommended sections, each row showing a name and an image loaded with a random
 * placeholder. setItems replaces the whole list and refreshes the view. Tapping a row opens that
 * section's direct target, unless the tap comes too soon after another one.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.PlaceholderDrawables;
import com.pelmevex.app104275.util.ScreenUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SectionRecommendAdapter extends RecyclerView.Adapter {
    /**
     * The placeholder is chosen on each bind, so a row may show a different placeholder when it is
     * rebound.
     */
    private Random random;
    private List<InfoFlowSectionRecommendEntity.ItemsBean> items;
    private Context context;
    private LayoutInflater inflater;

    public SectionRecommendAdapter(Context context) {
        this.context = context;
        this.random = new Random();
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionRecommendHolder(inflater.inflate(R.layout.item_section_recommmend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionRecommendHolder rHolder = (SectionRecommendHolder) holder;
        // The position must be inside the list last given to setItems, or items.get throws.
        InfoFlowSectionRecommendEntity.ItemsBean item = items.get(position);

        loadImage(rHolder.image, item.getImage());
        rHolder.title.setText(item.getName());

        // Each bind sets a new listener that captures the item at this position, so a recycled row
        // never opens an earlier item's target.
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

    public void setItems(List<InfoFlowSectionRecommendEntity.ItemsBean> newItems) {
        items.clear();
        // The adapter keeps its own copy of the elements, so later changes to the caller's list do
        // not show until setItems is called again.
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
        return 1005;
    }

    private void loadImage(SimpleDraweeView image, String path) {
        GenericDraweeHierarchy hierarchy = image.getHierarchy();
        Drawable placeholder = PlaceholderDrawables.drawables[random.nextInt(7) % 7];
        // FIT_XY stretches the placeholder and failure drawables to fill the image view, ignoring
        // their aspect ratio.
        hierarchy.setPlaceholderImage(placeholder, ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setFailureImage(placeholder, ScalingUtils.ScaleType.FIT_XY);
        // Requests the image at 100 by 100, smaller than in the goods and topic rows; a null path
        // reaches the loader as the text "null".
        ImageLoader.load(image, "" + path, 100, 100);
    }

    class SectionRecommendHolder extends RecyclerView.ViewHolder {
        View root;
        SimpleDraweeView image;
        TextView title;

        public SectionRecommendHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
