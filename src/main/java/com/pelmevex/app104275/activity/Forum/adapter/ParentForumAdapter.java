/*
 * Fills the left column of the board pickers from a private list that addData appends to and clear
 * empties. Highlighting follows each board's isSelected flag as read at bind time. This adapter
 * does not change that flag, so the selection is set elsewhere and needs a refresh here to redraw.
 */
package com.pelmevex.app104275.activity.Forum.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.adapter.SelectTextViewHolder;
import com.pelmevex.app104275.entity.forum.ResultAllForumEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The parent boards in the left column of the board pickers; the selected one is highlighted. A
 * tap sends message 0 (select parent) with the position in arg1 to the screen's handler.
 */
public class ParentForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Handler handler;
    /**
     * Owned by the adapter: addData copies entries in, so the screen's own lists are not shared.
     */
    private List<ResultAllForumEntity.DataEntity.ForumsEntity> forums = new ArrayList<>();

    public ParentForumAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void addData(List<ResultAllForumEntity.DataEntity.ForumsEntity> data) {
        if (data != null) {
            forums.addAll(data);
        }
        // Notifies even for null data, which just rebinds the current rows.
        notifyDataSetChanged();
    }

    public void clear() {
        forums.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SelectTextViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SelectTextViewHolder row = (SelectTextViewHolder) holder;
        ResultAllForumEntity.DataEntity.ForumsEntity forum = forums.get(position);
        row.tvContent.setText(forum.getName());
        // Both the background and the text color are set on every bind, so a recycled row drops
        // the highlight of the board it showed before.
        row.rlRoot.setBackgroundColor(forum.isSelected() ? Color.WHITE : Color.parseColor("#f5f5f5"));
        row.tvContent.setTextColor(forum.isSelected() ? Color.parseColor("#0072ff") : Color.parseColor("#333333"));
        row.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = Message.obtain();
                msg.what = 0;
                // The position is read at tap time instead of being captured at bind, so it stays
                // correct after rows are added or cleared.
                msg.arg1 = holder.getAdapterPosition();
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return forums.size();
    }
}
