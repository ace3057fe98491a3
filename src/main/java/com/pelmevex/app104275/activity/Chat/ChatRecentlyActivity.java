/*
 * Lets the user pick one or more recent chats, contacts or groups to send a shared item to. On
 * start it builds the recent-chat list from the local conversation store, seeds the search list
 * with cached contacts and groups, then refreshes both from the server. The adapter, the search
 * list and the image download all post to the same handler. That handler keeps recentlyEntities,
 * the adapter's selection and the search list's selected data in step, and opens the share dialog.
 * The right toolbar button switches from single to multi-choose mode and, once in multi-choose
 * mode, sends to the whole selection.
 */
package com.pelmevex.app104275.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.adapter.ChatRecentlyAdapter;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.chat.ChatRecentlyFinishEvent;
import com.pelmevex.app104275.entity.chat.ChatRecentlyEntity;
import com.pelmevex.app104275.entity.chat.MyGroupEntity;
import com.pelmevex.app104275.entity.chat.ResultContactsEntity;
import com.pelmevex.app104275.entity.my.ChatRecentlysEntity;
import com.pelmevex.app104275.entity.webview.ShareEntity;
import com.pelmevex.app104275.util.FileUtil;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.SearchRecyclerView;
import com.pelmevex.app104275.wedgit.dialog.ShareChatDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ChatRecentlyActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView rightTitleView, finishView;
    private TextView titleView;
    private SearchRecyclerView searchRecyclerView;
    private LinearLayoutManager layoutManager;
    private ChatRecentlyAdapter adapter;
    private ShareEntity shareEntity;
    private ShareChatDialog shareDialog;
    private ProgressDialog progressDialog;
    /**
     * Chats chosen in multi-choose mode; the adapter receives this same list instance, and the
     * send button label counts its size.
     */
    private List<ChatRecentlyEntity> recentlyEntities = new ArrayList<>();
    private ForumApi<ResultContactsEntity> contactsRequest;
    private ForumApi<MyGroupEntity> groupRequest;

    /**
     * Message hub for the adapter, the search list and the image download; each what code picks
     * one action, and codes with no case are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Refreshes the search list from the current selection and updates the send
                // button.
                case 1:
                    hideKeyboard();
                    searchRecyclerView.setSelectedData(recentlyEntities);
                    loadGlobalAd();
                    break;
                // Removes the chat with the given uid from the selection; only the first match is
                // removed because the loop stops there, and a null uid does nothing.
                case 2:
                    String uid = (String) msg.obj;
                    if (null != uid) {
                        for (int i = 0; i < recentlyEntities.size(); i++) {
                            if (recentlyEntities.get(i).getUid().equals(uid)) {
                                recentlyEntities.remove(i);
                                adapter.removeSelected(uid);
                                break;
                            }
                        }
                        loadGlobalAd();
                        searchRecyclerView.refreshSelected();
                    }
                    break;
                case 3: //multiChoose item时
                    hideKeyboard();
                    ChatRecentlyEntity choose = (ChatRecentlyEntity) msg.obj;
                    if (choose != null) {
                        // In multi-choose mode a tap toggles: an entry with the same uid is
                        // removed, otherwise the tapped entry is added; in single mode the tap
                        // shares straight to that one chat.
                        if (adapter.isMultiChoose()) {
                            boolean isExits = false;
                            for (int i = 0; i < recentlyEntities.size(); i++) {
                                if (recentlyEntities.get(i).getUid().equals(choose.getUid())) {
                                    recentlyEntities.remove(i);
                                    adapter.removeSelected(choose.getUid());
                                    isExits = true;
                                    break;
                                }
                            }
                            if (!isExits) {
                                recentlyEntities.add(choose);
                                adapter.addSelected(choose.getUid());
                            }
                            searchRecyclerView.setSelectedData(recentlyEntities);
                            loadGlobalAd();
                        } else {
                            shareChat(choose);
                        }
                    }
                    break;
                // Shares directly to one chat whatever the current mode.
                case 100:
                    hideKeyboard();
                    shareChat((ChatRecentlyEntity) msg.obj);
                    break;
                case 101:
                    // image downloaded, msg.obj holds the local path
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Replaces the remote image address with the downloaded local path, so later
                    // shares carry the local path.
                    shareEntity.setImageUrl((String) msg.obj);
                    break;
                // Download failed: the dialog is dismissed, a toast is shown and the screen
                // closes.
                case 102:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, "图片保存失败,请稍后再试", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 1000:
                    hideKeyboard();
                    break;
            }
        }
    };

    /**
     * Sets the send button label and colour from the selection size; for example 3 selected chats
     * give 发送(3) in the active colour, and an empty selection gives plain 发送 in the paler colour.
     */
    private void loadGlobalAd() {
        if (recentlyEntities.size() > 0) {
            rightTitleView.setText("发送(" + recentlyEntities.size() + ")");
            rightTitleView.setTextColor(getResources().getColor(R.color.color_15bfff));
        } else {
            rightTitleView.setText("发送");
            rightTitleView.setTextColor(getResources().getColor(R.color.color_b2ebff));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views must be bound before initViews, and initViews must create the adapter before
        // getData fills it; registering on the bus lets a ChatRecentlyFinishEvent close the
        // screen.
        setContentView(R.layout.activity_chat_recently);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        findViews();
        initViews();
        getData();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rightTitleView = (TextView) findViewById(R.id.tv_right_title);
        finishView = (TextView) findViewById(R.id.tv_finish);
        titleView = (TextView) findViewById(R.id.tv_title);
        searchRecyclerView = (SearchRecyclerView) findViewById(R.id.recyclerView_search);
    }

    private void initViews() {
        setupToolbar(toolbar, "");
        titleView.setText("选择一个聊天");
        // The shared item comes from the entity extra; getData reads its fields without a null
        // check, so this extra is expected to be present.
        if (null != getIntent()) {
            shareEntity = (ShareEntity) getIntent().getSerializableExtra("entity");
        }
        // The adapter shares recentlyEntities and the handler, so its taps arrive as handler
        // messages and its selection mirrors this list.
        adapter = new ChatRecentlyAdapter(this, handler, recentlyEntities, shareEntity);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Lets the search list post the same handler codes as the adapter.
        searchRecyclerView.setHandler(handler);

        rightTitleView.setOnClickListener(this);
        finishView.setOnClickListener(this);
    }

    public void getData() {
        // Local recent chats fill both lists at once, and cached contacts and groups fill the
        // search list until the server replies replace them.
        List<ChatRecentlyEntity> recentlyData = clearCurrentActivity();
        adapter.setData(recentlyData);
        searchRecyclerView.setRecentlyData(recentlyData);
        searchRecyclerView.setChatData(MyApplication.getInstance().getContactsDataEntity());
        searchRecyclerView.setGroupData(MyApplication.getInstance().getGroupEntityList());
        requestContacts();
        requestGroups();
        // a remote image is downloaded before it can be shared
        if ((TextUtils.isEmpty(shareEntity.getTitle()) && TextUtils.isEmpty(shareEntity.getContent())) &&  !TextUtils.isEmpty(shareEntity.getImageUrl()) &&
                shareEntity.getImageUrl().startsWith("http") || (shareEntity.getShareType() == 2 && !TextUtils.isEmpty(shareEntity.getImageUrl()) && shareEntity.getImageUrl().startsWith("http"))) {
            // Reached when the item is a bare image (no title and no content) or has share type 2,
            // and in both cases the image address starts with http; && binds tighter than ||, so
            // each side is tested on its own.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
            progressDialog.setMessage("正在下载图片");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The result comes back as handler message 101 with the local path, or 102 on failure.
            FileUtil.downloadImage(shareEntity.getImageUrl(), handler);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first tap enters multi-choose mode; a tap while already in multi-choose mode
            // shares to the whole selection.
            case R.id.tv_right_title:
                hideKeyboard();
                if (!adapter.isMultiChoose()) {
                    titleView.setText("选择多个聊天");
                    rightTitleView.setText("发送");
                    finishView.setText("取消");
                    rightTitleView.setTextColor(getResources().getColor(R.color.color_b2ebff));
                    adapter.toggleMultiChoose();
                    searchRecyclerView.setMultiChoose(adapter.isMultiChoose());
                } else {
                    shareSelected();
                }
                break;
            // The finish button's label doubles as mode state: 关闭 means single mode and closes the
            // screen, anything else (取消 in multi-choose mode) returns to single mode.
            case R.id.tv_finish:
                hideKeyboard();
                if (finishView.getText().toString().equals("关闭")) {
                    onBackPressed();
                } else {
                    titleView.setText("选择一个聊天");
                    rightTitleView.setText("多选");
                    rightTitleView.setTextColor(getResources().getColor(R.color.color_666666));
                    finishView.setText("关闭");
                    // toggleMultiChoose flips the adapter's mode, and the search list is then
                    // given the new value so both stay in the same mode.
                    adapter.toggleMultiChoose();
                    searchRecyclerView.setMultiChoose(adapter.isMultiChoose());
                }
                break;
        }
    }

    private void shareSelected() {
        // Does nothing when no chat is selected; the dialog is created once and reused.
        if (recentlyEntities.size() > 0) {
            if (null == shareDialog) {
                shareDialog = new ShareChatDialog();
            }
            shareDialog.showShare(getSupportFragmentManager(), recentlyEntities, shareEntity);
        }
    }

    /**
     * Wraps one chat in a single-item list, the form showShare takes; a null entity is ignored.
     */
    private void shareChat(ChatRecentlyEntity entity) {
        if (null != entity) {
            List<ChatRecentlyEntity> shareEntities = new ArrayList<>();
            shareEntities.add(entity);
            if (null == shareDialog) {
                shareDialog = new ShareChatDialog();
            }
            shareDialog.showShare(getSupportFragmentManager(), shareEntities, shareEntity);
        }
    }

    /**
     * Fetches followers; only ret 0 with non-null data updates the application cache and the
     * search list, so other replies leave the cached contacts in place.
     */
    private void requestContacts() {
        if (contactsRequest == null) {
            contactsRequest = new ForumApi<>();
        }
        contactsRequest.getFollowers(new ApiResultCallback<ResultContactsEntity>() {
            @Override
            public void onSuccess(ResultContactsEntity data) {
                handleContacts(data);
            }

            public void handleContacts(ResultContactsEntity data) {
                super.onSuccess(data);
                if (data.getRet() == 0 && data.getData() != null) {
                    MyApplication.getInstance().setContactsDataEntity(data.getData());
                    searchRecyclerView.setChatData(data.getData());
                }
            }
        });
    }

    /**
     * The group list comes from checkCanCreateGroup; a usable reply needs ret 0 and a non-null
     * list, which replaces the cached groups that the search list then reads back.
     */
    private void requestGroups() {
        if (groupRequest == null) {
            groupRequest = new ForumApi<>();
        }
        groupRequest.checkCanCreateGroup(new ApiResultCallback<MyGroupEntity>() {
            @Override
            public void onSuccess(MyGroupEntity data) {
                handleGroups(data);
            }

            public void handleGroups(MyGroupEntity data) {
                super.onSuccess(data);
                if (data.getRet() == 0 && data.getData() != null && data.getData().getList() != null) {
                    MyApplication.getInstance().setGroupEntityList(data.getData().getList());
                    searchRecyclerView.setGroupData(MyApplication.getInstance().getGroupEntityList());
                }
            }
        });
    }

    /**
     * Builds the recent-chat list from the local conversation store, newest first, skipping empty
     * conversations and those whose last message comes from one of the listed notification
     * senders.
     */
    protected List<ChatRecentlyEntity> clearCurrentActivity() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();

        // The conversation map is locked while it is read; only conversations with messages are
        // kept, each paired with its last message time.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A sort failure is only logged, and the list keeps whatever order it has at that point.
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ChatRecentlyEntity> entities = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            // Skips entries with no last message and those from the notification senders, so only
            // user and group chats remain.
            if (sortItem.second == null ||
                    sortItem.second.getLastMessage() == null ||
                    sortItem.second.getLastMessage().getFrom().equals("system") ||
                    sortItem.second.getLastMessage().getFrom().equals("notice")  ||
                    sortItem.second.getLastMessage().getFrom().equals("nearby")  ||
                    sortItem.second.getLastMessage().getFrom().equals("like")  ||
                    sortItem.second.getLastMessage().getFrom().equals("comment")  ||
                    sortItem.second.getLastMessage().getFrom().equals("qianfan_daily_topic") ||
                    sortItem.second.getLastMessage().getFrom().equals("qianfan_make_friend") ||
                    sortItem.second.getLastMessage().getFrom().equals("qianfan_wallet_notice") ||
                    sortItem.second.getLastMessage().getFrom().equals("qianfan_at") ||
                    sortItem.second.getLastMessage().getFrom().equals("qianfan_group_notice")) {
                continue;
            }
            // Defaults are chatType 0 with an empty name, image and id; a last message of neither
            // chat type keeps these defaults and is still added.
            int chatType = 0;
            String chatName = "";
            String imageUrl = "";
            String imUid = "";
            EMMessage message = sortItem.second.getLastMessage();
            // Group chat: type 1, the id is the conversation id, and the name comes from the local
            // group, else the groupname attribute, else the generic 群组 label.
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                chatType = 1;
                imUid = sortItem.second.conversationId();

                EMGroup group = EMClient.getInstance().groupManager().getGroup(imUid);
                if (group != null) {
                    chatName += group.getGroupName();
                } else if (!TextUtils.isEmpty(message.getStringAttribute("groupname", ""))) {
                    chatName += message.getStringAttribute("groupname", "");
                } else {
                    chatName += "群组";
                }
                imageUrl = message.getStringAttribute("groupimage", "");
            } else if (message.getChatType() == EMMessage.ChatType.Chat) {
                // Single chat: when the current user sent the last message, the partner is the
                // recipient, so name, avatar and id come from the to side; otherwise they come
                // from the sender side.
                imUid = message.getFrom();
                String from = message.getFrom();
                if (from.equals(UserSession.getInstance().getUid() + "")) {
                    chatName = message.getStringAttribute("to", "");
                    imageUrl = message.getStringAttribute("theadimg", "");
                    imUid = message.getTo();
                } else {
                    chatName = message.getStringAttribute("from", "");
                    imageUrl = message.getStringAttribute("fheadimg", "");
                }
            }
            entities.add(new ChatRecentlyEntity(imUid, chatName, imageUrl, chatType));
        }

        return entities;

    }

    /**
     * Sorts in place by last message time, newest first: for times 5 and 9, compareTimes(5, 9)
     * returns 1, so the pair with 9 comes first; equal times keep their order because
     * Collections.sort is stable.
     */
    private void sortConversations(List<Pair<Long, EMConversation>> _sortList) {
        // 排序
        Collections.sort(_sortList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> lhs, final Pair<Long, EMConversation> rhs) {
                return compareTimes(lhs, rhs);
            }

            public int compareTimes(Pair<Long, EMConversation> lhs, Pair<Long, EMConversation> rhs) {
                if (lhs.first.longValue() == rhs.first.longValue()) {
                    return 0;
                } else if (rhs.first.longValue() > lhs.first.longValue()) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 returns a ChatRecentlysEntity whose list is appended to the selection and to
        // the adapter's selected set, then the search list and send button are refreshed; entries
        // are appended as given, with no uid check.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ChatRecentlysEntity entity = (ChatRecentlysEntity) data.getSerializableExtra("entity");
            recentlyEntities.addAll(entity.getList());
            searchRecyclerView.setSelectedData(recentlyEntities);
            adapter.addSelectedList(entity.getList());
            loadGlobalAd();
        }
    }

    /**
     * Back closes the screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        MyApplication.getBus().unregister(this);
    }

    /**
     * A ChatRecentlyFinishEvent posted on the bus closes this screen.
     */
    public void onEvent(ChatRecentlyFinishEvent event) {
        finish();
    }
}
