/*
 * Mutable holder for one String, null until setValue is called.
 */
package com.pelmevex.app104275.base;

public class ValueHolder {

    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue(){
        return value;
    }
}
