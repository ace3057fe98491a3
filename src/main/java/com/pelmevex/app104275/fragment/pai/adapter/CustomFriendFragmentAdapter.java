/*
 * Fills a RecyclerView with thirty rows from the friend item layout. Each row's text is its
 * position followed by "+Fragment". The adapter keeps no data list, so the position alone decides
 * both the row count and the label.
 */
package com.pelmevex.app104275.fragment.pai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app104275.R;

public class CustomFriendFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    public CustomFriendFragmentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets the RecyclerView attach the row itself, while the parent
        // still supplies the layout params.
        return new CustomFriendViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pai_custom_fragment_friend_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomFriendViewHolder customFriendViewHolder = (CustomFriendViewHolder) holder;
        // Position 4, for example, is shown as "4+Fragment".
        customFriendViewHolder.titleText.setText(position + "+Fragment");
    }

    @Override
    public int getItemCount() {
        // The count is constant, so only positions 0 to 29 are ever bound.
        return 30;
    }

    static class CustomFriendViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public CustomFriendViewHolder(final View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv);
        }
    }


}
