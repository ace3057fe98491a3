/*
 * Stand-in for the vendor skin module's Center bean (an in-house
 * module that is not published): the middle of a title bar (title colour, "#rrggbb").
 */
package com.qianfanyun.skinlibrary.bean.config;

public class Center {
    private String title_color;

    public String getTitle_color() {
        return title_color;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }
}
