/*
 * Turns a list of fixed contacts and a pre-sorted list of letter and contact rows into one flat
 * rows list. That list is offset by headerCount positions reserved for the subclass. A row with a
 * non-empty letter is drawn as a letter heading and any other row as a contact. The contact's
 * common parts are bound here, and its tick and tap are left to bindContact. The SectionIndexer
 * methods scan the same rows and count letter rows, so section numbers and adapter positions stay
 * in step with the layout.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;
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
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts list: after headerCount rows of the subclass's own, the fixed contacts, then the
 * indexed contacts (a letter row before each group). The letters index the list (SectionIndexer).
 */
public abstract class IndexedContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    static final int TYPE_LETTER = 1;
    static final int TYPE_CONTACT = 2;

    protected Context context;
    /**
     * Index i in rows is adapter position i + headerCount.
     */
    protected List<AllContactsEntity> rows = new ArrayList<>();
    private final int headerCount;

    IndexedContactsAdapter(Context context, int headerCount) {
        this.context = context;
        this.headerCount = headerCount;
    }

    /**
     * fixed: contacts shown above the index (may be null); sorted: the indexed rows (may be null).
     * The caller redraws the list.
     */
    protected void setRows(List<ContactsDetailEntity> fixed, List<AllContactsEntity> sorted) {
        rows.clear();
        if (fixed != null) {
            for (ContactsDetailEntity detail : fixed) {
                // Each fixed contact is wrapped in a row with no letter, so it is drawn and
                // indexed as a contact, never as a heading.
                AllContactsEntity row = new AllContactsEntity();
                row.setContactsDetailEntity(detail);
                rows.add(row);
            }
        }
        if (sorted != null) {
            rows.addAll(sorted);
        }
    }

    /**
     * The tick and the tap of a contact row.
     */
    protected abstract void bindContact(UserRowViewHolder holder, ContactsDetailEntity detail);

    @Override
    public int getItemViewType(int position) {
        // Only valid for positions at or past headerCount; the subtraction maps the adapter
        // position back into rows.
        return TextUtils.isEmpty(rows.get(position - headerCount).getLetter()) ? TYPE_CONTACT : TYPE_LETTER;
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
        AllContactsEntity row = rows.get(position - headerCount);
        if (holder instanceof LetterViewHolder) {
            ((LetterViewHolder) holder).tvLetter.setText(row.getLetter());
            return;
        }
        UserRowViewHolder userHolder = (UserRowViewHolder) holder;
        ContactsDetailEntity detail = row.getContactsDetailEntity();
        // The common avatar and nickname are bound here, then the subclass sets the tick and the
        // tap.
        userHolder.bindUser(detail.getAvatar(), detail.getNickname());
        userHolder.setContent(null);
        bindContact(userHolder, detail);
    }

    @Override
    public int getItemCount() {
        // e.g. 2 header rows and 12 rows give 14 positions.
        return rows.size() + headerCount;
    }

    @Override
    public Object[] getSections() {
        // Sections are the letters in row order, rebuilt on every call, so they always follow the
        // latest setRows.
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
        // Counts letter rows until the requested one. E.g. with headerCount 2 and rows [A, c1, c2,
        // B, c3], section 1 is row 3, so the result is position 5. A section index with no
        // matching letter row falls back to position 0.
        int section = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (!TextUtils.isEmpty(rows.get(i).getLetter())) {
                section++;
                if (section == sectionIndex) {
                    return i + headerCount;
                }
            }
        }
        return 0;
    }

    /**
     * The letter rows up to and including the row at position.
     */
    @Override
    public int getSectionForPosition(int position) {
        int section = -1;
        // Stops at the last row even if position lies past it. With the rows above, position 5
        // reaches row 3 and counts A and B, giving section 1.
        for (int i = 0; i <= position - headerCount && i < rows.size(); i++) {
            if (!TextUtils.isEmpty(rows.get(i).getLetter())) {
                section++;
            }
        }
        // Header positions see no letter row and give -1, which is raised to section 0.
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
