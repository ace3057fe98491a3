/*
 * Shows column entries as tappable name tiles in a RecyclerView and reports the tapped row's
 * position to a single click listener. It keeps the list it is given and draws only the name, so
 * the owner maps the position back to its own list.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.column.ColumnEditEntity;
import com.pelmevex.app104275.wedgit.AutoResizeTextView;

import java.util.List;

/**
 * 栏目选择
 */
public class ColumnSelectAdapter extends RecyclerView.Adapter {

    /**
     * Used exactly as passed to the constructor. It is not copied or checked for null, so
     * getItemCount needs a non-null list.
     */
    private List<ColumnEditEntity > columns;
    private Context context;

    public ColumnSelectAdapter(Context context, List<ColumnEditEntity> columns) {
        this.context = context;
        this.columns = columns;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColumnViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_pw, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ColumnViewHolder columnViewHolder = (ColumnViewHolder) holder;
        ColumnEditEntity entity = columns.get(position);
        columnViewHolder.nameView.setText(entity.getCol_name());
        columnViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, so rows must be rebound after the
                // list changes for this value to match. The listener must be set before the first
                // tap.
                listener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    static class ColumnViewHolder extends RecyclerView.ViewHolder {

        private AutoResizeTextView nameView;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            nameView = (AutoResizeTextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * 栏目点击监听
     */
    public interface ColumnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 栏目点击监听事件
     */
    private ColumnItemClickListener listener;

    /**
     * 设置栏目点击监听事件
     */
    public void setOnItemClickListener(ColumnItemClickListener listener) {
        this.listener = listener;
    }


}
