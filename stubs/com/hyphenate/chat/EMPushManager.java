/*
 * Stand-in for Hyphenate (Easemob) 3.x's EMPushManager, part of the in-process chat replacement:
 * the logged-in user's push nickname and the groups whose messages they do not want pushed, kept
 * in their mailbox (see EMClient). No notification is ever pushed (there is no push service);
 * the settings are only stored and read back. Calls that change them throw HyphenateException
 * (EMError.USER_NOT_LOGIN) without a logged-in user.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMPushManager {
    private final EMClient client;

    EMPushManager(EMClient client) {
        this.client = client;
    }

    public EMPushConfigs getPushConfigsFromServer() throws HyphenateException {
        synchronized (client) {
            return new EMPushConfigs(client.requireMailbox().pushNickname);
        }
    }

    public List<String> getNoPushGroups() {
        synchronized (client) {
            EMClient.Mailbox mailbox = client.currentMailbox();
            return mailbox == null ? new ArrayList<String>() : new ArrayList<>(mailbox.noPushGroups);
        }
    }

    public void updatePushServiceForGroup(List<String> groupIds, boolean noPush) throws HyphenateException {
        synchronized (client) {
            List<String> noPushGroups = client.requireMailbox().noPushGroups;
            for (String groupId : groupIds) {
                noPushGroups.remove(groupId);
                if (noPush) {
                    noPushGroups.add(groupId);
                }
            }
        }
    }

    public boolean updatePushNickname(String nickname) {
        synchronized (client) {
            EMClient.Mailbox mailbox = client.currentMailbox();
            if (mailbox == null || nickname == null || nickname.isEmpty()) {
                return false;
            }
            mailbox.pushNickname = nickname;
            return true;
        }
    }
}
