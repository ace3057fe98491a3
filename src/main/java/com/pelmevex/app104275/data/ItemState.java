/*
 * Read-only pair of a count held as a String and an int index.
 */
package com.pelmevex.app104275.data;

public class ItemState {
    private String count;
    private int index;

    public String getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }
}
