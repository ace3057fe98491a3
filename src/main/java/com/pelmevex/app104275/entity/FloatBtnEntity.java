/*
 * Serializable description of a floating button: background strings for its folded and unfolded
 * states, a fold number, and a list of ListEntity entries, each with a direct target and its type
 * plus an icon with its color and color type.
 */
package com.pelmevex.app104275.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object also serializes list, so the List implementation stored must be
 * serializable as well as each ListEntity.
 */
public class FloatBtnEntity implements Serializable {
    public String              bg;
    /**
     * fold is an int, not a boolean; this class does not restrict its values.
     */
    public int                 fold;
    public List<ListEntity>    list;
    public String              unfold_bg;

    public String getBg() {
        return bg;
    }

    public int getFold() {
        return fold;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public String getUnfold_bg() {
        return unfold_bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setFold(int fold) {
        this.fold = fold;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public void setUnfold_bg(String unfold_bg) {
        this.unfold_bg = unfold_bg;
    }

    /**
     * Plain values stored as given; the int type fields default to 0 and carry no meaning inside
     * this class.
     */
    public static class ListEntity implements Serializable{
        public String direct;
        public int direct_type;
        public String icon;
        public String icon_color;
        public int icon_color_type;

        public String getDirect() {
            return direct;
        }

        public int getDirect_type() {
            return direct_type;
        }

        public String getIcon() {
            return icon;
        }

        public String getIcon_color() {
            return icon_color;
        }

        public int getIcon_color_type() {
            return icon_color_type;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public void setDirect_type(int direct_type) {
            this.direct_type = direct_type;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIcon_color(String icon_color) {
            this.icon_color = icon_color;
        }

        public void setIcon_color_type(int icon_color_type) {
            this.icon_color_type = icon_color_type;
        }
    }
}
