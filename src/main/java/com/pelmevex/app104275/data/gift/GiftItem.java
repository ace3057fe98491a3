/*
 * Collects gift details: an id, display and source entities, a sender id and a message. Only the
 * id can be read back.
 */
package com.pelmevex.app104275.data.gift;

import com.pelmevex.app104275.entity.gift.GiftDisplayEntity;
import com.pelmevex.app104275.entity.gift.GiftSourceEntity;

public class GiftItem {
    private int giftId;
    private GiftDisplayEntity display;
    private String fromId;
    /**
     * Always ends up as a String, whichever setMessage overload stored it.
     */
    private String message;
    private GiftSourceEntity source;

    /**
     * The int overload stores the decimal text, so 25 becomes "25"; a later call to either
     * overload replaces the earlier value.
     */
    public void setMessage(int message) {
        this.message = String.valueOf(message);
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setDisplay(GiftDisplayEntity display) {
        this.display = display;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSource(GiftSourceEntity source) {
        this.source = source;
    }
}
