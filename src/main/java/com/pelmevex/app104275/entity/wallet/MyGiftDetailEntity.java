/*
 * Serializable holder of an int ret and a list of MyGiftDeatilData entries, each holding cover,
 * date, from, title and url as strings.
 */
package com.pelmevex.app104275.entity.wallet;

import java.io.Serializable;
import java.util.List;

public class MyGiftDetailEntity implements Serializable {
    private List<MyGiftDetailEntity.MyGiftDeatilData> data;
    private int ret;

    public List<MyGiftDetailEntity.MyGiftDeatilData> getData() {
        return data;
    }

    public void setData(List<MyGiftDetailEntity.MyGiftDeatilData> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Every field is a String that defaults to null; the list is held by reference and stays null
     * rather than empty until setData is called, so iterating getData() on a fresh object throws
     * NullPointerException.
     */
    public static class MyGiftDeatilData implements Serializable {
        private String cover;
        private String date;
        private String from;
        private String title;
        private String url;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
