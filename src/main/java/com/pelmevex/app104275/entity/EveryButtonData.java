/*
 * Describes one button by an icon keyword plus icon URL, message, badge, login flag and callback,
 * and maps the keyword to a drawable resource.
 */
package com.pelmevex.app104275.entity;

import com.pelmevex.app104275.R;

public class EveryButtonData {
    public String icon;
    public String icon_url;
    public String msg;
    public String badge;
    public int    login;
    public String callBack;

    public int getIconResource() {
        // A null icon makes this switch throw NullPointerException; an unknown keyword, or input,
        // returns -1 to mean no resource.
        switch (icon) {
            case "input-pencil":
                return R.mipmap.pen_icon;
            case "reply":
                return R.mipmap.ic_forum_comment_unselected;
            case "like":
                return R.mipmap.ic_forum_like_unselected;
            case "liked":
                return R.mipmap.ic_forum_like_selected;
            case "share":
                return R.mipmap.ic_forum_share_unselected;
            // the plain input has no icon
            case "input":
            default:
                return -1;
        }
    }

    public boolean isInput() {
        // Both input kinds count as input, but only plain input skips the pen, so a null icon
        // gives isInput false and isNeedPen true.
        return "input".equals(icon) || "input-pencil".equals(icon);
    }

    public boolean isNeedPen() {
        return !"input".equals(icon);
    }

    @Override
    public String toString() {
        return "EveryButtonData{" +
                "icon='" + icon + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", msg='" + msg + '\'' +
                ", badge='" + badge + '\'' +
                ", login=" + login +
                ", callBack='" + callBack + '\'' +
                '}';
    }
}
