/*
 * Shows user rows in a RecyclerView followed by one footer row that reflects paging state. The
 * caller fills the rows through setData or appendData and switches the footer through
 * setFooterState. A retry tap on the footer goes back to the caller as a Handler message. When
 * source is 1, each row shows an unlike button. The button opens a shared confirm dialog, and on
 * confirm cancelLike calls UserApi.dropLike behind a progress dialog. A zero result removes the
 * row and posts a SequenceHolder event on the application bus. Tapping a row opens
 * PersonHomeActivity for that user.
 */
package com.pelmevex.app104275.fragment.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.api.UserApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.chat2.SequenceHolder;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.my.MyMeetEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_AGAIN;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOADING;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_LOAD_MORE;
import static com.pelmevex.app104275.activity.adapter.FooterViewHolder.STATE_NO_MORE;

public class MyMeetAdapter extends RecyclerView.Adapter {
    private static final String TAG = "w";
    /**
     * Backing rows only; the footer is not stored here but added by getItemCount as one extra
     * position after the last row.
     */
    private List<MyMeetEntity.MyMeetList> meets;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds one of the FooterViewHolder STATE_ constants; it starts as loading and changes only
     * through setFooterState.
     */
    private int footerState = STATE_LOADING;
    private Handler handler;
    /**
     * Checked against 1 in two places: whether rows show the unlike button, and whether a
     * successful removal posts a bus event.
     */
    private int source;
    /**
     * The request, the progress dialog and the confirm dialog below are each created on first use
     * and then reused for every later unlike.
     */
    private UserApi<BaseResultEntity> request;
    private ProgressDialog progressDialog;
    private ConfirmDialog confirmDialog;

