/*
 * Stand-in for the vendor skin module's Left bean (an in-house module
 * that is not published): what the left side of a title bar shows (left_option).
 */
package com.qianfanyun.skinlibrary.bean.config;

public class Left {
    private int left_option;

    public int getLeft_option() {
        return left_option;
    }

    public void setLeft_option(int left_option) {
        this.left_option = left_option;
    }
}
