/*
 * Holds a label plus a start and an end index. Only the start index can be both read and written;
 * the end index is write-only and the label is read-only.
 */
package com.pelmevex.app104275.data.info;

public class PagingState {
    /**
     * Nothing here assigns it, so getLabel returns null unless it is set from outside this class.
     */
    private String label;
    private int startIndex;
    private int endIndex;

    public String getLabel() {
        return label;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }
}
