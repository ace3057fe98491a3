/*
 * Lists a thread's rewarders after the top three, followed by one footer row, using the shared
 * user-row and footer holders. setRankList replaces the private list, appendRankList adds a page
 * to it, and both rebind every row. setFooterState redraws only the footer. Only state 2 shows "no
 * more"; any other value shows the load-more state.
 */
package com.pelmevex.app104275.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.forum.RankDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewarders of a thread below the top three: rank, avatar, name and amount. A tap opens the
 * user's home page. Footer states 1 load more, 2 no more.
 */
public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    /**
     * Private: pages are copied in, so the screen's lists are not shared.
     */
    private List<RankDetailEntity> ranks = new ArrayList<>();
    private int footerState = 1;

    public RankAdapter(Context context) {
        this.context = context;
    }

    public void setRankList(List<RankDetailEntity> list) {
        ranks.clear();
        if (list != null) {
            ranks.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendRankList(List<RankDetailEntity> list) {
        if (list != null) {
            ranks.addAll(list);
        }
        // Rebinds all rows rather than only the inserted range, which also redraws the footer at
        // its new last position.
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With 17 ranks, positions 0 to 16 are rewarders and position 17 is the footer.
        return position < ranks.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return FooterViewHolder.create(parent);
        }
        return UserRowViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind(footerState == 2 ? FooterViewHolder.STATE_NO_MORE : FooterViewHolder.STATE_LOAD_MORE, null, 0);
            return;
        }
        final RankDetailEntity rank = ranks.get(position);
        UserRowViewHolder row = (UserRowViewHolder) holder;
        // the top three are shown above the list, so the list starts at rank 4
        row.bindUser(rank.getAvatar(), (position + 4) + "  " + rank.getUsername());
        // Rank rows have no second line, so the content is cleared on every bind.
        row.setContent(null);
        row.tvTime.setText(rank.getAmount());
        row.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The uid is sent as a String extra.
                intent.putExtra("uid", "" + rank.getUid());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ranks.size() + 1;
    }
}
