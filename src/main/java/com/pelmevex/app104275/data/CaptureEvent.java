/*
 * Read-only view of three strings, a content, a function name and a tag, exposed only through
 * getters.
 */
package com.pelmevex.app104275.data;

public class CaptureEvent {
    private String content;
    private String functionName;
    private String tag;

    public String getContent() {
        return content;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getTag() {
        return tag;
    }
}
