/*
 * Mutable holder for one int value that starts at 0 and is replaced by setValue.
 */
package com.pelmevex.app104275.data.forum;

public class IntValueHolder {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
