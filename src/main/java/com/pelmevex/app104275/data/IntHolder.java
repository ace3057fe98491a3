/*
 * Read-only wrapper around one int value, exposed through getValue.
 */
package com.pelmevex.app104275.data;

public class IntHolder {
    private int value;

    public int getValue() {
        return value;
    }
}
