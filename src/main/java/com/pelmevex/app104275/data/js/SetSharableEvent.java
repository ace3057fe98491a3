package com.pelmevex.app104275.data.js;

/**
 * Read-only tag plus an int hide value that defaults to 0.
 */
public class SetSharableEvent {
    private int hide;
    private String tag;

    public int getHide() {
        return hide;
    }

    public String getTag() {
        return tag;
    }
}
