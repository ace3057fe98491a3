/*
 * Read-only int page number and tag string, exposed only through getters.
 */
package com.pelmevex.app104275.data.forum;

public class CurrentPageEvent {
    private int page;
    private String tag;

    public int getPage() {
        return page;
    }

    public String getTag() {
        return tag;
    }
}
