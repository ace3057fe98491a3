/*
 * Lays out a group's members as grid cells followed by up to two action cells. getItemCount and
 * getItemViewType derive whether those cells appear from the same isFull and isAdmin fields.
 * setData replaces everything, addMembers appends and updates isFull, and removeMembers drops
 * members by uid and marks the group not full. Binding reads the view type back to choose between
 * a member cell and an action cell; every cell shares one layout and one holder.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.GroupMemberAddActivity;
import com.pelmevex.app104275.activity.Chat.GroupMemberDeleteActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import com.pelmevex.app104275.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Member grid of the group settings: the members, then an "add" cell while the group is not full
 * (opens GroupMemberAddActivity) and, for the group's admin, a "remove" cell (opens
 * GroupMemberDeleteActivity). A tap on a member opens the user's home page.
 */
public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.MemberViewHolder> {

    private static final int TYPE_MEMBER = 1;
    private static final int TYPE_ADD = 2;
    private static final int TYPE_DELETE = 3;

    private Context context;
    private List<ContactsDetailEntity> members = new ArrayList<>();
    /**
     * When true, the add cell is left out of both the count and the view types.
     */
    private boolean isFull;
    /**
     * Only the value 1 adds the remove cell; any other value hides it.
     */
    private int isAdmin;
    /**
     * Passed as the "groupId" extra to the add and remove screens.
     */
    private int groupId;

    public GroupMemberAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ContactsDetailEntity> users, boolean isFull, int isAdmin, int groupId) {
        members.clear();
        if (users != null) {
            members.addAll(users);
        }
        this.isFull = isFull;
        this.isAdmin = isAdmin;
        this.groupId = groupId;
        notifyDataSetChanged();
    }

    public void addMembers(List<ContactsDetailEntity> users, boolean isFull) {
        if (users != null) {
            members.addAll(users);
        }
        this.isFull = isFull;
        notifyDataSetChanged();
    }

    /**
     * Removes the members with the uids of the given contacts.
     */
    public void removeMembers(List<ContactsDetailEntity> users) {
        if (users != null) {
            for (ContactsDetailEntity removed : users) {
                // For each given contact, only the first member with a matching uid is removed.
                // The break also keeps the loop from running on after remove shifts the later
                // elements.
                for (int i = 0; i < members.size(); i++) {
                    if (members.get(i).getUid() == removed.getUid()) {
                        members.remove(i);
                        break;
                    }
                }
            }
        }
        // Removing members frees room, so the add cell returns, even when no uid matched.
        isFull = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < members.size()) {
            return TYPE_MEMBER;
        }
        // Example with 5 members: when not full, position 5 is add and position 6 (admin only) is
        // remove. When full and admin, position 5 is remove, since the add cell is skipped.
        if (position == members.size() && !isFull) {
            return TYPE_ADD;
        }
        // A position past the add cell exists only when isAdmin is 1, because getItemCount counts
        // the remove cell only then.
        return TYPE_DELETE;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three types use the same layout, so the view type only changes what onBindViewHolder
        // writes into it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_member, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_MEMBER) {
            final ContactsDetailEntity member = members.get(position);
            // The avatar is concatenated into a string first, so a null avatar parses as "null"
            // instead of throwing.
            ImageLoader2.loadImage(holder.sdvAvatar, Uri.parse("" + member.getAvatar()));
            holder.tvName.setText(member.getNickname());
            holder.llMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    // The uid goes out as a string extra.
                    intent.putExtra("uid", "" + member.getUid());
                    context.startActivity(intent);
                }
            });
        } else {
            final boolean add = type == TYPE_ADD;
            // The icon, the label and the click target are set on every bind, since a recycled
            // cell may have shown a member before.
            holder.sdvAvatar.setActualImageResource(add ? android.R.drawable.ic_input_add : android.R.drawable.ic_delete);
            holder.tvName.setText(add ? "邀请" : "删除");
            holder.llMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, add ? GroupMemberAddActivity.class : GroupMemberDeleteActivity.class);
                    intent.putExtra("groupId", groupId);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Members, plus 1 when not full, plus 1 when admin; e.g. 5 members, not full, admin gives
        // 7.
        return members.size() + (isFull ? 0 : 1) + (isAdmin == 1 ? 1 : 0);
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMember;
        SimpleDraweeView sdvAvatar;
        TextView tvName;

        MemberViewHolder(View itemView) {
            super(itemView);
            llMember = (LinearLayout) itemView.findViewById(R.id.ll_member);
            sdvAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
