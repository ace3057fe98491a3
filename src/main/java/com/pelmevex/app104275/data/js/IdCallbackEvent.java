package com.pelmevex.app104275.data.js;

/**
 * Read-only carrier of a function name, an id and a tag, all Strings that stay null until they are
 * assigned outside this class.
 */
public class IdCallbackEvent {
    private String functionName;
    private String id;
    private String tag;

    public String getFunctionName() {
        return functionName;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }
}
