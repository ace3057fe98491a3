/*
 * Keeps messages as a window onto the conversation. refreshMessages copies the newest shownCount
 * messages from conversation.getAllMessages, marks everything read and redraws, and every change
 * goes through it: sending, receiving, a recall, pulling older messages and returning to the
 * screen. shownCount only grows: by one per text or picture sent, by one per incoming batch for
 * this chat, and by PAGE_SIZE per pull. That keeps the oldest shown message in place as new ones
 * arrive. The SDK listener is added after the first refresh and removed in onDestroy, and its work
 * is posted to the main looper.
 */
package com.pelmevex.app104275.activity.Chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.activity.photo.PhotoSeeAndSaveChatActivity;
import com.pelmevex.app104275.activity.redpacket.SendRedPacketActivity;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.easemob.utils.ChatMessageSender;
import com.pelmevex.app104275.entity.chat.ChatRedPacketEntity;
import com.pelmevex.app104275.entity.chat.GroupDetailEntity;
import com.pelmevex.app104275.entity.packet.SendPacketEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.TextFormatUtil;
import com.pelmevex.app104275.util.UriUtils;
import com.pelmevex.app104275.util.UrlOpener;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.dialog.ChatRedPacketDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天页
 * <p>
 * One chat with a user ("uid" = the user's chat id) or, with chatType 2, a group ("uid" = the
 * group's chat id); "nickname" and "headimagename" are the other side's name and avatar (the
 * group's). The messages of the conversation are shown oldest first, the newest 20 at the start;
 * pulling down shows 20 older ones more. Text and pictures are sent through ChatMessageSender (the
 * pictures are picked in PhotoActivity); "红包" opens SendRedPacketActivity for this chat or group.
 * A red-packet message opens ChatRedPacketDialog, a share card or a notice opens its link, a
 * picture opens the picture viewer, an avatar the user's home page; an "@" typed in a group chat
 * opens PickAtUserActivity and puts the member's name after it. Messages arriving while the
 * screen is open are shown and marked read. The extras is_join, age and isFromPaiFriend (a chat
 * begun from dating) go along with each message sent.
 */
public class ChatActivity extends BaseActivity {

    /**
     * Request codes told apart in onActivityResult; returns from the detail screens are picked up
     * by the onResume refresh instead.
     */
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_DETAIL = 2;
    private static final int REQUEST_AT = 3;
    /**
     * Both the size of the first window and the step of each pull for older messages.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Five minutes in milliseconds (300000). A time row is shown when a message follows the
     * previous one by more than this.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.tv_chat_detail)
    TextView tvChatDetail;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imv_more)
    ImageView imvMore;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.tv_send_photo)
    TextView tvSendPhoto;
    @BindView(R.id.tv_send_red_packet)
    TextView tvSendRedPacket;

    private String toChatUsername;
    private String nickname;
    private String headImageName;
    private boolean isGroup;
    /**
     * isJoin, age and isFromPaiFriend are read once from the intent and passed unchanged with
     * every message sent.
     */
    private int isJoin;
    private int age;
    private boolean isFromPaiFriend;

    private EMConversation conversation;
    private final List<EMMessage> messages = new ArrayList<>();
    /**
     * Size of the window of newest messages. It starts at PAGE_SIZE and never shrinks while the
     * screen lives, so a message added at the end does not push the oldest shown one out.
     */
    private int shownCount = PAGE_SIZE;
    private MessageAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Main-looper handler that moves listener callbacks onto the UI thread before they touch the
     * list and the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            // Only the first message in the batch that belongs to this chat matters. One post
            // refreshes the whole window and the return skips the rest of the batch, so shownCount
            // grows by one per batch.
            for (EMMessage message : list) {
                if (toChatUsername.equals(message.conversationId())) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            shownCount++;
                            refreshMessages(true);
                        }
                    });
                    return;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
            // A recall is redrawn without scrolling and without changing shownCount.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshMessages(false);
                }
            });
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        setSlidrCanBack();

        Intent intent = getIntent();
        toChatUsername = intent.getStringExtra("uid");
        nickname = intent.getStringExtra("nickname");
        headImageName = intent.getStringExtra("headimagename");
        // Only chatType 2 means a group; a missing extra defaults to 1, a one-to-one chat.
        isGroup = intent.getIntExtra("chatType", 1) == 2;
        isJoin = intent.getIntExtra("is_join", 0);
        // PaiFriendPairActivity hands the age on as text ("25")
        String ageText = intent.getStringExtra("age");
        // Only all-digit text is parsed: "25" gives 25, while null, an empty string or "25岁" gives
        // 0.
        age = ageText != null && ageText.matches("\\d+") ? Integer.parseInt(ageText) : 0;
        isFromPaiFriend = intent.getBooleanExtra("isFromPaiFriend", false);
        // Without a chat id nothing can be loaded. The return also leaves conversation null, which
        // onResume checks.
        if (StringUtils.isEmpty(toChatUsername)) {
            finish();
            return;
        }
        setupToolbar(toolbar, nickname == null ? "" : nickname);

        // The last argument creates the conversation if it does not exist yet, so a first chat
        // still has one to read and write.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                isGroup ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);

        // The adapter must be in place before the first refreshMessages call, which notifies it.
        adapter = new MessageAdapter();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down at the top loads older messages instead of reloading the same ones.
                loadOlder();
            }
        });
        initListeners();
        refreshMessages(true);
        // Registered once the screen is filled. onDestroy removes it again; without that, the SDK
        // would keep calling into a finished screen.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    private void initListeners() {
        // Starts disabled; afterTextChanged enables it only while the trimmed text is non-empty,
        // so spaces alone cannot be sent.
        tvSend.setEnabled(false);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // an "@" typed in a group chat picks the member to mention
                if (isGroup && count == 1 && s.charAt(start) == '@') {
                    openAtPicker();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvSend.setEnabled(s.toString().trim().length() > 0);
            }
        });
        etContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMore.setVisibility(View.GONE);
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        imvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the panel is toggled, so the two are not open
                // together.
                hideKeyboard();
                llMore.setVisibility(llMore.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        tvSendPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMore.setVisibility(View.GONE);
                // The shared picker list is emptied first, so the result read in onActivityResult
                // holds only this pick.
                MyApplication.getmSeletedImg().clear();
                Intent intent = new Intent(ChatActivity.this, PhotoActivity.class);
                intent.putExtra("PHOTO_NUM", 9);
                intent.putExtra("show_take_photo", false);
                startActivityForResult(intent, REQUEST_PHOTO);
            }
        });
        tvSendRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMore.setVisibility(View.GONE);
                openSendRedPacket();
            }
        });
        tvChatDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (isGroup) {
                    intent = new Intent(ChatActivity.this, GroupDetailActivity.class);
                    intent.putExtra("eid", toChatUsername);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("headimg", headImageName);
                } else {
                    intent = new Intent(ChatActivity.this, ChatDetailActivity.class);
                    intent.putExtra("uid", toChatUsername);
                    intent.putExtra("headimg", headImageName);
                }
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        });
    }

    /**
     * PickAtUserActivity lists the members of the group by its number, which group/info gives for
     * the chat id.
     */
    private void openAtPicker() {
        // The picker opens only when the call returns ret 0 with data; otherwise the typed "@"
        // stays as plain text.
        new ForumApi<GroupDetailEntity>().getGroupInfo(toChatUsername, new ApiResultCallback<GroupDetailEntity>() {
            @Override
            public void onSuccess(GroupDetailEntity entity) {
                if (entity.getRet() == 0 && entity.getData() != null) {
                    Intent intent = new Intent(ChatActivity.this, PickAtUserActivity.class);
                    intent.putExtra("groupId", entity.getData().getGid());
                    startActivityForResult(intent, REQUEST_AT);
                }
            }
        });
    }

    /**
     * Reads the conversation again; the newest shownCount messages are shown.
     */
    private void refreshMessages(boolean scrollToEnd) {
        // getAllMessages holds the messages loaded in memory, oldest first; loadOlder pulls more
        // from the database when the window reaches their start.
        List<EMMessage> all = conversation.getAllMessages();
        // Everything in the conversation is marked read on each refresh; this is the step that
        // makes messages arriving while the screen is open count as read.
        conversation.markAllMessagesAsRead();
        messages.clear();
        // Takes the last shownCount entries. With 35 loaded and shownCount 20 this is subList(15,
        // 35); with only 5 loaded, max(0, -15) gives 0 and all 5 are shown.
        messages.addAll(all.subList(Math.max(0, all.size() - shownCount), all.size()));
        adapter.notifyDataSetChanged();
        // Scrolling only on request keeps the reading position when older messages or a recall are
        // redrawn.
        if (scrollToEnd && messages.size() > 0) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    private void loadOlder() {
        // before is the number shown now. When the conversation holds no more messages than that,
        // the only effect is stopping the spinner.
        int before = messages.size();
        if (conversation.getAllMsgCount() > before) {
            // The in-memory list has nothing older than the shown window, so up to PAGE_SIZE
            // messages from before the oldest shown one are read from the database.
            if (before > 0 && conversation.getAllMessages().size() <= before) {
                conversation.loadMoreMsgFromDB(messages.get(0).getMsgId(), PAGE_SIZE);
            }
            shownCount += PAGE_SIZE;
            refreshMessages(false);
            // Keeps the old top in view. With 20 shown before and 40 after, position 19 goes to
            // the top: the newest of the older messages, just above the one that was first.
            layoutManager.scrollToPositionWithOffset(Math.max(0, messages.size() - before - 1), 0);
        }
        // Always reached, so the spinner stops even when there was nothing to load.
        swipeRefreshLayout.setRefreshing(false);
    }

    private boolean checkLogin() {
        // When logged out, the login screen opens and the caller drops the action. sendText
        // returns before clearing the box, so the typed text is kept.
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    private EMMessage.ChatType chatType() {
        return isGroup ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat;
    }

    private void sendText() {
        // Surrounding spaces are trimmed: " hi " is sent as "hi".
        String text = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(text) || !checkLogin()) {
            return;
        }
        ChatMessageSender.sendTextMessage(text, chatType(), toChatUsername, nickname, headImageName, isJoin, age, isFromPaiFriend, null);
        etContent.setText("");
        // Grows the window by one for the sent message. With 35 messages and 20 shown, the 36th
        // lands at the end and 21 are shown, so the oldest shown message stays.
        shownCount++;
        refreshMessages(true);
    }

    private void sendImages(List<String> paths) {
        if (!checkLogin()) {
            return;
        }
        for (String path : paths) {
            // Picker entries are resolved to a file path. Entries that do not resolve, or whose
            // file is missing, are skipped and do not grow the window.
            String localPath = UriUtils.getRealPath(path);
            if (!StringUtils.isEmpty(localPath) && new File(localPath).exists()) {
                ChatMessageSender.sendImageMessage(chatType(), toChatUsername, nickname, headImageName, isJoin, age, isFromPaiFriend, localPath, null);
                shownCount++;
            }
        }
        // One refresh after the loop draws all the sent pictures at once.
        refreshMessages(true);
    }

    private void openSendRedPacket() {
        if (!checkLogin()) {
            return;
        }
        SendPacketEntity packet = new SendPacketEntity();
        if (isGroup) {
            // A group packet is addressed by the group's chat id, a private one by the other
            // user's numeric id.
            packet.setTargetType(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP);
            packet.setEid(toChatUsername);
        } else {
            packet.setTargetType(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT);
            try {
                // A non-numeric chat id leaves the target id unset, and the screen still opens.
                packet.setTargetId(Integer.parseInt(toChatUsername));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        packet.setToUserName(nickname);
        packet.setToHeadImageName(headImageName);
        Intent intent = new Intent(this, SendRedPacketActivity.class);
        intent.putExtra("red_packet_entity", packet);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a red packet sent, a chat cleared in the detail screen, ... all show up on return
        if (conversation != null) {
            refreshMessages(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK) {
            // Copied before the shared list is cleared, since sendImages iterates the copy; the
            // clear keeps these paths from reaching the next user of the list.
            List<String> chosen = new ArrayList<>(MyApplication.getmSeletedImg());
            MyApplication.getmSeletedImg().clear();
            sendImages(chosen);
        } else if (requestCode == REQUEST_AT && resultCode == RESULT_OK && data != null) {
            // The name goes in at the cursor, right after the "@" typed there, followed by a
            // space.
            etContent.getText().insert(etContent.getSelectionStart(), data.getStringExtra("nickname") + " ");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    public void onBackPressed() {
        // Back closes the more panel first; only a second press leaves the screen.
        if (llMore.getVisibility() == View.VISIBLE) {
            llMore.setVisibility(View.GONE);
            return;
        }
        finish();
    }

    private boolean isRedPacket(EMMessage message) {
        // Any positive packet_id marks a red packet, whatever the message body.
        return message.getIntAttribute("packet_id", 0) > 0;
    }

    private JSONObject noticeOf(EMMessage message) {
        // A message without a notice attribute throws, which becomes null, meaning an ordinary
        // message.
        try {
            return message.getJSONObjectAttribute("notice");
        } catch (HyphenateException e) {
            return null;
        }
    }

    private void openRedPacket(EMMessage message) {
        // For the user's own packets, the sender name, avatar and default uid come from the
        // session. For others they come from the message's from, fheadimg and packet_uid
        // attributes, with 0 as the uid when packet_uid is absent.
        boolean mine = message.direct() == EMMessage.Direct.SEND;
        String senderName = mine ? UserSession.getInstance().getUsername() : message.getStringAttribute("from", "");
        String senderAvatar = mine ? UserSession.getInstance().getFaceUrl() : message.getStringAttribute("fheadimg", "");
        int senderUid = message.getIntAttribute("packet_uid", mine ? UserSession.getInstance().getUid() : 0);
        // Groups keep target id 0 and are identified by the eid set below; a private chat uses the
        // numeric chat id.
        int targetId = 0;
        if (!isGroup) {
            try {
                targetId = Integer.parseInt(toChatUsername);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        ChatRedPacketEntity packet = new ChatRedPacketEntity(
                isGroup ? SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP
                        : SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT,
                targetId, message.getIntAttribute("packet_id", 0), message.getIntAttribute("packet_status", 0),
                "", message.getStringAttribute("packet_msg", ""), senderName, senderAvatar, senderUid);
        packet.setEmMessageId(message.getMsgId());
        packet.setEid(toChatUsername);
        new ChatRedPacketDialog().showDialog(getSupportFragmentManager(), packet);
    }

    private void openImage(EMImageMessageBody body) {
        String url = body.getLocalUrl();
        if (StringUtils.isEmpty(url) || !new File(url).exists()) {
            url = body.getRemoteUrl();
        } else {
            url = "file://" + url;
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(url);
        Intent intent = new Intent(this, PhotoSeeAndSaveChatActivity.class);
        intent.putExtra(PhotoSeeAndSaveChatActivity.PHOTO_LIST, photos);
        intent.putExtra(PhotoSeeAndSaveChatActivity.POSITION, 0);
        intent.putExtra("hide_num", true);
        startActivity(intent);
    }

    private void openUser(String uid) {
        Intent intent = new Intent(this, PersonHomeActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    private void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("chat", text));
            Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {

        /**
         * Month, day and time without a year, for example 03-07 14:05.
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_message, parent, false);
            return new MessageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            final EMMessage message = messages.get(position);
            // The first row always shows its time; later rows only after a gap over TIME_GAP.
            // 10:00:00 followed by 10:05:01 shows it; 10:00:00 followed by 10:05:00 does not.
            boolean showTime = position == 0 || message.getMsgTime() - messages.get(position - 1).getMsgTime() > TIME_GAP;
            holder.tvTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
            holder.tvTime.setText(timeFormat.format(new Date(message.getMsgTime())));

            final JSONObject notice = noticeOf(message);
            // A notice replaces the whole message row and skips the rest; the time row above is
            // still set.
            if (notice != null) {
                bindNotice(holder, message, notice);
                return;
            }
            // Rows are recycled, so every visibility that another message type may have changed is
            // reset before the row is drawn.
            holder.tvNotice.setVisibility(View.GONE);
            holder.llMessage.setVisibility(View.VISIBLE);

            final boolean mine = message.direct() == EMMessage.Direct.SEND;
            holder.llMessage.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
            holder.llBubbleRow.setGravity((mine ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
            // INVISIBLE keeps the unused avatar's space in the layout.
            holder.sdvAvatarLeft.setVisibility(mine ? View.INVISIBLE : View.VISIBLE);
            holder.sdvAvatarRight.setVisibility(mine ? View.VISIBLE : View.INVISIBLE);
            // The avatar click opens the sender's home page: the session uid for the user's own
            // messages, the SDK sender id for others.
            final String senderUid = mine ? "" + UserSession.getInstance().getUid() : message.getFrom();
            SimpleDraweeView avatar = mine ? holder.sdvAvatarRight : holder.sdvAvatarLeft;
            // Other people's avatars come from the fheadimg attribute. Without it, a private chat
            // falls back to the partner's avatar from the intent and a group to none, which clears
            // the image.
            String avatarUrl = mine ? UserSession.getInstance().getFaceUrl()
                    : message.getStringAttribute("fheadimg", isGroup ? "" : headImageName);
            if (!StringUtils.isEmpty(avatarUrl)) {
                ImageLoader2.loadImage(avatar, Uri.parse(avatarUrl));
            } else {
                avatar.setImageURI((Uri) null);
            }
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUser(senderUid);
                }
            });
            if (isGroup && !mine) {
                holder.tvSender.setVisibility(View.VISIBLE);
                holder.tvSender.setText(message.getStringAttribute("from", ""));
            } else {
                holder.tvSender.setVisibility(View.GONE);
            }
            holder.tvSender.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
            // The failure mark shows only on the user's own messages whose send failed.
            holder.tvStatus.setVisibility(mine && message.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);

            holder.tvText.setVisibility(View.GONE);
            holder.sdvImage.setVisibility(View.GONE);
            holder.llCard.setVisibility(View.GONE);
            // The old click listener is removed too, so a recycled card cannot open the previous
            // message's packet or link.
            holder.llCard.setOnClickListener(null);

            // Checked in order: red packet, then share card, then body type. A message with both
            // packet_id and share_title is drawn as a red packet.
            if (isRedPacket(message)) {
                holder.llCard.setVisibility(View.VISIBLE);
                holder.llCard.setBackgroundColor(Color.parseColor("#fa9d3b"));
                holder.tvCardTitle.setTextColor(Color.WHITE);
                holder.tvCardTitle.setText(message.getStringAttribute("packet_msg", "恭喜发财，大吉大利"));
                holder.tvCardDesc.setTextColor(Color.WHITE);
                // packet_status 0 reads as not yet claimed; any other value reads as claimed.
                holder.tvCardDesc.setText(message.getIntAttribute("packet_status", 0) == 0 ? "领取红包" : "红包已领取");
                holder.llCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRedPacket(message);
                    }
                });
                return;
            }
            final String shareTitle = message.getStringAttribute("share_title", "");
            if (!StringUtils.isEmpty(shareTitle)) {
                holder.llCard.setVisibility(View.VISIBLE);
                holder.llCard.setBackgroundColor(Color.WHITE);
                holder.tvCardTitle.setTextColor(Color.parseColor("#333333"));
                holder.tvCardTitle.setText(shareTitle);
                holder.tvCardDesc.setTextColor(Color.parseColor("#999999"));
                holder.tvCardDesc.setText(message.getStringAttribute("share_content", ""));
                holder.llCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // share_direct is used when present, else share_link.
                        String direct = message.getStringAttribute("share_direct", "");
                        UrlOpener.openUrl(ChatActivity.this, StringUtils.isEmpty(direct)
                                ? message.getStringAttribute("share_link", "") : direct, null);
                    }
                });
                return;
            }
            switch (message.getType()) {
                case IMAGE:
                    final EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
                    holder.sdvImage.setVisibility(View.VISIBLE);
                    String local = imageBody.getLocalUrl();
                    // Picks the existing local file first, then the thumbnail, then the full
                    // remote URL.
                    String url = !StringUtils.isEmpty(local) && new File(local).exists() ? "file://" + local
                            : StringUtils.isEmpty(imageBody.getThumbnailUrl()) ? imageBody.getRemoteUrl() : imageBody.getThumbnailUrl();
                    if (!StringUtils.isEmpty(url)) {
                        ImageLoader2.loadImage(holder.sdvImage, Uri.parse(url));
                    }
                    holder.sdvImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImage(imageBody);
                        }
                    });
                    break;
                case TXT:
                    final String text = ((EMTextMessageBody) message.getBody()).getMessage();
                    holder.tvText.setVisibility(View.VISIBLE);
                    holder.tvText.setBackgroundColor(mine ? Color.parseColor("#a0e75a") : Color.WHITE);
                    holder.tvText.setText(TextFormatUtil.formatText(ChatActivity.this, holder.tvText, text));
                    // A long press copies the raw message text, not the formatted text shown.
                    holder.tvText.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            copyText(text);
                            return true;
                        }
                    });
                    break;
                // Any other body type, such as voice or file, shows a placeholder in a white
                // bubble.
                default:
                    holder.tvText.setVisibility(View.VISIBLE);
                    holder.tvText.setBackgroundColor(Color.WHITE);
                    holder.tvText.setText("[当前版本不支持此消息]");
                    break;
            }
        }

        private void bindNotice(MessageViewHolder holder, EMMessage message, JSONObject notice) {
            holder.llMessage.setVisibility(View.GONE);
            holder.tvNotice.setVisibility(View.VISIBLE);
            // optString gives empty text when the notice has no text key.
            holder.tvNotice.setText(notice.optString("text"));
            String link = null;
            try {
                // Only the first redirect entry's redirct_url is used; a missing attribute or bad
                // JSON throws and leaves no link.
                JSONArray redirect = message.getJSONArrayAttribute("redirect");
                if (redirect != null && redirect.length() > 0) {
                    link = redirect.getJSONObject(0).optString("redirct_url");
                }
            } catch (Exception e) {
                link = null;
            }
            final String target = link;
            // A null listener when there is no link also removes one left over from a recycled
            // row.
            holder.tvNotice.setOnClickListener(StringUtils.isEmpty(target) ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlOpener.openUrl(ChatActivity.this, target, null);
                }
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvNotice;
        LinearLayout llMessage;
        SimpleDraweeView sdvAvatarLeft;
        SimpleDraweeView sdvAvatarRight;
        TextView tvSender;
        LinearLayout llBubbleRow;
        TextView tvStatus;
        TextView tvText;
        SimpleDraweeView sdvImage;
        LinearLayout llCard;
        TextView tvCardTitle;
        TextView tvCardDesc;

        MessageViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvNotice = (TextView) itemView.findViewById(R.id.tv_notice);
            llMessage = (LinearLayout) itemView.findViewById(R.id.ll_message);
            sdvAvatarLeft = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar_left);
            sdvAvatarRight = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar_right);
            tvSender = (TextView) itemView.findViewById(R.id.tv_sender);
            llBubbleRow = (LinearLayout) itemView.findViewById(R.id.ll_bubble_row);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvText = (TextView) itemView.findViewById(R.id.tv_text);
            sdvImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            llCard = (LinearLayout) itemView.findViewById(R.id.ll_card);
            tvCardTitle = (TextView) itemView.findViewById(R.id.tv_card_title);
            tvCardDesc = (TextView) itemView.findViewById(R.id.tv_card_desc);
        }
    }
}
