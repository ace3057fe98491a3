/*
 * Describes one gift with cash, cover, gold and name as Strings and gid, hot and type as ints.
 * Equality and hashing use gid alone. Two instances with the same gid therefore count as one gift
 * in sets, map keys and list lookups such as contains or indexOf, even when their other fields
 * differ.
 */
package com.pelmevex.app104275.entity.gift;

import java.io.Serializable;

public class GiftDialogEntity implements Serializable {
    private String cash;
    private String cover;
    private int gid;
    private String gold;
    private int hot;
    private String name;
    private int type;

    /**
     * Returns true for the same reference and false for null or any object that is not a
     * GiftDialogEntity; otherwise it compares gid only. For example, two instances with gid 7 are
     * equal even if their names differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GiftDialogEntity)) {
            return false;
        }
        return gid == ((GiftDialogEntity) o).gid;
    }

    /**
     * Returning gid keeps hashCode consistent with equals, because equal objects always share the
     * same gid.
     */
    @Override
    public int hashCode() {
        return gid;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
