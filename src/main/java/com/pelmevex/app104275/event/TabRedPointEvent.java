package com.pelmevex.app104275.event;

/**
 * An event carrying a tag string and an int type, both exposed only through getters.
 */
public class TabRedPointEvent {
    private String tag;
    private int type;

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }
}
