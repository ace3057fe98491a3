/*
 * Sends site-level requests (share counts, content reports, start-up and install checks, channel
 * and version reporting, ad logging, city and weather lookups, statistics upload) by filling a new
 * fastjson JSONObject and passing it to the inherited sendRequest with one ApiUrls address. The
 * class keeps no state between calls. Only addShareSum and reportContent wrap their puts in a try
 * that prints failures; in the other methods a failure in put propagates to the caller before any
 * request is sent.
 */
package com.pelmevex.app104275.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.base.BaseApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.entity.StatisticsEntity;

import java.util.List;

public class SystemApi<T> extends BaseApi<T> {

    /**
     * 分享内容
     *
     * @param appId
     * @param shareType
     * @param type
     */
    public void addShareSum(String appId, int shareType, int type, String webUrl,
                             ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // appId goes out under id and webUrl under url; shareType and type keep snake_case
            // forms of their names.
            json.put("id", appId);
            json.put("share_type", shareType);
            json.put("type", type);
            json.put("url", webUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.siteShareSumUrl, json, callback);
    }

    /**
     * 发送举报
     *
     * @param userId          举报者ID
     * @param reason          举报原因
     * @param belongType      决定请求的举报接口
     * @param belongId
     * @param reportCate
     * @param reportCustomStr
     */
    public void reportContent(int userId, String reason, int belongType, int belongId,
                              int reportCate, int reportCustomStr, ApiResultCallback<T> callback) {
        // Values are stored under keys that do not match their parameter names: type holds
        // belongId, belong_id holds reportCate and extend_id holds reportCustomStr.
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
            json.put("reason", reason);
            json.put("type", belongId);
            json.put("belong_id", reportCate);
            json.put("extend_id", reportCustomStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // belongType picks the endpoint: 1, 2 and 3 each have their own URL, while 4 and 0 share
        // siteReportUrl. Any other value, e.g. 5, sends nothing, so the callback is never called.
        if (belongType == 1) {
            sendRequest(ApiUrls.siteForumReportUrl, json, callback);
        } else if (belongType == 2) {
            sendRequest(ApiUrls.siteSideReportUrl, json, callback);
        } else if (belongType == 3) {
            sendRequest(ApiUrls.siteMsgReportUrl, json, callback);
        } else if (belongType == 4 || belongType == 0) {
            // Only the siteReportUrl case adds belong_type, and this put sits outside the try, so
            // a failure here reaches the caller.
            json.put("belong_type", belongType);
            sendRequest(ApiUrls.siteReportUrl, json, callback);
        }

    }
    
    /**
     * Empty body; checkNewInstall below follows the same pattern with its own URL.
     */
    public void getStartAd(ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        sendRequest(ApiUrls.siteStartAdUrl, json, callback);
    }
    
    public void checkNewInstall(ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        sendRequest(ApiUrls.siteIsNewInstallUrl, json, callback);
    }

    public void fillChannel(String channelCode,ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        json.put("channel", channelCode);
        sendRequest(ApiUrls.siteFillChannelUrl, json, callback);
    }
    
    /**
     * All three version values are Strings, so they are sent as JSON strings exactly as the caller
     * formats them.
     */
    public void checkVersion(String versionCodePack, String versionCodeOut, String versionCodeAndroid, ApiResultCallback<T> callback){
        JSONObject json=new JSONObject();
        json.put("version_code_pack", versionCodePack);
        json.put("version_code_out", versionCodeOut);
        json.put("version_code_android", versionCodeAndroid);
        sendRequest(ApiUrls.siteUpdateRemoteUrl, json, callback);
    }
    
    /**
     * Three int keys with unchanged names; no try, so a put failure stops the call before
     * sendRequest.
     */
    public void logAdvert(int id,int action,int source,ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        json.put("id", id);
        json.put("action", action);
        json.put("source", source);
        sendRequest(ApiUrls.logAdvertUrl, json, callback);
    }

    /**
     * getCityMore, getCityWeatherDetail and getCityWeatherMore send the same single name key and
     * differ only in the URL.
     */
    public void getCityMore(String name, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        json.put("name", name);
        sendRequest(ApiUrls.toolCityMoreUrl, json, callback);
    }

    public void getCityWeatherDetail(String name, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        json.put("name", name);
        sendRequest(ApiUrls.toolCityWeatherDetailUrl, json, callback);
    }

    public void getCityWeatherMore(String name, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        json.put("name", name);
        sendRequest(ApiUrls.toolCityWeatherMoreUrl, json, callback);
    }
    
    /**
     * 上传统计信息
     * @param infoList
     * @param callback
     */
    public void uploadStatistics(List<StatisticsEntity> infoList, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        // The list object is stored as the value of info_list without conversion here, so the
        // entities become JSON only when the body is serialized.
        json.put("info_list", infoList);
        sendRequest(ApiUrls.logCardItemUrl, json, callback);
    }
}
