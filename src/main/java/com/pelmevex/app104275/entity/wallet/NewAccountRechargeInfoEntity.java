/*
 * Holds the open recharge settings: an on/off flag, the allowed amount range and the order id to
 * submit, with plain accessors.
 */
package com.pelmevex.app104275.entity.wallet;

public class NewAccountRechargeInfoEntity {
    public int is_open;// 是否开启开放充值选项 开启后显示，默认隐藏 1/0
    /**
     * max and min are strings, so a range check must parse them first; compared as text, "100"
     * sorts before "20".
     */
    public String max;//  最大充值金额
    public String min;// 最小充值金额
    public int order_id;// 充值时提交的订单

    public int getIs_open() {
        return is_open;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }
}
