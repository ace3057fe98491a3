/*
 * Models a membership price reply: an outer result code and message around a PriceData holding the
 * member state and prices for each period. PriceData keeps prices as floats and the expiry as a
 * boxed Long. Both classes expose getters, setters and a toString for logging, and the outer
 * toString nests the inner one.
 */
package com.pelmevex.app104275.entity.wallet;

public class PrivilegesPayPriceEntity {
    /**
     * ret : 1
     * text : 成功
     * data : {"is_meet_vip":0,"vip_validity_time":0,"vip_year_price":"30.00","vip_quarter_price":"8.00","vip_mouth_price":"2
     * .99"}
     */

    public int ret;
    public String text;
    /**
     * Stays null until set, so getData() must be checked before prices are read.
     */
    public PriceData data;

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public PriceData getData() {
        return data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(PriceData data) {
        this.data = data;
    }

    /**
     * Appends data through PriceData.toString; when data is null the output shows "data=null".
     */
    @Override
    public String toString() {
        return "PrivilegesPayPriceEntity{" +
                "ret=" + ret +
                ", text='" + text + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Only plain fields: no period price is derived from another.
     */
    public static class PriceData {
        /**
         * 会员是否到期： 0/ 1 是否到期:0/1
         * is_meet_vip
         */
        public int is_meet_vip;
        /**
         * 当前用户id
         * join_status_me
         */
        public int join_status_me;
        /**
         * 会员到期时间 时间戳或false：未开通
         * vip_validity_time
         */
        public Long vip_validity_time;
        /**
         * 年会员总价
         * vip_year_price
         */
        public float vip_year_price;
        /**
         * 季会员平均费用
         * vip_quarter_price_per_month
         */
        public float vip_quarter_price_per_month;
        /**
         * Kept apart from vip_year_price; nothing here computes one from the other, so both must
         * come from the reply or their setters.
         */
        public float vip_year_price_per_month;
        /**
         * 季会员总价
         * vip_quarter_price
         */
        public float vip_quarter_price;
        /**
         * 月会员总价
         * vip_month_price
         */
        public float vip_month_price;

        public int getIs_meet_vip() {
            return is_meet_vip;
        }

        public int getJoin_status_me() {
            return join_status_me;
        }

        /**
         * Prices are floats, so 2.99 is held only approximately; sums over several prices can
         * drift by a fraction of a cent unless shown rounded to two decimals.
         */
        public float getVip_month_price() {
            return vip_month_price;
        }

        public float getVip_quarter_price() {
            return vip_quarter_price;
        }

        public float getVip_quarter_price_per_month() {
            return vip_quarter_price_per_month;
        }

        /**
         * Returns the boxed value, which is null when unset; unboxing it into a long without a
         * check throws NullPointerException.
         */
        public Long getVip_validity_time() {
            return vip_validity_time;
        }

        public float getVip_year_price() {
            return vip_year_price;
        }

        public float getVip_year_price_per_month() {
            return vip_year_price_per_month;
        }

        public void setIs_meet_vip(int is_meet_vip) {
            this.is_meet_vip = is_meet_vip;
        }

        public void setJoin_status_me(int join_status_me) {
            this.join_status_me = join_status_me;
        }

        public void setVip_month_price(float vip_month_price) {
            this.vip_month_price = vip_month_price;
        }

        public void setVip_quarter_price(float vip_quarter_price) {
            this.vip_quarter_price = vip_quarter_price;
        }

        public void setVip_quarter_price_per_month(float vip_quarter_price_per_month) {
            this.vip_quarter_price_per_month = vip_quarter_price_per_month;
        }

        public void setVip_validity_time(Long vip_validity_time) {
            this.vip_validity_time = vip_validity_time;
        }

        public void setVip_year_price(float vip_year_price) {
            this.vip_year_price = vip_year_price;
        }

        public void setVip_year_price_per_month(float vip_year_price_per_month) {
            this.vip_year_price_per_month = vip_year_price_per_month;
        }

        /**
         * Prints is_meet_vip, the validity time and the three total prices; join_status_me and
         * both per-month fields are left out.
         */
        @Override
        public String toString() {
            return "PriceData{" +
                    "is_meet_vip=" + is_meet_vip +
                    ", vip_validity_time='" + vip_validity_time + '\'' +
                    ", vip_year_price='" + vip_year_price + '\'' +
                    ", vip_quarter_price='" + vip_quarter_price + '\'' +
                    ", vip_mouth_price='" + vip_month_price + '\'' +
                    '}';
        }
    }
}
