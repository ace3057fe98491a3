/*
 * Holds one feed entry and maps it to a list layout code through getItemType. Two getters adjust
 * the data as they read it: getBigPicUrl adds a scheme to protocol-relative links, and
 * getUpdateTime trims the timestamp to its first ten characters.
 */
package com.pelmevex.app104275.entity.baiduflow;

import com.pelmevex.app104275.entity.baiduflow.MultiItemEntity;

import java.util.List;

/**
 * @描述：我的自媒体点赞列表的数据体
 * */
public class BaiduInfoItem implements MultiItemEntity {
    public static final int NOIMAGE = 9999;
    public static final int VIDEO = 9995;
    public static final int ONEIMAGE = 9998;
    public static final int TWOIMAGE = 9997;
    public static final int THREEIMAGE = 9996;
    public static final int TYPE_VIDEO = 30;
    public static final int TYPE_NEWS = 0;

    public String id;

    public String title;
    public String brief;
    public String source;
    public String updateTime;
    public String detailUrl; // 详情
    public String bigPicUrl;
    public List<String> images;
    public List<Tag> tags;
    public int item_type;
    public int readCounts;
    public boolean hasClick;
    public String type;

    public List<String> showDc;
    public List<String> clickDc;

    public BaiduInfoExtend extend;
    public CatInfo catInfo;

    @Override
    public int getItemType() {

        // For item_type 0, two or more images give THREEIMAGE (9996), one image gives ONEIMAGE,
        // and none or a null list gives NOIMAGE. item_type 30 gives VIDEO, and any other value
        // gives NOIMAGE.
        if (item_type == TYPE_NEWS) {
            if (images == null || images.size() == 0) {
                return NOIMAGE;
            }
            if (images.size() == 1) {
                return ONEIMAGE;
            } else {
                return THREEIMAGE;
            }
        } else if (TYPE_VIDEO == item_type) {
            return VIDEO;
        }
        return NOIMAGE;

    }

    public String getBigPicUrl() {
        if (bigPicUrl != null && bigPicUrl.startsWith("//")) {
            // Rewrites the field in place, so later calls see the "http:" form and never add the
            // prefix twice.
            bigPicUrl = "http:" + bigPicUrl;
        }
        return bigPicUrl;
    }

    public String getUpdateTime() {
        try {
            // Keeps the first 10 characters. A null or shorter value throws, the exception is
            // printed, and the raw value is returned.
            return updateTime.substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
