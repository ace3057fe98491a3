package com.pelmevex.app104275.data.js;

/**
 * Carries one type String that only has a getter.
 */
public class ShareSuccessEvent {
    private String type;

    public String getType() {
        return type;
    }
}
