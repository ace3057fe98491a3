/*
 * Renders a list owned by the screen and appends one footer row after it. The adapter only reads
 * the list, so the screen must notify after each change. Item rows bind user, content and creation
 * time into the shared UserRowViewHolder. The footer takes its state from setFooterState and
 * reports retries through the handler.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.chat.ChatFriendEntity;

import java.util.List;

/**
 * Dating notifications: who, what and when. A tap opens the user's home page. Items use view
 * type 1204, the footer after them 1203; "try again" sends 1103 to the screen's handler.
 */
public class ChatFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Shared with the screen and never copied. items.size() places the footer, so the list must
     * not be null.
     */
    private List<ChatFriendEntity.ChatFriendData> items;
    private Handler handler;
    private int footerState = FooterViewHolder.STATE_LOADING;

    /**
     * The list is kept by reference; the screen fills it and calls notifyDataSetChanged.
     */
    public ChatFriendAdapter(Context context, List<ChatFriendEntity.ChatFriendData> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is at position items.size(). With 10 items, positions 0-9 are rows and 10 is
        // the footer.
        return position < items.size() ? 1204 : 1203;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1203) {
            return FooterViewHolder.create(parent);
        }
        return UserRowViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind(footerState, handler, 1103);
            return;
        }
        final ChatFriendEntity.ChatFriendData item = items.get(position);
        UserRowViewHolder userHolder = (UserRowViewHolder) holder;
        userHolder.bindUser(item.getUser_icon(), item.getUser_name());
        userHolder.setContent(item.getContent());
        userHolder.tvTime.setText(item.getCreated_at());
        userHolder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The user id is sent as a string extra under "uid", whatever type getUser_id
                // returns.
                intent.putExtra("uid", "" + item.getUser_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    public void setFooterState(int state) {
        // Only the footer row is rebound, and the item rows are left as they are.
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }
}
