/*
 * Shows a search box over a results list and searches three in-memory lists on each edit: recent
 * chats, contacts turned into person entries, and groups turned into group entries. Each set*Data
 * method replaces its list and reruns the search with the current text, so the results stay
 * current when data arrives after typing. search() refills the shared results list that
 * ResultAdapter binds, and a key of chat type plus uid keeps an entry from appearing twice.
 * setMultiChoose, setOriginData and setSelectedData change only how rows look and whether they
 * respond, so they just redraw.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app104275.entity.chat.ChatRecentlyEntity;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import com.pelmevex.app104275.entity.chat.MyGroupEntity;
import com.pelmevex.app104275.entity.chat.ResultContactsEntity;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选择联系人 / 最近聊天页上方的搜索框和搜索结果
 * <p>
 * Typing searches the recent chats, the contacts and the groups given by the set*Data methods by
 * name (contacts also by uid); the results show below the box and hide again when it is empty.
 * A tapped result goes to the screen's handler as message 3 with the ChatRecentlyEntity in obj
 * (chat type 0 person, 1 group). In multi-choose mode a result shows whether it is selected
 * (setSelectedData); ids given to setOriginData are already chosen and cannot be tapped.
 */
public class SearchRecyclerView extends LinearLayout {

    private final EditText searchEdit;
    private final RecyclerView resultView;
    /**
     * Bound to results; each change to results is followed by notifyDataSetChanged on it.
     */
    private final ResultAdapter adapter = new ResultAdapter();

    /**
     * Receives tapped results as message 3; while null, taps do nothing.
     */
    private Handler handler;
    private boolean multiChoose;
    /**
     * Uids chosen before this screen; their rows are greyed, count as selected and do not respond
     * to taps.
     */
    private final List<String> originUids = new ArrayList<>();
    private final List<String> selectedUids = new ArrayList<>();
    private final List<ChatRecentlyEntity> recentlyData = new ArrayList<>();
    private final List<ChatRecentlyEntity> contactsData = new ArrayList<>();
    private final List<ChatRecentlyEntity> groupData = new ArrayList<>();
    /**
     * Rebuilt by each search in the order recent chats, contacts, groups.
     */
    private final List<ChatRecentlyEntity> results = new ArrayList<>();

    public SearchRecyclerView(Context context) {
        this(context, null);
    }

    public SearchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = ScreenUtil.dp2px(context, 10);

