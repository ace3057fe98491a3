/*
 * Pairs one ContactsDetailEntity with a letter string, the same letter-plus-item shape that
 * AllCountryEntity uses for countries.
 */
package com.pelmevex.app104275.entity.my;

import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import java.io.Serializable;

public class AllContactsEntity implements Serializable {
    private ContactsDetailEntity contactsDetailEntity;
    /**
     * Null until setLetter runs, and nothing here checks that it matches the paired contact.
     */
    private String letter;

    public ContactsDetailEntity getContactsDetailEntity() {
        return contactsDetailEntity;
    }

    public void setContactsDetailEntity(ContactsDetailEntity contactsDetailEntity) {
        this.contactsDetailEntity = contactsDetailEntity;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
