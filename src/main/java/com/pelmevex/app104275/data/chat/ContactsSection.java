/*
 * Same shape as ContactsGroup: a contacts list and an int index, with the list held by reference
 * rather than copied.
 */
package com.pelmevex.app104275.data.chat;

import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import java.util.List;

public class ContactsSection {
    private List<ContactsDetailEntity> contacts;
    private int index;

    public List<ContactsDetailEntity> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactsDetailEntity> contacts) {
        this.contacts = contacts;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
