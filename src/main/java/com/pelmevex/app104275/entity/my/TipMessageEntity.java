/*
 * Holds eleven String fields: belong_id and belong_type, content, cover, three friend fields, mid,
 * reply_username, time and title. Each has a getter that returns it and a setter that stores it
 * unchanged, and each is null until its setter runs.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;

public class TipMessageEntity implements Serializable {
    /**
     * belong_id and belong_type are separate strings; nothing here keeps them consistent, so a
     * type may be set without an id.
     */
    private String belong_id;
    private String belong_type;
    private String content;
    private String cover;
    private String friend_icon;
    /**
     * friend_id is a String, unlike the int ids in other entities here, so comparing it with one
     * needs a conversion.
     */
    private String friend_id;
    private String friend_name;
    private String mid;
    private String reply_username;
    /**
     * time is stored as text with no parsing, so its format is whatever the setter receives.
     */
    private String time;
    private String title;

    public String getBelong_id() {
        return belong_id;
    }

    public void setBelong_id(String belong_id) {
        this.belong_id = belong_id;
    }

    public String getBelong_type() {
        return belong_type;
    }

    public void setBelong_type(String belong_type) {
        this.belong_type = belong_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFriend_icon() {
        return friend_icon;
    }

    public void setFriend_icon(String friend_icon) {
        this.friend_icon = friend_icon;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getReply_username() {
        return reply_username;
    }

    public void setReply_username(String reply_username) {
        this.reply_username = reply_username;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
