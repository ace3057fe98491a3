/*
 * Holds a ret int and a Data object that pairs a string payload with a Params block of thread and
 * share values. The name data appears at two levels: getData() on the outer object returns Data,
 * while getData() on that Data returns the String. Reading the payload therefore takes
 * getData().getData(), and either call returns null if its level was never set. All three classes
 * are Serializable without a serialVersionUID, so changing their members breaks reading instances
 * serialized earlier.
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;

public class PostStringEntity implements Serializable {
    private PostStringEntity.Data data;
    private int ret;

    public PostStringEntity.Data getData() {
        return data;
    }

    public void setData(PostStringEntity.Data data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class Data implements Serializable {
        /**
         * A plain String that is stored and returned as is; nothing here decodes or checks it.
         */
        private String data;
        private PostStringEntity.Data.Params params;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public PostStringEntity.Data.Params getParams() {
            return params;
        }

        public void setParams(PostStringEntity.Data.Params params) {
            this.params = params;
        }

        /**
         * A flat set of fifteen values with no cross-checks. is_can_del, is_delete, isfavor and
         * isping are separate ints that start at 0 and are each set independently of the others.
         */
        public static class Params implements Serializable {
            private String direct;
            private int fid;
            private int is_can_del;
            private int is_delete;
            private int isfavor;
            private int isping;
            /**
             * package_id and package_status default to 0 like every int here. An unset value reads
             * the same as one explicitly set to 0.
             */
            private int package_id;
            private int package_status;
            /**
             * replies is a String, unlike the int values around it, so any numeric use needs
             * parsing and handling of null.
             */
            private String replies;
            private String sharecontent;
            private String shareimg;
            private String sharelink;
            private String threadTitle;
            /**
             * tid is a String while fid and touid are ints. ForumShareEntity's constructor also
             * takes tid as a String and fid as an int, so those two pass across without
             * conversion.
             */
            private String tid;
            private int touid;

            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public int getIs_can_del() {
                return is_can_del;
            }

            public void setIs_can_del(int is_can_del) {
                this.is_can_del = is_can_del;
            }

            public int getIs_delete() {
                return is_delete;
            }

            public void setIs_delete(int is_delete) {
                this.is_delete = is_delete;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }

            public int getIsping() {
                return isping;
            }

            public void setIsping(int isping) {
                this.isping = isping;
            }

            public int getPackage_id() {
                return package_id;
            }

            public void setPackage_id(int package_id) {
                this.package_id = package_id;
            }

            public int getPackage_status() {
                return package_status;
            }

            public void setPackage_status(int package_status) {
                this.package_status = package_status;
            }

            public String getReplies() {
                return replies;
            }

            public void setReplies(String replies) {
                this.replies = replies;
            }

            public String getSharecontent() {
                return sharecontent;
            }

            public void setSharecontent(String sharecontent) {
                this.sharecontent = sharecontent;
            }

            public String getShareimg() {
                return shareimg;
            }

            public void setShareimg(String shareimg) {
                this.shareimg = shareimg;
            }

            public String getSharelink() {
                return sharelink;
            }

            public void setSharelink(String sharelink) {
                this.sharelink = sharelink;
            }

            public String getThreadTitle() {
                return threadTitle;
            }

            public void setThreadTitle(String threadTitle) {
                this.threadTitle = threadTitle;
            }

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public int getTouid() {
                return touid;
            }

            public void setTouid(int touid) {
                this.touid = touid;
            }
        }
    }
}
