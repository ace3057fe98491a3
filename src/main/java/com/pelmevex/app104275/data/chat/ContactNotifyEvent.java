/*
 * Pairs an eid string with a notify flag, both fixed at construction.
 */
package com.pelmevex.app104275.data.chat;

public class ContactNotifyEvent {
    private String eid;
    private boolean notify;

    public ContactNotifyEvent(String eid, boolean notify) {
        this.eid = eid;
        this.notify = notify;
    }
}
