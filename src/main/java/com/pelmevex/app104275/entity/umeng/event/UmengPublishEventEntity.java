/*
 * Collects the fields of a publish analytics event for Umeng: content type, id, talk, details,
 * forum, picture count, video flag, video type and length, user id, user level and submit date.
 * Every field is a String, numbers and dates included, so a caller turns a picture count of 3 into
 * "3" before setting it. Setters return this for chaining, and toString lists every field on its
 * own line.
 */
package com.pelmevex.app104275.entity.umeng.event;

public class UmengPublishEventEntity {

    public String UM_Key_Content_Type;
    public String UM_Key_Content_ID;
    public String UM_Key_Content_Talk;
    public String UM_Key_Content_Details;
    public String UM_Key_Content_Forum;
    /**
     * A count stored as text; an unset value stays null rather than 0, unlike the int picnum in
     * UmengContentDetailEntity.
     */
    public String UM_Key_Content_Picnum;
    public String UM_Key_Content_Include_Video;
    public String UM_Key_Video_Type;
    /**
     * The length is kept as text, and this class fixes no unit for it.
     */
    public String UM_Key_Content_Video_length;
    /**
     * The user id is a String here, while UmengContentDetailEntity holds it as an int.
     */
    public String UM_Key_User_ID;
    public String UM_Key_User_Level;
    /**
     * The date is stored as given; no format is applied or checked here.
     */
    public String UM_Key_Submit_Date;

    public String getUM_Key_Content_Type() {
        return UM_Key_Content_Type;
    }

    /**
     * Returning this lets calls chain: new
     * UmengPublishEventEntity().setUM_Key_Content_Type(t).setUM_Key_Content_ID("7") yields one
     * object with both fields set.
     */
    public UmengPublishEventEntity setUM_Key_Content_Type(String UM_Key_Content_Type) {
        this.UM_Key_Content_Type = UM_Key_Content_Type;
        return this;
    }

    public String getUM_Key_Content_ID() {
        return UM_Key_Content_ID;
    }

    public UmengPublishEventEntity setUM_Key_Content_ID(String UM_Key_Content_ID) {
        this.UM_Key_Content_ID = UM_Key_Content_ID;
        return this;
    }

    public String getUM_Key_Content_Talk() {
        return UM_Key_Content_Talk;
    }

    public UmengPublishEventEntity setUM_Key_Content_Talk(String UM_Key_Content_Talk) {
        this.UM_Key_Content_Talk = UM_Key_Content_Talk;
        return this;
    }

    public String getUM_Key_Content_Details() {
        return UM_Key_Content_Details;
    }

    public UmengPublishEventEntity setUM_Key_Content_Details(String UM_Key_Content_Details) {
        this.UM_Key_Content_Details = UM_Key_Content_Details;
        return this;
    }

    public String getUM_Key_Content_Forum() {
        return UM_Key_Content_Forum;
    }

    public UmengPublishEventEntity setUM_Key_Content_Forum(String UM_Key_Content_Forum) {
        this.UM_Key_Content_Forum = UM_Key_Content_Forum;
        return this;
    }

    public String getUM_Key_Content_Picnum() {
        return UM_Key_Content_Picnum;
    }

    public UmengPublishEventEntity setUM_Key_Content_Picnum(String UM_Key_Content_Picnum) {
        this.UM_Key_Content_Picnum = UM_Key_Content_Picnum;
        return this;
    }

    public String getUM_Key_Content_Include_Video() {
        return UM_Key_Content_Include_Video;
    }

    public UmengPublishEventEntity setUM_Key_Content_Include_Video(String UM_Key_Content_Include_Video) {
        this.UM_Key_Content_Include_Video = UM_Key_Content_Include_Video;
        return this;
    }

    public String getUM_Key_Video_Type() {
        return UM_Key_Video_Type;
    }

    public UmengPublishEventEntity setUM_Key_Video_Type(String UM_Key_Video_Type) {
        this.UM_Key_Video_Type = UM_Key_Video_Type;
        return this;
    }

    public String getUM_Key_Content_Video_length() {
        return UM_Key_Content_Video_length;
    }

    public UmengPublishEventEntity setUM_Key_Content_Video_length(String UM_Key_Content_Video_length) {
        this.UM_Key_Content_Video_length = UM_Key_Content_Video_length;
        return this;
    }

    public String getUM_Key_User_ID() {
        return UM_Key_User_ID;
    }

    public UmengPublishEventEntity setUM_Key_User_ID(String UM_Key_User_ID) {
        this.UM_Key_User_ID = UM_Key_User_ID;
        return this;
    }

    public String getUM_Key_User_Level() {
        return UM_Key_User_Level;
    }

    public UmengPublishEventEntity setUM_Key_User_Level(String UM_Key_User_Level) {
        this.UM_Key_User_Level = UM_Key_User_Level;
        return this;
    }

    public String getUM_Key_Submit_Date() {
        return UM_Key_Submit_Date;
    }

    public UmengPublishEventEntity setUM_Key_Submit_Date(String UM_Key_Submit_Date) {
        this.UM_Key_Submit_Date = UM_Key_Submit_Date;
        return this;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order, one per line after the first. Since all
        // fields are Strings, an unset one prints as null, for example UM_Key_Submit_Date=null.
        return "UmengPublishEventEntity{" + "UM_Key_Content_Type=" + UM_Key_Content_Type + "\nUM_Key_Content_ID=" + UM_Key_Content_ID + "\nUM_Key_Content_Talk=" + UM_Key_Content_Talk + "\nUM_Key_Content_Details=" + UM_Key_Content_Details + "\nUM_Key_Content_Forum=" + UM_Key_Content_Forum + "\nUM_Key_Content_Picnum=" + UM_Key_Content_Picnum + "\nUM_Key_Content_Include_Video=" + UM_Key_Content_Include_Video + "\nUM_Key_Video_Type=" + UM_Key_Video_Type + "\nUM_Key_Content_Video_length=" + UM_Key_Content_Video_length + "\nUM_Key_User_ID=" + UM_Key_User_ID + "\nUM_Key_User_Level=" + UM_Key_User_Level + "\nUM_Key_Submit_Date=" + UM_Key_Submit_Date + "\n" + "}";
    }
}
