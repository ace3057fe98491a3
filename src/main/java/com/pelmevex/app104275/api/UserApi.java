/*
 * Each method wraps its arguments in a fresh fastjson JSONObject and sends it with the inherited
 * sendRequest to a fixed meeting endpoint, with the result delivered through the callback.
 * Failures while putting keys are only printed, while failures in sendRequest reach the caller.
 */
package com.pelmevex.app104275.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.base.BaseApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;

public class UserApi<T> extends BaseApi<T> {

    /**
     * 变身首页列表
     * @param type
     * @param page
     * @param callBack
     */
    public void getMyMeet(int type, int page, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        try {
            params.put("type", type);
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetMyMeetUrl, params, callBack);
    }

    /**
     * 取消喜欢
     * @param uid
     * @param callBack
     */
    public void dropLike(int uid, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            // uid is sent as a JSON number.
            params.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetDropLikeUrl, params, callBack);
    }
}
