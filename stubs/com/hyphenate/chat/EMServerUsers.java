/*
 * Not part of the SDK: the server side of the in-process chat replacement, in place of the Easemob
 * server ending a user's connection - the account logged in on another device
 * (EMError.USER_LOGIN_ANOTHER_DEVICE) or was removed (EMError.USER_REMOVED). The app never calls
 * it; tests do, as that server would. The client of the user it names is logged out and its
 * connection listeners get onDisconnected(errorCode).
 */
package com.hyphenate.chat;

public final class EMServerUsers {
    private EMServerUsers() {
    }

    /** Ends the chat session of this user name, if that user is logged in here. */
    public static void disconnect(String username, int errorCode) {
        EMClient client = EMClient.getInstance();
        if (username != null && username.equals(client.getCurrentUser())) {
            client.disconnect(errorCode);
        }
    }
}
