/*
 * Read-only goMain int and tag string, exposed only through getters.
 */
package com.pelmevex.app104275.data.forum;

public class ClosePageEvent {
    private int goMain;
    private String tag;

    public int getGoMain() {
        return goMain;
    }

    public String getTag() {
        return tag;
    }
}
