/*
 * Supplies the newest-dynamics endpoint to PaiDynamicListFragment; only lastId is sent, so paging
 * and first-page detection stay with the base class.
 */
package com.pelmevex.app104275.fragment.pai;

import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.BaseResponseEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowPaiEntity;

import java.util.List;

/**
 * 本地圈"最新动态"：按发布时间倒序的全部动态，滑到底部按最后一条的 id 继续加载。
 * 本地圈下拉刷新（PaiRecommendHolder index 2）时从头重新加载。
 */
public class PaiLastedDynamicFragment extends PaiDynamicListFragment {

    public PaiLastedDynamicFragment() {
        super("还没有动态");
    }

    @Override
    protected void requestPage(ApiResultCallback<BaseResponseEntity<List<InfoFlowPaiEntity>>> callback) {
        loader.getNewList(lastId, callback);
    }
}
