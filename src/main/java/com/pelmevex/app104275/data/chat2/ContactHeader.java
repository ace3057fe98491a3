/*
 * Mutable header data pairing a ContactsDetailEntity with an int level and a name, each behind
 * plain accessors. The entity reference is stored exactly as passed.
 */
package com.pelmevex.app104275.data.chat2;

import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;

public class ContactHeader {
    private ContactsDetailEntity detail;
    private int level;
    private String name;

    public ContactsDetailEntity getDetail() {
        return detail;
    }

    public void setDetail(ContactsDetailEntity detail) {
        this.detail = detail;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
