/*
 * Describes one contact by avatar, nickname and two int ids, uid and user_id. It is the element
 * type of the contact data in AllContactsEntity, GroupDetailEntity, GroupMembersEntity and
 * GroupSelectContactsEntity. Both ids read 0 when never set.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;

public class ContactsDetailEntity implements Serializable {
    private String avatar;
    private String nickname;
    private int uid;
    private int user_id;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
