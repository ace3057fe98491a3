/*
 * Persists a publish record as a row in the Pai_Publish table through ActiveAndroid. The row holds
 * text, mention data, location strings, a state, a fromEdit value, a uid and an optional linked
 * PublishVideoEntity row. Any number of ImagePathEntity rows point back to it through their
 * paiPublish column. imagePaths reads those child rows by that column, so children can only be
 * linked once this row has an id, which ActiveAndroid assigns on save. getAtUserIdsArray turns the
 * stored mention JSON into an int array of user ids.
 */
package com.pelmevex.app104275.entity.pai;

import android.text.TextUtils;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "Pai_Publish")
public class Pai_PublishEntity extends Model implements Serializable {
    @Column(name = "address")
    private String address;
    @Column(name = "atContent")
    private String atContent;
    @Column(name = "content")
    private String content;
    @Column(name = "latitude")
    private String latitude;
    @Column(name = "longitude")
    private String longitude;
    @Column(name = "state")
    private int state;
    /**
     * A Model-typed column, which ActiveAndroid stores as the id of the PublishVideoEntity row, so
     * that row needs saving for the link to hold.
     */
    @Column(name = "video")
    private PublishVideoEntity video;
    @Column(name = "uid")
    private String uid;

    /**
     * Runs a query on each call for ImagePathEntity rows whose paiPublish column holds this row's
     * id; the result is not kept in a field.
     */
    public List<Pai_PublishEntity.ImagePathEntity> imagePaths() {
        return getMany(Pai_PublishEntity.ImagePathEntity.class, "paiPublish");
    }
    /**
     * Stored and returned as an int; the class gives no meaning to its values.
     */
    @Column(name = "fromEdit")
    private int fromEdit;
    /**
     * The mentioned users as the JSON array the input box gives (one object per mention, with its
     * userId).
     */
    @Column(name = "atUsersArray")
    private String atUsersArray;

    public int isFromEdit() {
        return fromEdit;
    }

    public void setFromEdit(int fromEdit) {
        this.fromEdit = fromEdit;
    }

    public String getAtUsersArray() {
        return atUsersArray;
    }

    public void setAtUsersArray(String atUsersArray) {
        this.atUsersArray = atUsersArray;
    }

    /**
     * The distinct user ids of the mentions, in the order they were written.
     */
    public int[] getAtUserIdsArray() {
        // Collecting into a List first lets duplicates be dropped before the final array size is
        // known.
        List<Integer> ids = new ArrayList<>();
        // A null or empty string skips parsing, so the method then returns a zero-length array
        // rather than null.
        if (!TextUtils.isEmpty(atUsersArray)) {
            JSONArray array = JSON.parseArray(atUsersArray);
            for (int i = 0; i < array.size(); i++) {
                // getString yields null when the key is absent, and Integer.parseInt then throws
                // NumberFormatException. Such a mention is therefore skipped by the catch below,
                // just like a non-numeric id.
                String userId = array.getJSONObject(i).getString("userId");
                try {
                    int id = Integer.parseInt(userId);
                    // A linear contains check keeps only the first occurrence of each id. For
                    // example, userIds "5", "x", "5", "7" give [5, 7].
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                } catch (NumberFormatException e) {
                    // a mention without a numeric id is not sent
                }
            }
        }
        // Unboxes the collected ids into a primitive array in list order.
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public PublishVideoEntity getVideo() {
        return video;
    }

    public void setVideo(PublishVideoEntity video) {
        this.video = video;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Stored in its own ImagePath table; each row links to its parent through the paiPublish
     * column that imagePaths queries.
     */
    @Table(name = "ImagePath")
    public static class ImagePathEntity extends Model implements Serializable {
        @Column(name = "path")
        private String path;
        /**
         * Holds the parent's row id once saved. Its name is also the key passed to getMany, so
         * renaming the column breaks imagePaths.
         */
        @Column(name = "paiPublish")
        private Pai_PublishEntity paiPublish;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setPaiPublish(Pai_PublishEntity paiPublish) {
            this.paiPublish = paiPublish;
        }
    }
}
