/*
 * Summary of a chat. A tag and function name are fixed at construction, and the message count,
 * unread count and last message are set afterward. Both counts have getters and setters and start
 * at 0, while the last message can only be written.
 */
package com.pelmevex.app104275.data.chat2;

public class ChatSummary {
    private int messageCount;
    private int unreadCount;
    private String lastMessage;

    private String tag;
    private String functionName;

    public ChatSummary(String tag, String functionName) {
        this.tag = tag;
        this.functionName = functionName;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }
}
