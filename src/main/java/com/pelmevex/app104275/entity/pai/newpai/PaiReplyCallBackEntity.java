/*
 * Pairs an int id with a PaiReplyResultEntity so one object carries both; each is a public field
 * with a getter and setter.
 */
package com.pelmevex.app104275.entity.pai.newpai;

public class PaiReplyCallBackEntity {
    public int id;
    public PaiReplyResultEntity reply;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PaiReplyResultEntity getReply() {
        return reply;
    }

    public void setReply(PaiReplyResultEntity reply) {
        this.reply = reply;
    }
}
