/*
 * Groups items under one type string and stamps that type onto each item when the list is read.
 */
package com.pelmevex.app104275.entity.baiduflow;

import java.util.List;

/**
 * @描述：我的自媒体数据返回List的数据体
 * */
public class BaiduInfoData {
    public String type;
    public List<BaiduInfoItem> items;

    public List<BaiduInfoItem> getItems() {
        if (items!=null){
            // This runs on every call and overwrites each item's own type, so setType must come
            // before getItems; a null list is returned as null.
            for (BaiduInfoItem item:items){
                item.type = type;
            }
        }
        return items;
    }

    public void setItems(List<BaiduInfoItem> items) {
        this.items = items;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
