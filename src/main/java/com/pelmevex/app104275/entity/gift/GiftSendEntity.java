/*
 * Holds an int ret and a DataEntity with two lists: items of GiftDataEntity, each a cover and a
 * num, and log of GiftRecordEntity.
 */
package com.pelmevex.app104275.entity.gift;

import java.io.Serializable;
import java.util.List;

public class GiftSendEntity implements Serializable {
    private GiftSendEntity.DataEntity data;
    private int ret;

    public GiftSendEntity.DataEntity getData() {
        return data;
    }

    public void setData(GiftSendEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * The getters return the stored lists themselves, so changes made through them show up here;
     * both lists are null until set.
     */
    public static class DataEntity implements Serializable {
        private List<GiftDataEntity> items;
        private List<GiftRecordEntity> log;

        public List<GiftDataEntity> getItems() {
            return items;
        }

        public void setItems(List<GiftDataEntity> items) {
            this.items = items;
        }

        public List<GiftRecordEntity> getLog() {
            return log;
        }

        public void setLog(List<GiftRecordEntity> log) {
            this.log = log;
        }
    }
}
