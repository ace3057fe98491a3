/*
 * Backs a list of goods items. Each row shows an image, a title, the price text and an optional
 * colored tag with a matching triangle. setItems replaces the whole list and refreshes it. Binding
 * reads the tag color from the item's hex text, derives the triangle color from it, and loads the
 * image with a randomly chosen placeholder. Tapping a row opens the item's direct target, and
 * quick repeat taps are dropped.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.PlaceholderDrawables;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.TriangleView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GoodsAdapter extends RecyclerView.Adapter {
    /**
     * Used only to pick a placeholder drawable on each bind, so the same row can show a different
     * placeholder each time it is rebound.
     */
    private Random random;
    private List<InfoFlowGoodsEntity.ItemsBean> items;
    private Context context;
    private LayoutInflater inflater;

    public GoodsAdapter(Context context) {
        this.context = context;
        this.random = new Random();
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(inflater.inflate(R.layout.item_goods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsHolder rHolder = (GoodsHolder) holder;
        InfoFlowGoodsEntity.ItemsBean item = items.get(position);

        // An empty or null tag text hides both the tag and its triangle. Otherwise both are shown
        // and recolored, which is needed because a recycled holder may still show the previous
        // item's state.
        if (TextUtils.isEmpty(item.getTag_text())) {
            rHolder.subscript.setVisibility(View.GONE);
            rHolder.arrow.setVisibility(View.GONE);
        } else {
            rHolder.subscript.setVisibility(View.VISIBLE);
            rHolder.arrow.setVisibility(View.VISIBLE);
            rHolder.subscript.setText(item.getTag_text());
            int tagColor = parseTagColor(item);
            rHolder.subscript.setBackgroundColor(tagColor);
            // The triangle gets the derived shade, not the raw tag color.
            rHolder.arrow.setColor(lightenColor(tagColor));
        }
        rHolder.title.setText(item.getTitle());
        // The price goes into the view held as desc.
        rHolder.desc.setText(item.getPrice());
        loadImage(rHolder.image, item.getImage());

        rHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick keeps a quick double tap from opening the target twice.
                if (ScreenUtil.isFastClick()) {
                    return;
                }

                ScreenUtil.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    private int parseTagColor(InfoFlowGoodsEntity.ItemsBean item) {
        int tagColor;
        try {
            // Accepts the color with or without a leading hash: "ff5c36" becomes "#ff5c36" before
            // parsing, and "#ff5c36" is parsed as it is.
            tagColor = item.getTag_color().contains("#") ? Color.parseColor
                    (item.getTag_color()) : Color.parseColor("#" + item
                    .getTag_color());
        } catch (Exception e) {
            // Any failure, such as an unparseable string or a null tag color, falls back to the
            // color_ff5c36 resource instead of breaking the bind.
            tagColor = context.getResources().getColor(R.color.color_ff5c36);
        }
        return tagColor;
    }

    private int lightenColor(int color) {
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(color, hsv);
        // Forces the HSV value to 0.6, keeping hue and saturation. For example, #ff5c36 (value
        // 1.0) comes out near #993720, which is darker. A color whose value is below 0.6 comes out
        // brighter.
        hsv[2] = 0.6f; // value component
        color = android.graphics.Color.HSVToColor(hsv);
        return color;
    }

    public void setItems(List<InfoFlowGoodsEntity.ItemsBean> newItems) {
        items.clear();
        // Copies the elements into the adapter's own list. A null argument makes addAll throw
        // after the list has already been cleared.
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
        return 1006;
    }

    private void loadImage(SimpleDraweeView image, String path) {
        GenericDraweeHierarchy hierarchy = image.getHierarchy();
        // nextInt(7) already yields 0 to 6, so the modulo leaves it unchanged, and the drawables
        // array must hold at least seven entries.
        Drawable placeholder = PlaceholderDrawables.drawables[random.nextInt(7) % 7];
        hierarchy.setPlaceholderImage(placeholder);
        hierarchy.setFailureImage(placeholder);
        // Concatenating with an empty string turns a null path into the text "null" instead of
        // passing null on.
        ImageLoader.load(image, "" + path, 200, 200);
    }

    class GoodsHolder extends RecyclerView.ViewHolder {
        View root;
        TextView subscript;
        SimpleDraweeView image;
        TextView title;
        TextView desc;
        TriangleView arrow;

        public GoodsHolder(View itemView) {
            super(itemView);
            desc = (TextView) itemView.findViewById(R.id.tv_desc);
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            subscript = (TextView) itemView.findViewById(R.id.tv_subscript);
            arrow = (TriangleView) itemView.findViewById(R.id.iv_arrow);
            this.root = itemView;
        }
    }
}
