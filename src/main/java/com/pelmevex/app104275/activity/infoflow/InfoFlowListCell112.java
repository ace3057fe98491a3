/*
 * News row variant that binds through the shared base cell with the one-image layout and view type
 * 112; only these two values differ.
 */
package com.pelmevex.app104275.activity.infoflow;

import android.content.Context;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowListEntity;

/**
 * 资讯列表条目：左文右图（112，一到两张图时显示第一张）。点击打开链接并标记已读，广告条目上报统计。
 */
public class InfoFlowListCell112 extends InfoFlowListCell {

    public InfoFlowListCell112(Context context, InfoFlowListEntity entity) {
        super(context, entity, R.layout.item_info_flow_one_image, 112);
    }
}
