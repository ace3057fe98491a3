/*
 * Fills a list with a fixed 40 rows of the friend-dynamic item layout, each labelled "item " plus
 * its position, with no backing data.
 */
package com.pelmevex.app104275.fragment.pai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.R;

public class PlaceholderAdapter extends RecyclerView.Adapter {
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates from the parent's context, so binding needs no context stored in the adapter.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pai_friend_dynamic, viewGroup, false);
        PlaceholderViewHolder placeholderViewHolder = new PlaceholderViewHolder(itemView);
        return placeholderViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((PlaceholderViewHolder)viewHolder).textView.setText("item " + i);
    }

    @Override
    public int getItemCount() {
        // Fixed count, so positions 0 to 39 bind as "item 0" to "item 39".
        return 40;
    }

    /**
     * Non-static inner class that caches the label view of each row.
     */
    class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_item);
        }
    }
}
