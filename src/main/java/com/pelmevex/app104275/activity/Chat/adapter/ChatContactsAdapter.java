package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.chat.AllContactsEntity;
import com.pelmevex.app104275.entity.chat.ChatRecentlyEntity;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import com.pelmevex.app104275.entity.webview.ShareEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts of the share picker (ChatContactsActivity): the fixed contacts first, then the indexed
 * list (a letter row before each group). A tap on a contact sends message 3 with the contact as a
 * ChatRecentlyEntity to the screen's handler, which toggles it (multi-choose) or shares to it.
 * Contacts that were already chosen when the screen opened (originUids) stay checked and cannot
 * be tapped.
 */
public class ChatContactsAdapter extends IndexedContactsAdapter {

    private boolean multiChoose;
    private Handler handler;
    private List<ChatRecentlyEntity> selectedContacts;
    private List<String> originUids = new ArrayList<>();
    private List<String> selectedUids = new ArrayList<>();
    private ShareEntity shareEntity;

    public ChatContactsAdapter(Context context, boolean multiChoose, Handler handler, List<ChatRecentlyEntity> selectedContacts,
                               ArrayList<String> originUids, ShareEntity shareEntity) {
        super(context, 0);
        this.multiChoose = multiChoose;
        this.handler = handler;
        this.selectedContacts = selectedContacts;
        if (originUids != null) {
            this.originUids.addAll(originUids);
        }
        this.shareEntity = shareEntity;
    }

    /**
     * fixed: contacts shown above the index (may be null); contacts: the indexed rows.
     */
    public void setContactsData(List<ContactsDetailEntity> fixed, List<AllContactsEntity> contacts) {
        setRows(fixed, contacts);
        notifyDataSetChanged();
    }

    public void selectContact(String uid) {
        if (!selectedUids.contains(uid)) {
            selectedUids.add(uid);
        }
        notifyDataSetChanged();
    }

    public void selectContacts(List<ChatRecentlyEntity> contacts) {
        if (contacts != null) {
            for (ChatRecentlyEntity entity : contacts) {
                if (!selectedUids.contains(entity.getUid())) {
                    selectedUids.add(entity.getUid());
                }
            }
        }
        notifyDataSetChanged();
    }

    public void unselectContact(String uid) {
        selectedUids.remove(uid);
        notifyDataSetChanged();
    }

    @Override
    protected void bindContact(UserRowViewHolder userHolder, final ContactsDetailEntity detail) {
        final String uid = "" + detail.getUid();
        if (multiChoose) {
            userHolder.setChecked(originUids.contains(uid) || selectedUids.contains(uid));
        } else {
            userHolder.imvCheck.setVisibility(View.GONE);
        }
        userHolder.rlRoot.setEnabled(!(multiChoose && originUids.contains(uid)));
        userHolder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = handler.obtainMessage(3);
                msg.obj = new ChatRecentlyEntity(uid, detail.getNickname(), detail.getAvatar(), 0);
                handler.sendMessage(msg);
            }
        });
    }
}
