/*
 * Stand-in for Hyphenate (Easemob) 3.x's EMConnectionListener (EMClient.addConnectionListener).
 * The in-process chat replacement calls onConnected when a user logs in. It never calls
 * onDisconnected: there is no server that could drop the session or report the account removed or
 * logged in elsewhere, and a voluntary logout does not call it.
 */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
