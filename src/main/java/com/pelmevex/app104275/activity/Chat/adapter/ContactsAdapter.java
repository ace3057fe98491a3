/*
 * Builds on the shared indexed-contacts base class. setData hands the rows to setRows, then copies
 * out every row that carries a contact detail so the search screen can search without letter rows.
 * Position 0 is claimed here for the search bar. Every other position is passed unchanged to the
 * base class for its type, holder creation and binding, and the base class calls back into
 * bindContact for contact rows. The only behavior added to a contact row is opening the user's
 * home page.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
public class ContactsAdapter extends IndexedContactsAdapter {

    private static final int TYPE_SEARCH = 0;

    /**
     * Rebuilt from rows on each setData and handed out by reference, so a caller holding it sees
     * later refills.
     */
    private List<AllContactsEntity> contacts = new ArrayList<>();
    private OnSearchClickListener onSearchClickListener;

    public ContactsAdapter(Context context) {
        super(context, 1);
    }

    public interface OnSearchClickListener {
        void OnClick();
    }

    /**
     * The listener can be set after binding because it is looked up only when the bar is tapped.
     */
    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.onSearchClickListener = listener;
    }

    /**
     * fixed: contacts shown above the index (may be null); sorted: the indexed rows.
     */
    public void setData(List<ContactsDetailEntity> fixed, List<AllContactsEntity> sorted) {
        setRows(fixed, sorted);
        contacts.clear();
        // Filtering runs after setRows so it sees the rows just built. Rows without a detail are
        // skipped, so rows A, Ann, Al, B, Bob give three contacts.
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
        // rows is the base class's list. Both lists are emptied together so a search never finds
        // contacts that are no longer shown.
        rows.clear();
        contacts.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the base class so position 0 never reaches it.
        if (position == 0) {
            return TYPE_SEARCH;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SEARCH) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_contacts_top, parent, false);
            return new SearchViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder) {
            ((SearchViewHolder) holder).llSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap on the search bar does nothing.
                    if (onSearchClickListener != null) {
                        onSearchClickListener.OnClick();
                    }
                }
            });
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected void bindContact(UserRowViewHolder userHolder, final ContactsDetailEntity detail) {
        // Only the click is added here.
        userHolder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The uid is sent as a string extra, whatever type getUid returns.
                intent.putExtra("uid", "" + detail.getUid());
                context.startActivity(intent);
            }
        });
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llSearch;

        SearchViewHolder(View itemView) {
            super(itemView);
            llSearch = (LinearLayout) itemView.findViewById(R.id.rl_searchbar);
        }
    }
}
