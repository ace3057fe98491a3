/*
 * Immutable muted flag, label and count set together at construction, each with its own getter.
 * The constructor arguments come in the order muted, label, count.
 */
package com.pelmevex.app104275.data.chat;

public class ChatGroupInfo {
    private int count;
    private String label;
    private boolean muted;

    public ChatGroupInfo(boolean muted, String label, int count) {
        this.muted = muted;
        this.label = label;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public boolean isMuted() {
        return muted;
    }
}
