/*
 * Wraps a DataEntity with profile completion info (an int done value, a percent String and a url)
 * next to an int ret, all passed through unchanged.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;

public class ProfileEntity implements Serializable {
    /**
     * data stays null until setData is called.
     */
    private ProfileEntity.DataEntity data;
    private int ret;

    public ProfileEntity.DataEntity getData() {
        return data;
    }

    public void setData(ProfileEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        /**
         * profile_done reads 0 when unset, and profile_percent is text rather than a number, so a
         * progress display must parse it and cope with null.
         */
        private int profile_done;
        private String profile_percent;
        private String profile_url;

        public int getProfile_done() {
            return profile_done;
        }

        public void setProfile_done(int profile_done) {
            this.profile_done = profile_done;
        }

        public String getProfile_percent() {
            return profile_percent;
        }

        public void setProfile_percent(String profile_percent) {
            this.profile_percent = profile_percent;
        }

        public String getProfile_url() {
            return profile_url;
        }

        public void setProfile_url(String profile_url) {
            this.profile_url = profile_url;
        }
    }
}
