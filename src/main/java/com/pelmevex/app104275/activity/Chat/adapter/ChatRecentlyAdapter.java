/*
 * Keeps recent chats shifted down by one fixed row that launches the contacts picker. It also
 * holds a set of selected uids that is used only for check marks. The screen owns the real
 * selection: it receives taps through the handler and reflects them back with addSelected,
 * addSelectedList or removeSelected, and each of these redraws every row. selectedEntities is read
 * only when the fixed row is tapped, so the picker gets the screen's selection at that moment.
 * toggleMultiChoose switches both the check marks and the mode the picker opens in.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.Chat.ChatContactsActivity;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.chat.ChatRecentlyEntity;
import com.pelmevex.app104275.entity.webview.ShareEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Share target picker, recent chats: row 0 opens the contacts picker (request code 100, which
 * answers with the chosen contacts), the rows after it are the recent chats and groups. A tap on
 * a chat sends message 3 with it to the screen's handler. In multi-choose mode every row shows
 * whether it is selected.
 */
public class ChatRecentlyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CONTACTS = 0;
    private static final int TYPE_CHAT = 1;

    private Activity activity;
    private Handler handler;
    /**
     * Held by reference from the screen and read only in the fixed row's click handler. Its uids
     * go to the picker under "entity".
     */
    private List<ChatRecentlyEntity> selectedEntities;
    private ShareEntity shareEntity;
    private List<ChatRecentlyEntity> chats = new ArrayList<>();
    /**
     * Uids of checked chats. The contains checks keep each uid at most once, so remove takes out
     * the single copy.
     */
    private List<String> selectedUids = new ArrayList<>();
    private boolean multiChoose = false;

    public ChatRecentlyAdapter(Activity activity, Handler handler, List<ChatRecentlyEntity> selectedEntities, ShareEntity shareEntity) {
        this.activity = activity;
        this.handler = handler;
        this.selectedEntities = selectedEntities;
        this.shareEntity = shareEntity;
    }

    public void setData(List<ChatRecentlyEntity> data) {
        // Replaces the whole list. A null list leaves only the fixed row.
        chats.clear();
        if (data != null) {
            chats.addAll(data);
        }
        notifyDataSetChanged();
    }

    public boolean isMultiChoose() {
        return multiChoose;
    }

    /**
     * Switches between single and multi choose; leaving multi choose drops the selection marks.
     */
    public void toggleMultiChoose() {
        multiChoose = !multiChoose;
        if (!multiChoose) {
            // Clearing on exit means that re-entering multi choose starts with nothing checked.
            selectedUids.clear();
        }
        notifyDataSetChanged();
    }

    public void addSelected(String uid) {
        if (!selectedUids.contains(uid)) {
            selectedUids.add(uid);
        }
        notifyDataSetChanged();
    }

    public void addSelectedList(List<ChatRecentlyEntity> list) {
        if (list != null) {
            for (ChatRecentlyEntity entity : list) {
                if (!selectedUids.contains(entity.getUid())) {
                    selectedUids.add(entity.getUid());
                }
            }
        }
        notifyDataSetChanged();
    }

    public void removeSelected(String uid) {
        selectedUids.remove(uid);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Both types build the same row holder. Keeping the fixed row as its own type stops
        // RecyclerView from recycling its holder for chat rows.
        return position == 0 ? TYPE_CONTACTS : TYPE_CHAT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return UserRowViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserRowViewHolder userHolder = (UserRowViewHolder) holder;
        if (position == 0) {
            userHolder.sdvAvatar.setVisibility(View.GONE);
            userHolder.tvName.setText("从通讯录选择");
            userHolder.setContent(null);
            userHolder.imvCheck.setVisibility(View.GONE);
            userHolder.rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> uids = new ArrayList<>();
                    for (ChatRecentlyEntity entity : selectedEntities) {
                        uids.add(entity.getUid());
                    }
                    Intent intent = new Intent(activity, ChatContactsActivity.class);
                    // The picker opens in the current mode of this list.
                    intent.putExtra("isMultiChoose", multiChoose);
                    intent.putStringArrayListExtra("entity", uids);
                    intent.putExtra("shareEntity", shareEntity);
                    // The screen recognises the picker's answer by request code 100.
                    activity.startActivityForResult(intent, 100);
                }
            });
            return;
        }
        // Chat rows are offset by the fixed row, so position 1 shows chats[0] and position 5 shows
        // chats[4].
        final ChatRecentlyEntity chat = chats.get(position - 1);
        userHolder.sdvAvatar.setVisibility(View.VISIBLE);
        userHolder.bindUser(chat.getUserAvatar(), chat.getUserName());
        userHolder.setContent(null);
        if (multiChoose) {
            userHolder.setChecked(selectedUids.contains(chat.getUid()));
        } else {
            userHolder.imvCheck.setVisibility(View.GONE);
        }
        userHolder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = handler.obtainMessage(3);
                // The tapped entity itself is the message object, so the screen gets uid, name and
                // avatar without a lookup.
                msg.obj = chat;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra row is the fixed row, so an empty list still shows the picker entry.
        return chats.size() + 1;
    }
}
