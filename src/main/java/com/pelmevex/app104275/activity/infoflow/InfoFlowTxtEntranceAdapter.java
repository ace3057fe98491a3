/*
 * A one-row section for a virtual-layout list that shows a text-entrance module: it creates a
 * holder from its own layout, uses a linear layout helper, and draws through the holder. The list
 * framework calls the offset bind variant, which is the only bind that does work, passing the
 * context, entity and this adapter to the holder.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.infoflow.viewholder.InfoFlowTxtEntranceViewHolder;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowTxtEntranceEntity;

public class InfoFlowTxtEntranceAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private InfoFlowTxtEntranceEntity entity;
    public InfoFlowTxtEntranceAdapter(Context context,InfoFlowTxtEntranceEntity entity){
        this.context=context;
        this.entity=entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type 205, the same number the feed adapter uses as the module type for this
        // section; view types key the shared recycled-view pool.
        return 205;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((InfoFlowTxtEntranceViewHolder) holder,position);
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindItemViewHolderWithOffset((InfoFlowTxtEntranceViewHolder) holder,position,offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public int getItemCount() {
        // Always one row, however many items the entity holds, because the holder receives the
        // whole entity in that row.
        return 1;
    }

    public InfoFlowTxtEntranceViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.item_info_flow_txt_entrance, parent, false);
        return new InfoFlowTxtEntranceViewHolder(mView);
    }

    public void bindItemViewHolder(InfoFlowTxtEntranceViewHolder holder, int position) {
        // binding is done in bindItemViewHolderWithOffset
    }

    protected void bindItemViewHolderWithOffset(InfoFlowTxtEntranceViewHolder holder, int position, int offsetTotal) {
        // The holder receives this adapter along with the entity; position and offsetTotal are
        // ignored, since only one row exists.
        holder.bindData(context,entity,this);
    }
}
