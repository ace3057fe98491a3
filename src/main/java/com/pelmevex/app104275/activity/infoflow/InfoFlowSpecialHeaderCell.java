/*
 * Header row of view type 1015 that shows a special-topic title as one fixed row. It has no click
 * handling, and the title is set again on every bind.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.R;

/**
 * 专题模块（115）的头部：专题标题，下面跟着专题里的各个模块。
 */
public class InfoFlowSpecialHeaderCell extends DelegateAdapter.Adapter {
    private Context context;
    /**
     * Bound as given; a null title reaches setText, which shows empty text.
     */
    private String title;

    public InfoFlowSpecialHeaderCell(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_special_head, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HeaderHolder) holder).titleText.setText(title);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 1015 keeps header holders apart from the footer's 1016 when RecyclerView pools holders
        // by type.
        return 1015;
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        HeaderHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
