package com.pelmevex.app104275.data.pai;

/**
 * Read-only tag plus two int user ids, uid and targetUid, both defaulting to 0.
 */
public class PaiGreetEvent {
    private String tag;
    private int targetUid;
    private int uid;

    public String getTag() {
        return tag;
    }

    public int getTargetUid() {
        return targetUid;
    }

    public int getUid() {
        return uid;
    }
}