    public MyMeetAdapter(Context context, Handler handler, int source) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        this.source = source;
        meets = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds only the two types getItemViewType can return; any other type is logged and null
        // is returned.
        switch (viewType) {
            case 1203:
                return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
            case 1204:
                return new MyMeetViewHolder(inflater.inflate(R.layout.item_my_meet, parent, false));
            default:
                LogUtil.d(TAG, "onCreateViewHolder,no such type");
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyMeetViewHolder) {
            MyMeetViewHolder meetHolder = (MyMeetViewHolder) holder;
            // Safe to index because only the last position maps to the footer type, so here
            // position is below meets.size().
            final MyMeetEntity.MyMeetList meet = meets.get(position);
            ImageLoader2.loadImage(meetHolder.avatar, Uri.parse(meet.getAvatar()));
            meetHolder.userName.setText(meet.getUser_name());
            // Distance is appended only when non-empty, e.g. age "25", height "170", distance
            // "3km" gives 25丨170丨3km, and without distance 25丨170.
            if (TextUtils.isEmpty(meet.getDistance())) {
                meetHolder.infoText.setText(meet.getAge() + "丨" + meet.getHeight());
            } else {
                meetHolder.infoText.setText(meet.getAge() + "丨" + meet.getHeight() + "丨" + meet.getDistance());
            }
            // The numeric level is turned into a String by concatenation before it is handed to
            // the level view.
            meetHolder.levelLayout.setUserLevel(meet.getU_level() + "",meet.getU_level_name(),meet.getU_level_gender());
            if (source == 1) {
                meetHolder.unlikeButton.setVisibility(View.VISIBLE);
            } else {
                meetHolder.unlikeButton.setVisibility(View.GONE);
            }
            meetHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    // The user id is passed as a String extra under "uid".
                    intent.putExtra("uid", meet.getUser_id() + "");
                    context.startActivity(intent);
                }
            });
            meetHolder.unlikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One dialog is shared by all rows.
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(context);
                    }
                    confirmDialog.showInfo("确定取消喜欢Ta?", "确定", "取消");
                    // Listeners are replaced on every tap, so the confirm button always acts on
                    // the row tapped most recently, not on one tapped earlier.
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the position captured when this row was bound, together with
                            // that row's user id.
                            cancelLike(meet.getUser_id(),position);
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    });
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            updateFooter(holder);
        }
    }

    /**
     * Shows a blocking progress dialog, then asks the server to drop the like for userId. Both
     * callbacks close the dialog. Only a successful result with ret 0 removes the row at position
     * from meets.
     */
    private void cancelLike(int userId,final int position) {
        if (request == null) {
            request = new UserApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        // The dialog is shown before the request starts, so that every callback below has one to
        // dismiss.
        progressDialog.setMessage("正在加载中");
        progressDialog.show();
        request.dropLike(userId, new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                // Success handling lives in a separate method on the same callback, which also
                // calls the base onSuccess.
                onCancelLikeSuccess(result);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                super.onError(request, e, code);
                // On failure the list is left unchanged and only the progress dialog is closed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            public void onCancelLikeSuccess(BaseResultEntity result) {
                super.onSuccess(result);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A nonzero ret keeps the row; the progress dialog has already been closed above.
                if (result.getRet() == 0) {
                    meets.remove(position);
                    // A full rebind is needed because every later row shifts down by one.
                    // Rebinding refreshes the positions captured by each row's listeners, so later
                    // unlikes remove the right index.
                    notifyDataSetChanged();
                    // The event is posted only for source 1, the same case in which the unlike
                    // button is visible.
                    if (source == 1) {
                        MyApplication.getBus().post(new SequenceHolder(2));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer; an empty list still yields a count of 1, showing only
        // the footer.
        return meets.size() + 1;
    }

    /**
     * Caches the views of one user row, looked up once at creation.
     */
    class MyMeetViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView userName;
        TextView infoText;
        UserLevelLayout levelLayout;
        TextView unlikeButton;
        ConstraintLayout root;

        public MyMeetViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.smv_avatar);
            userName = (TextView) view.findViewById(R.id.tv_name);
            unlikeButton = (TextView) view.findViewById(R.id.tv_unlike);
            infoText = (TextView) view.findViewById(R.id.tv_age);
            levelLayout = (UserLevelLayout) view.findViewById(R.id.user_level);
            root = (ConstraintLayout) view.findViewById(R.id.cl_root);
        }
    }

    /**
     * Caches the four footer children that updateFooter switches between.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;
        TextView loadMoreText;
        LinearLayout footerLayout;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) view.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) view.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }

    // Footer states: 1103 loading, 1104 load more, 1105 no more, 1106 retry
    private void updateFooter(RecyclerView.ViewHolder holder) {
        // The cast holds because onBindViewHolder calls this only for FooterViewHolder instances.
        FooterViewHolder footerHolder = (FooterViewHolder) holder;
        // Each known state makes exactly one of the four children visible; an unknown state leaves
        // visibility as it was.
        switch (footerState) {
            case STATE_LOADING:
                footerHolder.progressBar.setVisibility(View.VISIBLE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case STATE_LOAD_MORE:
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case STATE_NO_MORE:
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.VISIBLE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case STATE_AGAIN:
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.VISIBLE);
                footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The adapter does not reload by itself; it only sends message what 1106
                        // to the caller's Handler.
                        handler.sendEmptyMessage(1106);
                    }
                });
                break;
        }
    }

    public void setFooterState(int state) {
        this.footerState = state;
        // Rebinds only the footer position, the last one, leaving the user rows untouched.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setData(List<MyMeetEntity.MyMeetList> data) {
        // A null list is ignored and keeps the current rows; otherwise the rows are replaced
        // wholesale.
        if (data != null) {
            meets.clear();
            meets.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void appendData(List<MyMeetEntity.MyMeetList> data) {
        // A null list is ignored; otherwise the rows are added after the existing ones and
        // everything is rebound.
        if (data != null) {
            meets.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 返回类型方法
     *
     * @param position item当前位置下标，按照正序来，0，1，2，3，4...
     * @return 类型
     */
    @Override
    public int getItemViewType(int position) {
        // With 3 rows getItemCount is 4, so position 3 gives 3+1 == 4 and the footer type 1203,
        // while positions 0 to 2 give 1204.
        if (position + 1 == getItemCount()) {
            return 1203;
        } else {
            return 1204;
        }
    }
}
