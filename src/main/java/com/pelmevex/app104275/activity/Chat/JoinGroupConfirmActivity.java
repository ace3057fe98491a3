/*
 * Shows a chat group's cover, name, description and member count so the user can decide to join
 * it. initData takes the group id from a VIEW deep link's gid query parameter or from the gid
 * extra, then clearCurrentActivity fetches the group, fills the views and keeps the group in a
 * field. The join button hands that stored group to GroupJoinHelper, whose confirm callback opens
 * a dialog. A full group disables the button, either from the fetched data or from the dialog's
 * cancel button. shouldGoToMain, set at start, decides whether back goes to the main tab or just
 * finishes.
 */
package com.pelmevex.app104275.activity.Chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.chat.GroupInfoEntity;
import com.pelmevex.app104275.util.GroupJoinHelper;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

public class JoinGroupConfirmActivity extends BaseActivity {

    @BindView(R.id.sdv_group)
    SimpleDraweeView sdvGroup;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_des)
    TextView tvGroupDes;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.btn_join)
    Button btnJoin;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;

    private ConfirmDialog joinDialog;
    /**
     * Zero means no usable id; clearCurrentActivity then shows the empty state and sends no
     * request.
     */
    private int groupId;
    /**
     * Set from any reply with ret 0 and non-null data, including a closed group; loadGlobalAd
     * reads its fields when joining.
     */
    private GroupInfoEntity.DataEntity.Group group;
    private ForumApi<GroupInfoEntity> groupLoader;
    /**
     * When true, back calls returnToMainTab instead of finishing.
     */
    private boolean shouldGoToMain = false;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.activity_join_group_confirm);
        setSlidrCanBack();
        ButterKnife.bind(this);

        toolbar.setContentInsetsAbsolute(0, 0);
        try {
            if (getIntent() != null) {
                //外部启动深度连接
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        // A missing or non-numeric gid makes parseInt throw; the catch below
                        // leaves groupId at 0, so the load shows the empty state.
                        groupId = Integer.parseInt(uri.getQueryParameter("gid"));
                    }
                    // Launched from outside as the root of its task, nothing lies beneath this
                    // screen, so back is routed to the main tab.
                    if (isTaskRoot()) {
                        // If there is not any pre-existing task, we'll probably want the user to end up at the MainActivity.
                        shouldGoToMain = true;
                    } else {
                        shouldGoToMain = false;
                    }
                } else {
                    // In-app launches pass the id and the back behaviour as extras, defaulting to
                    // 0 and false.
                    groupId = getIntent().getIntExtra("gid", 0);
                    shouldGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        clearCurrentActivity();
        // Retrying from the failure view repeats the whole group fetch.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearCurrentActivity();
            }
        });

        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGlobalAd();
            }
        });


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void clearCurrentActivity() {

        // The loader is created once and reused on retries.
        if (groupLoader == null) {
            groupLoader = new ForumApi<>();
        }

        if (groupId == 0) {
            loadingView.showEmpty(false, "该群组不存在");
            return;
        } else {
            loadingView.showLoading(true);
        }
        groupLoader.getGroupInfoForApply(groupId, new ApiResultCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(Object response) {
                handleGroupInfo((GroupInfoEntity) response);
            }

            @Override
            public void onError(Request request, Exception e, int error_code) {
                super.onError(request, e, error_code);
                loadingView.showFailed(error_code);
            }
            // Calls the base onSuccess first. Then ret 0 with data and is_close 0 fills the views,
            // any nonzero is_close shows the dissolved-group empty state, a nonzero ret shows
            // failure with that code, and a null result shows failure with code 0.
            public void handleGroupInfo(GroupInfoEntity result) {
                super.onSuccess(result);
                if (result != null) {
                    if (result.getRet() == 0 && result.getData() != null) {
                        group = result.getData().getGroup();
                        int isClosed = group.getIs_close();
                        if (isClosed == 0) {
                            loadingView.dismissLoadingView();
                            // The cover image is only requested when its URL is non-empty;
                            // otherwise the view keeps what it already shows.
                            if (!StringUtils.isEmpty(group.getCover()))
                            ImageLoader2.loadImage(sdvGroup, Uri.parse(group.getCover()));
                            tvGroupName.setText(group.getName());
                            tvGroupDes.setText(group.getDesc());
                            tvNum.setText("共" + group.getNum() + "人");
                            // An is_max of 1 disables joining as soon as the info is shown; any
                            // other value leaves the button active.
                            if (group.getIs_max() == 1) { //isMax
                                disableJoinButton();
                            }
                        } else {
                            loadingView.showEmpty(false, "啊哦~群已被解散了");
                        }
                    } else {
                        loadingView.showFailed(result.getRet());
                    }
                } else {
                    loadingView.showFailed(0);
                }
            }
        });


    }

    private void loadGlobalAd() {
        // When not logged in, the login screen opens and nothing is joined; the user has to tap
        // again after logging in.
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }

        // Passes id, eid, name and cover from the last fetched group; the listener's onNeedConfirm
        // opens the full-group dialog.
        GroupJoinHelper.joinGroup(context, groupId, group.getEid(), group.getName(), group.getCover(),
                //on need confirm
                new GroupJoinHelper.JoinListener() {

                    @Override
                    public void onNeedConfirm() {
                        showJoinDialog();
                    }
                });
    }

    private void showJoinDialog() {

        // A new dialog is built on every call and replaces the field.
        joinDialog = new ConfirmDialog(context);

        // Confirm closes both the dialog and this screen.
        joinDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinDialog.dismiss();
                finish();
            }
        });

        // Cancel keeps the screen open but disables joining, the same state a full group gets from
        // the fetch.
        joinDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinDialog.dismiss();
                disableJoinButton();
            }
        });

        joinDialog.showInfo("啊哦~你来晚了一步，看看别的群吧！", "看看别的", "知道了");
    }

    /**
     * Greys out and relabels the button; nothing in this class enables it again.
     */
    private void disableJoinButton() {
        btnJoin.setEnabled(false);
        btnJoin.setBackgroundResource(R.drawable.bg_chat_button_grey);
        btnJoin.setText("此群已满，无法加入");
    }


    @Override
    public void onBackPressed() {
        if (shouldGoToMain) {
            returnToMainTab();
        } else {
            finish();
        }
    }
}
