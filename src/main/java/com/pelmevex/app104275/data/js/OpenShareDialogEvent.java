package com.pelmevex.app104275.data.js;

/**
 * Carries only a tag String; the type itself tells what is requested.
 */
public class OpenShareDialogEvent {
    private String tag;

    public String getTag() {
        return tag;
    }
}
