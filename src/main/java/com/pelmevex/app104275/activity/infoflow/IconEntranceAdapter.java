package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.b;
import com.alibaba.android.vlayout.c;
import com.alibaba.android.vlayout.a.g;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.infoflow.viewholder.IconEntranceViewHolder;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowIconEntranceEntity;

/**
 * One row of icon entrances; the layout content and binding are left to
 * IconEntranceViewHolder.bind.
 */
public class IconEntranceAdapter extends b.a {
    private Context context17;
    private InfoFlowIconEntranceEntity entity;
    private RecyclerView.m recycledViewPool3;

    @Override
    public void a(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((IconEntranceViewHolder)holder, position);
    }

    @Override
    protected void a(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindViewHolderRange((IconEntranceViewHolder)holder, position, offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder b(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    public IconEntranceAdapter(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.m pool) {
        this.context17 = context;
        this.entity = entity;
        this.recycledViewPool3 = pool;
    }

    @Override
    public c b() {
        return new g();
    }

    @Override
    public int a() {
        return 1;
    }

    @Override
    public int b(int position) {
        return 201;
    }

    public IconEntranceViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context17).inflate(R.layout.item_info_flow_icon_entrance, parent, false);
        return new IconEntranceViewHolder(rootView);
    }

    /**
     * Binds nothing; all rendering goes through bindViewHolder.
     */
    protected void bindViewHolderRange(IconEntranceViewHolder holder, int position, int offsetTotal) {

    }

    /**
     * Context, entity and the shared pool are passed on every bind, and the holder applies them
     * itself.
     */
    public void bindViewHolder(IconEntranceViewHolder holder, int position) {
        holder.bind(context17, entity, recycledViewPool3);
    }
}
