/*
 * Stores one text-and-image block as a row of the AddImgText table: the input text, an @-mention
 * string with its uid forms, draft and fail ids, a hint name, a position and a uid. Its images
 * live in imagePath, which has no @Column, so ActiveAndroid does not write them when the row is
 * saved and each ForumQiNiuKeyEntity must be saved on its own. addImage builds that list lazily,
 * so getImagePath returns null until an image is added or a list is set.
 */
package com.pelmevex.app104275.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "AddImgText")
public class AddImgTextEntity extends Model implements Serializable {
    @Column(name = "atContent")
    private String atContent;
    @Column(name = "atUids")
    private String atUids;
    @Column(name = "atUidsInt")
    private String atUidsInt;
    @Column(name = "draftId")
    private long draftId;
    @Column(name = "failId")
    private long failId;
    @Column(name = "hintName")
    private String hintName;
    private List<ForumQiNiuKeyEntity> imagePath;
    @Column(name = "inputContent")
    private String inputContent;
    @Column(name = "position")
    private int position;
    @Column(name = "uid")
    private String uid;

    /**
     * Creates the list on first use, so two calls on a fresh entity give a list of size 2. After
     * setImagePath, the image is appended to the caller's own list; after setImagePath(null), a
     * new list is started.
     */
    public void addImage(ForumQiNiuKeyEntity image) {
        if (imagePath == null) {
            imagePath = new ArrayList<>();
        }
        imagePath.add(image);
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public String getAtUids() {
        return atUids;
    }

    public void setAtUids(String atUids) {
        this.atUids = atUids;
    }

    public String getAtUidsInt() {
        return atUidsInt;
    }

    public void setAtUidsInt(String atUidsInt) {
        this.atUidsInt = atUidsInt;
    }

    public long getDraftId() {
        return draftId;
    }

    public void setDraftId(long draftId) {
        this.draftId = draftId;
    }

    public long getFailId() {
        return failId;
    }

    public void setFailId(long failId) {
        this.failId = failId;
    }

    public String getHintName() {
        return hintName;
    }

    public void setHintName(String hintName) {
        this.hintName = hintName;
    }

    public List<ForumQiNiuKeyEntity> getImagePath() {
        return imagePath;
    }

    public void setImagePath(List<ForumQiNiuKeyEntity> imagePath) {
        this.imagePath = imagePath;
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
