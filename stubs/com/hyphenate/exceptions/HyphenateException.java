/*
 * Stand-in for Hyphenate (Easemob) 3.x's HyphenateException: thrown by the in-process chat
 * replacement (com.hyphenate.chat) with an EMError code, e.g. when a group does not exist or no
 * user is logged in.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public HyphenateException(String description) {
        this(com.hyphenate.EMError.GENERAL_ERROR, description);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return getMessage();
    }
}
