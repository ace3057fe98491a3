package com.pelmevex.app104275.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.base.BaseApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;

public class GiftApi<T> extends BaseApi<T> {

    public void getGiftList(ApiResultCallback<T> callBack) {
        // There are no arguments, so an empty params object is sent.
        JSONObject params = new JSONObject();
        sendRequest(ApiUrls.giftDialogUrl, params, callBack);
    }

    /**
     * 发送礼物
     *
     * @param gid
     * @param num
     * @param type     目标类型: 1-回帖 2-主题帖
     * @param targetId 目标ID
     * @param toUid    目标用户
     * @param fid      所在版块
     * @param callBack
     */
    public void sendGift(int gid, int num, int type, int targetId, int toUid, int fid, ApiResultCallback<T> callBack) {
        // These puts are not wrapped in a try/catch. A failing put propagates to the caller, and
        // no request is sent.
        JSONObject params = new JSONObject();
        params.put("gid", gid);
        params.put("num", num);
        params.put("type", type);
        params.put("target_id", targetId);
        params.put("to_uid", toUid);
        params.put("fid", fid);
        sendRequest(ApiUrls.giftSendUrl, params, callBack);
    }
}
