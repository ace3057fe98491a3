package com.pelmevex.app104275.data.js;

/**
 * Read-only pair of an int platform code and a tag; the platform code defaults to 0.
 */
public class OpenShareEvent {
    private int platform;
    private String tag;

    public int getPlatform() {
        return platform;
    }

    public String getTag() {
        return tag;
    }
}
