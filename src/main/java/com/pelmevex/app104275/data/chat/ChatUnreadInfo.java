/*
 * Immutable wrapper for one unread count supplied at construction.
 */
package com.pelmevex.app104275.data.chat;

public class ChatUnreadInfo {
    private int unreadCount;

    public ChatUnreadInfo(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
