package com.pelmevex.app104275.data.forum;

/**
 * Read-only pair of a function name and a tag, both null until assigned from outside this class.
 */
public class ThreadLikeEvent {
    private String functionName;
    private String tag;

    public String getFunctionName() {
        return functionName;
    }

    public String getTag() {
        return tag;
    }
}
