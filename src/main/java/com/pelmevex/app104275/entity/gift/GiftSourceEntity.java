/*
 * Holds four ints, fid, targetId, toUid and type, each defaulting to 0. Unlike the response
 * entities, it keeps its ids as ints and has no nested types.
 */
package com.pelmevex.app104275.entity.gift;

import java.io.Serializable;

public class GiftSourceEntity implements Serializable {
    private int fid;
    private int targetId;
    private int toUid;
    private int type;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
