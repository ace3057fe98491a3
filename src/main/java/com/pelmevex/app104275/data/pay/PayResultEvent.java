package com.pelmevex.app104275.data.pay;

/**
 * Read-only pair of an int order id and an int result code, both 0 by default.
 */
public class PayResultEvent {
    private int orderId;
    private int resultCode;

    public int getOrderId() {
        return orderId;
    }

    public int getResultCode() {
        return resultCode;
    }
}
