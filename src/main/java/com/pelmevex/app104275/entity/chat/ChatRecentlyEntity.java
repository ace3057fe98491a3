/*
 * Holds one entry with a String uid, a user name, an avatar string and an int chatType. The values
 * can be set all at once through the four-argument constructor or one at a time through the
 * setters.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;

public class ChatRecentlyEntity implements Serializable {
    private int chatType;
    private String uid;
    private String userAvatar;
    private String userName;

    public ChatRecentlyEntity() {
    }

    /**
     * The arguments come in the order uid, userName, userAvatar, chatType, which is not the field
     * order. Swapping the two middle Strings still compiles but stores each value in the other's
     * field.
     */
    public ChatRecentlyEntity(String uid, String userName, String userAvatar, int chatType) {
        this.uid = uid;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.chatType = chatType;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
