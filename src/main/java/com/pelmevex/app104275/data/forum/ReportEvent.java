/*
 * Read-only carrier of a reply id, a tag and a user id, all Strings that stay null unless assigned
 * from outside this class.
 */
package com.pelmevex.app104275.data.forum;

public class ReportEvent {
    private String replyId;
    private String tag;
    private String userId;

    public String getReplyId() {
        return replyId;
    }

    public String getTag() {
        return tag;
    }

    public String getUserId() {
        return userId;
    }
}
