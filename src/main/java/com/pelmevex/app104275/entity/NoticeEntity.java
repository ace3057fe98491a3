/*
 * Holds an int ret, a text message and a nested data object with a txt string and an int number.
 * Both string getters return an empty string instead of null.
 */
package com.pelmevex.app104275.entity;

public class NoticeEntity {

    /**
     * ret : 0
     * text :
     * data : {"txt":"","number":0}
     */

    private int ret;
    private String text;
    /**
     * txt :
     * number : 0
     */

    private NoticeEntityData data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        // A null text, whether it was never set or was set to null, reads back as "", so callers
        // can use it without a null check.
        if (text != null){
            return text;
        }
        return "";
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Unlike the string getters, this has no fallback and returns null until setData is called.
     */
    public NoticeEntityData getData() {
        return data;
    }

    public void setData(NoticeEntityData data) {
        this.data = data;
    }

    public static class NoticeEntityData {
        private int number;
        private String txt;
        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getTxt() {
            if (txt != null) {
                return txt;
            }
            return "";
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }
}
