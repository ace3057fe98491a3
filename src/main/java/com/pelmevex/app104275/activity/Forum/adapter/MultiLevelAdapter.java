package com.pelmevex.app104275.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.adapter.SelectTextViewHolder;
import com.pelmevex.app104275.entity.forum.MultiLevelEntity;

import java.util.List;

/**
 * Options of a classified-info field: the option's text, "›" when it has a next level, and a
 * check mark on the chosen one. Taps go to the OnItemClickListener. The list is kept by reference.
 */
public class MultiLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MultiLevelEntity> options;
    private OnItemClickListener onItemClickListener;

    public MultiLevelAdapter(Context context, List<MultiLevelEntity> options) {
        this.context = context;
        this.options = options;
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
        MultiLevelEntity option = options.get(position);
        row.tvContent.setText(option.getContent());
        boolean hasChildren = option.getChildren() != null && option.getChildren().size() > 0;
        row.tvExtra.setText(hasChildren ? "›" : "");
        if (!hasChildren && option.isSelect()) {
            row.setChecked(true);
        } else {
            row.imvCheck.setVisibility(View.GONE);
        }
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
        return options.size();
    }
}
