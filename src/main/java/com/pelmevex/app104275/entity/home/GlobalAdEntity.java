/*
 * Serializable holder for a list of GlobalAdDataEntity records plus an int ret, read and written
 * only through getters and setters. setData stores the list it is given as-is, and getData returns
 * that same list, so changes made through either side are shared. Java serialization of an
 * instance walks into each nested record and its AttachesEntity, so writeObject succeeds only if
 * that type is Serializable as well.
 */
package com.pelmevex.app104275.entity.home;

import com.pelmevex.app104275.entity.AttachesEntity;
import java.io.Serializable;
import java.util.List;

public class GlobalAdEntity implements Serializable {
    private List<GlobalAdEntity.GlobalAdDataEntity> data;
    private int ret;

    public List<GlobalAdEntity.GlobalAdDataEntity> getData() {
        return data;
    }

    public void setData(List<GlobalAdEntity.GlobalAdDataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Static nested, so records can be built without an outer GlobalAdEntity; int and long fields
     * start at 0 and object fields at null until set.
     */
    public static class GlobalAdDataEntity implements Serializable {
        private AttachesEntity attaches;
        private String direct;
        /**
         * end_time and start_time are longs, so they hold values far beyond the int range used by
         * id, is_ad and status.
         */
        private long end_time;
        private int id;
        private int is_ad;
        private long start_time;
        private int status;

        public AttachesEntity getAttaches() {
            return attaches;
        }

        public void setAttaches(AttachesEntity attaches) {
            this.attaches = attaches;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
