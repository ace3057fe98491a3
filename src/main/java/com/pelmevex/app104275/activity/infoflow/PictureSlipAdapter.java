/*
 * Backs a horizontal strip of picture items, each with an image, a title over a colored cover, and
 * an optional badge. setItems replaces the list and sets a placeholder mode. In that mode titles
 * are blank, covers are hidden and images get a flat gray placeholder. A type 1 badge is hidden
 * once the item is read: either it is found read at bind time, or a tap's navigation returns 0. A
 * type 2 badge always shows. Every tap that gets past the fast-click check is also reported to
 * ClickTracker.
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
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.pelmevex.app104275.util.ClickTracker;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.PlaceholderDrawables;
import com.pelmevex.app104275.util.ScreenUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PictureSlipAdapter extends RecyclerView.Adapter {
    private List<InfoFlowPictureSlipEntity.ItemsBean> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set only through setItems, before the refresh, so every bind after that sees the new mode.
     */
    private boolean placeholderMode = false;

    public PictureSlipAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureSlipHolder(inflater.inflate(R.layout.item_picture_slip_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PictureSlipHolder psHolder = (PictureSlipHolder) holder;
        InfoFlowPictureSlipEntity.ItemsBean item = items.get(position);

        if (placeholderMode) {
            psHolder.cover.setVisibility(View.GONE);
            psHolder.title.setText("");
        } else {
            psHolder.cover.setVisibility(View.VISIBLE);
            // Cover colors cycle by position. With seven background resources, position 9 uses
            // index 2.
            psHolder.cover.setBackgroundResource(PlaceholderDrawables.backgroundResIds[position % PlaceholderDrawables.backgroundResIds.length]);
            psHolder.title.setText(item.getTitle());
        }

        // The image loads in both modes; only its placeholder differs.
        loadImage(psHolder.image, item.getIcon(), position);

        // A subscript of 1 is hidden once ScreenUtil reports the id as read. A subscript of 2 is
        // always shown with its own label. Any other value hides the badge.
        if (item.getSubscript() == 1) {
            if (ScreenUtil.hasRead(item.getId())) {
                psHolder.subscript.setVisibility(View.GONE);
            } else {
                psHolder.subscript.setVisibility(View.VISIBLE);
                psHolder.subscript.setText("最新");
            }
        } else if (item.getSubscript() == 2) {
            psHolder.subscript.setVisibility(View.VISIBLE);
            psHolder.subscript.setText("最热");
        } else {
            psHolder.subscript.setVisibility(View.GONE);
        }

        psHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtil.isFastClick()) {
                    return;
                }
                // The read bookkeeping runs only when openDirect returns 0 and the item still has
                // subscript 1. The item is then changed in place and this position is rebound, so
                // the badge disappears.
                if (ScreenUtil.openDirect(context, item.getDirect(), item.getNeed_login()) == 0
                        && item.getSubscript() == 1) {
                    ScreenUtil.markRead(item.getId());
                    item.setSubscript(0);
                    PictureSlipAdapter.this.notifyItemChanged(position);
                }
                // Tracked after every tap that passes the fast-click check, whatever openDirect
                // returned.
                ClickTracker.getInstance().track(item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public void setItems(List<InfoFlowPictureSlipEntity.ItemsBean> newItems, boolean placeholder) {
        placeholderMode = placeholder;
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int i) {
        return 1001;
    }

    private void loadImage(SimpleDraweeView image, String path, int position) {
        GenericDraweeHierarchy hierarchy = image.getHierarchy();
        if (placeholderMode) {
            // Uses a color resource id as the placeholder, giving a plain gray box while the items
            // are only placeholders.
            hierarchy.setPlaceholderImage(R.color.color_ddddddd);
            hierarchy.setFailureImage(R.color.color_ddddddd);
        } else {
            // Indexes drawables by the length of backgroundResIds, so drawables must have at least
            // that many entries. The placeholder and the cover color then share one index per
            // position.
            Drawable placeholder = PlaceholderDrawables.drawables[position % PlaceholderDrawables.backgroundResIds.length];
            hierarchy.setPlaceholderImage(placeholder);
            hierarchy.setFailureImage(placeholder);
        }
        ImageLoader.load(image, "" + path, 400, 400);
    }

    class PictureSlipHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        SimpleDraweeView image;
        TextView title;
        TextView subscript;
        View cover;

        public PictureSlipHolder(View itemView) {
            super(itemView);
            root = (ConstraintLayout) itemView.findViewById(R.id.rl_root);
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            title = (TextView) itemView.findViewById(R.id.tv_topic_name);
            subscript = (TextView) itemView.findViewById(R.id.tv_subscript);
            cover = itemView.findViewById(R.id.cover);
        }
    }
}
