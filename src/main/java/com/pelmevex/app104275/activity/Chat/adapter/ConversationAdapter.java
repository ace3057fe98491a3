/*
 * Turns a list of chat SDK conversations into rows. An optional leading system row shifts every
 * conversation down by one. Display name and avatar come from custom attributes on each
 * conversation's last message, chosen by whether it is a group chat and whether the current user
 * sent it. The same name and avatar are passed on when the row opens ChatActivity.
 * getMessageDigest supplies the preview text and is static, so it needs no adapter instance.
 */
package com.pelmevex.app104275.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.activity.Chat.ChatSysMessageActivity;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.util.UserSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Chat conversations: the peer's (or group's) avatar and name from the last message's attributes,
 * the last message, its time and the unread count. A tap opens the chat. The chat tab's list starts
 * with the system notices row (setShowSysRow), which opens ChatSysMessageActivity.
 */
public class ConversationAdapter extends RecyclerView.Adapter<UserRowViewHolder> {

    private Context context;
    private Activity activity;
    private List<EMConversation> conversations = new ArrayList<>();
    /**
     * When true, position 0 is the system row and getItemCount adds one.
     */
    private boolean showSysRow;

    public ConversationAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setData(List<EMConversation> data) {
        conversations.clear();
        if (data != null) {
            conversations.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setShowSysRow(boolean showSysRow) {
        this.showSysRow = showSysRow;
        notifyDataSetChanged();
    }

    public void clear() {
        conversations.clear();
        notifyDataSetChanged();
    }

    @Override
    public UserRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return UserRowViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(UserRowViewHolder holder, int position) {
        if (showSysRow) {
            if (position == 0) {
                bindSysRow(holder);
                return;
            }
            // With the system row shown, position 3 displays conversations[2].
            position--;
        }
        final EMConversation conversation = conversations.get(position);
        EMMessage last = conversation.getLastMessage();
        // The chat type is read from the last message, so a conversation without messages is
        // treated as one-to-one.
        final boolean group = last != null && last.getChatType() == EMMessage.ChatType.GroupChat;
        final String name;
        final String avatar;
        // Without a last message, the conversation id is the only name available and the avatar
        // stays empty.
        if (last == null) {
            name = conversation.conversationId();
            avatar = "";
        } else if (group) {
            name = last.getStringAttribute("groupname", "群组");
            avatar = last.getStringAttribute("groupimage", "");
        } else if (last.getFrom().equals("" + UserSession.getInstance().getUid())) {
            name = last.getStringAttribute("to", "");
            avatar = last.getStringAttribute("theadimg", "");
        } else {
            name = last.getStringAttribute("from", "");
            avatar = last.getStringAttribute("fheadimg", "");
        }
        holder.bindUser(avatar, name);
        holder.setContent(last == null ? "" : getMessageDigest(last));
        // The time shows month-day and 24-hour time without the year, in the device locale.
        holder.tvTime.setText(last == null ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(last.getMsgTime())));
        holder.setUnread(conversation.getUnreadMsgCount());
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChatActivity.class);
                if (group) {
                    // Only groups get a chatType extra; one-to-one chats are sent without one.
                    intent.putExtra("chatType", 2);
                }
                // For a group the conversation id is the group id, and it is sent under the same
                // "uid" key.
                intent.putExtra("uid", conversation.conversationId());
                intent.putExtra("nickname", name);
                intent.putExtra("headimagename", avatar);
                activity.startActivity(intent);
            }
        });
    }

    private void bindSysRow(UserRowViewHolder holder) {
        holder.bindUser(null, "系统通知");
        holder.setContent("@我的、评论、赞、群通知");
        // Time and unread count are reset because the system row uses the same holder type as
        // conversation rows and may reuse one that showed a count.
        holder.tvTime.setText("");
        holder.setUnread(0);
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ChatSysMessageActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list without the system row has exactly conversations.size() rows, so an empty list
        // shows nothing.
        return conversations.size() + (showSysRow ? 1 : 0);
    }

    /**
     * One line for a message: the text of a text message, a bracketed word for the other kinds.
     */
    public static String getMessageDigest(EMMessage message) {
        // Only text messages show their content. The other listed kinds map to a fixed bracketed
        // label, and any other type maps to an empty string.
        switch (message.getType()) {
            case TXT:
                // The body is cast on the strength of the TXT type check.
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            default:
                return "";
        }
    }
}
