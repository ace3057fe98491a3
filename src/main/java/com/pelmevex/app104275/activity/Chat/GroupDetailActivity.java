/*
 * Shows and manages the settings screen of one chat group. It reads the group id from the
 * launching intent, loads the group's details through the forum API, and renders the name, avatar,
 * notice, description, member grid and toggles from the result. Taps either open related screens
 * or change settings: muting goes through the Hyphenate push manager on a background thread, while
 * search visibility, dissolving and quitting go through ForumApi callbacks. The last loaded
 * GroupDetailData is kept in groupDetail, and event-bus handlers patch it in place when other
 * screens edit the notice or the member list, so the screen stays current without a reload.
 */
package com.pelmevex.app104275.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.GroupMemberAdapter;
import com.pelmevex.app104275.activity.ReportActivity;
import com.pelmevex.app104275.activity.photo.PhotoSeeAndSaveActivity;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.chat.ChatEntry;
import com.pelmevex.app104275.data.chat.ChatSettings;
import com.pelmevex.app104275.data.chat.ChatUnreadInfo;
import com.pelmevex.app104275.data.chat.ContactsGroup;
import com.pelmevex.app104275.data.chat.ContactsSection;
import com.pelmevex.app104275.easemob.EaseMobHelper;
import com.pelmevex.app104275.entity.AttachesEntity;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.chat.GroupDetailEntity;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.DateUtil;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.ConfirmDialog2;
import com.pelmevex.app104275.wedgit.ToggleButton;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = GroupDetailActivity.class.getSimpleName();

    private SimpleDraweeView avatarView;
    private LinearLayout groupQrLayout, canSearchLayout, announcementEmptyLayout, reportLayout;
    private TextView groupNameText, noticeText, noticeEmptyText, descriptionText, descriptionEmptyText, clearConversationText, editText;
    private ToggleButton msgBlockedToggle, canSearchToggle;
    private RecyclerView memberRecyclerView;
    private Button exitGroupButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout memberMoreLayout;
    private ImageView noticeEmptyArrow;
    private RelativeLayout groupNoticeLayout;

    private GroupMemberAdapter memberAdapter;

    /**
     * Taken from the "eid" extra and used as the Hyphenate group and conversation id for push
     * settings and clearing messages. If it is null, initData finishes the activity before
     * anything else runs.
     */
    private String groupId = null;
    private String nickname = null;
    /**
     * Last successful server payload; it stays null until the first load succeeds. Its gid, not
     * groupId, is what the forum calls use and what the bus events are matched against.
     */
    private GroupDetailEntity.GroupDetailData groupDetail;

    private ProgressDialog progressDialog;
    private ConfirmDialog clearDialog;
    private ConfirmDialog2 exitDialog;
    /**
     * Created lazily on first use and reused for later requests of the same result type.
     */
    private ForumApi<GroupDetailEntity> groupDetailRequest;
    private ForumApi<BaseResultEntity> resultRequest;
    private Toolbar toolbar;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_room_detail);
        setSlidrCanBack();
        // Subscribes the onEvent handlers below to the application bus; onDestroy unregisters
        // them, which also covers the early finish for a missing id.
        MyApplication.getBus().register(this);
        if (getIntent() != null) {
            try {
                groupId = getIntent().getStringExtra("eid");
                nickname = getIntent().getStringExtra("nickname");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every later step, including the background task and the API calls, relies on groupId
        // being non-null.
        if (groupId == null) {
            finish();
            return;
        }
        // Must run before loadGlobalAd, which dereferences the view fields that bindViews fills.
        bindViews ();
        loadGlobalAd();//渲染其他的，不用等接口请求完成

        //从服务器获取最新的群组详情
        final ExecutorService executorService = Executors.newSingleThreadExecutor();
        // The cover URL from the "headimg" extra is evicted from every Fresco cache level, so the
        // avatar loaded later in handleGroupDetail is fetched fresh rather than served from a
        // stale copy. This runs off the main thread because disk eviction and the group fetch are
        // blocking work.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                //清楚群头像图片缓存
                String path = "";
                if (getIntent() != null) {
                    //清空群头像缓存
                    path = getIntent().getStringExtra("headimg");
                    if(!TextUtils.isEmpty(path)){
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        Uri uri = Uri.parse(path);
                        imagePipeline.evictFromMemoryCache(uri);
                        imagePipeline.evictFromDiskCache(uri);
                        imagePipeline.evictFromCache(uri);
                        LogUtil.d(TAG, "清除群头像缓存");
                    }
                }
                try {
                    // Blocking network fetch of the group through the Hyphenate group manager; its
                    // result is only logged here, and a HyphenateException is caught and logged
                    // without affecting the screen.
                    EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    LogUtil.i(TAG, "环信群组名称：" + group.getGroupName() + ",人数：" + group.getMemberCount());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    LogUtil.d(TAG, e.getMessage() + "");
                }
            }
        });
        // shutdown lets the already submitted task run to completion and then lets the single
        // worker thread end, since no further tasks are accepted.
        executorService.shutdown();

        // Runs after the views and adapter are ready, because its callbacks write into them.
        loadGroupDetail();// 请求接口，加载数据
    }

    @Override
    protected void initView() {
    }

    /**
     * Sets up everything that needs no server data: the loading state, toolbar, member grid, click
     * and toggle listeners, the initial mute state and pull-to-refresh.
     */
    private void loadGlobalAd() {

        //loading默认状态
        loadingView.showLoading();
        // 设置标题
        setupToolbar(toolbar, "群组设置");
        // recycleview
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        // Five columns per row in the member grid.
        memberRecyclerView.setLayoutManager(layoutManager);
        memberAdapter = new GroupMemberAdapter(this);
        memberRecyclerView.setAdapter(memberAdapter);
        // swipeRefreshLayout
        swipeRefreshLayout.setColorSchemeResources (android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // 点击事件
        clearConversationText.setOnClickListener(this);
        exitGroupButton.setOnClickListener(this);
        groupNoticeLayout.setOnClickListener(this);
        memberMoreLayout.setOnClickListener(this);
        editText.setOnClickListener(this);
        announcementEmptyLayout.setOnClickListener(this);
        groupQrLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        reportLayout.setOnClickListener(this);

        // The listener updates the toggle's look first and then asks the push manager; if that
        // call fails, updateGroupPush flips the toggle back on the UI thread.
        msgBlockedToggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    msgBlockedToggle.setToggleOn();
                } else {
                    msgBlockedToggle.setToggleOff();
                }
                updateGroupPush(on);
            }
        });

        // Same optimistic pattern as the mute toggle; updateSearchSetting reverts the toggle if
        // the server rejects the change.
        canSearchToggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    canSearchToggle.setToggleOn();
                } else {
                    canSearchToggle.setToggleOff();
                }
                updateSearchSetting(on);
            }
        });


        // The initial mute state comes from the locally cached no-push list, not from the server,
        // so it shows before any request finishes.
        if (EaseMobHelper.getInstance().isNoPushGroup(groupId)) {
            msgBlockedToggle.setToggleOn();
        } else {
            msgBlockedToggle.setToggleOff();
        }

        // Hidden until updateEditButton sees the server's is_edit value.
        editText.setVisibility(View.GONE);//不显示编辑按钮

        // Pull-to-refresh reruns the full load; both the success and error callbacks stop the
        // spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGroupDetail();
            }
        });
    }

    /**
     * 绑定 views
     */
    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        groupNameText = (TextView) findViewById(R.id.tv_group_name);
        noticeText = (TextView) findViewById(R.id.tv_notice); //公告
        noticeEmptyText = (TextView) findViewById(R.id.tv_notice_empty);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        descriptionEmptyText = (TextView) findViewById(R.id.tv_description_empty);
        msgBlockedToggle = (ToggleButton) findViewById(R.id.btn_msg_blocked);
        clearConversationText = (TextView) findViewById(R.id.tv_clear_conversion);
        exitGroupButton = (Button) findViewById(R.id.btn_exit_group);
        memberRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        groupNoticeLayout = (RelativeLayout) findViewById(R.id.rl_group_notice); //公告
        memberMoreLayout = (FrameLayout) findViewById(R.id.fl_member_more);
        editText = (TextView) findViewById(R.id.btn_edit);
        avatarView = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        announcementEmptyLayout = (LinearLayout) findViewById(R.id.ll_announcement_empty); //公告为空
        canSearchToggle = (ToggleButton) findViewById(R.id.btn_can_search);
        groupQrLayout = (LinearLayout) findViewById(R.id.ll_group_qr);
        noticeEmptyArrow = (ImageView) findViewById(R.id.iv_notice_empty_arrow);//公告为空（>）
        canSearchLayout = (LinearLayout) findViewById(R.id.ll_can_search);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        reportLayout = (LinearLayout) findViewById(R.id.ll_report);
    }


    // 加载群组详情并渲染
    private void loadGroupDetail() {
        // Reused across refreshes and retries instead of building a new client each time.
        if (groupDetailRequest == null) {
            groupDetailRequest = new ForumApi<>();
        }
        groupDetailRequest.getGroupInfo(groupId, new ApiResultCallback<GroupDetailEntity>() {
            @Override
            public void onSuccess(GroupDetailEntity groupDetailEntity) {
                handleGroupDetail(groupDetailEntity);
            }

            // Transport failure: stops the refresh spinner and shows the failure code, with a
            // retry tap that reruns the whole load.
            @Override
            public void onError(Request request, Exception e, int i) {
                super.onError(request, e, i);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (loadingView != null) {
                    loadingView.showFailed(i);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGroupDetail();
                        }
                    });
                }
            }

            // Not an override; onSuccess delegates here, and this method still calls the base
            // onSuccess first.
            public void handleGroupDetail(GroupDetailEntity groupDetailEntity) {
                super.onSuccess(groupDetailEntity);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Data is rendered only when ret is 0 and data is present. Any other response
                // shows ret as the failure code, with the same retry behaviour as a transport
                // error.
                if (groupDetailEntity.getRet() == 0 && groupDetailEntity.getData() != null) {
                    GroupDetailEntity.GroupDetailData groupDetailData = groupDetailEntity.getData();
                    groupDetail = groupDetailEntity.getData();
                    // A can_search value of 1 means on; every other value, including 0, shows the
                    // toggle as off.
                    if (groupDetailData.getCan_search() == 1) {
                        canSearchToggle.setToggleOn();
                    } else {
                        canSearchToggle.setToggleOff();
                    }
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    ImageLoader2.loadImage(avatarView, Uri.parse(groupDetailData.getCover()));
                    groupNameText.setText(groupDetailData.getName());
                    updateNotice(groupDetailData.getNotice());
                    updateDescription(groupDetailData.getDesc());
                    // The second argument tells the adapter whether the group is full. For
                    // example, num 50 with max_num 50 gives true, and num 49 gives false.
                    memberAdapter.setData(groupDetailData.getUsers(), groupDetailData.getNum() >= groupDetailData.getMax_num(), groupDetailData.getIs_admin(), groupDetailData.getGid());
                    // Sets the edit button first; the non-admin branch below then hides it
                    // whatever is_edit said, so only admins can end up with a visible edit button.
                    updateEditButton(groupDetailData.getIs_edit());

                    // The exit button's label set here is later read back in onClick to decide
                    // between dissolving and quitting.
                    if (groupDetailData.getIs_admin() == 1) {//当前用户是群管理员
                        exitGroupButton.setText("解散群聊");
                        noticeEmptyArrow.setVisibility(View.VISIBLE);
                        noticeEmptyText.setVisibility(View.VISIBLE);
                        canSearchLayout.setVisibility(View.VISIBLE);
                        announcementEmptyLayout.setEnabled(true);
                    } else {
                        exitGroupButton.setText("删除并退出");
                        noticeEmptyArrow.setVisibility(View.GONE);
                        noticeEmptyText.setVisibility(View.GONE);
                        canSearchLayout.setVisibility(View.GONE);
                        editText.setVisibility(View.GONE);
                        // A disabled view does not deliver clicks, so non-admins cannot open the
                        // add-notice screen from the empty placeholder.
                        announcementEmptyLayout.setEnabled(false);
                    }
                    // The "all members" entry appears only from 10 members up. For example, num 9
                    // hides it and num 10 shows it.
                    if (groupDetailData.getNum() < 10) {
                        memberMoreLayout.setVisibility(View.GONE);
                    } else {
                        memberMoreLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.showFailed(groupDetailEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadGroupDetail();
                            }
                        });
                    }
                }

            }
        });

    }

    //编辑按钮
    private void updateEditButton(int state) {
        // State 1 shows an enabled edit action, and state 2 shows a greyed, disabled
        // pending-review label. Any other value hides the button.
        if (state == 1) {
            editText.setText("编辑");
            editText.setVisibility(View.VISIBLE);
            editText.setTextColor(getResources().getColor(R.color.color_666666));
            editText.setEnabled(true);
        } else if (state == 2) {
            editText.setText("审核中");
            editText.setVisibility(View.VISIBLE);
            editText.setTextColor(getResources().getColor(R.color.color_cccccc));
            editText.setEnabled(false);
        } else {
            editText.setVisibility(View.GONE);
        }
    }

    //公告
    private void updateNotice(String notice) {
        // Switches between the filled notice row and the empty placeholder. An empty or null
        // notice clears the old text so none of it remains visible.
        if (!TextUtils.isEmpty(notice)) {
            groupNoticeLayout.setVisibility(View.VISIBLE);
            announcementEmptyLayout.setVisibility(View.GONE);
            noticeText.setText(notice);
        } else {
            noticeText.setText("");
            groupNoticeLayout.setVisibility(View.GONE);
            announcementEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    //群简介
    private void updateDescription(String desc) {
        // Same empty or null handling as updateNotice, but for the description text and its
        // placeholder.
        if (!TextUtils.isEmpty(desc)) {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionEmptyText.setVisibility(View.GONE);
            descriptionText.setText(desc);
        } else {
            descriptionText.setText("");
            descriptionText.setVisibility(View.GONE);
            descriptionEmptyText.setVisibility(View.VISIBLE);
        }
    }

    // 点击
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_conversion:
                // The dialog is created once and reused. Setting the button listeners again on
                // each tap replaces the earlier ones rather than stacking them.
                if (clearDialog == null) {
                    clearDialog = new ConfirmDialog(context);
                }
                clearDialog.showInfo("确定要清空聊天记录？", "确定", "取消");
                clearDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialog.dismiss();
                        // Only removes messages from the local conversation store; nothing is sent
                        // to the server.
                        clearConversation();
                        Toast.makeText(context, "清除成功！", Toast.LENGTH_SHORT).show();
                    }
                });
                clearDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_exit_group:
                if (exitDialog == null) {
                    exitDialog = new ConfirmDialog2(context);
                }
                // The choice follows the button label set in handleGroupDetail, so it reflects the
                // is_admin value from the last successful load.
                if ("解散群聊".equals(exitGroupButton.getText().toString())) {
                    exitDialog.showInfo("解散群聊", "一旦解散，群组会被删除，所有的成员都会被踢出", "确认解散", "取消");
                } else {
                    exitDialog.showInfo("退出群聊", "退出后，不会再接收到此群的消息", "确定", "取消");
                }
                exitDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();

                        // The progress dialog has to exist before dissolveGroup or quitGroup run,
                        // because both call show on it without a null check.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(context);
                        }
                        if ("解散群聊".equals(exitGroupButton.getText().toString())) {
                            progressDialog.setMessage(getString(R.string.chatting_is_dissolution));
                        } else {
                            progressDialog.setMessage(getString(R.string.is_quit_the_group_chat));
                        }
                        if ("解散群聊".equals(exitGroupButton.getText().toString())) {
                            dissolveGroup();
                        } else {
                            quitGroup();
                        }
                    }
                });
                exitDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                    }
                });
                break;
            case R.id.fl_member_more://管理全部成员
                // A gid of 0 is treated as not loaded, and no members screen is opened in that
                // case.
                if (groupDetail != null && groupDetail.getGid() != 0) {
                    Intent intent = new Intent(this, GroupMembersActivity.class);
                    intent.putExtra("groupId", groupDetail.getGid());
                    intent.putExtra("is_admin", groupDetail.getIs_admin());//1 为管理员
                    intent.putExtra("groupNum", groupDetail.getNum());//当前群人数
                    intent.putExtra("groupMaxNum", groupDetail.getMax_num());//最大群人数
                    startActivity(intent);
                }
                break;
            case R.id.btn_edit:
                if (groupDetail != null) {
                    // Clears the stored temporary avatar value before the edit screen opens.
                    AppConfig.getInstance().putString("tempGroupAvatar", "");
                    Intent intent = new Intent(this, GroupEditInfoActivity.class);
                    intent.putExtra("groupId", groupDetail.getGid());
                    intent.putExtra("groupImage", groupDetail.getCover());
                    intent.putExtra("groupName", groupDetail.getName());
                    intent.putExtra("groupDescription", groupDetail.getDesc());
                    startActivity(intent);
                }
                break;
            case R.id.ll_group_qr:
                Intent intent = new Intent(this, GroupQrCodeActivity.class);
                // The QR screen gets the code URL together with the name, description and cover,
                // all taken from the last loaded details.
                intent.putExtra("qrcode_url", groupDetail.getQr_url());//二维码链接
                intent.putExtra("group_name", groupDetail.getName());//群名字
                intent.putExtra("group_desc", groupDetail.getDesc());
                intent.putExtra("group_avatar", groupDetail.getCover());//群头像
                startActivity(intent);
                break;
            case R.id.ll_announcement_empty:
            // Both the empty placeholder and the filled notice row land here. An existing notice
            // opens the viewer together with who edited it; an empty notice opens the editor with
            // a blank text.
            case R.id.rl_group_notice: //公告编辑
                if (!TextUtils.isEmpty(groupDetail.getNotice())) {
                    Intent intentEdit = new Intent(this, GroupAnnouncementActivity.class);
                    intentEdit.putExtra("is_admin", groupDetail.getIs_admin());//是否为管理员能否编辑公告
                    intentEdit.putExtra("announcement", groupDetail.getNotice());//公告
                    intentEdit.putExtra("noticeAt", groupDetail.getNotice_at());//修改公告的人信息
                    intentEdit.putExtra("groupId", groupDetail.getGid());//群组的id
                    startActivity(intentEdit);
                } else {
                    Intent intentAdd = new Intent(this, GroupAnnouncementEditActivity.class);
                    intentAdd.putExtra("is_admin", groupDetail.getIs_admin());//是否为管理员能否编辑公告
                    intentAdd.putExtra("announcement", "");//公告
                    intentAdd.putExtra("groupId", groupDetail.getGid());//群组的id
                    startActivity(intentAdd);
                }
                break;
            case R.id.simpleDraweeView://头像预览
                // The cover URL is wrapped as a one-item photo list, and the viewer opens at index
                // 0.
                List<AttachesEntity> photos = new ArrayList<>();
                AttachesEntity attachesEntity = new AttachesEntity();
                attachesEntity.setBig_url(groupDetail.getCover());
                photos.add(attachesEntity);
                Intent photoIntent = new Intent(GroupDetailActivity.this, PhotoSeeAndSaveActivity.class);
                photoIntent.putExtra("photo_list", (Serializable) photos);
                photoIntent.putExtra("position", 0);
                startActivity(photoIntent);
                break;
            case R.id.ll_report:
                Intent report = new Intent(context, ReportActivity.class);
                // Passes the group's gid as belong_id along with fixed values for the other report
                // fields.
                report.putExtra("user_id", 0);
                report.putExtra("belong_type", 4);
                report.putExtra("type", 0);
                report.putExtra("belong_id", groupDetail.getGid());
                startActivity(report);
                break;
            default:
                break;
        }

    }

    // 设置群组推送
    private void updateGroupPush(final boolean isChecked) {
        com.hyphenate.util.EMLog.d(TAG, "change to unblock group msg");
        // In the Hyphenate push API, passing true turns push off for the listed groups. Toggle on
        // therefore means muted, and toggle off means push is restored.
        if (!isChecked) {
            final ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        final List<String> list = new ArrayList<String>();
                        list.add(groupId);
                        EMClient.getInstance().pushManager().updatePushServiceForGroup(list, false);
                        // After a successful change, the cached no-push list is replaced with the
                        // push manager's current list, so later isNoPushGroup checks match.
                        EaseMobHelper.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Toast and view updates must run on the UI thread. This puts the toggle
                        // back to muted when unmuting fails.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                msgBlockedToggle.setToggleOn();
                                Toast.makeText(getApplicationContext(), "解除群屏蔽失败，请检查网络或稍后重试", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });
            executorService.shutdown();
        } else {
            final ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<String> list = new ArrayList<String>();
                        list.add(groupId);
                        EMClient.getInstance().pushManager().updatePushServiceForGroup(list, true);
                        EaseMobHelper.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Mirror case: muting failed, so the toggle goes back to unmuted.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                msgBlockedToggle.setToggleOff();
                                Toast.makeText(getApplicationContext(), "群屏蔽失败，请检查网络或稍后重试", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });
            executorService.shutdown();
        }
    }

    // 设置群是否可以被搜索到
    private void updateSearchSetting(final boolean isOn) {
        if (resultRequest == null) {
            resultRequest = new ForumApi<>();
        }
        // Sends 1 for searchable and 0 for hidden, keyed by the server gid from the loaded
        // details.
        resultRequest.changeGroupSearch(groupDetail.getGid(), isOn ? 1 : 0, new ApiResultCallback<BaseResultEntity>() {

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                handleResult(baseResultEntity);
            }

            @Override
            public void onError(Request request, Exception e, int i) {
                super.onError(request, e, i);
                // Any failure puts the toggle back to its previous state. For example, switching
                // on with isOn true and then failing sets it off again.
                canSearchToggle.setToggle(!isOn);
            }

            public void handleResult(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                // A reply that arrives but has a non-zero ret is treated like a failure and
                // reverts the toggle.
                if (baseResultEntity.getRet() != 0) {
                    canSearchToggle.setToggle(!isOn);
                }
            }
        });
    }

    /**
     * 清空群组聊天消息
     */
    private void clearConversation() {
        // Looks up the local group conversation. If none exists yet, nothing is cleared.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId, EMConversation.EMConversationType.GroupChat);
        if (conversation != null) {
            conversation.clearAllMessages();
        }
    }

    // 解散群
    private void dissolveGroup() {
        // Shows the progress dialog that onClick prepared; it is dismissed in both callbacks.
        progressDialog.show();
        if (resultRequest == null) {
            resultRequest = new ForumApi<>();
        }
        // Passes the gid with a fixed second argument of 2.
        resultRequest.closeGroup(groupDetail.getGid(), 2, new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                handleResult(baseResultEntity);
            }

            @Override
            public void onError(Request request, Exception e, int i) {
                super.onError(request, e, i);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void handleResult(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only a ret of 0 ends the screen. Any other value just closes the progress
                // dialog, and the activity stays open.
                if (baseResultEntity.getRet() == 0) {
                    // Posts the gid on the bus before clearing local messages, returning RESULT_OK
                    // and finishing.
                    MyApplication.getBus().post(new ChatUnreadInfo(groupDetail.getGid()));
                    clearConversation();
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    // 退出群
    private void quitGroup() {
        // Same flow as dissolveGroup, but it calls the quit endpoint and shows a different success
        // toast.
        progressDialog.show();
        if (resultRequest == null) {
            resultRequest = new ForumApi<>();
        }
        resultRequest.quitGroup(groupDetail.getGid(), new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                handleResult(baseResultEntity);
            }

            @Override
            public void onError(Request request, Exception e, int i) {
                super.onError(request, e, i);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void handleResult(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (baseResultEntity.getRet() == 0) {
                    MyApplication.getBus().post(new ChatUnreadInfo(groupDetail.getGid()));
                    clearConversation();
                    Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    // 修改公告之后刷新界面
    public void onEvent(ChatEntry chatEntry) {
        // The event's name field carries the new notice text. Both the view and the cached details
        // are updated, so reopening the notice screen shows the new text and the current user with
        // a fresh edit time, without a reload.
        if (chatEntry != null) {
            String announcement = chatEntry.getName();
            updateNotice(announcement);
            groupDetail.setNotice(announcement);
            groupDetail.setNotice_at(UserSession.getInstance().getUsername() + " 编辑于" + DateUtil.getCurrentTime());
        }
    }

    // 邀请过人之后刷新界面
    public void onEvent(ContactsGroup contacts) {
        // Only handles events for this group, matched on gid against the event's index, and only
        // when the event carries a non-empty contact list.
        if (contacts != null && groupDetail.getGid() == contacts.getIndex()
                && contacts.getContacts() != null && contacts.getContacts().size() > 0) {
            // The count grows by the number of invited users, and the full flag is recomputed. For
            // example, num 48 plus 3 invited with max_num 50 gives 51, so full is true.
            groupDetail.setNum(groupDetail.getNum() + contacts.getContacts().size());
            memberAdapter.addMembers(contacts.getContacts(), groupDetail.getNum() >= groupDetail.getMax_num());
        }
    }

    // 踢除群聊之后刷新界面
    public void onEvent(ContactsSection contacts) {
        // The same group and non-empty checks apply as for invitations, so events for other groups
        // are ignored.
        if (contacts != null && groupDetail.getGid() == contacts.getIndex()
                && contacts.getContacts() != null && contacts.getContacts().size() > 0) {
            memberAdapter.removeMembers(contacts.getContacts());
            // The member count drops by the number of removed users.
            groupDetail.setNum(groupDetail.getNum() - contacts.getContacts().size());
        }
    }

    // 修改完群后刷新界面
    public void onEvent(ChatSettings settings) {
        // When the flag is set, the user is told the edits await review, and the edit button
        // switches to its disabled pending state through updateEditButton(2).
        if (settings.isPinned()) {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.showInfo("你修改的群资料已提交审核，修改的内容会在审核通过后更新显示", "知道了");
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            updateEditButton(2);
        }
    }

    /**
     * Public with a single View parameter, the form a layout onClick attribute can bind to; it
     * routes to onBackPressed.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription made in initData, so no events reach this activity once it is
        // destroyed.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, without the default back handling of the base class.
        finish();
    }

}
