/*
 * Wraps an int ret and a DataEntity holding two separate lists of the same TopicEntity type, one
 * under my_created_topics and one under my_followed_topics. Because both lists share one element
 * type, the same item class serves both. PaiMyTopicActivity_AdapterEntity has the same four String
 * fields (desc, icon, id, name) plus a long type.
 */
package com.pelmevex.app104275.entity.pai;

import java.io.Serializable;
import java.util.List;

public class PaiMyTopicActivityEntity implements Serializable {
    /**
     * Null until setData is called, so reading either topic list needs a null check here first.
     */
    private PaiMyTopicActivityEntity.DataEntity data;
    private int ret;

    public PaiMyTopicActivityEntity.DataEntity getData() {
        return data;
    }

    public void setData(PaiMyTopicActivityEntity.DataEntity data) {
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
         * Independent of my_followed_topics. Nothing here stops the same topic id from appearing
         * in both lists, or twice in one list.
         */
        private List<PaiMyTopicActivityEntity.DataEntity.TopicEntity> my_created_topics;
        /**
         * Either list may be null or empty on its own, so each must be checked separately.
         */
        private List<PaiMyTopicActivityEntity.DataEntity.TopicEntity> my_followed_topics;

        public List<PaiMyTopicActivityEntity.DataEntity.TopicEntity> getMy_created_topics() {
            return my_created_topics;
        }

        public void setMy_created_topics(List<PaiMyTopicActivityEntity.DataEntity.TopicEntity> my_created_topics) {
            this.my_created_topics = my_created_topics;
        }

        public List<PaiMyTopicActivityEntity.DataEntity.TopicEntity> getMy_followed_topics() {
            return my_followed_topics;
        }

        public void setMy_followed_topics(List<PaiMyTopicActivityEntity.DataEntity.TopicEntity> my_followed_topics) {
            this.my_followed_topics = my_followed_topics;
        }

        /**
         * All four fields are Strings, including id, and no setter validates or trims them.
         */
        public static class TopicEntity implements Serializable {
            private String desc;
            private String icon;
            private String id;
            private String name;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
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
        }
    }
}
