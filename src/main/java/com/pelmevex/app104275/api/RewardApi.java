/*
 * Builds request bodies for three reward endpoints and sends each through the inherited
 * sendRequest, with results delivered to the caller's ApiResultCallback. Every put is wrapped in a
 * try that prints a failure and still sends the body.
 */
package com.pelmevex.app104275.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.base.BaseApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;

/**
 * 打赏
 */
public class RewardApi<T> extends BaseApi<T> {
    /**
     * Wire keys are lower-case joins of parameter names, such as type becoming rewardtype and
     * toUId becoming touid; gold is a float, so a value like 1.5f goes out as a JSON decimal.
     */
    public void sendReward(int type, int targetId, int targetType,
                           String targetLink, int targetSource, int toUId, float gold, String desc,
                           ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("rewardtype", type);
            json.put("targetid", targetId);
            json.put("targettype", targetType);
            json.put("targetlink", targetLink);
            json.put("targetsource", targetSource);
            json.put("touid", toUId);
            json.put("gold", gold);
            json.put("desc", desc);

        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.rewardRewardUrl, json, callback);
    }

    /**
     * id, type and page keep their names on the wire, all as JSON numbers.
     */
    public void getRewardList(int id, int type, int page,
                              ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("type", type);
            json.put("page", page);

        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.rewardRewardListUrl, json, callback);
    }

    /**
     * The parameter user_id is sent under the key uid.
     */
    public void getRewardUserInfo(int user_id, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", user_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.rewardUserInfoUrl, json, callback);
    }


}
