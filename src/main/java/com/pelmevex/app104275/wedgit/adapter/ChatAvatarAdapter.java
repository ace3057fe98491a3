/*
 * Shows a horizontal-style list of chat avatars, one row per ChatRecentlyEntity, with each row
 * drawing only the entry's avatar image. setChats copies the caller's entries into the adapter's
 * own list and redraws every row. onBindViewHolder then loads each avatar from that list by
 * position.
 */
package com.pelmevex.app104275.wedgit.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.chat.ChatRecentlyEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ChatAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter and filled only by copying in setChats; it starts empty, so the list
     * shows no rows until data is set.
     */
    private List<ChatRecentlyEntity> chats;

    public ChatAvatarAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        chats = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvatarViewHolder(inflater.inflate(R.layout.item_share_chat_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates AvatarViewHolder, so this check passes for every
        // row this adapter binds.
        if (holder instanceof AvatarViewHolder) {
            AvatarViewHolder avatarHolder = (AvatarViewHolder) holder;
            ChatRecentlyEntity chat = chats.get(position);
            ImageLoader2.loadImage(avatarHolder.avatarImage, Uri.parse(chat.getUserAvatar()));
        }
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the old entries are replaced
     * by a copy, so later changes to the caller's list do not reach the adapter until setChats is
     * called again.
     */
    public void setChats(List<ChatRecentlyEntity> chats) {
        if (chats != null) {
            this.chats.clear();
            this.chats.addAll(chats);
            notifyDataSetChanged();
        }
    }

    class AvatarViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarImage;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
        }
    }
}
