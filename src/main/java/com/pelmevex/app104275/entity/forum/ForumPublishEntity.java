/*
 * Holds one aid string, which has a setter but no getter.
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;

public class ForumPublishEntity implements Serializable {
    private String aid;

    public void setAid(String aid) {
        this.aid = aid;
    }
}
