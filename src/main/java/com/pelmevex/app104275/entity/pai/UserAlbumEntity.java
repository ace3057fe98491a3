/*
 * Serializable holder of an int ret and a list of DataEntity items, each pairing a dateline string
 * with its own list of AttachesEntity objects.
 */
package com.pelmevex.app104275.entity.pai;

import com.pelmevex.app104275.entity.AttachesEntity;
import java.io.Serializable;
import java.util.List;

public class UserAlbumEntity implements Serializable {
    private List<UserAlbumEntity.DataEntity> data;
    private int ret;

    public List<UserAlbumEntity.DataEntity> getData() {
        return data;
    }

    public void setData(List<UserAlbumEntity.DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Both lists are kept by reference as passed to the setters and stay null, not empty, until
     * set, so code iterating them must handle null.
     */
    public static class DataEntity implements Serializable {
        private List<AttachesEntity> attaches;
        private String dateline;

        public List<AttachesEntity> getAttaches() {
            return attaches;
        }

        public void setAttaches(List<AttachesEntity> attaches) {
            this.attaches = attaches;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }
    }
}
