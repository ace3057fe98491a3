/*
 * Lists recommended users, each with an avatar, a name and a follow icon drawn from the item's
 * `isFollow` state. Tapping the follow icon does nothing on a fast repeat, opens `LoginActivity`
 * when the user is logged out, and otherwise calls `followUser` for users not yet followed.
 * `followUser` shows a progress dialog and sends the request through a reused `UserApi2`. When the
 * reply is 0, it marks every item with that user id as followed and rebinds all rows. Tapping the
 * row body opens the item's target through `ScreenUtil.openDirect`.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowMasterEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowMasterAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<InfoFlowMasterEntity.ItemsBean> items;
    /**
     * The dialog is created on the first follow request and reused for every later one.
     */
    private ProgressDialog progressDialog;
    private LayoutInflater inflater;
    /**
     * The request object is created lazily, and one instance serves every follow call.
     */
    private UserApi2<SimpleReplyEntity> followRequest;

    public InfoFlowMasterAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MasterViewHolder(inflater.inflate
                (R.layout.item_master_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MasterViewHolder masterHolder = (MasterViewHolder) holder;
        final InfoFlowMasterEntity.ItemsBean entity = items.get(position);
        masterHolder.nameText.setText(entity.getUsername());
        ImageLoader.load(masterHolder.avatarView,
                entity.getAvatar() + "", 100, 100);
        // The icon is taken from the model on every bind, so recycled rows show the correct state.
        setFollowIcon(entity.isFollow(), masterHolder.followIcon);

        masterHolder.followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtil.isFastClick()) {
                    return;
                }
                if (UserSession.getInstance().isLoggedIn()) {
                    // A user who is already followed ignores the tap. There is no unfollow path
                    // here.
                    if (!entity.isFollow()) {
                        followUser(entity.getUser_id(), masterHolder.followIcon, position);
                    }
                } else {
                    context.startActivity
                            (new Intent(context, LoginActivity.class));
                }
            }
        });
        masterHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtil.isFastClick()) {
                    return;
                }
                // The row body and the follow icon have separate listeners, and each has its own
                // fast-click guard.
                ScreenUtil.openDirect(context, entity.getDirect(),
                        entity.getNeed_login());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {

        return 1003;
    }

    @Override
    public int getItemCount() {
        // The list is created in the constructor, so this null check only matters if the list is
        // replaced.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * This replaces all rows. A null argument throws after the list has already been cleared.
     */
    public void updateItems(List<InfoFlowMasterEntity.ItemsBean> lists) {
        items.clear();
        items.addAll(lists);
        notifyDataSetChanged();
    }

    private void setFollowIcon(boolean isFollow, ImageView followIcon) {
        // The unfollowed state shows `icon_info_follow`, and the followed state shows
        // `icon_info_followed`.
        if (!isFollow) {
            followIcon.setImageResource(R.mipmap.icon_info_follow);
        } else {
            followIcon.setImageResource(R.mipmap.icon_info_followed);
        }
    }

    // 关注用户
    private void followUser(final int user_id, final ImageView
            followIcon, final int position) {
        if (progressDialog == null) {
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setMessage("正在关注...");
        }
        // The dialog is shown on every call, including when it was created earlier.
        this.progressDialog.show();
        if (followRequest == null) {
            followRequest = new UserApi2<>();
        }
        // The id is sent as a string together with the fixed value 1.
        followRequest.followUser(user_id + "",
                1, new ApiResultCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity result) {
                        super.onSuccess(result);
                        if (progressDialog != null && progressDialog
                                .isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Only ret 0 counts as followed. Updating the model keeps the followed
                        // icon on later binds, and the rows are rebound at once.
                        if (result.getRet() == 0) {
                            // Every item sharing this user id is updated, so duplicate entries for
                            // the same user all switch to followed.
                            for (InfoFlowMasterEntity.ItemsBean item : items) {
                                if (item.getUser_id() == user_id) {
                                    item.setFollow(true);
                                }
                            }
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(final Request request, Exception e, int statusCode) {
                        // On error only the dialog is dismissed. The model stays unfollowed, so
                        // the icon is unchanged and the user can tap again.
                        super.onError(request, e, statusCode);
                        if (progressDialog != null && progressDialog
                                .isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    class MasterViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameText;
        ImageView followIcon;
        View rootView;

        public MasterViewHolder(View itemView) {
            super(itemView);
            followIcon = (ImageView) itemView.findViewById(R.id.tv_follow);
            avatarView = (SimpleDraweeView) itemView
                    .findViewById(R.id.simpleDraweeView);
            nameText = (TextView) itemView.findViewById(R.id.tv_title);
            rootView = itemView;
        }
    }
}