        searchEdit = new EditText(context);
        searchEdit.setHint("搜索");
        searchEdit.setSingleLine();
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.parseColor("#F5F5F5"));
        box.setCornerRadius(ScreenUtil.dp2px(context, 4));
        searchEdit.setBackground(box);
        searchEdit.setPadding(pad, pad / 2, pad, pad / 2);
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 34));
        editParams.setMargins(pad, pad / 2, pad, pad / 2);
        addView(searchEdit, editParams);

        resultView = new RecyclerView(context);
        resultView.setLayoutManager(new LinearLayoutManager(context));
        resultView.setAdapter(adapter);
        resultView.setBackgroundColor(Color.WHITE);
        // Hidden until a search finds something.
        resultView.setVisibility(GONE);
        addView(resultView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so text made only of spaces counts as empty and clears the results.
                search(s.toString().trim());
            }
        });
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setMultiChoose(boolean multiChoose) {
        this.multiChoose = multiChoose;
        adapter.notifyDataSetChanged();
    }

    public void setOriginData(ArrayList<String> uids) {
        originUids.clear();
        if (uids != null) {
            originUids.addAll(uids);
        }
        adapter.notifyDataSetChanged();
    }

    public void setRecentlyData(List<ChatRecentlyEntity> list) {
        recentlyData.clear();
        if (list != null) {
            recentlyData.addAll(list);
        }
        searchAgain();
    }

    public void setChatData(ResultContactsEntity.DataEntity data) {
        contactsData.clear();
        if (data != null) {
            // Fixed entries come first, then the list; both become chat type 0 with the uid as a
            // string.
            addContacts(data.getFixed());
            addContacts(data.getList());
        }
        searchAgain();
    }

    private void addContacts(List<ContactsDetailEntity> contacts) {
        if (contacts == null) {
            return;
        }
        for (ContactsDetailEntity contact : contacts) {
            contactsData.add(new ChatRecentlyEntity(String.valueOf(contact.getUid()), contact.getNickname(),
                    contact.getAvatar(), 0));
        }
    }

    public void setGroupData(List<MyGroupEntity.MyGroupList.MyGroupData> groups) {
        groupData.clear();
        if (groups != null) {
            for (MyGroupEntity.MyGroupList.MyGroupData group : groups) {
                // Groups use eid as their uid and chat type 1, so a group and a person with the
                // same id get different seen keys.
                groupData.add(new ChatRecentlyEntity(group.getEid(), group.getName(), group.getCover(), 1));
            }
        }
        searchAgain();
    }

    /**
     * The entries chosen so far; their results show as selected.
     */
    public void setSelectedData(List<ChatRecentlyEntity> selected) {
        selectedUids.clear();
        if (selected != null) {
            for (ChatRecentlyEntity entity : selected) {
                selectedUids.add(entity.getUid());
            }
        }
        refreshSelected();
    }

    /**
     * Redraws the results after the selection changed.
     */
    public void refreshSelected() {
        adapter.notifyDataSetChanged();
    }

    private void searchAgain() {
        search(searchEdit.getText().toString().trim());
    }

    private void search(String keyword) {
        results.clear();
        // An empty keyword leaves results empty, which hides the list below.
        if (!keyword.isEmpty()) {
            // Shared across the three sources, so the first source holding an entry wins: a
            // contact also among recent chats shows once, as its recent-chat entry.
            List<String> seen = new ArrayList<>();
            collect(recentlyData, keyword, seen);
            collect(contactsData, keyword, seen);
            collect(groupData, keyword, seen);
        }
        resultView.setVisibility(results.isEmpty() ? GONE : VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void collect(List<ChatRecentlyEntity> source, String keyword, List<String> seen) {
        // Name matching ignores case and accepts any substring, but a uid match needs the whole
        // keyword: "ab" matches the name "Abby" and the uid "ab" but not the uid "abc".
        String lower = keyword.toLowerCase();
        for (ChatRecentlyEntity entity : source) {
            // A missing name is treated as empty, which never contains the non-empty keyword that
            // search passes here.
            String name = entity.getUserName() == null ? "" : entity.getUserName().toLowerCase();
            // A group with id 12 gives "1:12" and a person with uid 12 gives "0:12".
            String key = entity.getChatType() + ":" + entity.getUid();
            if ((name.contains(lower) || keyword.equals(entity.getUid())) && !seen.contains(key)) {
                seen.add(key);
                results.add(entity);
            }
        }
    }

    private class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setGravity(Gravity.CENTER_VERTICAL);
            int pad = ScreenUtil.dp2px(parent.getContext(), 15);
            view.setPadding(pad, 0, pad, 0);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dp2px(parent.getContext(), 50)));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ChatRecentlyEntity entity = results.get(position);
            TextView view = (TextView) holder.itemView;
            // Origin and selected ids are matched by uid alone, whatever the chat type.
            boolean origin = originUids.contains(entity.getUid());
            boolean selected = origin || selectedUids.contains(entity.getUid());
            // Check-box marks appear only in multi-choose mode; the suffix labels group chats.
            String prefix = multiChoose ? (selected ? "\u2611 " : "\u2610 ") : "";
            String suffix = entity.getChatType() == 1 ? "（群聊）" : "";
            view.setText(prefix + entity.getUserName() + suffix);
            view.setTextColor(Color.parseColor(origin ? "#BBBBBB" : "#333333"));
            // Views are reused, so the listener is set on every bind: a null clears the one a
            // reused row had, and origin rows ignore taps.
            view.setOnClickListener(origin ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler != null) {
                        // The tapped entity itself goes in obj, so the handler gets the same
                        // object as in the search lists.
                        Message message = handler.obtainMessage(3);
                        message.obj = entity;
                        handler.sendMessage(message);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }
}
