/*
 * Collects the fields of a content-detail analytics event for Umeng: content id, type, talk,
 * forum, details, picture count, video watch length, page, category, user id and user level. Every
 * setter returns this, so an event can be built in one chain, such as new
 * UmengContentDetailEntity().setUM_Key_Content_id("12").setUM_Key_Content_picnum(3). toString
 * prints every field on its own line.
 */
package com.pelmevex.app104275.entity.umeng.event;

public class UmengContentDetailEntity {

    /**
     * Three content-type labels; nothing in this class checks that UM_Key_Content_Type holds one
     * of them, so matching them is left to the caller.
     */
    public static final String TYPE_PAI = "圈子";
    public static final String TYPE_FORUM = "帖子";
    public static final String TYPE_VIDEO = "小视频";

    public String UM_Key_Content_id;
    /**
     * An int here, while UmengPublishEventEntity keeps its user id as a String, so the value needs
     * conversion to move between the two event types.
     */
    public int UM_Key_User_ID;
    public String UM_Key_Content_Type;
    public String UM_Key_Content_talk;
    public String UM_Key_Content_forum;
    public String UM_Key_Content_details;
    public int UM_Key_Content_picnum;
    /**
     * A long, unlike the int picture count, so large values fit without overflow; this class fixes
     * no unit for it.
     */
    public long UM_Key_Content_Video_Watch_Length;
    public String UM_Key_Content_Page;
    public String UM_Key_Content_category;
    public String UM_Key_User_Level;

    public String getUM_Key_Content_id() {
        return UM_Key_Content_id;
    }

    /**
     * Returns this instead of void, which allows chaining; tools that strictly follow the
     * JavaBeans rule of void setters may not see these methods as setters.
     */
    public UmengContentDetailEntity setUM_Key_Content_id(String UM_Key_Content_id) {
        this.UM_Key_Content_id = UM_Key_Content_id;
        return this;
    }

    public int getUM_Key_User_ID() {
        return UM_Key_User_ID;
    }

    public UmengContentDetailEntity setUM_Key_User_ID(int UM_Key_User_ID) {
        this.UM_Key_User_ID = UM_Key_User_ID;
        return this;
    }

    public String getUM_Key_Content_Type() {
        return UM_Key_Content_Type;
    }

    public UmengContentDetailEntity setUM_Key_Content_Type(String UM_Key_Content_Type) {
        this.UM_Key_Content_Type = UM_Key_Content_Type;
        return this;
    }

    public String getUM_Key_Content_talk() {
        return UM_Key_Content_talk;
    }

    public UmengContentDetailEntity setUM_Key_Content_talk(String UM_Key_Content_talk) {
        this.UM_Key_Content_talk = UM_Key_Content_talk;
        return this;
    }

    public String getUM_Key_Content_forum() {
        return UM_Key_Content_forum;
    }

    public UmengContentDetailEntity setUM_Key_Content_forum(String UM_Key_Content_forum) {
        this.UM_Key_Content_forum = UM_Key_Content_forum;
        return this;
    }

    public String getUM_Key_Content_details() {
        return UM_Key_Content_details;
    }

    public UmengContentDetailEntity setUM_Key_Content_details(String UM_Key_Content_details) {
        this.UM_Key_Content_details = UM_Key_Content_details;
        return this;
    }

    public int getUM_Key_Content_picnum() {
        return UM_Key_Content_picnum;
    }

    public UmengContentDetailEntity setUM_Key_Content_picnum(int UM_Key_Content_picnum) {
        this.UM_Key_Content_picnum = UM_Key_Content_picnum;
        return this;
    }

    public long getUM_Key_Content_Video_Watch_Length() {
        return UM_Key_Content_Video_Watch_Length;
    }

    public UmengContentDetailEntity setUM_Key_Content_Video_Watch_Length(long UM_Key_Content_Video_Watch_Length) {
        this.UM_Key_Content_Video_Watch_Length = UM_Key_Content_Video_Watch_Length;
        return this;
    }

    public String getUM_Key_Content_Page() {
        return UM_Key_Content_Page;
    }

    public UmengContentDetailEntity setUM_Key_Content_Page(String UM_Key_Content_Page) {
        this.UM_Key_Content_Page = UM_Key_Content_Page;
        return this;
    }

    public String getUM_Key_Content_category() {
        return UM_Key_Content_category;
    }

    public UmengContentDetailEntity setUM_Key_Content_category(String UM_Key_Content_category) {
        this.UM_Key_Content_category = UM_Key_Content_category;
        return this;
    }

    public String getUM_Key_User_Level() {
        return UM_Key_User_Level;
    }

    public UmengContentDetailEntity setUM_Key_User_Level(String UM_Key_User_Level) {
        this.UM_Key_User_Level = UM_Key_User_Level;
        return this;
    }

    @Override
    public String toString() {
        // Joins every field in declaration order, with a newline before each one except the first.
        // Unset String fields print as null and numeric ones as 0, so a fresh entity shows
        // UM_Key_User_ID=0.
        return "UmengContentDetailEntity{" + "UM_Key_Content_id=" + UM_Key_Content_id + "\nUM_Key_User_ID=" + UM_Key_User_ID + "\nUM_Key_Content_Type=" + UM_Key_Content_Type + "\nUM_Key_Content_talk=" + UM_Key_Content_talk + "\nUM_Key_Content_forum=" + UM_Key_Content_forum + "\nUM_Key_Content_details=" + UM_Key_Content_details + "\nUM_Key_Content_picnum=" + UM_Key_Content_picnum + "\nUM_Key_Content_Video_Watch_Length=" + UM_Key_Content_Video_Watch_Length + "\nUM_Key_Content_Page=" + UM_Key_Content_Page + "\nUM_Key_Content_category=" + UM_Key_Content_category + "\nUM_Key_User_Level=" + UM_Key_User_Level + "\n" + "}";
    }
}
