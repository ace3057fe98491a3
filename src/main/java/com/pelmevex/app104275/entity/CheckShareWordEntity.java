/*
 * Response shape for a share-word check: a ret code and text message around a DataBean that holds
 * the word with its sender, image, title, time value and direct string, each exposed through
 * getters and setters.
 */
package com.pelmevex.app104275.entity;

/**
 * It repeats the ret, text and data layout of BaseResponseEntity but is neither generic nor
 * Serializable, so it is a separate type and cannot stand where a BaseResponseEntity is expected.
 */
public class CheckShareWordEntity {
    public DataBean data;
    public int    ret;
    public String text;

    public DataBean getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Values are stored as given; numbers default to 0 and strings to null when never set.
     */
    public static class DataBean {
        public String direct;
        public int from_user_id;
        public String from_username;
        public int id;
        public String image;
        /**
         * timeline is an int, so any time value kept here must fit in 32 bits.
         */
        public int timeline;
        public String title;
        public String word;
        public String getDirect() {
            return direct;
        }

        public int getFrom_user_id() {
            return from_user_id;
        }

        public String getFrom_username() {
            return from_username;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public int getTimeline() {
            return timeline;
        }

        public String getTitle() {
            return title;
        }

        public String getWord() {
            return word;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public void setFrom_user_id(int from_user_id) {
            this.from_user_id = from_user_id;
        }

        public void setFrom_username(String from_username) {
            this.from_username = from_username;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setTimeline(int timeline) {
            this.timeline = timeline;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
