/*
 * Stand-in for Hyphenate (Easemob) 3.x's EMConnectionListener (EMClient.addConnectionListener).
 * The in-process chat replacement calls onConnected when a user logs in, and onDisconnected only
 * when its server side (chat.EMServerUsers) ends the session (logged in elsewhere, account removed);
 * a voluntary logout does not call it.
 */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
