/*
 * Read-only wrapper around a single tag string.
 */
package com.pelmevex.app104275.data.forum;

public class CommentThreadEvent {
    private String tag;

    public String getTag() {
        return tag;
    }
}
