/*
 * Serializable holder of an int ret and a MyWalletDetailData whose fourteen fields mix ints and
 * strings. The ints are buy_gold, cash, charge, gift, pay and tips_type. The strings are balance,
 * buy_gold_cash, buy_gold_str, gold, gold_name, gold_store_name, record and tips. Getters return
 * the last set value with no conversion, so an unset int reads 0 and an unset string reads null.
 */
package com.pelmevex.app104275.entity.wallet;

import java.io.Serializable;

public class MyWalletDetailEntity implements Serializable {
    private MyWalletDetailEntity.MyWalletDetailData data;
    private int ret;

    public MyWalletDetailEntity.MyWalletDetailData getData() {
        return data;
    }

    public void setData(MyWalletDetailEntity.MyWalletDetailData data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class MyWalletDetailData implements Serializable {
        /**
         * balance and gold are strings while cash and buy_gold are ints, so combining them needs
         * the string side parsed first, and a null string fails that parse.
         */
        private String balance;
        /**
         * buy_gold is an int while buy_gold_cash and buy_gold_str are strings; the three are set
         * independently, and nothing keeps them consistent with each other.
         */
        private int buy_gold;
        private String buy_gold_cash;
        private String buy_gold_str;
        private int cash;
        /**
         * charge, gift and pay are ints that default to 0, and nothing here limits them to
         * particular values.
         */
        private int charge;
        private int gift;
        private String gold;
        private String gold_name;
        private String gold_store_name;
        private int pay;
        private String record;
        private String tips;
        /**
         * tips_type is stored apart from tips, so a tips string can be present while tips_type is
         * still 0, or the other way round.
         */
        private int tips_type;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public int getBuy_gold() {
            return buy_gold;
        }

        public void setBuy_gold(int buy_gold) {
            this.buy_gold = buy_gold;
        }

        public String getBuy_gold_cash() {
            return buy_gold_cash;
        }

        public void setBuy_gold_cash(String buy_gold_cash) {
            this.buy_gold_cash = buy_gold_cash;
        }

        public String getBuy_gold_str() {
            return buy_gold_str;
        }

        public void setBuy_gold_str(String buy_gold_str) {
            this.buy_gold_str = buy_gold_str;
        }

        public int getCash() {
            return cash;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }

        public int getCharge() {
            return charge;
        }

        public void setCharge(int charge) {
            this.charge = charge;
        }

        public int getGift() {
            return gift;
        }

        public void setGift(int gift) {
            this.gift = gift;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getGold_name() {
            return gold_name;
        }

        public void setGold_name(String gold_name) {
            this.gold_name = gold_name;
        }

        public String getGold_store_name() {
            return gold_store_name;
        }

        public void setGold_store_name(String gold_store_name) {
            this.gold_store_name = gold_store_name;
        }

        public int getPay() {
            return pay;
        }

        public void setPay(int pay) {
            this.pay = pay;
        }

        public String getRecord() {
            return record;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getTips_type() {
            return tips_type;
        }

        public void setTips_type(int tips_type) {
            this.tips_type = tips_type;
        }
    }
}
