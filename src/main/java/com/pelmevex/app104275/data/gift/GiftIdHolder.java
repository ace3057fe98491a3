package com.pelmevex.app104275.data.gift;

public class GiftIdHolder {
    private int giftId;

    public GiftIdHolder() {
    }

    /**
     * giftId: here the ranking tab selected in PopularityListActivity (PopularityListFragment's list_type).
     */
    public GiftIdHolder(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftId() {
        return giftId;
    }
}
