/*
 * Supplies a single divider row to a vlayout DelegateAdapter. The view type given to the
 * constructor is reported for that row and then decides, in createHolder, which divider layout is
 * inflated; binding does nothing because the layouts carry no data.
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
import com.pelmevex.app104275.base.adapter.BaseViewHolder;

public class DividerAdapter extends DelegateAdapter.Adapter {
    private Context context;
    /**
     * Reported as the item's view type; RecyclerView only reuses holders between items with the
     * same type, so each divider style keeps its own holders.
     */
    private int viewType;

    public DividerAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder)holder, position);
    }

    /**
     * Maps the view type to a layout: 1 and any unlisted value inflate
     * info_flow_item_divider_thread, 2 the short variant, 3 the thick one. For example, an adapter
     * built with 7 still shows the plain thread divider.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thread, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_short_thread, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thick, parent, false);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thread, parent, false);
                break;
        }

        return new BaseViewHolder(view);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {

    }
}
