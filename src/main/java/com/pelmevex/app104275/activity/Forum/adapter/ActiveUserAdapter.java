/*
 * Shows a list of active forum users, each with an avatar, name, gender icon, signature and one
 * action button whose role depends on the user's friend flag: follow when it is 0, chat when it is
 * 1. replaceActiveUsers fills the list, and onBindViewHolder reads each row's entity and wires
 * click handlers that open the login, chat or profile screen. A follow tap goes through
 * requestFollow, which on a zero result code sets the entity's friend flag to 1 and rebinds that
 * row so the button turns into chat. One shared ProgressDialog is shown and dismissed around each
 * follow request.
 */
package com.pelmevex.app104275.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.forum.ForumResultEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ActiveUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing list owned by the adapter; replaceActiveUsers copies entries into it with addAll, so
     * the caller's list object is not kept.
     */
    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers;
    private UserApi2<SimpleReplyEntity> friendApi; // 关注用户接口
    /**
     * Single dialog shared by every row's follow request, shown in onBefore and dismissed in
     * onAfter.
     */
    private ProgressDialog progressDialog;

    public ActiveUserAdapter(Context context) {
        this.context = context;
        this.activeUsers = new ArrayList<>();
        this.friendApi = new UserApi2<>();
        this.progressDialog = new ProgressDialog(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActiveUserViewHolder(LayoutInflater.from(
                context).inflate(R.layout.item_forumdetail_banzhu, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ActiveUserViewHolder vh = (ActiveUserViewHolder) holder;
        // position is the adapter position at bind time and must be below getItemCount; the follow
        // listener captures it and reuses it when the request returns.
        final ForumResultEntity.ForumThreadEntity.ActiveuserEntity activeUser = activeUsers.get(position);
        vh.nameView.setText(activeUser.getUsername() + "");
        // Gender 0 clears the icon (resource id 0 sets no image), 1 shows the male icon and 2 the
        // female one.
        switch (activeUser.getGender()) {
            case 0:
                vh.genderView.setImageResource(0);
                break;
            case 1:
                vh.genderView.setImageResource(R.mipmap.icon_male);
                break;
            case 2:
                vh.genderView.setImageResource(R.mipmap.icon_female);
                break;
        }
        vh.signView.setText(activeUser.getSign() + "");
        // The friend flag picks the action button: 0 means not yet followed, so follow is offered;
        // 1 means already followed, so a chat shortcut is offered instead.
        switch (activeUser.getFriend()) {
            case 0:
                // The current user's own row hides the button; the session uid is concatenated
                // into a string so it can be compared with the entity's string uid, e.g. entity
                // "42" against session 42 hides it.
                if (activeUser.getUid().equals(UserSession.getInstance().getUid() + "")) {
                    vh.focusLayout.setVisibility(View.GONE);
                } else {
                    vh.focusIconView.setImageResource(R.mipmap.icon_focus);
                    vh.focusTextView.setText("关注");
                    vh.focusTextView.setTextColor(Color.parseColor("#50d165"));
                    // Set back to VISIBLE because a recycled holder may have been hidden for an
                    // own-user row before.
                    vh.focusLayout.setVisibility(View.VISIBLE);
                    vh.focusLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Guests are sent to the login screen; the follow request is only sent
                            // with a logged-in session.
                            if (UserSession.getInstance().isLoggedIn()) {
                                requestFollow(position, activeUser);
                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                }
                break;
            case 1:
                vh.focusIconView.setImageResource(R.mipmap.icon_chat);
                vh.focusTextView.setText("聊天");
                vh.focusTextView.setTextColor(Color.parseColor("#f5a41c"));
                vh.focusLayout.setVisibility(View.VISIBLE);
                vh.focusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Chat also needs a session; uid, nickname and avatar are passed as string
                        // extras, each forced to a string by concatenation.
                        if (UserSession.getInstance().isLoggedIn()) {
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("uid", "" + activeUser.getUid());
                            intent.putExtra("nickname", activeUser.getUsername() + "");
                            intent.putExtra("headimagename", activeUser.getIcon() + "");
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            default:
                break;
        }
        ImageLoader2.loadImage(context, vh.avatarView, activeUser.getIcon() + "");
        // Tapping the user block opens that uid's profile whether or not anyone is logged in.
        vh.userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = activeUser.getUid() + "";
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", uid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return activeUsers.size();
    }


    /**
     * 刷新数据
     * @param activeUsers
     */
    public void replaceActiveUsers(List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers) {
        // An empty list is ignored, so the rows already shown stay; a non-empty one replaces all
        // entries and rebinds every row.
        if (!activeUsers.isEmpty()) {
            clearActiveUsers();
            this.activeUsers.addAll(activeUsers);
            notifyDataSetChanged();
        }
    }

    /**
     * 清空数据
     */
    public void clearActiveUsers() {
        // Clears without notifying the RecyclerView; replaceActiveUsers sends notifyDataSetChanged
        // itself after refilling.
        activeUsers.clear();
    }

    /**
     * 发送关注用户请求
     * @param position
     * @param activeUser
     */
    private void requestFollow(final int position, final ForumResultEntity.ForumThreadEntity.ActiveuserEntity activeUser) {
        // Sends a follow (value 1) for the user's uid. Only a result code of 0 counts as success:
        // the friend flag becomes 1 and notifyItemChanged rebinds the captured position, which
        // then takes the friend-1 branch and shows chat. Any other code leaves the row as it was.
        friendApi.followUser(activeUser.getUid() + "", 1, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    activeUser.setFriend(1);
                    notifyItemChanged(position);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Looks up the row's child views once per holder, so binding does not repeat findViewById
     * calls.
     */
    static class ActiveUserViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout userInfoLayout;
        SimpleDraweeView avatarView;
        TextView nameView;
        ImageView genderView;
        TextView subtitleView;
        ImageView focusIconView;
        TextView focusTextView;
        LinearLayout focusLayout;
        TextView signView;

        public ActiveUserViewHolder(View itemView) {
            super(itemView);
            this.avatarView = (SimpleDraweeView) itemView.findViewById
                    (R.id.forumdetail_user_icon);
            this.nameView = (TextView) itemView.findViewById
                    (R.id.forumdetail_tv_user);
            this.userInfoLayout = (RelativeLayout) itemView.findViewById
                    (R.id.forumdetail_user_rl);
            this.genderView = (ImageView) itemView.findViewById(R.id.icon_sex);
            this.subtitleView = (TextView) itemView.findViewById(R.id.forumdetail_tv_sign);
            this.focusIconView = (ImageView) itemView.findViewById
                    (R.id.imv_focus);
            this.focusTextView = (TextView) itemView.findViewById
                    (R.id.tx_focus);
            this.signView = (TextView) itemView.findViewById(R.id.forumdetail_tv_sign);
            this.focusLayout = (LinearLayout) itemView.findViewById
                    (R.id.ll_focus);
        }
    }
}
