/*
 * Holds a tag and a text string fixed at construction, plus an index that is set later and starts
 * at 0.
 */
package com.pelmevex.app104275.data.common;

public class IndexedText {
    private int index;

    private String tag;
    private String text;

    public IndexedText(String tag, String text) {
        this.tag = tag;
        this.text = text;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
