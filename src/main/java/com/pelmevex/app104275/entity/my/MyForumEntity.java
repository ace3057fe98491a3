/*
 * Holds one forum thread row as five plain fields that are set and read back unchanged, with no
 * checks or conversion; the class is Serializable, so an instance can pass through Java
 * serialization.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;

public class MyForumEntity implements Serializable {
    private String author;
    private String dateline;
    private String hits;
    private String subject;
    /**
     * tid is the only numeric field and reads 0 until set, while hits stays a String that must be
     * parsed before counting or sorting.
     */
    private int tid;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
}
