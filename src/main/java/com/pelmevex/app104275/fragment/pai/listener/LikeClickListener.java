/*
 * Toggles a like on a pai feed item. For a logged-in user, a click plays a press animation on the
 * like icon, swaps the icon to the state opposite the entity's is_liked, then sends a likeSide
 * request; a guest is sent to LoginActivity instead. When the server answers with ret 0,
 * updateLikes flips is_liked and adjusts like_num and the likes list on the entity the adapter
 * also holds. onAfter then calls notifyDataSetChanged so the list redraws. The layout and icon are
 * taken from the view holder on the first click and kept for later clicks.
 */
package com.pelmevex.app104275.fragment.pai.listener;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.base.adapter.BaseViewHolder;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.util.DrawableTintUtil;
import com.pelmevex.app104275.util.UserSession;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class LikeClickListener implements View.OnClickListener {

    private Context context;
    private InfoFlowPaiEntity paiEntity;
    private RecyclerView.Adapter adapter;
    private BaseViewHolder holder;

    /**
     * Created on the first click and reused for every later request.
     */
    private ForumApi2<SimpleReplyEntity> forumApi;

    private ImageView likeIcon;

    private LinearLayout likeLayout;

    public LikeClickListener(Context context, InfoFlowPaiEntity paiEntity, RecyclerView.Adapter adapter, BaseViewHolder holder) {
        this.context = context;

        this.adapter = adapter;
        this.paiEntity = paiEntity;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (forumApi == null) {
            forumApi = new ForumApi2<SimpleReplyEntity>();
        }

        if (likeLayout == null) {
            likeLayout = (LinearLayout) holder.getView(R.id.ll_zan_operation);
        }
        if (likeIcon == null) {
            likeIcon = (ImageView) holder.getView(R.id.img_zan);
        }


        if (UserSession.getInstance().isLoggedIn()) {
            // Clicks are blocked until the animation ends, so a second tap cannot start another
            // animation and request in parallel.
            likeLayout.setClickable(false);
            AnimatorSet threePhaseAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
            threePhaseAnim.setTarget(likeIcon);
            threePhaseAnim.start();
            threePhaseAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The icon shows the new state before the server answers, based on the current
                    // is_liked. A value of 1 means this click unlikes and restores the plain icon;
                    // 0 means it likes and shows the tinted pressed icon. Any other value leaves
                    // the icon as is but still sends the request.
                    if (paiEntity.getIs_liked() == 1) { //取消点赞
                        likeIcon.setImageResource(R.mipmap.icon_pai_zan);
                    } else if (paiEntity.getIs_liked() == 0) {
                        likeIcon.setImageDrawable(DrawableTintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                    }
                    likeLayout.setClickable(true);
                    // The request starts only after the animation. The layout is made clickable
                    // again here, while onBefore disables it for as long as the request runs.
                    requestLike(paiEntity.getId() + "", likeLayout);
                }
            });

        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Sends the like toggle for the item id. The callbacks disable linearLayout while the request
     * runs and enable it again afterwards. The entity changes only on a success whose ret is 0.
     */
    private void requestLike(String id, final LinearLayout linearLayout) {
        forumApi.likeSide(id, 2, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity data) {
                onLikeResult(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {

                    linearLayout.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Redraws the list so any change onLikeResult made to the entity is shown.
                    adapter.notifyDataSetChanged();
                    linearLayout.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Not an override: onSuccess calls it, and it forwards to the base onSuccess itself. A
            // ret other than 0 leaves the entity unchanged.
            public void onLikeResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                try {
                    linearLayout.setEnabled(true);//设置点赞按钮为可用状态
                    if (entity.getRet() == 0) {
                        // is_liked is read before it changes, so 0 becomes 1 and 1 becomes 0.
                        if (paiEntity.getIs_liked() == 0) {
                            updateLikes(1);
                        } else if (paiEntity.getIs_liked() == 1) {
                            updateLikes(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sets is_liked and keeps like_num and the likes list in step with it. Liking adds the current
     * user at the head of likes, creating the list if it is null; like_num 4 becomes 5. Unliking
     * turns 4 into 3 and removes the first entry whose user_id equals the current uid. This branch
     * calls getLikes().size(), so likes must be non-null there.
     */
    public void updateLikes(int is_liked) {

        paiEntity.setIs_liked(is_liked);
        int likes_num = paiEntity.getLike_num();
        if (is_liked == 1) {
            InfoFlowPaiEntity.Like likel = new InfoFlowPaiEntity.Like();
            likel.setUser_id(UserSession.getInstance().getUid());
            likel.setAvatar(UserSession.getInstance().getFaceUrl());
            if (paiEntity.getLikes() == null) {
                ArrayList<InfoFlowPaiEntity.Like> like = new ArrayList<InfoFlowPaiEntity.Like>();
                paiEntity.setLikes(like);
            }
            // Index 0 puts the newest liker first.
            paiEntity.getLikes().add(0, likel);
            paiEntity.setLike_num(likes_num + 1);
        } else if (is_liked == 0) {
            paiEntity.setLike_num(likes_num - 1);
            for (int i = 0; i < paiEntity.getLikes().size(); i++) {
                int uid = paiEntity.getLikes().get(i).getUser_id();
                if (uid == UserSession.getInstance().getUid()) {
                    paiEntity.getLikes().remove(i);
                    // Only one entry is removed, so a second entry for the same user would stay.
                    break;
                }
            }
        }
    }
}
