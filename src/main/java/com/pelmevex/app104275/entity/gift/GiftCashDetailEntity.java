/*
 * Models a three-level structure: an int ret, then a DataEntity with a total String and a list of
 * CashDetailData entries, each holding a num and a time as Strings. Callers go through getData,
 * then getList or getTotal, then each entry's getters. Any level reads null if it was never set.
 */
package com.pelmevex.app104275.entity.gift;

import java.io.Serializable;
import java.util.List;

public class GiftCashDetailEntity implements Serializable {
    private GiftCashDetailEntity.DataEntity data;
    private int ret;

    public GiftCashDetailEntity.DataEntity getData() {
        return data;
    }

    public void setData(GiftCashDetailEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * total is a String, so any sum or comparison needs the caller to parse it first.
     */
    public static class DataEntity implements Serializable {
        private List<GiftCashDetailEntity.DataEntity.CashDetailData> list;
        private String total;

        public List<GiftCashDetailEntity.DataEntity.CashDetailData> getList() {
            return list;
        }

        public void setList(List<GiftCashDetailEntity.DataEntity.CashDetailData> list) {
            this.list = list;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * One list entry; num and time are both kept as Strings and returned exactly as set.
         */
        public static class CashDetailData implements Serializable {
            private String num;
            private String time;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
