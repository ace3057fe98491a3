/*
 * Describes a successful reply: tag, content, int type and pid come in through the constructor,
 * and only content and type can be read back.
 */
package com.pelmevex.app104275.data.request;

public class ReplySuccessEvent {
    private String content;
    private int type;

    private String tag;
    private String pid;

    /**
     * The parameters run tag, content, type, pid, an order that differs from the field order, so
     * pass the arguments by position with care.
     */
    public ReplySuccessEvent(String tag, String content, int type, String pid) {
        this.tag = tag;
        this.content = content;
        this.type = type;
        this.pid = pid;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
