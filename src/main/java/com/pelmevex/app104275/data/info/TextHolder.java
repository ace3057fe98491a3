package com.pelmevex.app104275.data.info;

/**
 * Wraps one String fixed at construction; it is null if null was passed.
 */
public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
