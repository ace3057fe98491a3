/*
 * Describes a gold coin offer: its name, an open-amount flag, an int maximum and a string price,
 * kept with plain accessors.
 */
package com.pelmevex.app104275.entity.wallet;

public class NewGoldInfoEntity {
    public String gold_name;   //金币名称
    public int is_open;          //是否开启开放充值选项 1是/0否
    /**
     * max is an int while price beside it is a string, and max reads 0 when never set.
     */
    public int max;
    public String price;     //价格

    public String getGold_name() {
        return gold_name;
    }

    public int getIs_open() {
        return is_open;
    }

    public int getMax() {
        return max;
    }

    public String getPrice() {
        return price;
    }

    public void setGold_name(String gold_name) {
        this.gold_name = gold_name;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
