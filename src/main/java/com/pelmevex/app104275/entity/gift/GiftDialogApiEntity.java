/*
 * Holds an int ret and a DataEntity that carries a list of GiftDialogEntity items and a gold
 * String. Callers reach the items through getData and then getGifts.
 */
package com.pelmevex.app104275.entity.gift;

import java.io.Serializable;
import java.util.List;

public class GiftDialogApiEntity implements Serializable {
    private GiftDialogApiEntity.DataEntity data;
    private int ret;

    public GiftDialogApiEntity.DataEntity getData() {
        return data;
    }

    public void setData(GiftDialogApiEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Nested payload. getGifts returns the stored list reference, so edits made through it change
     * this object.
     */
    public static class DataEntity implements Serializable {
        private List<GiftDialogEntity> gifts;
        /**
         * gold is a String, so numeric use requires parsing and a null check.
         */
        private String gold;

        public List<GiftDialogEntity> getGifts() {
            return gifts;
        }

        public void setGifts(List<GiftDialogEntity> gifts) {
            this.gifts = gifts;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }
    }
}
