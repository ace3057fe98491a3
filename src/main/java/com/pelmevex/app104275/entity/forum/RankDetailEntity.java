/*
 * Holds one ranking row with amount, avatar and username as Strings and uid as an int, filled only
 * through setters. Because amount is a String, ordering rows by it needs parsing: compared as
 * text, "9" sorts after "10".
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;

public class RankDetailEntity implements Serializable {
    private String amount;
    private String avatar;
    private int uid;
    private String username;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
