/*
 * An event object carrying a single int hasReceived, which can be set but is never read back here.
 */
package com.pelmevex.app104275.event;

public class LoginEvent {
    private int hasReceived;

    public void setHasReceived(int hasReceived) {
        this.hasReceived = hasReceived;
    }
}
