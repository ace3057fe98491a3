/*
 * Holds a pinned flag, a message and an int group id, all fixed at construction. Only the pinned
 * flag can be read back.
 */
package com.pelmevex.app104275.data.chat;

public class ChatSettings {
    private boolean pinned;

    private String message;
    private int groupId;

    public ChatSettings(boolean pinned, String message, int groupId) {
        this.pinned = pinned;
        this.message = message;
        this.groupId = groupId;
    }

    public boolean isPinned() {
        return pinned;
    }
}
