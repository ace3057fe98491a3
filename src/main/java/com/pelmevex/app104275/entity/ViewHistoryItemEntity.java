/*
 * Maps one row of the ActiveAndroid table ViewHistoryItem to a Java object, and stores each
 * annotated field in the column named by its annotation. Because the class extends Model, the row
 * identity and the persistence calls come from the library base class, not from this class. The
 * getters and setters here only move values in and out of the fields.
 */
package com.pelmevex.app104275.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;

/**
 * The table and column names in the annotations define the stored schema, not the Java field
 * names. Renaming an annotation string points the class at a different table or column.
 */
@Table(name = "ViewHistoryItem")
public class ViewHistoryItemEntity extends Model implements Serializable {
    @Column(name = "content")
    private String content;
    @Column(name = "num_like")
    private int num_like;
    @Column(name = "num_replay")
    private String num_replay;
    @Column(name = "side_id")
    private String side_id;
    @Column(name = "time")
    private String time;
    @Column(name = "type")
    private int type;
    @Column(name = "user_name")
    private String user_name;
    @Column(name = "uid")
    private int uid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNum_like() {
        return num_like;
    }

    public void setNum_like(int num_like) {
        this.num_like = num_like;
    }

    public String getNum_replay() {
        return num_replay;
    }

    public void setNum_replay(String num_replay) {
        this.num_replay = num_replay;
    }

    public String getSide_id() {
        return side_id;
    }

    public void setSide_id(String side_id) {
        this.side_id = side_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
