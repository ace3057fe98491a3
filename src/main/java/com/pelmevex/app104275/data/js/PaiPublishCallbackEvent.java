package com.pelmevex.app104275.data.js;

/**
 * Read-only function name and tag pair, both null until filled from outside this class.
 */
public class PaiPublishCallbackEvent {
    private String functionName;
    private String tag;

    public String getFunctionName() {
        return functionName;
    }

    public String getTag() {
        return tag;
    }
}
