/*
 * Stand-in for Hyphenate (Easemob) 3.x's EMContactManager, the blacklist part of the in-process
 * chat replacement: the logged-in user's blacklist kept in their mailbox (see EMClient). A
 * blacklisted user's messages are no longer delivered to the user; with both = true the user's own
 * messages to them are refused as well. Changing the list without a logged-in user throws
 * HyphenateException (EMError.USER_NOT_LOGIN); reading it then gives an empty list.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private final EMClient client;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        synchronized (client) {
            client.requireMailbox().blacklist.put(username, both);
        }
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        synchronized (client) {
            client.requireMailbox().blacklist.remove(username);
        }
    }

    public List<String> getBlackListUsernames() {
        synchronized (client) {
            EMClient.Mailbox mailbox = client.currentMailbox();
            return mailbox == null ? new ArrayList<String>() : new ArrayList<>(mailbox.blacklist.keySet());
        }
    }

    public List<String> getBlackListFromServer() throws HyphenateException {
        synchronized (client) {
            return new ArrayList<>(client.requireMailbox().blacklist.keySet());
        }
    }
}
