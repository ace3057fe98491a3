/*
 * News row variant that binds through the shared base cell with the three-image layout and view
 * type 113; only these two values differ.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowListEntity;

/**
 * 资讯列表条目：三图（113）。点击打开链接并标记已读，广告条目上报统计。
 */
public class InfoFlowListCell113 extends InfoFlowListCell {

    public InfoFlowListCell113(Context context, InfoFlowListEntity entity) {
        super(context, entity, R.layout.item_info_flow_three_image, 113);
    }
}
