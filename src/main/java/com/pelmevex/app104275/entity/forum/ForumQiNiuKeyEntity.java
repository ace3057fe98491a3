/*
 * Persists one image record as a row of the ForumQiNiuKey table: its url, size, type, position,
 * url index, an owning item id and a uid. AddImgTextEntity keeps these in its imagePath list,
 * which ActiveAndroid does not store, so each record must be saved through its own Model methods.
 */
package com.pelmevex.app104275.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.io.Serializable;

@Table(name = "ForumQiNiuKey")
public class ForumQiNiuKeyEntity extends Model implements Serializable {
    @Column(name = "height")
    private int height;
    @Column(name = "position")
    private int position;
    @Column(name = "type")
    private int type;
    @Column(name = "url")
    private String url;
    /**
     * Kept apart from position; both are plain ints and nothing here keeps them in step.
     */
    @Column(name = "urlIndex")
    private int urlIndex;
    @Column(name = "width")
    private int width;
    /**
     * A boxed Long, so this column holds NULL until setItemId is called, while the int columns
     * above are written as 0 when never set.
     */
    @Column(name = "itemId")
    private Long itemId;
    @Column(name = "uid")
    private String uid;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrlIndex() {
        return urlIndex;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
