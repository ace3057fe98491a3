/*
 * Persists a draft to the MyDraft table through ActiveAndroid, with content, title, mention data,
 * type ids, location, cover and timing columns mapped one-to-one to fields. Two nested Model
 * classes map further tables: DraftTopic, whose body adds no columns, and ImageEntity, which
 * stores an image URL with a draftId long. Mentions are held twice: atUsers and atContent are
 * persisted strings, while atUsersList holds MentionSpan objects only in memory.
 */
package com.pelmevex.app104275.entity.my;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.pelmevex.app104275.wedgit.MentionSpan;
import java.io.Serializable;
import java.util.List;

/**
 * Renaming this table or any column name changes the schema ActiveAndroid uses, so rows stored
 * under the old names would not map back into these fields.
 */
@Table(name = "MyDraft")
public class MyDraftEntity extends Model implements Serializable {
    @Column(name = "atContent")
    private String atContent;
    @Column(name = "atUsers")
    private String atUsers;
    private List<MentionSpan> atUsersList;
    @Column(name = "content")
    private String content;
    @Column(name = "joinMeet")
    private boolean joinMeet;
    /**
     * This is a boxed Long, so it can be null, unlike the primitive time column; unboxing a null
     * pid throws NullPointerException.
     */
    @Column(name = "pid")
    private Long pid;
    @Column(name = "title")
    private String title;
    @Column(name = "typeId")
    private String typeId;
    @Column(name = "typeString")
    private String typeString;
    @Column(name = "address")
    private String address;
    @Column(name = "coverType")
    private int coverType;
    @Column(name = "imageUrl")
    private String imageUrl;
    /**
     * Latitude and longitude are both stored as strings, so any numeric use needs parsing.
     */
    @Column(name = "latitude")
    private String latitude;
    @Column(name = "longClick")
    private boolean longClick;
    @Column(name = "longitude")
    private String longitude;
    @Column(name = "status")
    private int status;
    @Column(name = "time")
    private long time;
    @Column(name = "type")
    private int type;
    /**
     * A string here, whereas UserLoginEntity keeps uid as an int.
     */
    @Column(name = "uid")
    private String uid;

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public String getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(String atUsers) {
        this.atUsers = atUsers;
    }

    public List<MentionSpan> getAtUsersList() {
        return atUsersList;
    }

    public void setAtUsersList(List<MentionSpan> atUsersList) {
        this.atUsersList = atUsersList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isJoinMeet() {
        return joinMeet;
    }

    public void setJoinMeet(boolean joinMeet) {
        this.joinMeet = joinMeet;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeString() {
        return typeString;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongClick(boolean longClick) {
        this.longClick = longClick;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Declares its own table but adds no columns, so its rows carry only what the ActiveAndroid
     * Model base provides.
     */
    @Table(name = "DraftTopic")
    public static class DraftTopic extends Model implements Serializable {
    }

    @Table(name = "Image")
    public static class ImageEntity extends Model implements Serializable {
        @Column(name = "imageUrl")
        private String imageUrl;
        /**
         * A plain long column, not a Model reference, so ActiveAndroid does not resolve it to a
         * MyDraft row, and keeping it consistent is up to the caller.
         */
        @Column(name = "draftId")
        private long draftId;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setDraftId(long draftId) {
            this.draftId = draftId;
        }
    }
}
