package com.pelmevex.app104275.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.forum.SortData;

import java.util.List;

/**
 * Draws one category's filter options as text chips, styled by each option's selected flag, and
 * forwards taps to a SelectClickListener. The adapter holds no selection state of its own; the
 * flags live in the shared option list, and the listener changes them and then calls
 * notifyDataSetChanged to restyle the chips.
 */
public class FilterSelectAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * The caller's list, not a copy; the listener changes the flags in it.
     */
    private List<SortData.DataEntity> dataList;
    private SelectClickListener onSelectListener;

    public FilterSelectAdapter(Context context, List<SortData.DataEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_select, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SelectHolder selectHolder = (SelectHolder) holder;
        SortData.DataEntity dataEntity = dataList.get(position);

        // Styling follows the option's flag on every bind, so a redraw after the flags change
        // restyles all chips.
        if (dataEntity.isSelect()) {
            selectHolder.tvContent.setTextColor(context.getResources().getColor(R.color.color_main));
            selectHolder.tvContent.setBackgroundResource(R.drawable.single_select_selected);
        } else {
            selectHolder.tvContent.setTextColor(
                  context.getResources().getColor(R.color.label_unselected));
            selectHolder.tvContent.setBackgroundResource(R.drawable.single_select_unselected);
        }

        selectHolder.tvContent.setText(dataEntity.getContent());
        selectHolder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at this bind; the listener must be set before a
                // chip is tapped.
                onSelectListener.onSelect(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnSelectListener(SelectClickListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private class SelectHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;

        public SelectHolder(View itemView) {
            super(itemView);
            tvContent= itemView.findViewById(R.id.ltv_theme);
        }
    }

    public interface SelectClickListener {
            void onSelect(View v, int position);
    }
}
