/*
 * Serializable holder of a topic-level name, desc, int is_follow and int ret, plus a list of
 * DataEntity items that each give an id, a name and an int start/end position pair. Setters keep
 * the references they are given, so a caller that changes the list after setData changes this
 * object too. An unset list stays null rather than empty, so iterating getData() on a fresh object
 * throws NullPointerException.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;
import java.util.List;

public class TopicEntity implements Serializable {
    private List<TopicEntity.DataEntity> data;
    private String desc;
    private int is_follow;
    private String name;
    private int ret;

    public List<TopicEntity.DataEntity> getData() {
        return data;
    }

    public void setData(List<TopicEntity.DataEntity> data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Each item's startPosition and endPosition are stored exactly as given, with no check of
     * order or range: setStartPosition(5) followed by setEndPosition(2) keeps both values, and
     * either one reads 0 if never set.
     */
    public static class DataEntity implements Serializable {
        private int endPosition;
        private int id;
        private String name;
        private int startPosition;

        public int getEndPosition() {
            return endPosition;
        }

        public void setEndPosition(int endPosition) {
            this.endPosition = endPosition;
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

        public int getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(int startPosition) {
            this.startPosition = startPosition;
        }
    }
}
