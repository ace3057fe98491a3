/*
 * Stand-in for Hyphenate (Easemob) 3.x's EMContact: a chat user name with an optional nick, the
 * base of the app's EaseUser.
 */
package com.hyphenate.chat;

public class EMContact {
    protected String username;
    protected String nick;

    protected EMContact() {
    }

    public EMContact(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick == null ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    @Override
    public String toString() {
        return getNick();
    }
}
