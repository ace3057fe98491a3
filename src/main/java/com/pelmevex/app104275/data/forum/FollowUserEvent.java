/*
 * Read-only callback name, int follow status and tag, exposed only through getters.
 */
package com.pelmevex.app104275.data.forum;

public class FollowUserEvent {
    private String callbackName;
    private int followStatus;
    private String tag;

    public String getCallbackName() {
        return callbackName;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public String getTag() {
        return tag;
    }
}
