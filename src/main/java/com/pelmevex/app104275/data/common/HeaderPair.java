/*
 * Holds a tag and a function name, both fixed at construction, with no getters in this class.
 */
package com.pelmevex.app104275.data.common;

public class HeaderPair {
    private String tag;
    private String functionName;

    public HeaderPair(String tag, String functionName) {
        this.tag = tag;
        this.functionName = functionName;
    }
}
