/*
 * Shows a group's members between a fixed header at position 0 and a footer at the last position,
 * so member i sits at position i + 1. Pages of members are appended with addData, and clear
 * empties the list. setGroupNum and setFooterState redraw only the header or only the footer. The
 * header text comes from groupNum and maxNum, the footer is bound with the caller's Handler, and
 * member cells reuse GroupMemberAdapter's layout and holder.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import com.pelmevex.app104275.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * All members of a group in a grid: a full-width header (search bar and member count, type 3),
 * the member cells (type 1), and the full-width footer (type 1203; "try again" sends 1103). A
 * tap on the search bar calls the MemberAdapterListener, a tap on a member opens the user's home
 * page.
 */
public class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 3;
    private static final int TYPE_MEMBER = 1;
    private static final int TYPE_FOOTER = 1203;

    private Context context;
    private int groupId;
    /**
     * Passed to the footer's bind together with 1103.
     */
    private Handler handler;
    private int isAdmin;
    /**
     * Shown in the header as groupNum/maxNum; e.g. 8 and 50 give 群成员(8/50).
     */
    private int groupNum;
    private int maxNum;
    private List<ContactsDetailEntity> members = new ArrayList<>();
    /**
     * Starts as loading, so the footer has a state before the first page arrives.
     */
    private int footerState = FooterViewHolder.STATE_LOADING;
    private MemberAdapterListener memberAdapterListener;

    public MemberAdapter(Context context, int groupId, Handler handler, int isAdmin, int groupNum, int maxNum) {
        this.context = context;
        this.groupId = groupId;
        this.handler = handler;
        this.isAdmin = isAdmin;
        this.groupNum = groupNum;
        this.maxNum = maxNum;
    }

    public interface MemberAdapterListener {
        void OnClick();
    }

    public void setMemberAdapterListener(MemberAdapterListener listener) {
        this.memberAdapterListener = listener;
    }

    /**
     * Appends one page of members; isEnd is the server's end flag (1 = last page).
     */
    public void addData(List<ContactsDetailEntity> users, int isEnd) {
        // Pages are appended without clearing, so call clear first to reload from the start.
        if (users != null) {
            members.addAll(users);
        }
        // The footer state is not touched here; only setFooterState changes it.
        notifyDataSetChanged();
    }

    public void clear() {
        members.clear();
        notifyDataSetChanged();
    }

    /**
     * The live list, so callers may remove members and then notify.
     */
    public List<ContactsDetailEntity> getMembers() {
        return members;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
        // The header is always position 0, so only it is redrawn.
        notifyItemChanged(0);
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer is always the last position; with 3 members that is position 4.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with no members position 0 is the header and position 1
        // the footer.
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_MEMBER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_group_member_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            return FooterViewHolder.create(parent);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_member, parent, false);
        // Member cells use the same layout as GroupMemberAdapter's grid, which is why its holder
        // fits here.
        return new GroupMemberAdapter.MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.tvMemberNum.setText("群成员(" + groupNum + "/" + maxNum + ")");
            // The listener is read at tap time; with none set, the tap is ignored.
            header.llSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (memberAdapterListener != null) {
                        memberAdapterListener.OnClick();
                    }
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind(footerState, handler, 1103);
        } else {
            // Position 0 is the header, so the member index is position - 1; e.g. position 1 gives
            // the first member.
            final ContactsDetailEntity member = members.get(position - 1);
            GroupMemberAdapter.MemberViewHolder memberHolder = (GroupMemberAdapter.MemberViewHolder) holder;
            ImageLoader2.loadImage(memberHolder.sdvAvatar, Uri.parse("" + member.getAvatar()));
            memberHolder.tvName.setText(member.getNickname());
            memberHolder.llMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    // The uid goes out as a string extra.
                    intent.putExtra("uid", "" + member.getUid());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One header and one footer around the members, so an empty list still has 2 positions.
        return members.size() + 2;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llSearch;
        TextView tvMemberNum;

        HeaderViewHolder(View itemView) {
            super(itemView);
            llSearch = (LinearLayout) itemView.findViewById(R.id.rl_searchbar);
            tvMemberNum = (TextView) itemView.findViewById(R.id.tv_member_num);
        }
    }
}
