/*
 * Shows an icon grid inside one info-flow row. bind sets the grid's column count from the item
 * count, builds the inner adapter and grid only on the first bind, and pushes the items into
 * IconAdapter. IconAdapter draws each icon with its title and badge. Tapping an icon opens its
 * target, and an opened "最新" icon is marked so its badge goes away. The inner RecyclerView uses
 * the shared view pool passed in by the caller.
 */
package com.pelmevex.app104275.activity.infoflow.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标入口模块（201）：一个网格，每行最多 5 个图标，带"最新/最热"角标。
 */
public class IconEntranceViewHolder extends RecyclerView.ViewHolder {
    private static final int MAX_COLUMNS = 5;

    public RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private IconAdapter adapter;

    public IconEntranceViewHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
    }

    public void bind(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool pool) {
        List<InfoFlowIconEntranceEntity.ItemsBean> items = entity.getItems();
        int size = items == null ? 0 : items.size();
        // 不足一行时按实际个数平分宽度
        int spanCount = Math.max(1, Math.min(size, MAX_COLUMNS));
        // On the first bind of this holder the pool, layout manager and adapter are wired once.
        // Later binds reuse them and only adjust the span count, since the holder is recycled
        // across entities.
        if (adapter == null) {
            adapter = new IconAdapter(context);
            layoutManager = new GridLayoutManager(context, spanCount);
            recyclerView.setRecycledViewPool(pool);
            recyclerView.setLayoutManager(layoutManager);
            // Lets the outer list handle the scroll gesture instead of the inner grid.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
        } else {
            layoutManager.setSpanCount(spanCount);
        }
        adapter.setItems(items);
    }

    static class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconHolder> {
        private Context context;
        /**
         * The adapter keeps its own list. setItems replaces its contents rather than holding the
         * caller's list, and a null list leaves it empty.
         */
        private List<InfoFlowIconEntranceEntity.ItemsBean> items = new ArrayList<>();

        IconAdapter(Context context) {
            this.context = context;
        }

        void setItems(List<InfoFlowIconEntranceEntity.ItemsBean> newItems) {
            items.clear();
            if (newItems != null) {
                items.addAll(newItems);
            }
            notifyDataSetChanged();
        }

        @Override
        public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new IconHolder(LayoutInflater.from(context).inflate(R.layout.item_icon_entrance_item, parent, false));
        }

        @Override
        public void onBindViewHolder(IconHolder holder, final int position) {
            final InfoFlowIconEntranceEntity.ItemsBean item = items.get(position);
            holder.title.setText(item.getTitle());
            ImageLoader.load(holder.icon, "" + item.getIcon(), 150, 150);
            // A "最新" badge is hidden once ScreenUtil.hasRead is true for the id. "最热" shows
            // regardless of read state, and any other subscript value shows nothing.
            if (item.getSubscript() == 1 && !ScreenUtil.hasRead(item.getId())) {
                holder.subscript.setVisibility(View.VISIBLE);
                holder.subscript.setText("最新");
            } else if (item.getSubscript() == 2) {
                holder.subscript.setVisibility(View.VISIBLE);
                holder.subscript.setText("最热");
            } else {
                holder.subscript.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ScreenUtil.isFastClick()) {
                        return;
                    }
                    // Only when openDirect returns 0 and the icon still has subscript 1 is it
                    // passed to ScreenUtil.markRead and its subscript set to 0. Rebinding the
                    // position then hides the badge. A "最热" icon keeps its badge after a tap.
                    if (ScreenUtil.openDirect(context, item.getDirect(), item.getNeed_login()) == 0
                            && item.getSubscript() == 1) {
                        ScreenUtil.markRead(item.getId());
                        item.setSubscript(0);
                        notifyItemChanged(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every cell reports this one fixed type, and the shared pool hands recycled holders
            // back by type.
            return 1000;
        }

        static class IconHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView icon;
            TextView title;
            TextView subscript;

            IconHolder(View itemView) {
                super(itemView);
                icon = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
                title = (TextView) itemView.findViewById(R.id.tv_title);
                subscript = (TextView) itemView.findViewById(R.id.tv_subscript);
            }
        }
    }
}
