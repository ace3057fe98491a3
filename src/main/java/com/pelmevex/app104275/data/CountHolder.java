/*
 * Mutable wrapper around one int count, which starts at 0.
 */
package com.pelmevex.app104275.data;

public class CountHolder {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
