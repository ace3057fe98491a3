/*
 * Adds one placeholder row, inflated from item_participate_list_empty, to a vlayout
 * DelegateAdapter. The constructor prepares the layout helper and inflater that the later
 * callbacks reuse, and binding leaves the inflated view unchanged.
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

public class EmptyAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Starts at 0 but the constructor sets it to 1, so every built instance shows exactly one row.
     */
    private int itemCount = 0;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((EmptyViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public EmptyAdapter(Context context){
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        this.itemCount = 1;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // 1012 is a fixed type for this row; keeping it distinct from the other info-flow
        // adapters' types stops RecyclerView from handing this holder to a binder that casts to
        // another holder class.
        return 1012;
    }

    public EmptyViewHolder createHolder(ViewGroup parent, int viewType) {
        return new EmptyViewHolder(inflater.inflate(R.layout.item_participate_list_empty, parent, false));
    }

    public void bindViewHolder(EmptyViewHolder holder, int position) {

    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
