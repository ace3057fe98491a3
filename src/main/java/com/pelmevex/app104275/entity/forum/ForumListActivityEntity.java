/*
 * Holds a forum list page: an int result code, a text string and one DataEntity. DataEntity
 * gathers the forums shown, the sort choices, regular and topped threads, a default order, a sort
 * flag, a top limit and a ThemeTypeEntity. Threads in both thread and topped use the same
 * ThreadEntity type, and each carries its images as ImgsEntity entries. All values are stored as
 * given, and lists are returned by reference, not copied.
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;
import java.util.List;

public class ForumListActivityEntity implements Serializable {
    private ForumListActivityEntity.DataEntity data;
    private int ret;
    /**
     * Sits beside data rather than inside it, so it can be read even when data is null.
     */
    private String text;

    public ForumListActivityEntity.DataEntity getData() {
        return data;
    }

    public void setData(ForumListActivityEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class DataEntity implements Serializable {
        /**
         * An int that reads as 0 when unset, while is_sort beside it is a String; the two are set
         * separately and are not checked against each other or against the sort list.
         */
        private int default_order;
        private List<ForumListActivityEntity.DataEntity.ForumEntity> forum;
        private String is_sort;
        private List<ForumListActivityEntity.DataEntity.SortEntity> sort;
        /**
         * thread and topped are separate lists of the same type: a thread present in both is held
         * twice, and nothing here removes topped threads from thread.
         */
        private List<ForumListActivityEntity.DataEntity.ThreadEntity> thread;
        /**
         * Stored only; the topped list is not trimmed to this number, so its size may exceed
         * top_limit.
         */
        private int top_limit;
        private List<ForumListActivityEntity.DataEntity.ThreadEntity> topped;
        /**
         * Has the same type as the type field of ForumInitEntity.DataEntity, so a value read from
         * one can be set on the other without conversion.
         */
        private ThemeTypeEntity type;

        public int getDefault_order() {
            return default_order;
        }

        public void setDefault_order(int default_order) {
            this.default_order = default_order;
        }

        public List<ForumListActivityEntity.DataEntity.ForumEntity> getForum() {
            return forum;
        }

        public void setForum(List<ForumListActivityEntity.DataEntity.ForumEntity> forum) {
            this.forum = forum;
        }

        public String getIs_sort() {
            return is_sort;
        }

        public void setIs_sort(String is_sort) {
            this.is_sort = is_sort;
        }

        public List<ForumListActivityEntity.DataEntity.SortEntity> getSort() {
            return sort;
        }

        public void setSort(List<ForumListActivityEntity.DataEntity.SortEntity> sort) {
            this.sort = sort;
        }

        public List<ForumListActivityEntity.DataEntity.ThreadEntity> getThread() {
            return thread;
        }

        public void setThread(List<ForumListActivityEntity.DataEntity.ThreadEntity> thread) {
            this.thread = thread;
        }

        public int getTop_limit() {
            return top_limit;
        }

        public void setTop_limit(int top_limit) {
            this.top_limit = top_limit;
        }

        public List<ForumListActivityEntity.DataEntity.ThreadEntity> getTopped() {
            return topped;
        }

        public void setTopped(List<ForumListActivityEntity.DataEntity.ThreadEntity> topped) {
            this.topped = topped;
        }

        public ThemeTypeEntity getType() {
            return type;
        }

        public void setType(ThemeTypeEntity type) {
            this.type = type;
        }

        /**
         * Each forum keeps favors as a String but fid and isfavor as ints, so an unset fid reads
         * as 0 rather than null.
         */
        public static class ForumEntity implements Serializable {
            private String favors;
            private int fid;
            private int isfavor;
            private String logo;
            private String name;

            public String getFavors() {
                return favors;
            }

            public void setFavors(String favors) {
                this.favors = favors;
            }

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Declares no fields, so a SortEntity carries no data; the sort list can convey only how
         * many entries it holds.
         */
        public static class SortEntity implements Serializable {
        }

        /**
         * authorid, fid, lastdate, threadtype and uploadItemDBId have setters only, so values set
         * on them cannot be read back through this class's own methods.
         */
        public static class ThreadEntity implements Serializable {
            private String attnum;
            private String author;
            private String fname;
            /**
             * hits is an int while replies and attnum are Strings, so a reply or attachment count
             * needs parsing before any arithmetic.
             */
            private int hits;
            private String icon;
            /**
             * Null until set; getImgs hands back this same list, so adding images through it
             * changes this thread.
             */
            private List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs;
            /**
             * Kept as text: no date parsing happens here, and postdate and lastdate are separate
             * fields with no ordering check between them.
             */
            private String postdate;
            private String replies;
            /**
             * An int with no range check; it reads as 0 when never set.
             */
            private int state;
            private String subject;
            private int tid;
            private int authorid;
            private int fid;
            private String lastdate;
            private int threadtype;
            /**
             * A boxed Long, so unlike the int fields it stays null until setUploadItemDBId is
             * called, and it can be set back to null.
             */
            private Long uploadItemDBId;

            public String getAttnum() {
                return attnum;
            }

            public void setAttnum(String attnum) {
                this.attnum = attnum;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getFname() {
                return fname;
            }

            public void setFname(String fname) {
                this.fname = fname;
            }

            public int getHits() {
                return hits;
            }

            public void setHits(int hits) {
                this.hits = hits;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> getImgs() {
                return imgs;
            }

            public void setImgs(List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs) {
                this.imgs = imgs;
            }

            public String getPostdate() {
                return postdate;
            }

            public void setPostdate(String postdate) {
                this.postdate = postdate;
            }

            public String getReplies() {
                return replies;
            }

            public void setReplies(String replies) {
                this.replies = replies;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public void setAuthorid(int authorid) {
                this.authorid = authorid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public void setLastdate(String lastdate) {
                this.lastdate = lastdate;
            }

            public void setThreadtype(int threadtype) {
                this.threadtype = threadtype;
            }

            public void setUploadItemDBId(Long uploadItemDBId) {
                this.uploadItemDBId = uploadItemDBId;
            }

            /**
             * Width and height are Strings, not ints, so layout code must parse them, and a null
             * or non-numeric value reaches the caller unchanged.
             */
            public static class ImgsEntity implements Serializable {
                private String attachurl;
                private String height;
                private String width;

                public String getAttachurl() {
                    return attachurl;
                }

                public void setAttachurl(String attachurl) {
                    this.attachurl = attachurl;
                }

                public String getHeight() {
                    return height;
                }

                public void setHeight(String height) {
                    this.height = height;
                }

                public String getWidth() {
                    return width;
                }

                public void setWidth(String width) {
                    this.width = width;
                }
            }
        }
    }
}
