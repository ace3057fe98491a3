/*
 * Stacks a RadarLoadingView and, above it, a RandomLinearlayout of user avatars, both filling the
 * frame. startLoading clears the avatars and starts the sweep. setUserData replaces the users list
 * and adds one round 48 dp avatar per user, in list order. An avatar click reports its position,
 * which is looked up in users to open PersonHomeActivity with that user's id.
 */
package com.pelmevex.app104275.wedgit.RadarView;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.entity.chat.NearbyEntity;
import com.pelmevex.app104275.radar.RandomLinearlayout;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：雷达页：扫描动画，扫描结束后把附近的人的头像随机撒在雷达上，点头像进入个人主页
 */
public class RadarView extends FrameLayout {

    private final RadarLoadingView loadingView;
    private final RandomLinearlayout usersLayout;
    /**
     * Kept in the same order as the avatars added to usersLayout, so a clicked position indexes
     * the matching user.
     */
    private final List<NearbyEntity.DataEntity> users = new ArrayList<>();

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new RadarLoadingView(context);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        usersLayout = new RandomLinearlayout(context);
        addView(usersLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        usersLayout.setOnRippleViewClickListener(new RandomLinearlayout.OnRippleViewClickListener() {
            @Override
            public void onRippleViewClicked(View view, int position) {
                Intent intent = new Intent(getContext(), PersonHomeActivity.class);
                // Appending an empty string turns the user id into the text the extra holds.
                intent.putExtra("uid", users.get(position).getUser_id() + "");
                getContext().startActivity(intent);
            }
        });
    }

    public void setOnLoadingStateChangedListener(RadarLoadingView.OnLoadingStateChangedListener listener) {
        loadingView.setOnLoadingStateChangedListener(listener);
    }

    /**
     * 开始扫描：清掉上一批头像
     */
    public void startLoading() {
        usersLayout.removeAllItems();
        loadingView.startLoading();
    }

    public void stopLoading() {
        loadingView.stopLoading();
    }

    public void setUserData(List<NearbyEntity.DataEntity> data) {
        users.clear();
        usersLayout.removeAllItems();
        // A null list leaves the radar empty, since the old users and avatars were already removed
        // above.
        if (data == null) {
            return;
        }
        users.addAll(data);
        // Converted to pixels once and shared by every avatar.
        int size = ScreenUtil.dp2px(getContext(), 48);
        for (NearbyEntity.DataEntity user : users) {
            SimpleDraweeView avatar = new SimpleDraweeView(getContext());
            avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            avatar.setImageURI(user.getAvatar());
            usersLayout.addItem(avatar, size);
        }
    }
}
