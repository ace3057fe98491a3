/*
 * Sends a search-suggestion request, holding the category id and the typed keyword, to the
 * fuzzy-search URL through BaseApi.sendRequest, and the given callback receives the answer.
 */
package com.pelmevex.app104275.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.base.BaseApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;

/**
 * 分类信息的请求。
 */
public class ClassifyApi<T> extends BaseApi<T> {

    /**
     * 搜索联想词：categoryId 是搜索来源（分类 id，0 为全部分类），keyword 是已输入的文字
     */
    public void fuzzySearch(int categoryId, String keyword, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        // A failed put is only logged; the request is still sent with whatever fields were set.
        try {
            json.put("category_id", categoryId);
            json.put("keyword", keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.classifyFuzzySearchUrl, json, callback);
    }
}
