/*
 * Each public method builds a fresh fastjson JSONObject of request fields and passes it to the
 * inherited sendRequest, along with a fixed ApiUrls endpoint and the caller's ApiResultCallback;
 * any reply arrives through that callback. The class holds no state, so calls are independent and
 * can come in any order. Six methods share homeTabDataUrl and differ only in which keys they send
 * (tab_id, tag_id, city, cursor, last_time). In every method that has a try block, only the puts
 * are inside it, so an exception from sendRequest reaches the caller.
 */
package com.pelmevex.app104275.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.base.BaseApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;

/**
 * T is not used here beyond being passed through to BaseApi and to the ApiResultCallback of each
 * method.
 */
public class HomeApi<T> extends BaseApi<T> {

    /**
     * 首页聚合数据
     *
     * @param page             从1开始
     * @param lastTime         上次接口返回数据的时间戳(有值就传)
     * @param lastSideId       上次接口返回侧栏最后加载的sideId(无值就不穿传)
     * @param lastPostId       上次接口返回数据的postID(有值就传)
     * @param lastRefreshTime  返回数据刷新的时间戳(有值就传)
     * @param callBack
     */
    public void getHomeIndex(int page, String lastTime, String lastSideId, String lastPostId, String lastRefreshTime, ApiResultCallback<T> callBack) {
        // One new object per call, so parameters from an earlier request never leak into the next
        // one.
        JSONObject params = new JSONObject();

        // The catch only prints the stack trace, so a failed put still leads to a request being
        // sent with whatever keys went in before it.
        try {
            params.put("page", page);
            // The four cursor-style values are put even when null, although the javadoc says to
            // pass them only when they have a value; whether a null key reaches the server depends
            // on how sendRequest serialises the object.
            params.put("last_time", lastTime);
            params.put("last_side_id", lastSideId);
            params.put("last_post_id", lastPostId);
            params.put("last_refresh_time", lastRefreshTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Left outside the try, so a failure while sending is not swallowed here.
        sendRequest(ApiUrls.homeIndexUrl, params, callBack);
    }

    /**
     * 获取首页的信息流
     *
     * @param page
     * @param callBack
     */
    public void getActivities(int page, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homeActivitiesUrl, params, callBack);
    }

    /**
     * 获取推荐信息流
     *
     * @param page
     * @param callBack
     */
    public void getRecommend(int page, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homeGetRecommendUrl, params, callBack);
    }

    /**
     * 基础配置(包括轮播、变身中心图标及最新动态数量等)
     *
     * @param callBack
     */
    public void getBaseSetting(ApiResultCallback<T> callBack) {
        // An empty object is still sent rather than null, so sendRequest always receives a params
        // instance.
        JSONObject params = new JSONObject();
        sendRequest(ApiUrls.homeBaseSettingUrl, params, callBack);
    }

