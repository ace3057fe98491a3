/*
 * Holds one tag's id, name and two int values, background and textColor, through plain getters and
 * setters.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;

public class TagsData implements Serializable {
    /**
     * Both background and textColor are bare ints that default to 0; nothing here converts or
     * range-checks them.
     */
    private int background;
    private int id;
    private String name;
    private int textColor;

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
