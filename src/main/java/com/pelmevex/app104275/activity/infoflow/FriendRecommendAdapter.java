/*
 * Shows one recommended user, taken from an InfoFlowFriendRecommendEntity, as a single vlayout
 * row. bindViewHolder fills the row from the entity and wires three actions: a follow button that
 * calls followUser when the session is logged in, a chat button once the entity is marked
 * followed, and a tap on the row that opens the user's home page. Logged-out taps on either button
 * open the login screen instead. followUser sends the request through a lazily created UserApi2
 * and shows a shared progress dialog while it runs. On a zero result it flips the entity to
 * followed and rebinds the row, so the chat button replaces the follow button.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.PlaceholderDrawables;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Random;

public class FriendRecommendAdapter extends DelegateAdapter.Adapter{
    /**
     * Set to 1 by the constructor and not changed afterwards, so the row count stays fixed.
     */
    private int itemCount = 0;
    private LayoutHelper layoutHelper;
    private LayoutInflater inflater;
    private Context context;
    private InfoFlowFriendRecommendEntity entity;
    /**
     * Created on first use in loadImage and reused for every placeholder pick afterwards.
     */
    private Random random;
    /**
     * Created on the first follow tap and reused for later ones.
     */
    private UserApi2<SimpleReplyEntity> followRequester;
    /**
     * Built once, in the first onBefore, then shown and dismissed around each follow request.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FriendViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FriendRecommendAdapter(Context context, InfoFlowFriendRecommendEntity entity) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        this.itemCount = 1;
        this.entity = entity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type 122 for this row, so RecyclerView only recycles FriendViewHolder instances
        // into it, matching the cast in onBindViewHolder.
        return 122;
    }

    public FriendViewHolder createHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(inflater.inflate(R.layout.item_participate_list_item, parent, false));
    }

    /**
     * Rebuilds every part of the row from the shared entity on each bind. The click listeners
     * capture the final position and entity, and a later bind replaces them.
     */
    public void bindViewHolder(final FriendViewHolder holder, final int position) {
        holder.nameText.setText(entity.getUser_name());

        // An empty icon string skips loading, so the avatar keeps whatever it already displays.
        if (!StringUtils.isEmpty(entity.getUser_icon())) {
            ImageLoader2.loadImage(holder.avatar, Uri.parse(entity.getUser_icon()));
        }

        // Positions 0, 1 and 2 get the first three rank images. Any later position hides the icon
        // with INVISIBLE, which keeps its space so the rest of the row does not shift.
        switch (position) {
            case 0:
                holder.rankIcon.setImageResource(R.mipmap.icon_subscribe_rank1);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.rankIcon.setImageResource(R.mipmap.icon_subscribe_rank2);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.rankIcon.setImageResource(R.mipmap.icon_subscribe_rank3);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            default:
                holder.rankIcon.setVisibility(View.INVISIBLE);
                break;
        }

        // Only a user_vip value of exactly 1 shows the badge; any other number hides it.
        if (entity.getUser_vip() == 1) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }

        holder.levelView.setUserLevel(entity.getU_level(), entity.getLv_name(),
                entity.getUser_gender(), entity.getIs_join_meet(),entity.getGroup_name(),
                entity.getGroup_color());

        // is_followed 0 means a follow button. Any other value turns the same ImageView into a
        // chat button with a different drawable and listener.
        if (entity.getIs_followed() == 0) {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setImageResource(R.drawable.selector_bg_follow);
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login state is read at click time, not bind time, so logging in after
                    // the row was drawn takes effect without a rebind.
                    if (UserSession.getInstance().isLoggedIn()) {
                        followUser(position, entity);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setImageResource(R.drawable.selector_btn_chat);

            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.getInstance().isLoggedIn()) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        // The extras are built with "" + so that ids and names arrive as strings;
                        // a null name or icon becomes the text "null".
                        intent.putExtra("uid", "" + entity.getUser_id());
                        intent.putExtra("nickname", "" + entity.getUser_name());
                        intent.putExtra("headimagename", "" + entity.getUser_icon());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }
        holder.numberText.setText(entity.getNum_str());

        // Each picture count from 0 to 4 shows that many of pic1..pic4 in order and hides the rest
        // with INVISIBLE; 0 also collapses the container with GONE. For example, three images load
        // into pic1 to pic3 and leave pic4 as a blank slot. A null list, or a count above four,
        // matches no branch and leaves the picture views as they were.
        if (entity.getImg() != null) {
            switch (entity.getImg().size()) {
                case 0:
                    holder.pic1.setVisibility(View.INVISIBLE);
                    holder.pic2.setVisibility(View.INVISIBLE);
                    holder.pic3.setVisibility(View.INVISIBLE);
                    holder.pic4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.GONE);
                    break;

                case 1:
                    loadImage(entity.getImg().get(0), holder.pic1);
                    holder.pic1.setVisibility(View.VISIBLE);
                    holder.pic2.setVisibility(View.INVISIBLE);
                    holder.pic3.setVisibility(View.INVISIBLE);
                    holder.pic4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    loadImage(entity.getImg().get(0), holder.pic1);
                    holder.pic1.setVisibility(View.VISIBLE);

                    loadImage(entity.getImg().get(1), holder.pic2);
                    holder.pic2.setVisibility(View.VISIBLE);
                    holder.pic3.setVisibility(View.INVISIBLE);
                    holder.pic4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    loadImage(entity.getImg().get(0), holder.pic1);
                    holder.pic1.setVisibility(View.VISIBLE);

                    loadImage(entity.getImg().get(1), holder.pic2);
                    holder.pic2.setVisibility(View.VISIBLE);

                    loadImage(entity.getImg().get(2), holder.pic3);
                    holder.pic3.setVisibility(View.VISIBLE);
                    holder.pic4.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;

                case 4:
                    loadImage(entity.getImg().get(0), holder.pic1);
                    holder.pic1.setVisibility(View.VISIBLE);

                    loadImage(entity.getImg().get(1), holder.pic2);
                    holder.pic2.setVisibility(View.VISIBLE);

                    loadImage(entity.getImg().get(2), holder.pic3);
                    holder.pic3.setVisibility(View.VISIBLE);

                    loadImage(entity.getImg().get(3), holder.pic4);
                    holder.pic4.setVisibility(View.VISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Tapping anywhere on the row opens PersonHomeActivity with the uid as a string, this
        // row's position and a flag set to true.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", ""+entity.getUser_id());
                intent.putExtra("active_position", position);
                intent.putExtra("enter_from_total_active", true);
                context.startActivity(intent);
            }
        });

        // Runs last, so it overrides the visibility chosen above. When the logged-in viewer is the
        // recommended user the button is removed with GONE; otherwise it is shown whatever its
        // follow state.
        if (UserSession.getInstance().isLoggedIn() && UserSession.getInstance().getUid() == entity.getUser_id()) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a follow request for recommend's user id through the shared requester. The callback's
     * onBefore and onAfter bracket the request with the progress dialog, and onSuccess forwards
     * the reply to handleFollowResult.
     */
    private void followUser(final int position, final InfoFlowFriendRecommendEntity recommend){
        if (followRequester == null) {
            followRequester = new UserApi2<SimpleReplyEntity>();
        }
        followRequester.followUser("" + recommend.getUser_id(), 1, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleFollowResult((SimpleReplyEntity) response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                // The dialog is created only once per adapter and reused, so its spinner style and
                // message are set just on creation.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(context.getString(R.string.pai_user_following));
                }
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Dismisses the same dialog that onBefore showed. This relies on onBefore having
                // run first, since progressDialog is only assigned there.
                progressDialog.dismiss();
            }

            public void handleFollowResult(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                // Only ret 0 counts as success: the entity is marked followed and the row rebound,
                // so the next bind takes the is_followed branch and shows the chat button. Any
                // other ret leaves the row unchanged and shows no message.
                if (simpleReplyEntity.getRet() == 0) {
                    recommend.setIs_followed(1);
                    FriendRecommendAdapter.this.notifyItemChanged(position);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Gives the image view one randomly chosen placeholder drawable, used both while loading and
     * on failure, then starts the load.
     */
    private void loadImage(String url, SimpleDraweeView imageView) {
        if (random == null) {
            random = new Random();
        }
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // nextInt(7) yields 0 to 6, so PlaceholderDrawables.drawables must hold at least seven
        // entries or this throws ArrayIndexOutOfBoundsException.
        Drawable drawable = PlaceholderDrawables.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        // "" + url passes a null url on as the string "null" rather than as null.
        ImageLoader.load(imageView,  "" + url, 200, 200);
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets values on
     * stored references.
     */
    static class FriendViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        ImageView vipIcon;
        TextView nameText;
        UserLevelLayout levelView;
        TextView numberText;
        ImageView rankIcon;
        ImageView followButton;
        LinearLayout picContainer;
        SimpleDraweeView pic1, pic2, pic3, pic4;
        LinearLayout itemContainer;

        public FriendViewHolder(View itemView) {
            super(itemView);
            this.avatar = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_head_participate);
            this.vipIcon = (ImageView) itemView.findViewById(R.id.icon_vip_participate);
            this.nameText = (TextView) itemView.findViewById(R.id.name_participate);
            this.levelView = (UserLevelLayout) itemView.findViewById(R.id.level_view);
            this.numberText = (TextView) itemView.findViewById(R.id.number_participate);
            this.rankIcon = (ImageView) itemView.findViewById(R.id.rank_participate);
            this.followButton = (ImageView) itemView.findViewById(R.id.follow_participate);

            this.picContainer = (LinearLayout) itemView.findViewById(R.id.participate_pic_container);
            this.pic1 = (SimpleDraweeView) itemView.findViewById(R.id.participate_list_pic_01);
            this.pic2 = (SimpleDraweeView) itemView.findViewById(R.id.participate_list_pic_02);
            this.pic3 = (SimpleDraweeView) itemView.findViewById(R.id.participate_list_pic_03);
            this.pic4 = (SimpleDraweeView) itemView.findViewById(R.id.participate_list_pic_04);
            this.itemContainer = (LinearLayout) itemView.findViewById(R.id.participate_List_item_container);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }


}
