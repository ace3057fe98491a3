/*
 * Holds an int ret and a DataEntity with cash, gold and gifts_num Strings, cash_convert,
 * gold_convert and pay_enable ints, and a list of GiftRecordEntity under log. The class stores and
 * returns these values without logic. Callers go through getData first, and any nested value reads
 * null or 0 if it was never set.
 */
package com.pelmevex.app104275.entity.gift;

import java.io.Serializable;
import java.util.List;

public class GiftReceiveEntity implements Serializable {
    private GiftReceiveEntity.DataEntity data;
    private int ret;

    public GiftReceiveEntity.DataEntity getData() {
        return data;
    }

    public void setData(GiftReceiveEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Nested payload; the amounts are Strings, so arithmetic on cash, gold or gifts_num needs
     * parsing by the caller.
     */
    public static class DataEntity implements Serializable {
        private String cash;
        /**
         * cash_convert and gold_convert are ints kept beside the String amounts, and both default
         * to 0.
         */
        private int cash_convert;
        private String gifts_num;
        private String gold;
        private int gold_convert;
        /**
         * log holds GiftRecordEntity rows, the same type GiftSendEntity keeps under its own log.
         */
        private List<GiftRecordEntity> log;
        /**
         * pay_enable is an int flag rather than a boolean and defaults to 0.
         */
        private int pay_enable;

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public int getCash_convert() {
            return cash_convert;
        }

        public void setCash_convert(int cash_convert) {
            this.cash_convert = cash_convert;
        }

        public String getGifts_num() {
            return gifts_num;
        }

        public void setGifts_num(String gifts_num) {
            this.gifts_num = gifts_num;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public int getGold_convert() {
            return gold_convert;
        }

        public void setGold_convert(int gold_convert) {
            this.gold_convert = gold_convert;
        }

        public List<GiftRecordEntity> getLog() {
            return log;
        }

        public void setLog(List<GiftRecordEntity> log) {
            this.log = log;
        }

        public int getPay_enable() {
            return pay_enable;
        }

        public void setPay_enable(int pay_enable) {
            this.pay_enable = pay_enable;
        }
    }
}
