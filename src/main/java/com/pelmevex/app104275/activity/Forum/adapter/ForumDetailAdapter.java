/*
 * Builds a forum detail header list of at most two rows. Row 0 shows the forum's logo, name,
 * favorite count, description and a favorite toggle. Row 1, present only while the moderator list
 * is non-empty, holds a horizontal nested RecyclerView of moderators. getItemCount and
 * getItemViewType both derive the rows from the masters list, so that list decides whether row 1
 * exists. The constructor supplies the forum, moderator and active-user data; setForum,
 * addMasters, addActiveUsers and clearData later change it and notify the rows they affect. A
 * favorite tap calls the thread API and, on a zero result code, updates the forum entity and the
 * button in place.
 */
package com.pelmevex.app104275.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.forum.ForumResultEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts as an empty list but the constructor replaces it with the caller's list object, so
     * later add and clear calls change that same list.
     */
    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers = new ArrayList<>();
    /**
     * Same as activeUsers: the caller's list is kept by reference, and its emptiness decides
     * whether the moderator row exists.
     */
    private List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters = new ArrayList<>();
    private LayoutInflater inflater;
    private ThreadApi<SimpleReplyEntity> favorApi; // 收藏接口
    private ForumResultEntity.ForumThreadEntity.ForumEntity forum;
    /**
     * Single spinner dialog shared by favorite requests; onBefore sets its message for each
     * request.
     */
    private ProgressDialog progressDialog;
    private int viewMode = 1;

    public ForumDetailAdapter(final Context context,
                              List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers,
                              List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters,
                              ForumResultEntity.ForumThreadEntity.ForumEntity forum) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.activeUsers = activeUsers;
        this.masters = masters;
        this.forum = forum;
        this.favorApi = new ThreadApi<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the forum header and type 1 the moderator strip, the only two values
        // getItemViewType returns.
        if (viewType == 0){
            View view = inflater.inflate(R.layout.item_forumdetail_activity_head, parent, false);
            ForumHeadViewHolder vh = new ForumHeadViewHolder(view);
            return vh;
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_forumdetail_activity, parent, false);
            ModeratorListViewHolder vh = new ModeratorListViewHolder(view);
            // Runs the new moderator row through the autolayout library's scaling helper before it
            // is used.
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            // The nested list scrolls horizontally; its layout manager is set here once per
            // holder, and the holder's constructor has already attached its adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            vh.moderatorRecyclerView.setLayoutManager(layoutManager);
            return vh;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ForumHeadViewHolder) {
            final ForumHeadViewHolder vh = (ForumHeadViewHolder) holder;
            // Without forum data the header keeps its current content; setForum later rebinds row
            // 0.
            if (forum == null) {
                return;
            }
            final ForumResultEntity.ForumThreadEntity.ForumEntity forumEntity = forum;
            ImageLoader.load(vh.logoView, forumEntity.getLogo() + "", 100, 100);
            vh.titleView.setText(forumEntity.getName());
            // Shows the localized label followed directly by the raw count, e.g. the label then
            // 12.
            vh.favorNumView.setText(context.getString(R.string.plat_collect_title) + forumEntity.getFavors());
            vh.descView.setText(forumEntity.getDescrip() + "");
            // The pinned area appears only when moderators exist, which is why addMasters rebinds
            // row 0 when the first ones arrive.
            if (masters == null || masters.isEmpty()) {
                vh.pinnedLayout.setVisibility(View.GONE);
            } else {
                vh.pinnedLayout.setVisibility(View.VISIBLE);
            }
            // Only 0 counts as not favorited; any other value shows the collected icon.
            if (forumEntity.getIsfavor() == 0) {
                vh.favorButton.setBackgroundResource(R.drawable.selector_plat_collect);
            } else {
                vh.favorButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
            }
            vh.favorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserSession.getInstance().isLoggedIn()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // Reads the entity's current value at tap time: 0 requests a favorite (1),
                        // anything else requests removal (0). After a successful request the
                        // stored value flips, so the next tap goes the other way.
                        final int favorValue = forumEntity.getIsfavor() == 0 ? 1 : 0;
                        favorApi.setFavorite(forumEntity.getFid() + "", favorValue, new ApiResultCallback<SimpleReplyEntity>() {
                            @Override
                            public void onSuccess(SimpleReplyEntity result) {
                                super.onSuccess(result);
                                // On a zero result code the entity and button are updated directly
                                // through the captured holder instead of a rebind; other codes
                                // change neither.
                                if (result.getRet() == 0) {
                                    if (favorValue == 0) {
                                        forumEntity.setIsfavor(0);
                                        vh.favorButton.setBackgroundResource(R.drawable.selector_plat_collect);
                                    } else {
                                        forumEntity.setIsfavor(1);
                                        vh.favorButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                                    }
                                }
                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                // The dialog text follows the direction of the request and is set
                                // before the dialog is shown.
                                if (favorValue == 0) {
                                    progressDialog.setMessage("正在取消收藏...");
                                } else {
                                    progressDialog.setMessage("正在收藏...");
                                }
                                progressDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                progressDialog.dismiss();
                            }
                        });
                    }
                }
            });
        } else if (holder instanceof ModeratorListViewHolder) {
            ModeratorListViewHolder vh = (ModeratorListViewHolder) holder;
            // No moderators means nothing to add; in that case getItemCount gives only the header
            // row.
            if (masters == null || masters.isEmpty()) {
                return;
            }
            // Hands the whole moderator list to the nested adapter on each bind.
            vh.moderatorAdapter.addMasters(masters);
        } else if (holder instanceof ActiveUserListViewHolder) {
            ActiveUserListViewHolder vh = (ActiveUserListViewHolder) holder;
            // The container and the list are hidden when there are no users and shown again
            // otherwise, because holders are reused.
            if (activeUsers == null || activeUsers.isEmpty()) {
                vh.container.setVisibility(View.GONE);
                vh.userRecyclerView.setVisibility(View.GONE);
                return;
            }
            vh.container.setVisibility(View.VISIBLE);
            vh.userRecyclerView.setVisibility(View.VISIBLE);
            // Passes the active users to the nested adapter, which copies them and rebinds its
            // rows.
            vh.userAdapter.replaceActiveUsers(activeUsers);
        }
    }

    @Override
    public int getItemCount() {
        // One row (header only) without moderators, two with them; e.g. three moderators give a
        // count of 2.
        if (masters == null || masters.isEmpty()){
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the header; row 1 is the moderator strip only when moderators exist; any other
        // case falls back to the header type.
        if (position == 0 ) {
            return 0;
        } else if (position == 1) {
            if (masters == null || masters.isEmpty()){
                return 0;
            }
            return 1;
        }
        return 0;
    }

    static class ForumHeadViewHolder extends RecyclerView.ViewHolder {
        LinearLayout headLayout;
        SimpleDraweeView logoView;
        TextView titleView, favorNumView;
        View divider;
        TextView descView;
        View hardDivider;
        LinearLayout pinnedLayout;
        ImageButton favorButton;

        public ForumHeadViewHolder(View itemView) {
            super(itemView);
            headLayout = (LinearLayout) itemView.findViewById(R.id.forumdetail_head);
            logoView = (SimpleDraweeView) itemView.findViewById(R.id.forumdetail_top_icon);
            titleView = (TextView) itemView.findViewById(R.id.forumdetail_title);
            favorNumView = (TextView) itemView.findViewById(R.id.forumdetail_focusnum);
            divider = itemView.findViewById(R.id.grayline);
            descView = (TextView) itemView.findViewById(R.id.forumdetail_tv_content);
            hardDivider = itemView.findViewById(R.id.hardgrayline);
            pinnedLayout = (LinearLayout) itemView.findViewById(R.id.forum_zhiding);
            favorButton = (ImageButton) itemView.findViewById(R.id.btn_collect_plat);
        }
    }

    /**
     * Non-static so it can use the outer adapter's context to create the nested ModeratorAdapter.
     */
    class ModeratorListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView moderatorRecyclerView;
        ModeratorAdapter moderatorAdapter;

        public ModeratorListViewHolder(View itemView) {
            super(itemView);
            moderatorRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview_moderator);
            moderatorAdapter = new ModeratorAdapter(context);
            moderatorRecyclerView.setAdapter(moderatorAdapter);
        }
    }

    class ActiveUserListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView userRecyclerView;
        LinearLayout container;
        ActiveUserAdapter userAdapter;
        protected ActiveUserListViewHolder() {
            super(null);
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Empties the lists shared with the caller, so the count drops to 1 and every row rebinds.
        masters.clear();
        activeUsers.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加活跃用户
     * @param activeUsers
     */
    public void addActiveUsers(List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers) {
        // Appends to the existing active users rather than replacing them, then rebinds every row.
        this.activeUsers.addAll(activeUsers);
        notifyDataSetChanged();
    }

    /**
     * 设置版块
     * @param forum
     */
    public void setForum(ForumResultEntity.ForumThreadEntity.ForumEntity forum) {
        // Only the header reads the forum, so only row 0 is rebound.
        this.forum = forum;
        notifyItemChanged(0);
    }

    /**
     * 添加版主
     * @param masters
     */
    public void addMasters(List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters) {
        // Tracks the empty-to-non-empty change because row 1 appears then. E.g. adding 3
        // moderators to an empty list rebinds row 0 (to show the pinned area) and inserts row 1,
        // taking the count from 1 to 2. Adding to a non-empty list only rebinds row 1, and adding
        // nothing to an empty list notifies nothing.
        boolean wasEmpty = this.masters.isEmpty();
        this.masters.addAll(masters);
        if (wasEmpty && !this.masters.isEmpty()) {
            notifyItemChanged(0);
            notifyItemInserted(1);
        } else if (!wasEmpty) {
            notifyItemChanged(1);
        }
    }

    /**
     * 设置显示模式
     * @param mode
     */
    public void setViewMode(int mode) {
        this.viewMode = mode;
        notifyItemChanged(getItemCount());
    }
}
