/*
 * Shows a growing list of group notices followed by one footer row, fed by setData for the first
 * page and addData for later pages. getItemCount always adds one slot past the notices, and
 * getItemViewType maps that slot to the footer. The footer's look comes from hasMore and from
 * whether any notices are loaded. Row taps go through the listener field, which is read at tap
 * time.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.chat.GroupInformData;

import java.util.ArrayList;
import java.util.List;

/**
 * Group notifications: the group's cover and name, the notice text and its time. A tap hands the
 * notification to the OnInformItemClickListener. The last row is a footer (loading while more
 * pages may come, "no more" after setHasMore(false)).
 */
public class GroupInformAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private List<GroupInformData> informs = new ArrayList<>();
    /**
     * Starts true so the footer shows loading before the first page arrives; only setHasMore sets
     * it false, and setData sets it back.
     */
    private boolean hasMore = true;
    private OnInformItemClickListener onInformItemClickListener;

    public GroupInformAdapter(Context context) {
        this.context = context;
    }

    public interface OnInformItemClickListener {
        void onInformItemClick(GroupInformData item);
    }

    public void setOnInformItemClickListener(OnInformItemClickListener listener) {
        this.onInformItemClickListener = listener;
    }

    public void setData(List<GroupInformData> data) {
        informs.clear();
        if (data != null) {
            informs.addAll(data);
        }
        // A fresh first page may again be followed by more pages, so the footer goes back to
        // loading. addData leaves this flag alone.
        hasMore = true;
        notifyDataSetChanged();
    }

    public void addData(List<GroupInformData> data) {
        if (data != null) {
            informs.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // The footer is always the last position, at informs.size(), so only it is redrawn; e.g.
        // with 10 notices that is item 10.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position from informs.size() on is the footer; with 0 notices, position 0 is the
        // footer.
        return position < informs.size() ? TYPE_ITEM : TYPE_FOOTER;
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
            // With no notices the footer is hidden instead of showing loading or no more, so an
            // empty list shows no footer text.
            if (informs.isEmpty()) {
                ((FooterViewHolder) holder).hide();
            } else {
                ((FooterViewHolder) holder).bind(hasMore ? FooterViewHolder.STATE_LOADING : FooterViewHolder.STATE_NO_MORE, null, 0);
            }
            return;
        }
        final GroupInformData item = informs.get(position);
        UserRowViewHolder rowHolder = (UserRowViewHolder) holder;
        // A notice whose group is null is still bound, with no cover and an empty name.
        if (item.getGroup() != null) {
            rowHolder.bindUser(item.getGroup().getCover(), item.getGroup().getName());
        } else {
            rowHolder.bindUser(null, "");
        }
        rowHolder.setContent(item.getContent());
        rowHolder.tvTime.setText(item.getCreated_at());
        rowHolder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the row is tapped, so one set after binding still gets
                // the tap; with none set, the tap does nothing.
                if (onInformItemClickListener != null) {
                    onInformItemClickListener.onInformItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so the count is never below 1.
        return informs.size() + 1;
    }
}
