/*
 * Mutable holder for one int index that starts at 0 until setIndex is called.
 */
package com.pelmevex.app104275.data.forum;

public class IndexHolder {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
