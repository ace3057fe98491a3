/*
 * Models a two-level forum list: a DataEntity holds ForumsEntity groups, each with a name, a fid
 * and a list of SubforumEntity items, alongside a ret int. Only the selection state in
 * ForumsEntity does more than store one value. It is backed by two fields, and the two setters
 * keep them in step in only one direction. Everything else is set and read unchanged, and every
 * list and string starts null.
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;
import java.util.List;

public class ResultAllForumEntity implements Serializable {
    private ResultAllForumEntity.DataEntity data;
    private int ret;

    public ResultAllForumEntity.DataEntity getData() {
        return data;
    }

    public void setData(ResultAllForumEntity.DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity implements Serializable {
        private List<ResultAllForumEntity.DataEntity.ForumsEntity> forums;

        public List<ResultAllForumEntity.DataEntity.ForumsEntity> getForums() {
            return forums;
        }

        public void setForums(List<ResultAllForumEntity.DataEntity.ForumsEntity> forums) {
            this.forums = forums;
        }

        public static class ForumsEntity implements Serializable {
            /**
             * fid is a String here but an int in ResultForumHotPlatEntity.ForumHotPlatEntity.
             * Matching groups across those two results needs a conversion such as
             * Integer.parseInt, which throws on null or non-numeric text.
             */
            private String fid;
            private String name;
            /**
             * isSelected() reads this field, not isSelected. Both setSelected and setIsSelected
             * write it, so the getter always reflects whichever setter ran last.
             */
            private boolean selected;
            private int showextra;
            /**
             * Null until set. Each SubforumEntity carries its own fid, so a group and its
             * subforums are linked only by this nesting.
             */
            private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforum;
            /**
             * Has no getter of its own and changes only through setIsSelected. For example,
             * setIsSelected(true) followed by setSelected(false) leaves this field true while
             * isSelected() returns false.
             */
            private boolean isSelected;

            public String getFid() {
                return fid;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public int getShowextra() {
                return showextra;
            }

            public void setShowextra(int showextra) {
                this.showextra = showextra;
            }

            public List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> getSubforum() {
                return subforum;
            }

            public void setSubforum(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforum) {
                this.subforum = subforum;
            }

            /**
             * Writes both fields so they agree after this call, whereas setSelected alone leaves
             * isSelected unchanged.
             */
            public void setIsSelected(boolean isSelected) {
                this.isSelected = isSelected;
                this.selected = isSelected;
            }

            /**
             * A leaf item with Strings for name, logo, url, favors, fid and default_order, and
             * ints is_skip, is_sort and isfavor that default to 0. It also has a ThemeTypeEntity
             * type that stays null unless set.
             */
            public static class SubforumEntity implements Serializable {
                private String default_order;
                private String favors;
                private String fid;
                private int is_skip;
                private int is_sort;
                private int isfavor;
                private String logo;
                private String name;
                private ThemeTypeEntity type;
                private String url;

                public String getDefault_order() {
                    return default_order;
                }

                public void setDefault_order(String default_order) {
                    this.default_order = default_order;
                }

                public String getFavors() {
                    return favors;
                }

                public void setFavors(String favors) {
                    this.favors = favors;
                }

                public String getFid() {
                    return fid;
                }

                public void setFid(String fid) {
                    this.fid = fid;
                }

                public int getIs_skip() {
                    return is_skip;
                }

                public void setIs_skip(int is_skip) {
                    this.is_skip = is_skip;
                }

                public int getIs_sort() {
                    return is_sort;
                }

                public void setIs_sort(int is_sort) {
                    this.is_sort = is_sort;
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

                public ThemeTypeEntity getType() {
                    return type;
                }

                public void setType(ThemeTypeEntity type) {
                    this.type = type;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
