/*
 * Holds one int index fixed at construction, with no setter to change it.
 */
package com.pelmevex.app104275.data.general;

public class IndexHolder {
    private int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
