/*
 * Groups contacts under letter headings: data is a list of DataEntity sections, each pairing a
 * letter string with the ContactsDetailEntity rows beneath it, plus an int result code. Nothing
 * here sorts, groups or deduplicates, so the order of sections and rows is whatever the setters
 * received.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;
import java.util.List;

public class PickAtUserEntity implements Serializable {
    private List<PickAtUserEntity.DataEntity> data;
    private int ret;

    public List<PickAtUserEntity.DataEntity> getData() {
        return data;
    }

    public void setData(List<PickAtUserEntity.DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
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
