/*
 * Carries a list of dynamic entries plus an int ret and a text string; each entry bundles author,
 * content, split date strings, counters, attachments and a list of video URLs. The outer object,
 * its entries and each entry's VideoEntity items are plain serializable holders: setters store
 * exactly the value given, and getters hand it back unchanged. Lists are kept by reference, so
 * changes made to a list after setData, setAttaches or setVideo show up through the getters.
 */
package com.pelmevex.app104275.entity.my;

import com.pelmevex.app104275.entity.AttachesEntity;
import java.io.Serializable;
import java.util.List;

public class ResultUserDynamicEntity implements Serializable {
    /**
     * Null until setData runs. Java serialization of this object walks the list and each
     * UserDynamicEntity in it, which is why the nested types also implement Serializable.
     */
    private List<ResultUserDynamicEntity.UserDynamicEntity> data;
    private int ret;
    private String text;

    public List<ResultUserDynamicEntity.UserDynamicEntity> getData() {
        return data;
    }

    public void setData(List<ResultUserDynamicEntity.UserDynamicEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Static nested, so it can be created without an outer instance, as new
     * ResultUserDynamicEntity.UserDynamicEntity().
     */
    public static class UserDynamicEntity implements Serializable {
        private List<AttachesEntity> attaches;
        private String authorid;
        private String content;
        /**
         * The date is kept as three separate strings rather than one value; no code here combines
         * or checks them, so an entry may hold a day without a month.
         */
        private String date_day;
        private String date_month;
        private String date_year;
        private String hits;
        /**
         * Plain int fields default to 0 when never set, so a 0 here cannot be told apart from a
         * value that was never assigned.
         */
        private int is_liked;
        private int pingcount;
        private String show_year;
        private int source;
        private String subject;
        /**
         * A long, unlike the String authorid, so it holds values up to 9223372036854775807 without
         * a cast.
         */
        private long tid;
        private List<ResultUserDynamicEntity.UserDynamicEntity.VideoEntity> video;

        public List<AttachesEntity> getAttaches() {
            return attaches;
        }

        public void setAttaches(List<AttachesEntity> attaches) {
            this.attaches = attaches;
        }

        public String getAuthorid() {
            return authorid;
        }

        public void setAuthorid(String authorid) {
            this.authorid = authorid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDate_day() {
            return date_day;
        }

        public void setDate_day(String date_day) {
            this.date_day = date_day;
        }

        public String getDate_month() {
            return date_month;
        }

        public void setDate_month(String date_month) {
            this.date_month = date_month;
        }

        public String getDate_year() {
            return date_year;
        }

        public void setDate_year(String date_year) {
            this.date_year = date_year;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public int getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
        }

        public int getPingcount() {
            return pingcount;
        }

        public void setPingcount(int pingcount) {
            this.pingcount = pingcount;
        }

        public String getShow_year() {
            return show_year;
        }

        public void setShow_year(String show_year) {
            this.show_year = show_year;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public long getTid() {
            return tid;
        }

        public void setTid(long tid) {
            this.tid = tid;
        }

        public List<ResultUserDynamicEntity.UserDynamicEntity.VideoEntity> getVideo() {
            return video;
        }

        public void setVideo(List<ResultUserDynamicEntity.UserDynamicEntity.VideoEntity> video) {
            this.video = video;
        }

        /**
         * Wraps a single url string; each entry's video list holds these rather than bare strings.
         */
        public static class VideoEntity implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
