package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.chat.AllContactsEntity;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts of the chat tab: position 0 is the search bar, then the fixed contacts, then the
 * indexed contacts (a letter row before each group). A tap on a contact opens the user's home
 * page; a tap on the search bar calls the OnSearchClickListener.
 */
public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    private static final int TYPE_SEARCH = 0;
    private static final int TYPE_LETTER = 1;
    private static final int TYPE_CONTACT = 2;

    private Context context;
    private List<AllContactsEntity> rows = new ArrayList<>();
    private List<AllContactsEntity> contacts = new ArrayList<>();
    private OnSearchClickListener onSearchClickListener;

    public ContactsAdapter(Context context) {
        this.context = context;
    }

    public interface OnSearchClickListener {
        void OnClick();
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.onSearchClickListener = listener;
    }

    /**
     * fixed: contacts shown above the index (may be null); sorted: the indexed rows.
     */
    public void setData(List<ContactsDetailEntity> fixed, List<AllContactsEntity> sorted) {
        rows.clear();
        contacts.clear();
        if (fixed != null) {
            for (ContactsDetailEntity detail : fixed) {
                AllContactsEntity row = new AllContactsEntity();
                row.setContactsDetailEntity(detail);
                rows.add(row);
            }
        }
        if (sorted != null) {
            rows.addAll(sorted);
        }
        for (AllContactsEntity row : rows) {
            if (row.getContactsDetailEntity() != null) {
                contacts.add(row);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The contact rows (letter rows left out), for searching by nickname.
     */
    public List<AllContactsEntity> getContacts() {
        return contacts;
    }

    public void clear() {
        rows.clear();
        contacts.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SEARCH;
        }
        return TextUtils.isEmpty(rows.get(position - 1).getLetter()) ? TYPE_CONTACT : TYPE_LETTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SEARCH) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_contacts_top, parent, false);
            return new SearchViewHolder(view);
        } else if (viewType == TYPE_LETTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_contacts_letter, parent, false);
            return new ChatContactsAdapter.LetterViewHolder(view);
        }
        return UserRowViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder) {
            ((SearchViewHolder) holder).llSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSearchClickListener != null) {
                        onSearchClickListener.OnClick();
                    }
                }
            });
            return;
        }
        AllContactsEntity row = rows.get(position - 1);
        if (holder instanceof ChatContactsAdapter.LetterViewHolder) {
            ((ChatContactsAdapter.LetterViewHolder) holder).tvLetter.setText(row.getLetter());
            return;
        }
        UserRowViewHolder userHolder = (UserRowViewHolder) holder;
        final ContactsDetailEntity detail = row.getContactsDetailEntity();
        userHolder.bindUser(detail.getAvatar(), detail.getNickname());
        userHolder.setContent(null);
        userHolder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + detail.getUid());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size() + 1;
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
                    return i + 1;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = -1;
        for (int i = 0; i < position && i < rows.size(); i++) {
            if (!TextUtils.isEmpty(rows.get(i).getLetter())) {
                section++;
            }
        }
        return Math.max(section, 0);
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llSearch;

        SearchViewHolder(View itemView) {
            super(itemView);
            llSearch = (LinearLayout) itemView.findViewById(R.id.rl_searchbar);
        }
    }
}
