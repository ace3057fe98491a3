/*
 * Carries the reply to a membership purchase: a result code, an int payload and a message text,
 * each read and written without checks.
 */
package com.pelmevex.app104275.entity.wallet;

/**
 * 购买天数会员年会员成功之后返回
 *
 */
public class BuyVipCardEntity {

    /**
     * ret : 1
     * data : 22
     * text :
     */

    public int ret;
    /**
     * As a primitive int, data reads 0 when it was never set.
     */
    public int data;//过期时间
    public String text;

    public int getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public void setData(int data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }
}
