/*
 * Supplies a RecyclerView with one kind of row for a list of T. The subclass decides only how a
 * single option fills a row, and this base class creates the rows, counts them and wires the taps.
 * On every bind it fetches the option at that position and attaches a fresh click handler.
 */
package com.pelmevex.app104275.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.adapter.SelectTextViewHolder;

import java.util.List;

/**
 * A list of options, each a text row (SelectTextViewHolder) filled by bindOption. Taps go to the
 * OnItemClickListener. The list is kept by reference.
 */
public abstract class TextOptionAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<T> options;
    private OnItemClickListener onItemClickListener;

    /**
     * Package-private, so only subclasses in this package can create it. The list is read on every
     * count and bind, so whoever changes it must call the adapter's notify methods.
     */
    TextOptionAdapter(Context context, List<T> options) {
        this.context = context;
        this.options = options;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Called on every bind, recycled rows included, so it should set each part of the row it uses
     * rather than rely on what the row showed before.
     */
    protected abstract void bindOption(SelectTextViewHolder row, T option);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SelectTextViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SelectTextViewHolder row = (SelectTextViewHolder) holder;
        bindOption(row, options.get(position));
        row.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up on each tap, so one set after binding still applies.
                // Taps that come before any listener is set are dropped.
                if (onItemClickListener != null) {
                    // The position is read when the tap happens, not when the row was bound, so a
                    // row that has moved reports its current index. A row already removed reports
                    // NO_POSITION (-1).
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
