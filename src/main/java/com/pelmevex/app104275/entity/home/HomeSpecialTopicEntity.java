/*
 * Serializable three-level data tree: an outer object with an int ret and a text string wraps one
 * HomeSpecialTopicData. That object carries an info block, an int last_time, a list of
 * ModuleItemEntity, a HomeSubjectShareEntity and a list of tag records. Every level is a plain
 * bean whose getters and setters store and return references unchanged, with no checks or copying.
 * Callers reach the data by chaining getData() and then getInfo(), getList() or getTag(), and each
 * step yields null if it was never set.
 */
package com.pelmevex.app104275.entity.home;

import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemEntity;
import java.io.Serializable;
import java.util.List;

public class HomeSpecialTopicEntity implements Serializable {
    private HomeSpecialTopicEntity.HomeSpecialTopicData data;
    private int ret;
    private String text;

    public HomeSpecialTopicEntity.HomeSpecialTopicData getData() {
        return data;
    }

    public void setData(HomeSpecialTopicEntity.HomeSpecialTopicData data) {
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

    /**
     * Static nested, so it can be created and serialized on its own; serializing it needs
     * ModuleItemEntity, HomeSubjectShareEntity and the list implementations held in list and tag
     * to be Serializable too.
     */
    public static class HomeSpecialTopicData implements Serializable {
        private HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo info;
        /**
         * Stored as an int, unlike the long start and end times in sibling entities, so it can
         * hold values only up to 2147483647.
         */
        private int last_time;
        /**
         * getList returns this very list, so adding or removing items through it changes the
         * entity's state.
         */
        private List<ModuleItemEntity> list;
        private HomeSubjectShareEntity share;
        private List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tag;

        public HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo getInfo() {
            return info;
        }

        public void setInfo(HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo info) {
            this.info = info;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        public List<ModuleItemEntity> getList() {
            return list;
        }

        public void setList(List<ModuleItemEntity> list) {
            this.list = list;
        }

        public HomeSubjectShareEntity getShare() {
            return share;
        }

        public void setShare(HomeSubjectShareEntity share) {
            this.share = share;
        }

        public List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> getTag() {
            return tag;
        }

        public void setTag(List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tag) {
            this.tag = tag;
        }

        /**
         * cover_w and cover_h are separate ints that start at 0 when unset, so a ratio such as
         * cover_w / cover_h divides by zero if cover_h was never set.
         */
        public static class HomeSpecialTopicInfo implements Serializable {
            private String cover;
            private int cover_h;
            private int cover_w;
            private String desc;
            private String name;

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getCover_h() {
                return cover_h;
            }

            public void setCover_h(int cover_h) {
                this.cover_h = cover_h;
            }

            public int getCover_w() {
                return cover_w;
            }

            public void setCover_w(int cover_w) {
                this.cover_w = cover_w;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Pairs an int tag_id, which is 0 by default, with a tag_name string, which is null by
         * default.
         */
        public static class HomeSpecialTopicTag implements Serializable {
            private int tag_id;
            private String tag_name;

            public int getTag_id() {
                return tag_id;
            }

            public void setTag_id(int tag_id) {
                this.tag_id = tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }
    }
}
