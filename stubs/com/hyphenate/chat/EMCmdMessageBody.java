/*
 * Stand-in for Hyphenate (Easemob) 3.x's EMCmdMessageBody: the action of a CMD message of the
 * in-process chat replacement. CMD messages are handed to EMMessageListener.onCmdMessageReceived
 * and, as in the real SDK, are not kept in conversations.
 */
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
