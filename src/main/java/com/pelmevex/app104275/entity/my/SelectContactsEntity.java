/*
 * Holds a list of ContactsEntity groups plus an int ret; each group pairs a letter string with a
 * list of ContactsDetailEntity items. Setters store the lists by reference, and getters return
 * them unchanged.
 */
package com.pelmevex.app104275.entity.my;

import com.pelmevex.app104275.entity.chat.ContactsDetailEntity;
import java.io.Serializable;
import java.util.List;

public class SelectContactsEntity implements Serializable {
    private List<SelectContactsEntity.ContactsEntity> data;
    private int ret;

    public List<SelectContactsEntity.ContactsEntity> getData() {
        return data;
    }

    public void setData(List<SelectContactsEntity.ContactsEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class ContactsEntity implements Serializable {
        /**
         * Nothing here checks that letter matches the entries in list, nor that letters are unique
         * or ordered.
         */
        private String letter;
        private List<ContactsDetailEntity> list;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<ContactsDetailEntity> getList() {
            return list;
        }

        public void setList(List<ContactsDetailEntity> list) {
            this.list = list;
        }
    }
}
