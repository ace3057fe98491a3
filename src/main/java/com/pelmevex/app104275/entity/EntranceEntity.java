/*
 * Pairs a skin-library Entrance with an isCancel flag; the flag's setter is named setCancel and
 * its getter isCancel.
 */
package com.pelmevex.app104275.entity;

import com.qianfanyun.skinlibrary.bean.config.Entrance;

public class EntranceEntity {
    public Entrance entrance;
    public boolean  isCancel;

    public Entrance getEntrance() {
        return entrance;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public void setEntrance(Entrance entrance) {
        this.entrance = entrance;
    }
}
