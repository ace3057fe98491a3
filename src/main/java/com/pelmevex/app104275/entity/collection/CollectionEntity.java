/*
 * Represents a list of collected items with an int result code; each DataEntity describes one item
 * by favid, tid, subject, author, hit count, source and a UserTagEntity. Values pass through the
 * getters and setters unchanged, and the list and tag object are handed out by reference, not
 * copied.
 */
package com.pelmevex.app104275.entity.collection;

import com.pelmevex.app104275.entity.my.UserTagEntity;
import java.io.Serializable;
import java.util.List;

public class CollectionEntity implements Serializable {
    private List<CollectionEntity.DataEntity> data;
    private int ret;

    public List<CollectionEntity.DataEntity> getData() {
        return data;
    }

    public void setData(List<CollectionEntity.DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        private String author;
        private int favid;
        /**
         * A String, while favid, source and tid are ints, so any arithmetic on hits needs parsing
         * first, and a null value stays possible.
         */
        private String hits;
        private int source;
        private String subject;
        /**
         * Holds a single UserTagEntity object, not a list; when it is non-null it must itself be
         * Serializable, or Java serialization of this entity fails.
         */
        private UserTagEntity tags;
        private int tid;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getFavid() {
            return favid;
        }

        public void setFavid(int favid) {
            this.favid = favid;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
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

        public UserTagEntity getTags() {
            return tags;
        }

        public void setTags(UserTagEntity tags) {
            this.tags = tags;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }
    }
}
