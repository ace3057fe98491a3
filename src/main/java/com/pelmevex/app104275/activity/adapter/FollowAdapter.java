/*
 * Binds a list of user entries plus one trailing footer row into a RecyclerView, choosing between
 * a plain user row and a row that also shows a remark name. The owner fills the list with
 * addFriends or empties it with clearFriends. The footer's look follows setFooterState, and its
 * retry text posts message 1 to the owner's Handler. Tapping the button of an unfollowed user
 * sends a follow request through UserApi2 while one shared ProgressDialog spins; on success the
 * entity is marked followed, so the same button then opens a chat. Tapping elsewhere on a row
 * opens that user's home page.
 */
package com.pelmevex.app104275.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.FriendsEntity;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The item count is always friends.size() + 1, and the extra last position is the footer, so every
 * non-footer adapter position indexes friends directly.
 */
public class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, load head images, read string resources and start the chat and
     * home-page activities.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * Backing rows in display order; the footer has no entry here.
     */
    private List<FriendsEntity> friends;

    /**
     * One API instance shared by every follow request made from this list.
     */
    private UserApi2<SimpleReplyEntity> followApi;

    /**
     * Owner's handler; the footer's retry text sends it an empty message with what = 1.
     */
    private Handler handler;

    /**
     * A single spinner dialog serves all follow requests: each callback shows it in onBefore and
     * dismisses it in onAfter, so overlapping requests share it.
     */
    private ProgressDialog progressDialog;

    /**
     * Footer mode read on bind: 1 shows the loading spinner, 2 the no-more text, 3 the retry text.
     * Starting at 1 means a fresh list shows the spinner.
     */
    private int footerState = 1;

    public FollowAdapter(Context context,Handler handler){
        this.context = context;
        inflater = LayoutInflater.from(context);
        friends = new ArrayList<>();
        followApi = new UserApi2<>();
        this.handler = handler;

        // Built once with the "following" message so each request only needs show and dismiss.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(this.context.getString(R.string.dialog_following));
    }

    /**
     * Maps the view types from getItemViewType to layouts: 0 is the plain user row, 2 the row with
     * a remark name, 1 the footer. Any other type yields null, and getItemViewType never returns
     * one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==0){
            View view = inflater.inflate(R.layout.item_follows_detail,parent,false);
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
            return new FollowHolder(view);
        }else if (viewType==2){
            View view = inflater.inflate(R.layout.item_bak_follows_detail,parent,false);
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
            return new BakFollowHolder(view);
        }else if (viewType==1){
            // The footer is inflated without a parent, so it gets no layout params from one; they
            // are set here to full width and wrapped height.
            View view = inflater.inflate(R.layout.item_footer,null,false);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(view);
        }
        return null;
    }

    /**
     * Dispatches on holder class rather than position. Both user-row branches bind the same fields
     * and listeners, and the remark branch adds the show name. Listeners are set again on every
     * bind so they always capture the entity now at this position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof FollowHolder){
            final FriendsEntity friend = friends.get(position);
            final FollowHolder followHolder = (FollowHolder)holder;
            followHolder.nameText.setText(""+friend.getUsername());

            // The button is hidden on the logged-in user's own entry; INVISIBLE keeps its space so
            // rows stay aligned. The uid string is compared with the session uid turned into a
            // string, e.g. "15" equals ""+15.
            if(UserSession.getInstance().isLoggedIn() && friend.getUid().equals(""+UserSession.getInstance().getUid())){
                followHolder.followButton.setVisibility(View.INVISIBLE);
            }else{
                followHolder.followButton.setVisibility(View.VISIBLE);
            }
            followHolder.levelLayout.setUserLevel(friend.getU_level(),friend.getU_level_name(),friend.getGender(),0,friend.getGroup_name(),friend.getGroup_color());
            followHolder.signText.setText(""+friend.getSign());

            // is_follow 0 gives the follow background and 1 the chat background; the same value
            // decides the click action below.
            switch (friend.getIs_follow()){
                case 0:
                    followHolder.followButton.setBackgroundResource(R.drawable.selector_bg_follow);
                    break;
                case 1:
                    followHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                    break;
            }

            if(friend.getVipid() == 1){
                followHolder.vipImage.setVisibility(View.VISIBLE);
            }else{
                followHolder.vipImage.setVisibility(View.GONE);
            }

            ImageLoader2.loadImage(context,followHolder.headImage,""+friend.getFace());

            followHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The follow state is read at click time, not bind time, so after a successful
                    // follow this same listener switches to chat without a rebind.
                    if(friend.getIs_follow() == 1){
                        //聊天
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid",""+friend.getUid());
                        intent.putExtra("nickname",""+friend.getUsername());
                        //关注我的用户头像只有名称
                        intent.putExtra("headimagename",""+friend.getFace());
                        context.startActivity(intent);
                    }else{
                        // The reply counts as success only when its ret is 0.
                        followApi.followUser(friend.getUid(), 1, new ApiResultCallback<SimpleReplyEntity>() {
                            @Override
                            public void onSuccess(SimpleReplyEntity o) {
                                SimpleReplyEntity reply = o;
                                super.onSuccess(reply);
                                if(reply.getRet() == 0){
                                    // The entity is updated even if the row has scrolled away, so
                                    // a later bind draws the chat background.
                                    friend.setIs_follow(1);
                                    // The request is asynchronous and the holder may have been
                                    // recycled for another user meanwhile; repaint only when it
                                    // still shows this entity.
                                    if(isBoundTo(followHolder, friend)){
                                        followHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                                    }
                                }
                            }

                            @Override
                            public void onBefore(com.squareup.okhttp.Request v) {
                                super.onBefore(v);
                                // Shown before the request goes out; onAfter dismisses it.
                                progressDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                // Dismiss is only called while the dialog is showing.
                                if (progressDialog != null && progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }
                }
            });

            // A tap anywhere else on the row opens the user's home page by uid.
            followHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,PersonHomeActivity.class);
                    intent.putExtra("uid",""+friend.getUid());
                    context.startActivity(intent);
                }
            });
        }else if(holder instanceof BakFollowHolder){
            // Remark branch: same bindings as the plain row, plus the remark name.
            final FriendsEntity friend = friends.get(position);
            final BakFollowHolder followHolder = (BakFollowHolder)holder;
            followHolder.nameText.setText(""+friend.getUsername());

            if(UserSession.getInstance().isLoggedIn() && friend.getUid().equals(""+UserSession.getInstance().getUid())){
                followHolder.followButton.setVisibility(View.INVISIBLE);
            }else{
                followHolder.followButton.setVisibility(View.VISIBLE);
            }
            // bakNameText is set again, with the label prefix, later in this bind; this first
            // value does not survive it.
            followHolder.bakNameText.setText(friend.getShow_name());
            followHolder.levelLayout.setUserLevel(friend.getU_level(),friend.getU_level_name(),friend.getGender(),0,friend.getGroup_name(),friend.getGroup_color());
            followHolder.signText.setText(""+friend.getSign());

            switch (friend.getIs_follow()){
                case 0:
                    followHolder.followButton.setBackgroundResource(R.drawable.selector_bg_follow);
                    break;
                case 1:
                    followHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                    break;
            }

            if(friend.getVipid() == 1){
                followHolder.vipImage.setVisibility(View.VISIBLE);
            }else{
                followHolder.vipImage.setVisibility(View.GONE);
            }
            // Final remark text is the label resource followed by show_name.
            followHolder.bakNameText.setText(context.getResources().getString(R.string.text_bak_name)+friend.getShow_name());
            ImageLoader2.loadImage(context,followHolder.headImage,""+friend.getFace());

            followHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(friend.getIs_follow() == 1){
                        //聊天
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid",""+friend.getUid());
                        intent.putExtra("nickname",""+friend.getUsername());
                        //关注我的用户头像只有名称
                        intent.putExtra("headimagename",""+friend.getFace());
                        context.startActivity(intent);
                    }else{
                        followApi.followUser(friend.getUid(), 1, new ApiResultCallback<SimpleReplyEntity>() {
                            @Override
                            public void onSuccess(SimpleReplyEntity o) {
                                SimpleReplyEntity reply = o;
                                super.onSuccess(reply);
                                if(reply.getRet() == 0){
                                    friend.setIs_follow(1);
                                    if(isBoundTo(followHolder, friend)){
                                        followHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                                    }
                                }
                            }

                            @Override
                            public void onBefore(com.squareup.okhttp.Request v) {
                                super.onBefore(v);
                                progressDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                if (progressDialog != null && progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }
                }
            });

            followHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,PersonHomeActivity.class);
                    intent.putExtra("uid",""+friend.getUid());
                    context.startActivity(intent);
                }
            });
        }else if(holder instanceof FooterHolder){
            FooterHolder footerHolder = (FooterHolder)holder;
            // Values outside 1–3 leave the three footer views as they were last set.
            switch (footerState){
                case 1://Loading
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2://no more data
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3://try again
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            // Retry only posts message 1 to the handler; reloading is left to whoever handles that
            // message.
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.sendEmptyMessage(1);
                }
            });
        }

    }

    /**
     * 提供给Fragment当前Footer的状态
     * @param state
     */
    public void setFooterState(int state){
        // notifyDataSetChanged rebinds every row, not just the footer, so the new state is drawn.
        footerState = state;
        notifyDataSetChanged();
    }

    /**
     * The footer check comes first so friends.get is never called with position equal to its size.
     * Other rows pick 2 when show_name is non-empty, else 0. Example: 3 friends give 4 items;
     * position 3 is the footer and positions 0–2 are users.
     */
    @Override
    public int getItemViewType(int position) {
        if(position+1==getItemCount()){
            return 1;
        }
        FriendsEntity entity = friends.get(position);
        if(!StringUtils.isEmpty(entity.getShow_name())){
            return 2;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return friends.size()+1;
    }

    /**
     * Appends a page after the existing rows. Entries are not de-duplicated, so the same user
     * passed twice appears twice.
     */
    public void addFriends(List<FriendsEntity> list){
        friends.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list; the footer remains as the only item.
     */
    public void clearFriends(){
        friends.clear();
        notifyDataSetChanged();
    }

    /**
     * True only when the holder has an adapter position inside the list and that slot holds this
     * exact entity object (reference equality). NO_POSITION means the holder is not bound to an
     * item right now.
     */
    private boolean isBoundTo(RecyclerView.ViewHolder holder, FriendsEntity friend){
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < friends.size() && friends.get(pos) == friend;
    }

    /**
     * Views of the plain user row, looked up once when the row is inflated.
     */
    public class FollowHolder extends RecyclerView.ViewHolder{

        View itemView;
        SimpleDraweeView headImage;
        TextView nameText;
        UserLevelLayout levelLayout;
        ImageView vipImage;
        ImageView followButton;
        TextView signText;

        public FollowHolder(View view) {
            super(view);
            itemView = view;
            headImage = (SimpleDraweeView)view.findViewById(R.id.img_head);
            followButton = (ImageView)view.findViewById(R.id.follow_participate);
            signText = (TextView)view.findViewById(R.id.tv_sign);
            nameText = (TextView)view.findViewById(R.id.tv_username);
            levelLayout = (UserLevelLayout)view.findViewById(R.id.user_level);
            vipImage = (ImageView)view.findViewById(R.id.imv_vip);
        }
    }

    /**
     * Same views as FollowHolder plus the remark-name text.
     */
    public class BakFollowHolder extends RecyclerView.ViewHolder{

        View itemView;
        SimpleDraweeView headImage;
        TextView nameText;
        TextView bakNameText;
        UserLevelLayout levelLayout;
        ImageView vipImage;
        ImageView followButton;
        TextView signText;

        public BakFollowHolder(View view) {
            super(view);
            itemView = view;
            headImage = (SimpleDraweeView)view.findViewById(R.id.img_head);
            followButton = (ImageView)view.findViewById(R.id.follow_participate);
            signText = (TextView)view.findViewById(R.id.tv_sign);
            nameText = (TextView)view.findViewById(R.id.tv_username);
            levelLayout = (UserLevelLayout)view.findViewById(R.id.user_level);
            vipImage = (ImageView)view.findViewById(R.id.imv_vip);
            bakNameText = (TextView)view.findViewById(R.id.tv_bak_name);
        }
    }

    /**
     * Footer views that footerState toggles between spinner, no-more text and retry text.
     */
    public class FooterHolder extends RecyclerView.ViewHolder{

        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;

        public FooterHolder(View view) {
            super(view);
            progressBar = (ProgressBar)view.findViewById(R.id.pro_footer);
            noMoreText = (TextView)view.findViewById(R.id.tv_footer_nomore);
            againText = (TextView)view.findViewById(R.id.tv_footer_again);
        }
    }
}
