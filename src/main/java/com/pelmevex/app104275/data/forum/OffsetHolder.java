/*
 * The offset is readable but stays at its default 0 within this class, while the tab index can
 * only be written.
 */
package com.pelmevex.app104275.data.forum;

public class OffsetHolder {
    private int offset;
    private int tabIndex;

    public int getOffset() {
        return offset;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
