/*
 * Requests the discover endpoint with an empty JSON body, passing the callback to the base class's
 * sendRequest to receive the result.
 */
package com.pelmevex.app104275.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.base.BaseApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;

public class CountApi<T> extends BaseApi<T> {

    public void getDiscover(ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        sendRequest(ApiUrls.siteDiscoverUrl, requestParams, callback);
    }

}
