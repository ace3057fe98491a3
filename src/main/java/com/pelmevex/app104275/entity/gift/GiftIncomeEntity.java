/*
 * Holds an int ret and a DataEntity that carries two GiftIncomeDetailEntity values, cash and gold,
 * of the same type. Callers reach each one through getData and then getCash or getGold.
 */
package com.pelmevex.app104275.entity.gift;

import java.io.Serializable;

public class GiftIncomeEntity implements Serializable {
    private GiftIncomeEntity.DataEntity data;
    private int ret;

    public GiftIncomeEntity.DataEntity getData() {
        return data;
    }

    public void setData(GiftIncomeEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Both fields share one type, so the same reading code works for either; each is null until
     * set.
     */
    public static class DataEntity implements Serializable {
        private GiftIncomeDetailEntity cash;
        private GiftIncomeDetailEntity gold;

        public GiftIncomeDetailEntity getCash() {
            return cash;
        }

        public void setCash(GiftIncomeDetailEntity cash) {
            this.cash = cash;
        }

        public GiftIncomeDetailEntity getGold() {
            return gold;
        }

        public void setGold(GiftIncomeDetailEntity gold) {
            this.gold = gold;
        }
    }
}
