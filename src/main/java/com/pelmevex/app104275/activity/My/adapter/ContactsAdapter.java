/*
 * Feeds a list view of contacts grouped under letter headers, with a search bar row on top and a
 * fast-scroll letter index. setContacts copies the grouped input and calls rebuildRows, which
 * flattens each group into one header row followed by one row per contact and records, for each
 * letter, the adapter position of its header. getView maps adapter position p to rows[p-1],
 * because position 0 is the search bar, and getPositionForSection uses the recorded positions to
 * jump to a letter. Header and contact taps are passed on to listeners set from outside.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import com.pelmevex.app104275.entity.my.AllContactsEntity;
import com.pelmevex.app104275.entity.my.SelectContactsEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsAdapter extends BaseAdapter implements SectionIndexer {

	private LayoutInflater inflater;
	/**
	 * Grouped input as last passed to setContacts; each entry holds a letter and that letter's
	 * contacts.
	 */
	private List<SelectContactsEntity.ContactsEntity> contacts = new ArrayList<SelectContactsEntity.ContactsEntity> ();
	/**
	 * Flattened rows: a row with a letter is a header, otherwise it carries one contact.
	 */
	private List<AllContactsEntity> rows = new ArrayList<AllContactsEntity>();
	/**
	 * Maps a letter to the adapter position of its header; "↑" maps to 0, the search bar.
	 */
	private Map<String,Integer> letterPositions = new HashMap<String, Integer>();
	/**
	 * Section labels for the fast-scroll index; rebuildRows may overwrite the last slot.
	 */
	private String [] sectionLetters = new String[]{"↑","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","~"};
	/**
	 * Letters that have a header in rows, so getPositionForSection can skip letters with no group.
	 */
	private List<String> presentLetters = new ArrayList<String>();
    OnHeaderClickListener headerListener;
    OnContactClickListener contactListener;
	public ContactsAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		int cnt = 0;
		if (contacts!=null && contacts.size()>=0) {
			cnt += rows.size();
		}
		return cnt+1;//+1为顶部搜索栏
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if(position == 0){
			view = inflater.inflate(R.layout.item_contacts_top,
					parent, false);
			LinearLayout llSearch = (LinearLayout) view.findViewById(R.id.rl_searchbar);
			llSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerListener != null)
                        headerListener.OnClick();
                }
            });
		} else {
			// Positions are shifted by one because position 0 is the search bar, so rows[0] is
			// shown at position 1.
			final AllContactsEntity entity = rows.get(position-1);
			if (!StringUtils.isEmpty(entity.getLetter())) {
				view = inflater.inflate(R.layout.item_contacts_letter, parent, false);
				TextView tvLetter = (TextView) view.findViewById(R.id.tv_letter);
				tvLetter.setText(""+entity.getLetter());
			} else {
				view = inflater.inflate(R.layout.item_contacts_detail, parent, false);
				SimpleDraweeView ivFace = (SimpleDraweeView) view.findViewById(R.id.sdv_face);
				TextView tvName = (TextView) view.findViewById(R.id.tv_name);
				// 分割线
				View shortDivider = view.findViewById(R.id.divider_short);
				View longDivider = view.findViewById(R.id.divider_long);

				// rows.get(position) is the row after this one. If there is none, or the next row
				// is a header, a long divider closes the group; only a following contact gets the
				// short divider.
				if (rows.size() <= position) {
					longDivider.setVisibility(View.VISIBLE);
					shortDivider.setVisibility(View.GONE);
				} else if (rows.get(position).getContactsDetailEntity() != null) {
					longDivider.setVisibility(View.GONE);
					shortDivider.setVisibility(View.VISIBLE);
				} else {
					longDivider.setVisibility(View.VISIBLE);
					shortDivider.setVisibility(View.GONE);
				}
				ImageLoader2.loadImage(ivFace, Uri.parse(entity.getContactsDetailEntity().getAvatar()));
				tvName.setText(entity.getContactsDetailEntity().getNickname());
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						contactListener.onContactClick(entity.getContactsDetailEntity());
					}
				});
			}
		}
		return view;
	}

	@Override
	public Object[] getSections() {
		return sectionLetters;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Walks back from the requested section to the nearest letter that has a header, so a tap
		// on an absent letter lands on the previous group. For example, with only A and D present,
		// index 3 (C) returns A's position.
		int i = sectionIndex;
		for(;i >= 0;i--) {
			if (presentLetters.contains(sectionLetters[i])) {
				return letterPositions.get(sectionLetters[i]);
			}
		}
		// Reached only when presentLetters is empty, as before the first setContacts; after a
		// rebuild "↑" always matches.
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Always 0, because the adapter does not track which section a position belongs to.
		return 0;
	}

	public void setContacts(List<SelectContactsEntity.ContactsEntity> contacts){
		if (this.contacts!=null) {
			this.contacts.clear();
		}
		this.contacts.addAll(contacts);
		// The rows must be rebuilt before the notify, so that getCount and getView read the new
		// rows.
		rebuildRows();
		notifyDataSetChanged();
	}

	private void rebuildRows(){
		presentLetters.clear();
		presentLetters.clear();
		letterPositions.clear();
		rows.clear();
		// "↑" is always registered at position 0, so the backward walk in getPositionForSection
		// can stop on the search bar.
		presentLetters.add(sectionLetters[0]);
		letterPositions.put(sectionLetters[0],0);
		List<String> sl = Arrays.asList(sectionLetters);
		int cnt = 0;
		for (int i=0; i<contacts.size(); i++) {
			String letter = contacts.get(i).getLetter();
			// If the last group's letter is not among the labels, it replaces the final "~" label
			// in sectionLetters, and this change stays for later rebuilds.
			if ((i==contacts.size()-1) && !sl.contains(letter)) {
				sectionLetters[sectionLetters.length-1] = letter;
			}
			AllContactsEntity row = new AllContactsEntity();
			row.setLetter(letter);
			rows.add(row);
			cnt ++;
			// cnt counts the rows added so far, so after this increment it equals the header's
			// index in rows plus one, which is its adapter position. Example: group A with three
			// contacts gives A=1; the next header is row 4, so its position is 5.
			letterPositions.put(letter,cnt);
			presentLetters.add(letter);
			for (int j=0; j<contacts.get(i).getList().size();j++){
				AllContactsEntity d = new AllContactsEntity();
				d.setContactsDetailEntity(contacts.get(i).getList().get(j));
				rows.add(d);
				cnt++;
			}
		}
	}

	public interface OnHeaderClickListener{
        void OnClick();
    }

    public void setHeaderClickListener(OnHeaderClickListener onHeaderClickListener){
        this.headerListener = onHeaderClickListener;
    }

    public interface OnContactClickListener{
        void onContactClick(ContactsDetailEntity d);
    }

    public void setContactClickListener(OnContactClickListener onContactClickListener){
        this.contactListener = onContactClickListener;
    }

	/**
	 * Returns the live field itself, so callers see later rebuilds.
	 */
	public List<AllContactsEntity> getRows() {
		return rows;
	}
}
