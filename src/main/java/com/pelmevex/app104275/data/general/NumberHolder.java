/*
 * Stores one int passed to setNumber; the class has no getter for it.
 */
package com.pelmevex.app104275.data.general;

public class NumberHolder {
    private int number;

    public void setNumber(int number) {
        this.number = number;
    }
}
