/*
 * Mutable pair of an int amount and an int count, both starting at 0 and both behind plain getters
 * and setters.
 */
package com.pelmevex.app104275.data;

public class RedPacketOpenInfo {
    private int amount;
    private int count;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
