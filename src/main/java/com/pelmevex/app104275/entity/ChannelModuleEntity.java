/*
 * Holds one page of a channel's modular content: three ModuleItemEntity lists named head, top and
 * feed, an int cursor, and an ExtBean with the channel title, share data and tab list. Every
 * member is a public field mirrored by plain getters and setters. Nothing is validated or copied,
 * so lists passed in are stored by reference and may be null.
 */
package com.pelmevex.app104275.entity;

import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike its nested beans this class does not implement Serializable, so ExtBean can go through
 * Java serialization alone but the whole entity cannot.
 */
public class ChannelModuleEntity {
    public int     cursor;
    public ExtBean ext;
    /**
     * feed, head and top are independent lists; each getter returns null when its field was never
     * set.
     */
    public List<ModuleItemEntity> feed;
    public List<ModuleItemEntity> head;
    public List<ModuleItemEntity> top;

    public int getCursor() {
        return cursor;
    }

    public ExtBean getExt() {
        return ext;
    }

    public List<ModuleItemEntity> getFeed() {
        return feed;
    }

    public List<ModuleItemEntity> getHead() {
        return head;
    }

    public List<ModuleItemEntity> getTop() {
        return top;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public void setFeed(List<ModuleItemEntity> feed) {
        this.feed = feed;
    }

    public void setHead(List<ModuleItemEntity> head) {
        this.head = head;
    }

    public void setTop(List<ModuleItemEntity> top) {
        this.top = top;
    }

    /**
     * Channel-level extras; serializing it also serializes share and every tab, all of which
     * implement Serializable.
     */
    public static class ExtBean implements Serializable {
        public ShareBean      share;
        public List<TabsBean> tabs;
        public String         title;

        public ShareBean getShare() {
            return share;
        }

        public List<TabsBean> getTabs() {
            return tabs;
        }

        public String getTitle() {
            return title;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public void setTabs(List<TabsBean> tabs) {
            this.tabs = tabs;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Five strings describing how the channel is shared; none is checked for null or format.
         */
        public static class ShareBean implements Serializable {
            public String content;
            public String direct;
            public String pic;
            public String title;
            public String url;

            public String getContent() {
                return content;
            }

            public String getDirect() {
                return direct;
            }

            public String getPic() {
                return pic;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One tab, identified by col_id with display name col_name and numeric col_type; this
         * class gives the numbers no meaning.
         */
        public static class TabsBean implements Serializable {
            public int    col_id;
            public String col_name;
            public int    col_type;

            public int getCol_id() {
                return col_id;
            }

            public String getCol_name() {
                return col_name;
            }

            public int getCol_type() {
                return col_type;
            }

            public void setCol_id(int col_id) {
                this.col_id = col_id;
            }

            public void setCol_name(String col_name) {
                this.col_name = col_name;
            }

            public void setCol_type(int col_type) {
                this.col_type = col_type;
            }
        }
    }
}
