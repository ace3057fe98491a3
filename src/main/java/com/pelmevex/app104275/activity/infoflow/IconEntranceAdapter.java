/*
 * Shows one icon-entrance row in a vlayout DelegateAdapter. All binding is handed to
 * IconEntranceViewHolder.bind together with the entity and the RecycledViewPool from the
 * constructor, so the holder does the drawing.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.infoflow.viewholder.IconEntranceViewHolder;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowIconEntranceEntity;

public class IconEntranceAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private InfoFlowIconEntranceEntity entity;
    private RecyclerView.RecycledViewPool recycledViewPool;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((IconEntranceViewHolder)holder, position);
    }

    /**
     * The offset variant, which also receives offsetTotal, goes to bindViewHolderRange, which does
     * nothing; the row's content comes only from the plain onBindViewHolder path.
     */
    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindViewHolderRange((IconEntranceViewHolder)holder, position, offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public IconEntranceAdapter(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool pool) {
        this.context = context;
        this.entity = entity;
        this.recycledViewPool = pool;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A fresh LinearLayoutHelper on each call, unlike the adapters that cache one in a field.
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type 201, so only IconEntranceViewHolder instances are recycled into this row, as
        // the cast in onBindViewHolder requires.
        return 201;
    }

    public IconEntranceViewHolder createHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_info_flow_icon_entrance, parent, false);
        return new IconEntranceViewHolder(rootView);
    }

    protected void bindViewHolderRange(IconEntranceViewHolder holder, int position, int offsetTotal) {

    }

    /**
     * Passes the context, entity and shared pool on every bind, as the holder's constructor
     * receives only the root view.
     */
    public void bindViewHolder(IconEntranceViewHolder holder, int position) {
        holder.bind(context, entity, recycledViewPool);
    }
}
