/*
 * Mutable holder for one int position that starts at 0 and changes only through setPosition.
 */
package com.pelmevex.app104275.data.general;

public class CounterHolder {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
