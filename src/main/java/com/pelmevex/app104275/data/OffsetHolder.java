/*
 * Holds x and y offsets as ints; both can be set, but only the y offset can be read back.
 */
package com.pelmevex.app104275.data;

public class OffsetHolder {
    private int offsetY;
    private int offsetX;

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }
}
