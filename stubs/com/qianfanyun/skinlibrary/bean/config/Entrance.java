/*
 * Stand-in for the vendor skin module's Entrance bean (an in-house
 * module that is not published): one icon button of a title bar - icon name, link ("direct") and
 * tint colour.
 */
package com.qianfanyun.skinlibrary.bean.config;

public class Entrance {
    private String icon;
    private String direct;
    private String tintColor;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getTintColor() {
        return tintColor;
    }

    public void setTintColor(String tintColor) {
        this.tintColor = tintColor;
    }
}
