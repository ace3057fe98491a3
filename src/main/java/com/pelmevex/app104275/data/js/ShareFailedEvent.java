package com.pelmevex.app104275.data.js;

/**
 * Carries one reason String, which is null unless assigned from outside.
 */
public class ShareFailedEvent {
    private String reason;

    public String getReason() {
        return reason;
    }
}
