package com.pelmevex.app104275.data.js;

/**
 * Read-only carrier of a tag plus int type and hide values; both ints default to 0.
 */
public class MenuStateEvent {
    private int hide;
    private String tag;
    private int type;

    public int getHide() {
        return hide;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }
}
