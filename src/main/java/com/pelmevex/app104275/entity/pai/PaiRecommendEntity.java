/*
 * Wraps an int ret and one DataEntity that groups three lists (bar, top_ad and topics) plus a
 * close_topics_cover boolean. Each list has its own nested element type: BarEntity with cover, id
 * and nickname; TopAdEntity with ad fields and a url; and TopicsEntity with banner, id, name and
 * num_str_short. Reading any list goes through getData first, and each level may be null if it was
 * never set. All accessors only store and return fields.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;
import java.util.List;

public class PaiRecommendEntity implements Serializable {
    /**
     * Null until setData runs, so getData().getTopics() throws a NullPointerException on an
     * unfilled instance.
     */
    private PaiRecommendEntity.DataEntity data;
    private int ret;

    public PaiRecommendEntity.DataEntity getData() {
        return data;
    }

    public void setData(PaiRecommendEntity.DataEntity data) {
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
         * Null until setBar runs.
         */
        private List<PaiRecommendEntity.DataEntity.BarEntity> bar;
        /**
         * Defaults to false when never set. It is stored next to the topics list, but this class
         * never reads it or changes the list based on it.
         */
        private boolean close_topics_cover;
        /**
         * The three lists are independent; any one may be null or empty while the others hold
         * items.
         */
        private List<PaiRecommendEntity.DataEntity.TopAdEntity> top_ad;
        private List<PaiRecommendEntity.DataEntity.TopicsEntity> topics;

        public List<PaiRecommendEntity.DataEntity.BarEntity> getBar() {
            return bar;
        }

        public void setBar(List<PaiRecommendEntity.DataEntity.BarEntity> bar) {
            this.bar = bar;
        }

        public boolean isClose_topics_cover() {
            return close_topics_cover;
        }

        public void setClose_topics_cover(boolean close_topics_cover) {
            this.close_topics_cover = close_topics_cover;
        }

        public List<PaiRecommendEntity.DataEntity.TopAdEntity> getTop_ad() {
            return top_ad;
        }

        public void setTop_ad(List<PaiRecommendEntity.DataEntity.TopAdEntity> top_ad) {
            this.top_ad = top_ad;
        }

        public List<PaiRecommendEntity.DataEntity.TopicsEntity> getTopics() {
            return topics;
        }

        public void setTopics(List<PaiRecommendEntity.DataEntity.TopicsEntity> topics) {
            this.topics = topics;
        }

        /**
         * Element type of bar. Its id is a String, unlike the int tag_id of TopAdEntity.
         */
        public static class BarEntity implements Serializable {
            private String cover;
            private String id;
            private String nickname;

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }

        /**
         * Element type of top_ad. ad_type is a String while is_ad is an int, and this class ties
         * neither value to the other.
         */
        public static class TopAdEntity implements Serializable {
            private String ad_type;
            private String bbs_tid;
            private int is_ad;
            /**
             * Like is_ad, defaults to 0 when never set.
             */
            private int tag_id;
            private String tag_img;
            private String url;

            public String getAd_type() {
                return ad_type;
            }

            public void setAd_type(String ad_type) {
                this.ad_type = ad_type;
            }

            public String getBbs_tid() {
                return bbs_tid;
            }

            public void setBbs_tid(String bbs_tid) {
                this.bbs_tid = bbs_tid;
            }

            public int getIs_ad() {
                return is_ad;
            }

            public void setIs_ad(int is_ad) {
                this.is_ad = is_ad;
            }

            public int getTag_id() {
                return tag_id;
            }

            public void setTag_id(int tag_id) {
                this.tag_id = tag_id;
            }

            public String getTag_img() {
                return tag_img;
            }

            public void setTag_img(String tag_img) {
                this.tag_img = tag_img;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Element type of topics. num_str_short is a String held as given and never parsed here.
         */
        public static class TopicsEntity implements Serializable {
            private String banner;
            private String id;
            private String name;
            private String num_str_short;

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNum_str_short() {
                return num_str_short;
            }

            public void setNum_str_short(String num_str_short) {
                this.num_str_short = num_str_short;
            }
        }
    }
}
