/*
 * Builds JSON bodies for two collection calls and hands each one, with its endpoint and callback,
 * to the base class's sendRequest: one pages a user's collections, and the other deletes a
 * collected item.
 */
package com.pelmevex.app104275.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.base.BaseApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;

public class PostApi<T> extends BaseApi<T> {

    /**
     * The two last_* ids are passed through as the caller's
     * strings for paging.
     */
    public void getMyCollections(String uid, String lastSideId, String lastPostId, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("uid", uid);
            requestParams.put("last_side_id", lastSideId);
            requestParams.put("last_post_id", lastPostId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.userMyCollectionsUrl, requestParams, callback);
    }

    /**
     * The thread id goes under tid and threadType under source, and both are ints, so they are
     * sent as JSON numbers.
     */
    public void deleteCollection(int threadId, int threadType, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("tid", threadId);
            requestParams.put("source", threadType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.userDeleteCollectionUrl, requestParams, callback);
    }

}
