/*
 * Pinned-posts module of view type 116: a vertical inner list of post titles, with a toggle that
 * expands or collapses the entries past the first show. The expanded flag lives in a static map
 * keyed by listType, so all cells with the same list type share it, and it survives rebuilding the
 * cell on refresh. Binding reads the flag, picks the full list or its first show items and hands
 * them to the inner adapter, which copies them and redraws. A tap on the toggle flips the flag and
 * rebinds the row.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 置顶帖模块（116）：先显示前 show 条置顶帖，多出的条目可以展开/收起。
 * 展开状态按列表类型（版块页的三个标签 0/1/2）记住，刷新列表后保持不变。
 */
public class InfoFlowStickTopCell extends DelegateAdapter.Adapter {
    /**
     * Static, so the state outlives cell instances; a missing key reads as collapsed.
     */
    private static final SparseBooleanArray expandedStates = new SparseBooleanArray();

    private Context context;
    private InfoFlowStickTopEntity entity;
    private RecyclerView.RecycledViewPool viewPool;
    /**
     * Number of items shown while collapsed; the toggle appears only when the list is longer than
     * this.
     */
    private int show;
    private int listType;

    public InfoFlowStickTopCell(Context context, InfoFlowStickTopEntity entity, RecyclerView.RecycledViewPool viewPool,
                                int show, int listType) {
        this.context = context;
        this.entity = entity;
        this.viewPool = viewPool;
        this.show = show;
        this.listType = listType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickTopHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_stick_top, parent, false),
                context, viewPool);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        StickTopHolder holder = (StickTopHolder) viewHolder;
        List<InfoFlowStickTopEntity.ItemsBean> items = entity.getItems();
        // A null list counts as 0, which cannot exceed a non-negative show, so it takes the else
        // branch, and setItems' null check leaves the inner list empty.
        int total = items == null ? 0 : items.size();
        boolean expanded = expandedStates.get(listType, false);
        // For example, with show 3 and 5 items, the collapsed state shows items 0 to 2 under
        // 展开更多置顶 and the expanded state shows all 5 under 收起; with 3 or fewer items there is no
        // toggle.
        if (total > show) {
            holder.toggleText.setVisibility(View.VISIBLE);
            holder.toggleText.setText(expanded ? "收起" : "展开更多置顶");
            holder.toggleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map is read again rather than using the captured expanded value, so a
                    // second tap before the rebind still toggles correctly.
                    expandedStates.put(listType, !expandedStates.get(listType, false));
                    // Rebinding the row applies the new state to both the label and the inner
                    // list.
                    notifyItemChanged(position);
                }
            });
            // subList is a view of items, but setItems copies its entries into the adapter's own
            // list.
            holder.adapter.setItems(expanded ? items : items.subList(0, show));
        } else {
            holder.toggleText.setVisibility(View.GONE);
            holder.adapter.setItems(items);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 116;
    }

    static class StickTopHolder extends RecyclerView.ViewHolder {
        RecyclerView listView;
        TextView toggleText;
        StickTopItemAdapter adapter;

        StickTopHolder(View itemView, Context context, RecyclerView.RecycledViewPool viewPool) {
            super(itemView);
            listView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            toggleText = (TextView) itemView.findViewById(R.id.tv_view_all);
            adapter = new StickTopItemAdapter(context);
            listView.setRecycledViewPool(viewPool);
            listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // Nested scrolling is turned off for the inner list inside the outer feed.
            listView.setNestedScrollingEnabled(false);
            listView.setAdapter(adapter);
        }
    }

    static class StickTopItemAdapter extends RecyclerView.Adapter<StickTopItemAdapter.ItemHolder> {
        private Context context;
        /**
         * The adapter owns this list and setItems refills it in place, so it is never null.
         */
        private List<InfoFlowStickTopEntity.ItemsBean> items = new ArrayList<>();

        StickTopItemAdapter(Context context) {
            this.context = context;
        }

        /**
         * Clears first so no entries from an earlier bind remain; a null argument leaves the list
         * empty.
         */
        void setItems(List<InfoFlowStickTopEntity.ItemsBean> newItems) {
            items.clear();
            if (newItems != null) {
                items.addAll(newItems);
            }
            // A full refresh, because the old and new lists are not compared.
            notifyDataSetChanged();
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_stick_top_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            final InfoFlowStickTopEntity.ItemsBean item = items.get(position);
            holder.title.setText(item.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ScreenUtil.isFastClick()) {
                        ScreenUtil.openDirect(context, item.getDirect(), item.getNeed_login());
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
            // One view type for every pinned item, distinct from the module's own 116.
            return 1017;
        }

        static class ItemHolder extends RecyclerView.ViewHolder {
            TextView title;

            ItemHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }
    }
}
