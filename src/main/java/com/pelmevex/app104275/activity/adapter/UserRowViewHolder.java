package com.pelmevex.app104275.activity.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.ImageLoader2;

/**
 * One row of item_user_list: avatar, name, a second line, time, unread badge, an action text and
 * a check mark. The lists of people, chats and groups of the screens use it; each hides what it
 * does not need.
 */
public class UserRowViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rlRoot;
    public SimpleDraweeView sdvAvatar;
    public TextView tvName;
    public TextView tvContent;
    public TextView tvTime;
    public TextView tvUnread;
    public TextView tvAction;
    public ImageView imvCheck;
    public View divider;

    public UserRowViewHolder(View itemView) {
        super(itemView);
        rlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_root);
        sdvAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        tvUnread = (TextView) itemView.findViewById(R.id.tv_unread);
        tvAction = (TextView) itemView.findViewById(R.id.tv_action);
        imvCheck = (ImageView) itemView.findViewById(R.id.imv_check);
        divider = itemView.findViewById(R.id.divider);
    }

    public static UserRowViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_list, parent, false);
        return new UserRowViewHolder(view);
    }

    /**
     * Avatar and name; a null avatar leaves the placeholder.
     */
    public void bindUser(String avatar, CharSequence name) {
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader2.loadImage(sdvAvatar, Uri.parse(avatar));
        } else {
            sdvAvatar.setImageURI((Uri) null);
        }
        tvName.setText(name == null ? "" : name);
    }

    /**
     * The second line; empty text hides it.
     */
    public void setContent(CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
    }

    /**
     * Shows the check mark, on or off.
     */
    public void setChecked(boolean checked) {
        imvCheck.setVisibility(View.VISIBLE);
        imvCheck.setImageResource(checked ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
    }

    /**
     * Unread badge; 0 hides it, more than 99 shows "99+".
     */
    public void setUnread(int count) {
        if (count <= 0) {
            tvUnread.setVisibility(View.GONE);
        } else {
            tvUnread.setVisibility(View.VISIBLE);
            tvUnread.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }
}
