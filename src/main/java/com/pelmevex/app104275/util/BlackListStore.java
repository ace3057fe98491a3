package com.pelmevex.app104275.util;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Keeps the chat blacklist in step with the site's: a user put on the blacklist (user/badman)
 * cannot send chat messages any more, and is let through again when removed.
 */
public class BlackListStore {

    public static void add(final String uid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().contactManager().addUserToBlackList(uid, false);
                } catch (HyphenateException e) {
                    LogUtil.w("BlackListStore", "add " + uid + ": " + e);
                }
            }
        }).start();
    }

    public static void remove(final String uid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().contactManager().removeUserFromBlackList(uid);
                } catch (HyphenateException e) {
                    LogUtil.w("BlackListStore", "remove " + uid + ": " + e);
                }
            }
        }).start();
    }
}
