/*
 * Read-only result of sending a gift: function name, order id, int status, tag, and a nested gift
 * entry holding its name and count.
 */
package com.pelmevex.app104275.data.gift;

public class GiftSendEvent {
    private String functionName;
    /**
     * Null unless assigned from outside this class, so check it before calling its getters.
     */
    private GiftSendEvent.GiftEntity gift;
    private String orderId;
    private int status;
    private String tag;

    public String getFunctionName() {
        return functionName;
    }

    public GiftSendEvent.GiftEntity getGift() {
        return gift;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    /**
     * A static nested type, so it can exist without an outer GiftSendEvent; its count is kept as a
     * String, not a number.
     */
    public static class GiftEntity {
        private String giftCount;
        private String giftName;

        public String getGiftCount() {
            return giftCount;
        }

        public String getGiftName() {
            return giftName;
        }
    }
}
