/*
 * Holds one int fixed at construction; there is no setter, so the value cannot change afterwards.
 */
package com.pelmevex.app104275.data.forum;

public class IntBox {
    private int value;

    public IntBox(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
