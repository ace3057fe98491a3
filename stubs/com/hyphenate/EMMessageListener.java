/*
 * Stand-in for Hyphenate (Easemob) chat SDK 3.x's EMMessageListener. Registered with
 * EMChatManager.addMessageListener; the in-process chat replacement calls onMessageReceived /
 * onCmdMessageReceived when a message reaches the logged-in user (sent to them in this process, or
 * stored for them with EMChatManager.saveMessage), onMessageRead when a peer in this process marks
 * a sent message read. Listeners are called on the thread that caused the event.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
