/*
 * Shows a board's moderators as avatar-and-name tiles in a RecyclerView, from a private list that
 * addMasters replaces as a whole. Each bind loads the avatar through ImageLoader2 and sets a tap
 * handler that starts PersonHomeActivity with the moderator's uid. The holder shrinks each
 * inflated row to wrap its content and changes its side padding, so rows sit side by side as tiles
 * in a strip.
 */
package com.pelmevex.app104275.activity.Forum.adapter;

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
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.entity.forum.ForumResultEntity;
import com.pelmevex.app104275.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The moderators of a board in a strip: avatar and name. A tap opens the moderator's home page.
 */
public class ModeratorAdapter extends RecyclerView.Adapter<ModeratorAdapter.ModeratorViewHolder> {

    private Context context;
    /**
     * Owned by the adapter: callers' lists are copied in, so later changes to them do not show
     * until addMasters is called again.
     */
    private List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters = new ArrayList<>();

    public ModeratorAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the moderators shown.
     */
    public void addMasters(List<ForumResultEntity.ForumThreadEntity.MasterEntity> list) {
        // Clears first, so a null list empties the strip instead of keeping the old moderators.
        masters.clear();
        if (list != null) {
            masters.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ModeratorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_member, parent, false);
        // Replaces the inflated layout params with wrap-content in both directions, so each tile
        // takes only its own size in the strip.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ModeratorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModeratorViewHolder holder, int position) {
        final ForumResultEntity.ForumThreadEntity.MasterEntity master = masters.get(position);
        // Concatenating with "" turns a null avatar into the text "null" before parsing, so
        // Uri.parse never receives null.
        ImageLoader2.loadImage(holder.sdvAvatar, Uri.parse("" + master.getAvatar()));
        holder.tvName.setText(master.getUsername());
        holder.llMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The uid is sent as a String extra.
                intent.putExtra("uid", "" + master.getUid());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return masters.size();
    }

    static class ModeratorViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMember;
        SimpleDraweeView sdvAvatar;
        TextView tvName;

        ModeratorViewHolder(View itemView) {
            super(itemView);
            llMember = (LinearLayout) itemView.findViewById(R.id.ll_member);
            sdvAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            // Only the left and right padding change, to 12 pixels; the top and bottom keep the
            // layout's values.
            llMember.setPadding(12, llMember.getPaddingTop(), 12, llMember.getPaddingBottom());
        }
    }
}
