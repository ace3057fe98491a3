/*
 * Reports an advert event (bid, info id, category id) to the server through one shared SystemApi
 * and logs the server text only when ret is non-zero; nothing is returned to the caller.
 */
package com.pelmevex.app104275.util;

import com.pelmevex.app104275.api.SystemApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.BaseResultEntity;

/**
 * @Description 数据上报的接口
 */

public class AdvertisingStatistics {
    private static SystemApi<BaseResultEntity> requester = new SystemApi<>();

    // 上报数据
    public static void reportStatistics(int bid, int infoId, int categoryId) {
        requester.logAdvert(bid, infoId, categoryId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((BaseResultEntity) o);
            }

            public void handleResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                // ret 0 means accepted; other values are only logged.
                if (entity.getRet() != 0) {
                    LogUtil.d("AdvertisingStatisticsUtils", "result===>" + entity.getText());
                }
            }
        });
    }
}
