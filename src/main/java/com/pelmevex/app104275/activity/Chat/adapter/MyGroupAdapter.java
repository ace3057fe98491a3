/*
 * Lists the user's groups followed by one footer row, filled by setData for a first page and
 * addData for later ones. Each row shows the group's cover and name, with either its review state
 * or its description. A tap picks the next screen from the same status value. The footer's state
 * is kept in footerStatus and redrawn alone through setFooterStatus, with the Handler passed to
 * the footer.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.activity.Chat.GroupsPendActivity;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.chat.MyGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * My groups: cover, name and description, or the review state (status 2 refused, 3 under review).
 * A tap on a group under review or refused opens GroupsPendActivity, on any other group its
 * group chat. Footer states 1103..1106; "try again" sends 1103.
 */
public class MyGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private Handler handler;
    private List<MyGroupEntity.MyGroupList.MyGroupData> groups = new ArrayList<>();
    /**
     * Starts as loading, so the footer has a state before the first page arrives.
     */
    private int footerStatus = FooterViewHolder.STATE_LOADING;

    public MyGroupAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setData(List<MyGroupEntity.MyGroupList.MyGroupData> data) {
        groups.clear();
        if (data != null) {
            groups.addAll(data);
        }
        // setData leaves footerStatus as it is; the caller sets it through setFooterStatus.
        notifyDataSetChanged();
    }

    public void addData(List<MyGroupEntity.MyGroupList.MyGroupData> data) {
        if (data != null) {
            groups.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The live list; callers change it and then call refresh.
     */
    public List<MyGroupEntity.MyGroupList.MyGroupData> getDataList() {
        return groups;
    }

    /**
     * Redraws everything after outside changes made to the list returned by getDataList.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setFooterStatus(int status) {
        footerStatus = status;
        // The footer sits at groups.size(), the last position; e.g. with 6 groups that is item 6.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position from groups.size() on is the footer; with no groups, position 0 is the
        // footer.
        return position < groups.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return FooterViewHolder.create(parent);
        }
        return UserRowViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind(footerStatus, handler, 1103);
            return;
        }
        final MyGroupEntity.MyGroupList.MyGroupData group = groups.get(position);
        UserRowViewHolder rowHolder = (UserRowViewHolder) holder;
        rowHolder.bindUser(group.getCover(), group.getName());
        // Statuses 2 and 3 replace the description with the review text; any other status shows
        // desc.
        if (group.getStatus() == 2) {
            rowHolder.setContent("审核未通过");
        } else if (group.getStatus() == 3) {
            rowHolder.setContent("审核中");
        } else {
            rowHolder.setContent(group.getDesc());
        }
        rowHolder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The status is read at tap time from the same bound group, so the screen opened
                // matches the text shown.
                if (group.getStatus() == 2 || group.getStatus() == 3) {
                    intent = new Intent(context, GroupsPendActivity.class);
                    intent.putExtra("groupId", group.getGid());
                } else {
                    intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("chatType", 2);
                    intent.putExtra("uid", group.getEid());
                    intent.putExtra("nickname", group.getName());
                    intent.putExtra("headimagename", group.getCover());
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One footer slot past the groups, so the count is never below 1.
        return groups.size() + 1;
    }
}
