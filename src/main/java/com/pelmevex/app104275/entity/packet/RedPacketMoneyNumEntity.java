/*
 * Holds a money amount, a count and a message; the constructor sets all three together, and
 * setters can change them later.
 */
package com.pelmevex.app104275.entity.packet;

import java.io.Serializable;

public class RedPacketMoneyNumEntity implements Serializable {
    private float money;
    private String msg;
    private int num;

    /**
     * This is the only constructor, so no implicit no-argument constructor is generated. Its
     * parameter order is money, num, msg.
     */
    public RedPacketMoneyNumEntity(float money, int num, String msg) {
        this.money = money;
        this.num = num;
        this.msg = msg;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
