/*
 * Read-only carrier of header, tag, user id and user name Strings. Nothing in this class assigns
 * them, so each is null until it is filled from outside.
 */
package com.pelmevex.app104275.data.forum;

public class RewardListEvent {
    private String header;
    private String tag;
    private String userId;
    private String userName;

    public String getHeader() {
        return header;
    }

    public String getTag() {
        return tag;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
