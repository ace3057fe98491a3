package com.pelmevex.app104275.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.adapter.SelectTextViewHolder;
import com.pelmevex.app104275.entity.forum.SortTypeEntity;

import java.util.List;

/**
 * The sort types (kinds of classified info) a board offers; a tap goes to the
 * OnItemClickListener. The list is kept by reference.
 */
public class SortTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SortTypeEntity> sortTypes;
    private OnItemClickListener onItemClickListener;

    public SortTypeAdapter(Context context, List<SortTypeEntity> sortTypes) {
        this.context = context;
        this.sortTypes = sortTypes;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SelectTextViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SelectTextViewHolder row = (SelectTextViewHolder) holder;
        row.tvContent.setText(sortTypes.get(position).getName());
        row.tvExtra.setText("›");
        row.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sortTypes.size();
    }
}
