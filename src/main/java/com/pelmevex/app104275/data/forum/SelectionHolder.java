/*
 * Tracks selection ints: selectedIndex can be read and written, state can only be read, and
 * scrollState and selection can only be written.
 */
package com.pelmevex.app104275.data.forum;

public class SelectionHolder {
    private int selectedIndex;
    /**
     * Nothing here assigns it, so getState returns 0 unless the value is set from outside this
     * class.
     */
    private int state;
    private int scrollState;
    private int selection;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getState() {
        return state;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }
}
