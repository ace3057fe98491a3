/*
 * Read-only bundle of reply details: hint name, pid, reply name, reply uid and tag. No constructor
 * or setter assigns them, so each stays null unless it is filled from outside this class.
 */
package com.pelmevex.app104275.data.forum;

public class ReplyCommentEvent {
    private String hintName;
    private String pid;
    private String replyName;
    private String replyUid;
    private String tag;

    public String getHintName() {
        return hintName;
    }

    public String getPid() {
        return pid;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getReplyUid() {
        return replyUid;
    }

    public String getTag() {
        return tag;
    }
}
