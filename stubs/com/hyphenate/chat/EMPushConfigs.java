/*
 * Stand-in for Hyphenate (Easemob) 3.x's EMPushConfigs: the push settings of the logged-in user of
 * the in-process chat replacement (only the nickname shown in push notices is kept; there is no
 * push service behind it).
 */
package com.hyphenate.chat;

public class EMPushConfigs {
    private final String displayNickname;

    EMPushConfigs(String displayNickname) {
        this.displayNickname = displayNickname;
    }

    public String getDisplayNickname() {
        return displayNickname;
    }
}
