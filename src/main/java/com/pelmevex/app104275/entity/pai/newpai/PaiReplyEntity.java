/*
 * One reply: id, text, author, the user replied to, a gift attachment, a time held as text, and an
 * int type. It implements Serializable so instances can go through Java object serialization.
 */
package com.pelmevex.app104275.entity.pai.newpai;

import com.pelmevex.app104275.entity.common.CommonAttachEntity;
import com.pelmevex.app104275.entity.common.CommonUserEntity;

import java.io.Serializable;

/**
 * The serial version is derived from the class shape, so changing members makes older serialized
 * copies unreadable; user, to_user and gift are serialized too, so their classes must be
 * serializable.
 */
public class PaiReplyEntity implements Serializable {

    public int id;
    public String content;
    public CommonUserEntity user;
    public CommonUserEntity to_user;
    public CommonAttachEntity gift;
    /**
     * Stored as a String, so no date parsing or checking happens here.
     */
    public String time;
    public int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CommonUserEntity getUser() {
        return user;
    }

    public void setUser(CommonUserEntity user) {
        this.user = user;
    }

    public CommonUserEntity getTo_user() {
        return to_user;
    }

    public void setTo_user(CommonUserEntity to_user) {
        this.to_user = to_user;
    }

    public CommonAttachEntity getGift() {
        return gift;
    }

    public void setGift(CommonAttachEntity gift) {
        this.gift = gift;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
