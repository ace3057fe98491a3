/*
 * Stand-in for Hyphenate (Easemob) 3.x's EMChatManager, the message part of the in-process chat
 * replacement (state in EMClient).
 * sendMessage: the logged-in user's message is stored in their conversation with the recipient
 * (the group for a group message) and a received, unread copy goes to each recipient's mailbox
 * (every other member for a group); then the message's status callback gets onSuccess. A recipient
 * who blacklisted the sender (or one the sender blacklisted "both ways"), an unknown group, a
 * group the sender is not in, or nobody logged in make it fail with onError instead. Recipients are other user names, so the message listeners only hear of it when the
 * recipient is the logged-in user (a message to oneself).
 * saveMessage: stores a message for the logged-in user as it is; a received message (made with
 * EMMessage.createReceiveMessage) that is new to the mailbox also reaches the registered
 * EMMessageListeners (onMessageReceived, or onCmdMessageReceived for a CMD message, which is not
 * stored), which is how an incoming message is delivered. importMessages stores without telling
 * the listeners. updateMessage writes a changed message over its stored copy. Listeners run on the
 * calling thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    void clearListeners() {
        listeners.clear();
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    private static EMConversation conversationFor(EMClient.Mailbox mailbox, EMMessage message) {
        String id = message.conversationId();
        EMConversation conversation = mailbox.conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, EMConversation.typeOf(message.getChatType()));
            mailbox.conversations.put(id, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        String me = client.getCurrentUser();
        if (me == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
            }
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(me);
        }
        message.setDirection(EMMessage.Direct.SEND);
        message.setUnread(false);
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getBody() instanceof EMFileMessageBody) {
            ((EMFileMessageBody) message.getBody()).publishLocalFile();
        }
        List<String> recipients = new ArrayList<>();
        int error = EMError.EM_NO_ERROR;
        String errorText = null;
        synchronized (client) {
            if (message.getChatType() == EMMessage.ChatType.Chat) {
                if (client.mailbox(message.getTo()).blacklist.containsKey(me)) {
                    error = EMError.USER_PERMISSION_DENIED;
                    errorText = "You are in the recipient's blacklist";
                } else if (Boolean.TRUE.equals(client.mailbox(me).blacklist.get(message.getTo()))) {
                    error = EMError.USER_PERMISSION_DENIED;
                    errorText = "The recipient is in your blacklist";
                } else {
                    recipients.add(message.getTo());
                }
            } else {
                EMGroup group = client.groups().get(message.getTo());
                if (group == null) {
                    error = EMError.GROUP_INVALID_ID;
                    errorText = "Group " + message.getTo() + " does not exist";
                } else if (!group.isMember(me)) {
                    error = EMError.GROUP_NOT_JOINED;
                    errorText = "Not a member of group " + message.getTo();
                } else {
                    for (String member : group.getMembers()) {
                        if (!member.equals(me) && !client.mailbox(member).blacklist.containsKey(me)) {
                            recipients.add(member);
                        }
                    }
                }
            }
            if (error == EMError.EM_NO_ERROR && message.getType() != EMMessage.Type.CMD) {
                conversationFor(client.mailbox(me), message).store(message);
            }
        }
        if (error != EMError.EM_NO_ERROR) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(error, errorText);
            }
            return;
        }
        List<EMMessage> toMe = new ArrayList<>();
        for (String recipient : recipients) {
            EMMessage copy = message.receivedCopy();
            if (recipient.equals(me)) {
                toMe.add(copy);
                continue;
            }
            if (copy.getType() != EMMessage.Type.CMD) {
                synchronized (client) {
                    conversationFor(client.mailbox(recipient), copy).store(copy);
                }
            }
        }
        message.setDelivered(!recipients.isEmpty());
        message.setStatus(EMMessage.Status.SUCCESS);
        notifyReceived(toMe);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void notifyReceived(List<EMMessage> messages) {
        if (messages.isEmpty()) {
            return;
        }
        List<EMMessage> normal = new ArrayList<>();
        List<EMMessage> commands = new ArrayList<>();
        for (EMMessage message : messages) {
            (message.getType() == EMMessage.Type.CMD ? commands : normal).add(message);
        }
        for (EMMessageListener listener : listeners) {
            if (!normal.isEmpty()) {
                listener.onMessageReceived(Collections.unmodifiableList(normal));
            }
            if (!commands.isEmpty()) {
                listener.onCmdMessageReceived(Collections.unmodifiableList(commands));
            }
        }
    }

    /** Stores a message of the logged-in user; returns true when it was not stored before. */
    private boolean store(EMMessage message) {
        synchronized (client) {
            EMClient.Mailbox mailbox = client.currentMailbox();
            if (mailbox == null || message.getType() == EMMessage.Type.CMD) {
                return mailbox != null;
            }
            EMConversation conversation = conversationFor(mailbox, message);
            boolean isNew = conversation.getMessage(message.getMsgId(), false) == null;
            conversation.store(message);
            return isNew;
        }
    }

    public void saveMessage(EMMessage message) {
        boolean isNew = store(message);
        if (isNew && message.direct() == EMMessage.Direct.RECEIVE) {
            notifyReceived(Collections.singletonList(message));
        }
    }

    public void importMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            store(message);
        }
    }

    public EMConversation getConversation(String id) {
        synchronized (client) {
            EMClient.Mailbox mailbox = client.currentMailbox();
            return mailbox == null ? null : mailbox.conversations.get(id);
        }
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (client) {
            EMClient.Mailbox mailbox = client.currentMailbox();
            if (mailbox == null) {
                return null;
            }
            EMConversation conversation = mailbox.conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id, type);
                mailbox.conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    /** A snapshot of the logged-in user's conversations by id (empty when nobody is logged in). */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (client) {
            EMClient.Mailbox mailbox = client.currentMailbox();
            Hashtable<String, EMConversation> all = new Hashtable<>();
            if (mailbox != null) {
                all.putAll(mailbox.conversations);
            }
            return all;
        }
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (client) {
            EMClient.Mailbox mailbox = client.currentMailbox();
            if (mailbox == null) {
                return false;
            }
            EMConversation conversation = mailbox.conversations.remove(id);
            if (conversation != null && deleteMessages) {
                conversation.clearAllMessages();
            }
            return conversation != null;
        }
    }

    /** All conversations are kept in memory already; this only checks that a user is logged in. */
    public void loadAllConversations() {
        if (client.currentMailbox() == null) {
            com.hyphenate.util.EMLog.w("EMChatManager", "loadAllConversations: nobody is logged in");
        }
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void markAllConversationsAsRead() {
        for (EMConversation conversation : getAllConversations().values()) {
            conversation.markAllMessagesAsRead();
        }
    }

    /** Writes a changed message over the stored one with the same id; false when none is stored. */
    public boolean updateMessage(EMMessage message) {
        synchronized (client) {
            EMConversation conversation = getConversation(message.conversationId());
            if (conversation == null || conversation.getMessage(message.getMsgId(), false) == null) {
                return false;
            }
            conversation.store(message);
            return true;
        }
    }

    public EMMessage getMessage(String messageId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.getMessage(messageId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }
}
