/*
 * Keeps a ticked subset of the letter-grouped contacts in two parallel lists, the uids and the
 * matching contact objects, always at the same index. setData fills the rows from the letter
 * groups. bindContact ticks each row from the uid list, and a tap on a row runs toggle, which adds
 * or removes that contact, redraws, and reports the whole uid list to the subclass. cancelSelected
 * unticks chosen uids the same way.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import com.pelmevex.app104275.entity.chat.GroupSelectContactsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter-grouped contacts for an indexed ListView where up to 10 can be ticked (invite into or
 * remove from a group). Each change of the selection is reported through onSelectionChanged.
 */
abstract class SelectableContactsAdapter extends LetterContactsAdapter {

    /**
     * Cap checked in toggle only when adding; removing is always allowed.
     */
    static final int MAX_SELECTED = 10;

    /**
     * Parallel to selectedContacts: index i of both lists is the same person, so every removal
     * takes the same index from both lists.
     */
    private List<Integer> selectedUids = new ArrayList<>();
    private List<ContactsDetailEntity> selectedContacts = new ArrayList<>();

    SelectableContactsAdapter(Context context) {
        super(context);
    }

    protected abstract void onSelectionChanged(List<Integer> uids);

    public void setData(List<GroupSelectContactsEntity.DataEntity> groups) {
        // Rows are rebuilt from scratch but the selection lists are left alone, so ticks on uids
        // that are still present survive a reload.
        clearRows();
        if (groups != null) {
            for (GroupSelectContactsEntity.DataEntity group : groups) {
                addGroup(group.getLetter(), group.getList());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live field, not a copy, so callers see later ticks and unticks.
     */
    public List<Integer> getSelectedUids() {
        return selectedUids;
    }

    public List<ContactsDetailEntity> getSelectedContacts() {
        return selectedContacts;
    }

    /**
     * Unticks the given uids (e.g. the ones the server refused).
     */
    public void cancelSelected(List<Integer> uids) {
        if (uids != null) {
            for (Integer uid : uids) {
                // Uids that are not currently selected are skipped.
                int index = selectedUids.indexOf(uid);
                if (index >= 0) {
                    selectedUids.remove(index);
                    selectedContacts.remove(index);
                }
            }
        }
        notifyDataSetChanged();
        onSelectionChanged(selectedUids);
    }

    private void toggle(ContactsDetailEntity contact) {
        Integer uid = contact.getUid();
        int index = selectedUids.indexOf(uid);
        if (index >= 0) {
            selectedUids.remove(index);
            selectedContacts.remove(index);
        } else {
            // With 10 already ticked, an eleventh tap only shows a toast and changes nothing, so
            // there is no redraw or callback.
            if (selectedUids.size() >= MAX_SELECTED) {
                Toast.makeText(context, "一次最多选择" + MAX_SELECTED + "人", Toast.LENGTH_SHORT).show();
                return;
            }
            selectedUids.add(uid);
            selectedContacts.add(contact);
        }
        notifyDataSetChanged();
        onSelectionChanged(selectedUids);
    }

    @Override
    protected void bindContact(UserRowViewHolder holder, final ContactsDetailEntity contact) {
        holder.setChecked(selectedUids.contains(contact.getUid()));
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(contact);
            }
        });
    }
}
