package com.pelmevex.app104275.data.gift;

public class GiftIdHolder {
    private int giftId;

    public int getGiftId() {
        return giftId;
    }
}
