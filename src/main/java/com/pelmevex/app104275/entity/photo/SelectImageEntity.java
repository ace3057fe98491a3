/*
 * Tracks one image path together with a choice flag.
 */
package com.pelmevex.app104275.entity.photo;

public class SelectImageEntity {

    /**
     * Starts true, so a new entry counts as chosen until setChoose(false) is called.
     */
    public boolean isChoose = true;
    public String path;

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
