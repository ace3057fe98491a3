/*
 * Immutable wrapper for one text string supplied at construction.
 */
package com.pelmevex.app104275.data;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
