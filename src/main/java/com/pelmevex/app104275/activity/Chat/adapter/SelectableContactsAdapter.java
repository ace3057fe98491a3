package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import com.pelmevex.app104275.entity.chat.GroupSelectContactsEntity;
import com.pelmevex.app104275.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter-grouped contacts for an indexed ListView where up to 10 can be ticked (invite into or
 * remove from a group). Each change of the selection is reported through onSelectionChanged.
 */
abstract class SelectableContactsAdapter extends BaseAdapter implements SectionIndexer {

    static final int MAX_SELECTED = 10;

    protected Context context;
    /**
     * Flattened rows: a String is a letter row, a ContactsDetailEntity a contact row.
     */
    private List<Object> rows = new ArrayList<>();
    private List<String> letters = new ArrayList<>();
    private List<Integer> letterPositions = new ArrayList<>();
    private List<Integer> selectedUids = new ArrayList<>();
    private List<ContactsDetailEntity> selectedContacts = new ArrayList<>();

    SelectableContactsAdapter(Context context) {
        this.context = context;
    }

    protected abstract void onSelectionChanged(List<Integer> uids);

    public void setData(List<GroupSelectContactsEntity.DataEntity> groups) {
        rows.clear();
        letters.clear();
        letterPositions.clear();
        if (groups != null) {
            for (GroupSelectContactsEntity.DataEntity group : groups) {
                letters.add(group.getLetter());
                letterPositions.add(rows.size());
                rows.add(group.getLetter());
                if (group.getList() != null) {
                    rows.addAll(group.getList());
                }
            }
        }
        notifyDataSetChanged();
    }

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
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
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
            convertView.setTag(holder);
        } else {
            holder = (UserRowViewHolder) convertView.getTag();
        }
        final ContactsDetailEntity contact = (ContactsDetailEntity) row;
        ImageLoader2.loadImage(holder.sdvAvatar, Uri.parse("" + contact.getAvatar()));
        holder.tvName.setText(contact.getNickname());
        holder.setContent(null);
        holder.setChecked(selectedUids.contains(contact.getUid()));
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(contact);
            }
        });
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return letters.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex < 0 || sectionIndex >= letterPositions.size()) {
            return 0;
        }
        return letterPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        for (int i = 0; i < letterPositions.size(); i++) {
            if (letterPositions.get(i) <= position) {
                section = i;
            }
        }
        return section;
    }
}
