package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelmevex.app104275.R;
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
public class ChatContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    private static final int TYPE_LETTER = 1;
    private static final int TYPE_CONTACT = 2;

    private Context context;
    private boolean multiChoose;
    private Handler handler;
    private List<ChatRecentlyEntity> selectedContacts;
    private List<String> originUids = new ArrayList<>();
    private List<String> selectedUids = new ArrayList<>();
    private ShareEntity shareEntity;
    private List<AllContactsEntity> rows = new ArrayList<>();

    public ChatContactsAdapter(Context context, boolean multiChoose, Handler handler, List<ChatRecentlyEntity> selectedContacts,
                               ArrayList<String> originUids, ShareEntity shareEntity) {
        this.context = context;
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
        rows.clear();
        if (fixed != null) {
            for (ContactsDetailEntity detail : fixed) {
                AllContactsEntity row = new AllContactsEntity();
                row.setContactsDetailEntity(detail);
                rows.add(row);
            }
        }
        if (contacts != null) {
            rows.addAll(contacts);
        }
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
    public int getItemViewType(int position) {
        return TextUtils.isEmpty(rows.get(position).getLetter()) ? TYPE_CONTACT : TYPE_LETTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LETTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_contacts_letter, parent, false);
            return new LetterViewHolder(view);
        }
        return UserRowViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AllContactsEntity row = rows.get(position);
        if (holder instanceof LetterViewHolder) {
            ((LetterViewHolder) holder).tvLetter.setText(row.getLetter());
            return;
        }
        UserRowViewHolder userHolder = (UserRowViewHolder) holder;
        final ContactsDetailEntity detail = row.getContactsDetailEntity();
        final String uid = "" + detail.getUid();
        userHolder.bindUser(detail.getAvatar(), detail.getNickname());
        userHolder.setContent(null);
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

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public Object[] getSections() {
        List<String> letters = new ArrayList<>();
        for (AllContactsEntity row : rows) {
            if (!TextUtils.isEmpty(row.getLetter())) {
                letters.add(row.getLetter());
            }
        }
        return letters.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        int section = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (!TextUtils.isEmpty(rows.get(i).getLetter())) {
                section++;
                if (section == sectionIndex) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = -1;
        for (int i = 0; i <= position && i < rows.size(); i++) {
            if (!TextUtils.isEmpty(rows.get(i).getLetter())) {
                section++;
            }
        }
        return Math.max(section, 0);
    }

    static class LetterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLetter;

        LetterViewHolder(View itemView) {
            super(itemView);
            tvLetter = (TextView) itemView.findViewById(R.id.tv_letter);
        }
    }
}
