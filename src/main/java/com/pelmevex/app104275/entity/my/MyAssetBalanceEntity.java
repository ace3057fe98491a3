/*
 * Wraps an int ret and a list of DataEntity records, each holding amount, date, id and type as
 * strings.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;
import java.util.List;

public class MyAssetBalanceEntity implements Serializable {
    /**
     * Null until setData is called, and getData returns this same list rather than a copy.
     */
    private List<MyAssetBalanceEntity.DataEntity> data;
    private int ret;

    public List<MyAssetBalanceEntity.DataEntity> getData() {
        return data;
    }

    public void setData(List<MyAssetBalanceEntity.DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        /**
         * Kept as a string, so summing or comparing amounts requires parsing first, and a value
         * that does not parse fails at that point rather than when it is set here.
         */
        private String amount;
        /**
         * Also a plain string with no format enforced, so ordering records by date needs parsing.
         */
        private String date;
        private String id;
        private String type;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
