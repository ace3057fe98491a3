/*
 * Serializable holder of an int ret, a text string and a nested DataEntity that keeps cash and
 * gold as strings.
 */
package com.pelmevex.app104275.entity.reward;

import java.io.Serializable;

public class RewardResultEntity implements Serializable {
    private RewardResultEntity.DataEntity data;
    private int ret;
    private String text;

    public RewardResultEntity.DataEntity getData() {
        return data;
    }

    public void setData(RewardResultEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class DataEntity implements Serializable {
        /**
         * cash and gold are strings, so any arithmetic on them needs parsing first, and parsing a
         * null or non-numeric value fails.
         */
        private String cash;
        private String gold;

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }
    }
}
