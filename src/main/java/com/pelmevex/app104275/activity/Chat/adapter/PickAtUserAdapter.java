package com.pelmevex.app104275.activity.Chat.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.pelmevex.app104275.entity.chat.PickAtUserEntity;
import com.pelmevex.app104275.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Group members grouped by letter, for choosing whom to mention. A tap returns the member to the
 * caller ("uid", "nickname") with RESULT_OK and closes the screen.
 */
public class PickAtUserAdapter extends BaseAdapter implements SectionIndexer {

    private Activity activity;
    /**
     * A String is a letter row, a ContactsDetailEntity a member row.
     */
    private List<Object> rows = new ArrayList<>();
    private List<String> letters = new ArrayList<>();
    private List<Integer> letterPositions = new ArrayList<>();

    public PickAtUserAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<PickAtUserEntity.DataEntity> groups) {
        rows.clear();
        letters.clear();
        letterPositions.clear();
        if (groups != null) {
            for (PickAtUserEntity.DataEntity group : groups) {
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
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_contacts_letter, parent, false);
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
        final ContactsDetailEntity member = (ContactsDetailEntity) row;
        ImageLoader2.loadImage(holder.sdvAvatar, Uri.parse("" + member.getAvatar()));
        holder.tvName.setText(member.getNickname());
        holder.setContent(null);
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("uid", member.getUid());
                data.putExtra("nickname", member.getNickname());
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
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
