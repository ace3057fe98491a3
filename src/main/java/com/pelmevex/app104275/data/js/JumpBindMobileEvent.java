package com.pelmevex.app104275.data.js;

/**
 * Read-only result holding a function name, a tag and a success flag. Success defaults to false,
 * so an event that was never filled reads as a failure.
 */
public class JumpBindMobileEvent {
    private String functionName;
    private boolean success;
    private String tag;

    public String getFunctionName() {
        return functionName;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getTag() {
        return tag;
    }
}
