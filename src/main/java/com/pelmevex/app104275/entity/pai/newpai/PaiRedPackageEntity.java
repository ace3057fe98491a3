/*
 * Describes one red package: a numeric status and id, a message and name, a nested StateData
 * holding text, an int background colour and a link string, and a showHint flag. All of these are
 * public fields mirrored by getters and setters.
 */
package com.pelmevex.app104275.entity.pai.newpai;

public class PaiRedPackageEntity {

    public int status;
    public StateData state;
    public String msg;
    public String name;
    public int id;
    /**
     * A boolean, so its getter is isShowHint rather than getShowHint; it is false until set.
     */
    public boolean showHint;

    public boolean isShowHint() {
        return showHint;
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public StateData getState() {
        return state;
    }

    public void setState(StateData state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Static nested class, so it can be created without an enclosing PaiRedPackageEntity instance,
     * which reflection-based JSON readers need to build it on its own.
     */
    public static class StateData {

        public String text;
        public int bgcolor;
        public String direct;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getBgcolor() {
            return bgcolor;
        }

        public void setBgcolor(int bgcolor) {
            this.bgcolor = bgcolor;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
