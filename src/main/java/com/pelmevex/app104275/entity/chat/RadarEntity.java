/*
 * Carries a single user id string, which stays null until setUid is called.
 */
package com.pelmevex.app104275.entity.chat;

import java.io.Serializable;

public class RadarEntity implements Serializable {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
