/*
 * Snapshot of a share card: rank, avatar, hot value, VIP flag and text are all set once in the
 * constructor and only read afterwards.
 */
package com.pelmevex.app104275.data.gift;

public class ShareInfo {
    private String rank;
    private String avatar;
    private String hot;
    /**
     * An int rather than a boolean. The constructor stores whatever value is passed, without
     * checking it against 0 or 1.
     */
    private int isVip;
    private String text;

    public ShareInfo(String rank, String avatar, String hot, int isVip, String text) {
        this.rank = rank;
        this.avatar = avatar;
        this.hot = hot;
        this.isVip = isVip;
        this.text = text;
    }

    public String getRank() {
        return rank;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHot() {
        return hot;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getText() {
        return text;
    }
}
