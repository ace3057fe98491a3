/*
 * Builds a flat row list for a ListView from letter groups that are added in order through
 * clearRows and addGroup. It records each letter and the position of its heading as it goes.
 * getView draws a String row as a heading and a contact row with avatar and nickname, then hands
 * the contact to bindContact. The SectionIndexer methods read the two side lists instead of
 * scanning rows, so they depend on the rows being filled only through addGroup.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import com.pelmevex.app104275.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter-grouped contacts for an indexed ListView: a letter row before each group. Subclasses fill
 * the groups (clearRows, addGroup) and say what a contact row's tick and tap do (bindContact).
 */
public abstract class LetterContactsAdapter extends BaseAdapter implements SectionIndexer {

    protected Context context;
    /**
     * Flattened rows: a String is a letter row, a ContactsDetailEntity a contact row.
     */
    private List<Object> rows = new ArrayList<>();
    /**
     * Parallel to letterPositions: section i has the letter letters.get(i), and its heading sits
     * at row letterPositions.get(i).
     */
    private List<String> letters = new ArrayList<>();
    /**
     * Ascending, since each heading is placed at the current end of rows.
     */
    private List<Integer> letterPositions = new ArrayList<>();

    LetterContactsAdapter(Context context) {
        this.context = context;
    }

    /**
     * All three lists are cleared together, so sections and positions never point at old rows.
     */
    protected void clearRows() {
        rows.clear();
        letters.clear();
        letterPositions.clear();
    }

    /**
     * A letter row, then the group's contacts (may be null).
     */
    protected void addGroup(String letter, List<ContactsDetailEntity> contacts) {
        letters.add(letter);
        // Recorded before the heading is added, so it is the heading's own position.
        letterPositions.add(rows.size());
        rows.add(letter);
        if (contacts != null) {
            rows.addAll(contacts);
        }
    }

    protected abstract void bindContact(UserRowViewHolder holder, ContactsDetailEntity contact);

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a slot, not a contact.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the types returned by getItemViewType (0 for a heading, 1 for a contact).
        // ListView then passes getView only a convertView of the same type, which is what lets the
        // casts and the reuse below hold.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (row instanceof String) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts_letter, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_letter)).setText((String) row);
            return convertView;
        }
        UserRowViewHolder holder;
        if (convertView == null) {
            holder = UserRowViewHolder.create(parent);
            convertView = holder.itemView;
            // The holder is stored in the view's tag, so a reused view skips the view lookup.
            convertView.setTag(holder);
        } else {
            holder = (UserRowViewHolder) convertView.getTag();
        }
        ContactsDetailEntity contact = (ContactsDetailEntity) row;
        // A null avatar becomes the text "null" before parsing.
        ImageLoader2.loadImage(holder.sdvAvatar, Uri.parse("" + contact.getAvatar()));
        holder.tvName.setText(contact.getNickname());
        holder.setContent(null);
        bindContact(holder, contact);
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return letters.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Section indexes out of range map to the top of the list.
        if (sectionIndex < 0 || sectionIndex >= letterPositions.size()) {
            return 0;
        }
        return letterPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // Takes the last heading at or before position; e.g. headings at [0, 3, 7] and position 5
        // give section 1. With no heading at or before it, the answer is 0.
        for (int i = 0; i < letterPositions.size(); i++) {
            if (letterPositions.get(i) <= position) {
                section = i;
            }
        }
        return section;
    }
}
