/*
 * Wraps a single DataEntity, which holds a list of PhotoBackData and a share text, next to an int
 * ret; values are stored and returned as given.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;
import java.util.List;

public class PhotoBackEntity implements Serializable {
    /**
     * data is a single object, not a list, and stays null until set, so getData().getAll_photos()
     * needs a null check at each level.
     */
    private PhotoBackEntity.DataEntity data;
    private int ret;

    public PhotoBackEntity.DataEntity getData() {
        return data;
    }

    public void setData(PhotoBackEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        private List<PhotoBackData> all_photos;
        private String share_txt;

        public List<PhotoBackData> getAll_photos() {
            return all_photos;
        }

        public void setAll_photos(List<PhotoBackData> all_photos) {
            this.all_photos = all_photos;
        }

        public String getShare_txt() {
            return share_txt;
        }

        public void setShare_txt(String share_txt) {
            this.share_txt = share_txt;
        }
    }
}