    /**
     * 变身中心用户发帖浏览
     *
     * @param uid
     * @param page
     * @param callBack
     */
    public void getStrangerLikerList(int uid, int page, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetStrangerLikerListUrl, params, callBack);
    }

    /**
     * 我关注的人/我发的帖/关注我的人/回复我的内容
     *
     * @param type     此参数为类型值 1为 我关注的人; 2为 我关注的人; 3为 关注我的人; 4为 回复我的内容
     * @param page     第一页为 page=1,第二页为 page=2
     * @param callBack
     */
    public void getMyLikerList(int type, int page, ApiResultCallback<T> callBack) {
        // The type is forwarded unchecked; per the javadoc, 1 to 4 select the list, and page
        // counts from 1.
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetMyLikerListUrl, params, callBack);
    }

    /**
     * 天气搜索
     *
     * @param name
     * @param callBack
     */
    public void getWeather(String name, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.toolWeatherUrl, params, callBack);
    }

    /**
     * 获取对应id的post
     *
     * @param id
     * @param callBack
     */
    public void logEntrance(String id, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.logEntranceUrl, params, callBack);
    }

    /**
     * 获取对应id的thread
     *
     * @param id
     * @param callBack
     */
    public void logBar(String id, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.logBarUrl, params, callBack);
    }


    /**
     * :通过定位获取当前城市数据 (tab_id 固定为 1)
     *
     * @param page     页码
     * @param cursor   游标 从0开始，有几页填几页，如果为-1，则不依赖erver端的分页
     * @param city     城市名称
     * @param callBack
     */
    public void getCityThreads(int page, int cursor, String city, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            // tab_id is hard-coded to 1, which is what marks this request as the location-based
            // city feed on the shared tab endpoint.
            params.put("tab_id", 1);
            params.put("page", page);
            // The cursor is sent as given; the javadoc gives -1 as the value that drops the
            // server-side paging, so a caller passing -1 gets that mode and 0, 1, 2 page through.
            params.put("cursor", cursor);
            params.put("city", city);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homeTabDataUrl, params, callBack);
    }

    /**
     * 根据tabid获取推荐内容数据
     *
     * @param tabId
     * @param page
     * @param callBack
     */
    public void getTabPage(int tabId, int page, ApiResultCallback<T> callBack) {
        // Builds exactly the same two keys and targets the same URL as getTabThreads, so the two
        // methods send identical requests for the same arguments.
        JSONObject params = new JSONObject();
        try {
            params.put("tab_id", tabId);
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homeTabDataUrl, params, callBack);
    }

    /**
     * 获取指定tab 的数据
     *
     * @param tabId
     * @param page
     * @param callBack
     */
    public void getTabThreads(int tabId, int page, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("tab_id", tabId);
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homeTabDataUrl, params, callBack);
    }

    /**
     * 后台配置推荐信息
     *
     * @param callBack
     */
    public void getTabs(ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        sendRequest(ApiUrls.homeGetTabsUrl, params, callBack);
    }

    /**
     * 获取Tab页下分类tag下的内容帖
     *
     * @param tabId
     * @param tagId
     * @param page     当前页数
     * @param lastTime 底部滑动记录的数据最小时间戳
     * @param callBack
     */
    public void getTagThreads(int tabId, int tagId, int page, int lastTime, ApiResultCallback<T> callBack) {
        // Unlike getHomeIndex, lastTime is an int here, so the timestamp travels as a JSON number
        // rather than a string.
        JSONObject params = new JSONObject();
        try {
            params.put("tab_id", tabId);
            params.put("tag_id", tagId);
            params.put("page", page);
            // last_time carries the smallest timestamp seen while scrolling down, letting the
            // server continue from there instead of relying on the page alone.
            params.put("last_time", lastTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homeTabDataUrl, params, callBack);
    }

    /**
     * 专题首页
     *
     * @param sid      专题id
     * @param tagId    tag_id
     * @param page     分页
     * @param lastTime 底部滑动记录的数据最小时间戳
     * @param callBack
     */
    public void getSectionTagThreads(int sid, int tagId, int page, int lastTime, ApiResultCallback<T> callBack) {
        // Same shape as getTagThreads but keyed by sid instead of tab_id and sent to
        // subjectIndexUrl, not the shared tab endpoint.
        JSONObject params = new JSONObject();
        try {
            params.put("sid", sid);
            params.put("tag_id", tagId);
            params.put("page", page);
            params.put("last_time", lastTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.subjectIndexUrl, params, callBack);
    }

    /**
     * 根据tabid获取推荐内容数据
     *
     * @param tabId
     * @param page
     * @param cursor
     * @param callBack
     */
    public void getTabCursor(int tabId, int page, int cursor, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("tab_id", tabId);
            // Adds a cursor to the plain tab_id/page pair that getTabPage sends to the same URL.
            params.put("cursor", cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homeTabDataUrl, params, callBack);
    }

    /**
     * 获取Tab页下开启的跟同城的内容
     *
     * @param tabId
     * @param city     同城城市的名称
     * @param page     当前页数
     * @param lastTime 底部滑动记录的数据最小时间戳
     * @param callBack
     */
    public void getCityTabThreads(int tabId, String city, int page, int lastTime, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("tab_id", tabId);
            // city is put even when null; combined with tab_id it restricts the tab's content to
            // that city.
            params.put("city", city);
            params.put("page", page);
            params.put("last_time", lastTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homeTabDataUrl, params, callBack);
    }

    /**
     * Sends no parameters; everything needed is implied by the endpoint.
     */
    public void getBoxAd(ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        sendRequest(ApiUrls.homeBoxAdUrl, params, callBack);
    }
}
