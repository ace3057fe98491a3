/*
 * Shows a list of subforums followed by one extra load-more row, and reports user actions to the
 * owning screen through a Handler and an optional LoadMoreListener. Each subforum row shows a
 * cover, name and favorite count, toggles its favorite state through the thread API and opens the
 * subforum's screen on tap. Removing a favorite first asks for confirmation. requestFavor, on a
 * zero result code, updates the entity, rebinds the row and posts message 1 with the index and the
 * new value. The load-more button posts message 2 and then calls the listener; setLoadState
 * decides whether that row is visible, and addSubforums and clearSubforums grow and empty the
 * data.
 */
package com.pelmevex.app104275.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.ForumPlateActivity;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.api.ThreadApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.forum.ResultAllForumEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SubforumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned list; addSubforums copies entries into it, and position i below its size maps to
     * subforum i.
     */
    private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives what=1 after a favorite change (arg1 index, arg2 new value) and what=2 when load
     * more is tapped.
     */
    private Handler handler;
    private ThreadApi<SimpleReplyEntity> favorApi;
    private ProgressDialog progressDialog;
    private int loadState = 0; // 1: show the load-more button, 0: hide it
    /**
     * Optional and package-visible, also set through setLoadMoreListener; it is called after the
     * handler message, and only when non-null.
     */
    LoadMoreListener loadMoreListener;

    public SubforumAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.subforums = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        favorApi = new ThreadApi<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a subforum row and type 1 the trailing load-more row, the only two values
        // getItemViewType returns.
        if (viewType == 0) {  // forum
            View view = inflater.inflate(R.layout.item_child_forum, parent, false);
            return new SubforumViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_load_more_forum, parent, false);
            return new LoadMoreViewHolder(view);
        } else {
            return null;
        }
    }

    /**
     * 填充数据
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding is printed and does not propagate out of the bind call.
        try {
            if (holder instanceof SubforumViewHolder) {
                final SubforumViewHolder vh = (SubforumViewHolder) holder;
                final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum = subforums.get(position);
                ImageLoader.load(vh.coverView, subforum.getLogo() + "", 150, 150);
                vh.titleView.setText(subforum.getName() + "");
                vh.favorNumView.setText(subforum.getFavors() + "");
                // Logged-out users always see the uncollected icon whatever the entity holds; when
                // logged in, only a value of 1 shows the collected one.
                if (UserSession.getInstance().isLoggedIn()) {
                    if (subforum.getIsfavor() == 1) {
                        vh.followButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                    } else {
                        vh.followButton.setBackgroundResource(R.drawable.selector_plat_collect);
                    }
                } else {
                    vh.followButton.setBackgroundResource(R.drawable.selector_plat_collect);
                }
                vh.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserSession.getInstance().isLoggedIn()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            // Removing a favorite (1 to 0) needs confirmation first, while adding
                            // one (0 to 1) sends the request at once; other values do nothing.
                            if (subforum.getIsfavor() == 1) {
                                showCancelFavorDialog(position, 0, vh);
                            } else if (subforum.getIsfavor() == 0) {
                                requestFavor(position, 1, vh);
                            }
                        }
                    }
                });
                vh.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String fid = subforum.getFid();
                        String fname = subforum.getName();
                        int isSkip = subforum.getIs_skip();
                        String url = subforum.getUrl();
                        // skipToUrl gets the first chance to handle the tap with the entity's skip
                        // flag and URL; only when it returns false does the subforum screen open.
                        boolean isSkiped = ScreenUtil.skipToUrl(context, isSkip, url);
                        if (!isSkiped) {
                            Intent intent = new Intent(context, ForumPlateActivity.class);
                            intent.putExtra("fid", fid);
                            intent.putExtra("FNAME", fname);
                            // Extras tell the opened screen which subforum to show and where it
                            // came from, including this row's position and the subforum's default
                            // order.
                            intent.putExtra("from_source_by_allplat", true);
                            intent.putExtra("f_child_plat_index", position);
                            intent.putExtra("f_default_order", subforum.getDefault_order());
                            context.startActivity(intent);
                        }
                    }
                });
            } else if (holder instanceof LoadMoreViewHolder) {
                final LoadMoreViewHolder loadMore = (LoadMoreViewHolder) holder;
                // A value of 1 shows the row and wires its button; a value of 0 hides it.
                if (loadState == 1) {
                    loadMore.rootView.setVisibility(View.VISIBLE);
                    loadMore.loadMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The handler message (what=2) is sent before the listener callback,
                            // so one tap reaches the owning screen both ways.
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMoreClick(loadMore.loadMoreButton);
                            }
                        }
                    });

                } else if (loadState == 0) {
                    loadMore.rootView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoadState(int loadState) {
        // Rebinds every row, although only the trailing load-more row reads loadState.
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    /**
     * 显示取消收藏对话框
     *
     * @param position
     * @param favorValue
     */
    private void showCancelFavorDialog(final int position,
                                       final int favorValue, final SubforumViewHolder holder) {
        // Cancel only closes the dialog; confirm sends the request with the given value (0 from
        // the follow handler) and then closes it.
        final ConfirmDialog dialog = new ConfirmDialog(context, R.style.DialogTheme);
        dialog.showInfo("是否取消关注", "确定", "取消");
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFavor(position, favorValue, holder);
                dialog.cancel();
            }
        });
    }

    private void requestFavor(final int position, final int favorValue, final SubforumViewHolder holder) {
        // The dialog message is chosen here, before the request, and onBefore then shows it.
        if (favorValue == 1) {
            progressDialog.setMessage("正在收藏...");
        } else {
            progressDialog.setMessage("正在取消收藏...");
        }
        // The entity is fetched by position now and captured, so the result is applied to that
        // same entity even if rows shift while the request runs.
        final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum = subforums.get(position);
        String fid = subforum.getFid();
        favorApi.setForumCollect(fid, favorValue, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    subforum.setIsfavor(favorValue);
                    // Looks the entity up again because its position may have changed, and if it
                    // is no longer in the list (e.g. after clearSubforums) nothing is rebound or
                    // posted. E.g. favoriting a subforum now at index 4 posts what=1, arg1=4,
                    // arg2=1.
                    int index = subforums.indexOf(subforum);
                    if (index >= 0) {
                        notifyItemChanged(index);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = index;
                        msg.arg2 = favorValue;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
                // Disabling the captured button blocks repeat taps until onAfter enables it again.
                holder.followButton.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
                holder.followButton.setEnabled(true);
            }
        });
    }

    /**
     * 获取数据量
     */
    @Override
    public int getItemCount() {
        // Adds one for the load-more row, so an empty list still has a count of 1; e.g. 3
        // subforums give 4 rows.
        return subforums.size() + 1;
    }

    /**
     * 获取某位置数据所对应的Item类型
     */
    @Override
    public int getItemViewType(int position) {
        // The last position is the load-more row: with 3 subforums, position 3 returns 1 and
        // positions 0 to 2 return 0.
        if ((position + 1) == getItemCount()) {
            return 1;
        }
        return 0;
    }

    /**
     * 添加板块列表
     *
     * @param subforums
     */
    public void addSubforums(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums) {
        // Appends, so successive pages accumulate; every row rebinds.
        this.subforums.addAll(subforums);
        notifyDataSetChanged();
    }

    /**
     * 改变收藏状态
     *
     * @param position
     * @param favorValue
     */
    public void updateFavorState(int position, int favorValue) {
        // position must index an existing subforum (below the data size), otherwise get throws
        // IndexOutOfBoundsException; only that row is rebound.
        subforums.get(position).setIsfavor(favorValue);
        notifyItemChanged(position);
    }

    /**
     * 清空数据
     */
    public void clearSubforums() {
        // Leaves only the load-more row, so the count becomes 1.
        subforums.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds a subforum row's views; rootView is the whole item, so a tap anywhere on the row opens
     * the subforum.
     */
    public class SubforumViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView coverView;
        TextView titleView, favorNumView;
        ImageButton followButton;

        public SubforumViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.img_forum);
            titleView = (TextView) itemView.findViewById(R.id.child_forum_title);
            favorNumView = (TextView) itemView.findViewById(R.id.tv_forum_num);
            followButton = (ImageButton) itemView.findViewById(R.id.img_btn_follow);
        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        Button loadMoreButton;

        public LoadMoreViewHolder(View view) {
            super(view);
            this.rootView = view;
            loadMoreButton = (Button) view.findViewById(R.id.btn_load_more_forum);
        }
    }

    /**
     * Implemented by the owning screen and called with the tapped load-more button after the
     * handler message is sent.
     */
    public interface LoadMoreListener {
        void onLoadMoreClick(Button button);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }
}
