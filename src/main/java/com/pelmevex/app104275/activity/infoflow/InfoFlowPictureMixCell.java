/*
 * Picture-mix module of view type 203: an optional title bar above three fixed tiles, each with an
 * image and a caption that open their own link. The holder collects the tiles, images and captions
 * into parallel arrays in one order. Binding walks those arrays by index against the entity's item
 * list.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.List;

/**
 * 图文混排模块（203）：可选标题栏，左边一张大图，右边上下两张小图，每张图带标题（至少 3 项，由调用方保证）。
 */
public class InfoFlowPictureMixCell extends InfoFlowTitledCell {
    private InfoFlowPictureMixEntity entity;

    public InfoFlowPictureMixCell(Context context, InfoFlowPictureMixEntity entity) {
        super(context, 203);
        this.entity = entity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureMixHolder(inflater.inflate(R.layout.item_info_flow_picture_mix, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PictureMixHolder holder = (PictureMixHolder) viewHolder;
        bindTitle(holder, entity.getShow_title(), entity.getTitle(), entity.getDirect(), entity.getNeed_login());

        List<InfoFlowPictureMixEntity.ItemsBean> items = entity.getItems();
        // Half the screen width, used as both load width and height for every tile; for example, a
        // 1080-pixel screen requests 540 by 540.
        int width = ScreenUtil.getScreenWidth(context) / 2;
        // The loop runs over the holder's three slots, not over the item count, so items needs at
        // least three entries or get(i) throws, and any extra items are ignored.
        for (int i = 0; i < holder.tiles.length; i++) {
            final InfoFlowPictureMixEntity.ItemsBean item = items.get(i);
            // String concatenation turns a null icon into the text "null" rather than passing null
            // to the loader.
            ImageLoader.load(holder.images[i], "" + item.getIcon(), width, width);
            holder.titles[i].setText(item.getTitle());
            holder.tiles[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tile taps go through the isFastClick check, while the title bar's handler in
                    // the base class has none.
                    if (!ScreenUtil.isFastClick()) {
                        ScreenUtil.openDirect(context, item.getDirect(), item.getNeed_login());
                    }
                }
            });
        }
    }

    static class PictureMixHolder extends TitleHolder {
        View[] tiles;
        SimpleDraweeView[] images;
        TextView[] titles;

        PictureMixHolder(View itemView) {
            super(itemView);
            // The three arrays share one order: tile i pairs with image i, caption i and
            // items.get(i).
            tiles = new View[]{itemView.findViewById(R.id.fl_no1), itemView.findViewById(R.id.ll_no2),
                    itemView.findViewById(R.id.ll_no3)};
            images = new SimpleDraweeView[]{(SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_one),
                    (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_two),
                    (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_three)};
            titles = new TextView[]{(TextView) itemView.findViewById(R.id.tv_content1),
                    (TextView) itemView.findViewById(R.id.tv_content2),
                    (TextView) itemView.findViewById(R.id.tv_content3)};
        }
    }
}
