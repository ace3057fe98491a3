/*
 * Serializable event whose constructor stores a tag and a functionName; the noneAddress flag
 * starts false and changes only through setNoneAddress.
 */
package com.pelmevex.app104275.entity.reward;

import java.io.Serializable;

public class AddressCancelEvent implements Serializable {
    private boolean noneAddress;

    private String tag;
    private String functionName;

    public AddressCancelEvent(String tag, String functionName) {
        this.tag = tag;
        this.functionName = functionName;
    }

    public boolean isNoneAddress() {
        return noneAddress;
    }

    public void setNoneAddress(boolean noneAddress) {
        this.noneAddress = noneAddress;
    }
}
