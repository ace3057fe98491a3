/*
 * Read-only width and height ints, exposed only through getters.
 */
package com.pelmevex.app104275.data;

public class SizeInfo {
    private int height;
    private int width;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
