/*
 * Requests a thread detail view by appending the thread id and viewing options as a query string
 * to wapViewThreadAdvanceUrl, then passing that URL with the app, module, plugin and extra values
 * to the inherited sendRequestWithUserInfo.
 */
package com.pelmevex.app104275.api;

import com.pelmevex.app104275.base.BaseApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;

public class ThreadApi2<T> extends BaseApi<T> {

    /**
     * 获取帖子详情
     *
     * @param threadId        帖子id
     * @param viewPid
     * @param page
     * @param point
     * @param isAdmin
     * @param callback
     */
    public void getThreadDetail(String threadId, String appId, String moduleId,
                                String pluginId, String extraId, String extraNum,
                                String extraDataSecret, String extraDeviceId, String extraDevice,
                                String extraUserId, String isSeeMaster, String supportOrder,
                                String replyOrder, String viewPid, String page,
                                String point, String isAdmin, ApiResultCallback<T> callback) {
        // Each value is concatenated exactly as passed; Java string concatenation turns a null
        // argument into the text null, e.g. a null page yields &page=null.
        String url = ApiUrls.wapViewThreadAdvanceUrl
                + "?tid=" + threadId
                + "&isSeeMaster=" + isSeeMaster
                + "&supportOrder=" + supportOrder
                + "&replyOrder=" + replyOrder
                + "&viewpid=" + viewPid
                + "&page=" + page
                + "&point=" + point
                + "&isAdmin=" + isAdmin;
        // appId through extraUserId never enter the query string; they go to
        // sendRequestWithUserInfo as separate arguments in this fixed order.
        sendRequestWithUserInfo(url,
                appId, moduleId, pluginId, extraId, extraNum, extraDataSecret, extraDeviceId,
                extraDevice, extraUserId, callback);
    }


}
