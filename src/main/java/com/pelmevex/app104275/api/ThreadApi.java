package com.pelmevex.app104275.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.base.BaseApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;

/**
 * Every method here builds a new params object, fills it and passes it to sendRequest with one
 * endpoint. No state is kept in this class between calls.
 */
public class ThreadApi<T> extends BaseApi<T> {

    /**
     * 聚合接口数据
     *
     * @param callBack
     */
    public void loadIndex(ApiResultCallback<T> callBack) {
        // This endpoint takes no arguments here, so an empty params object is sent.
        JSONObject params = new JSONObject();
        sendRequest(ApiUrls.forumJuheUrl, params, callBack);
    }

    /**
     * 获取推荐板块
     *
     * @param page
     * @param order
     * @param callBack
     */
    public void getThreadsByOrder(int page, String order, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        // If a put throws, the exception is printed and the later keys are skipped. The request
        // below is still sent with only the keys added up to that point.
        try {
            params.put("page", page);
            // order is passed through as given, so a null order is stored under the key instead of
            // leaving the key out.
            params.put("order", order);//desc 或者 null
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumGetHotThreadsUrl, params, callBack);
    }

    /**
     * 获取推荐板块
     *
     * @param page
     * @param typeId
     * @param fid
     * @param firstOrder 是否按主题排序
     * @param orderType  排序方式
     * @param digest
     * @param sortid
     * @param sortinfo
     * @param callBack
     */
    public void getThreadsByFilter(int page, int typeId, String fid, int firstOrder, int orderType, int digest, int sortid, String sortinfo, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        try {
            params.put("page", page);
            // -1 means no category, and then the typeid key is left out entirely. Every other
            // value, 0 included, is sent as is.
            if (typeId != -1) {
                params.put("typeid", typeId);
            }
            // fid is a String, while the remaining filters are ints and are always sent, even when
            // they are 0.
            params.put("fid", fid);
            params.put("ordertype", orderType);//排序方式：0发表，1回复，2活力
            params.put("digest", digest);
            params.put("sortid", sortid);
            params.put("sortinfo", sortinfo);
            params.put("firstorder", firstOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getThreadsByTab uses the same endpoint. This variant sends ordertype, digest and
        // firstorder, and getThreadsByTab sends tabid in their place.
        sendRequest(ApiUrls.forumGetThreadsUrl, params, callBack);
    }

    /**
     * 收藏版块
     *
     * @param fid
     * @param isCollect
     * @param callBack
     */
    public void setFavorite(String fid, int isCollect, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        try {
            params.put("fid", fid);
            params.put("iscollect", isCollect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setForumCollect sends the same keys with the same types. The only difference is the
        // endpoint.
        sendRequest(ApiUrls.forumCollectForumUrl, params, callBack);
    }

    /**
     * 设置版块查看样式
     *
     * @param id   id 值为 0 为设置版块列表样式; 值不为 0 为设置版块详情样式
     * @param type
     * @param callBack
     */
    public void getForums(int id, int type, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        try {
            params.put("id", id);
            params.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumForumsUrl, params, callBack);
    }

    /**
     * 收藏版块(新接口)
     *
     * @param fid
     * @param isCollect
     * @param callBack
     */
    public void setForumCollect(String fid, int isCollect, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        try {
            params.put("fid", fid);
            params.put("iscollect", isCollect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The keys match setFavorite. Only the endpoint differs.
        sendRequest(ApiUrls.forumCollectForumAltUrl, params, callBack);
    }

    /**
     * 获取单个或所有板块数据
     *
     * @param fid
     * @param page 为0 返回所有子板块， 为1返回当前板块列表，
     * @param callBack
     */
    public void getSubforums(String fid, String page, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        try {
            params.put("fid", fid);//板块ID 0为板块首页
            // page is a String here, unlike the int pages in the other calls, so it goes out as a
            // JSON string.
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumGetSubforumsUrl, params, callBack);
    }

    /**
     * 获取板块信息
     *
     * @param fid
     * @param callBack
     */
    public void getForumInfo(String fid, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        try {
            params.put("fid", fid);//板块ID 0为板块首页
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumForumInfoUrl, params, callBack);
    }

    /**
     * 发帖接口
     *
     * @param fid
     * @param title
     * @param content
     * @param flashAtt
     * @param callBack
     */
    public void createThread(String fid, String title, String content, JSONArray flashAtt, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        try {
            params.put("fid", fid);
            params.put("title", title);
            params.put("content", content);
            // The JSONArray is stored as a nested value, not flattened into a string.
            params.put("flashatt", flashAtt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // createThreadFull uses the same endpoint and adds category, location, device and mention
        // fields.
        sendRequest(ApiUrls.forumPostNewThreadUrl, params, callBack);
    }

    /**
     * 发表完整的主题帖
     *
     * @param fid 板块ID
     * @param title 标题
     * @param content 内容数组
     * @param typeid 主题分类ID
     * @param sortid 分类信息ID
     * @param typeoption 主题分类选项
     * @param typeexpiration 主题分类有效期（x 天后过期）
     * @param lat
     * @param lng
     * @param mac
     * @param device
     * @param net
     * @param productCode
     * @param atUid
     * @param callBack
     */
    public void createThreadFull(String fid, String title, String content,
                                int typeid, int sortid, String typeoption,
                                int typeexpiration, String lat,
                                String lng, String mac, String device, String net,
                                String productCode, int[] atUid,
                                ApiResultCallback<T> callBack) {
        // Every argument is put without any check, so a null String or a 0 int is still present
        // under its key.
        JSONObject params = new JSONObject();

        try {
            params.put("fid", fid);
            params.put("title", title);
            params.put("content", content);
            params.put("typeid", typeid);
            params.put("sortid", sortid);
            params.put("typeoption", typeoption);
            params.put("typeexpiration", typeexpiration);
            params.put("lat", lat);
            params.put("lng", lng);
            params.put("mac", mac);
            params.put("device", device);
            params.put("net", net);
            params.put("product_code", productCode);
            // at_uid holds the int[] itself. How it is written out is decided by sendRequest.
            params.put("at_uid", atUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumPostNewThreadUrl, params, callBack);
    }

    /**
     * 喜欢或收藏主题帖
     *
     * @param tid
     * @param isCollect isCollect: 0.取消喜欢(或收藏)  1.喜欢(或收藏)
     * @param callBack
     */
    public void setThreadCollect(int tid, int isCollect, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        try {
            // tid is an int here, while replyThread and deleteMyThread take it as a String.
            params.put("tid", tid);
            params.put("iscollect", isCollect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumCollectThreadUrl, params, callBack);
    }

    /**
     * 回复某个主题用户
     *
     * @param type
     * @param toUid
     * @param tid
     * @param threadtitle
     * @param position
     * @param callBack
     */
    public void pingThread(int type, String toUid, String tid, String threadtitle, int position, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        try {
            params.put("type", type);
            params.put("tid", tid);
            params.put("touid", toUid);
            params.put("threadtitle", threadtitle);
            params.put("position", position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumPingThreadUrl, params, callBack);
    }

    /**
     * 提交侧栏 side_id 与位置
     *
     * @param sideId
     * @param position
     * @param callBack
     */
    public void likeSide(String sideId, int position, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        try {
            params.put("side_id", sideId);
            params.put("position", position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideLikeUrl, params, callBack);
    }

    /**
     * 楼中楼回复
     *
     * @param fid
     * @param tid
     * @param threadtitle
     * @param pid
     * @param touid
     * @param content
     * @param toTouid
     * @param flashAtt
     * @param position
     * @param lat
     * @param lng
     * @param mac
     * @param device
     * @param net
     * @param productCode
     * @param atUid
     * @param callBack
     */
    public void replyThread(String fid, String tid, String threadtitle, String pid, String touid, String content, String quoteUid,
                             JSONArray flashAtt, int position, String lat, String lng, String mac, String device, String net, String productCode, int [] atUid, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        try {
            params.put("fid", fid);
            params.put("tid", tid);
            params.put("threadtitle", threadtitle);
            params.put("pid", pid);
            params.put("quoteuid", quoteUid);
            params.put("touid", touid);
            params.put("content", content);
            params.put("position", position);
            params.put("lat", lat);
            params.put("lng", lng);
            params.put("mac", mac);
            params.put("device", device);
            params.put("net", net);
            params.put("product_code", productCode);
            // As in createThreadFull, at_uid holds the int[] as given.
            params.put("at_uid", atUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumReplyThreadUrl, params, callBack);
    }

    /**
     * 删除我的主题
     *
     * @param tid
     * @param fid
     * @param callBack
     */
    public void deleteMyThread(String tid, String fid, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("tid", tid);
            params.put("fid", fid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumDeleteMyThreadUrl, params, callBack);
    }

    /**
     * 获取板块信息
     *
     * @param fid
     * @param callBack
     */
    public void getForum(String fid, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        try {
            params.put("fid", fid);//板块ID 0为板块首页
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumGetForumUrl, params, callBack);
    }

    /**
     * 首页、好友推荐话题
     *
     * @param type     :1首页 2好友
     * @param id       :类型为1(首页)时，id值为 0 ; 类型为2(好友)时，id值为 用户ID
     * @param callBack
     */
    public void getRecommendResult(int type, String id, int page, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);//类型： 1:首页推荐  2:好友推荐
            params.put("id", id);//ID值：  type 值为1时 id 为0   type值为2时 id 为好友ID
            params.put("page", page);//页数
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumRecommendResultUrl, params, callBack);
    }

    /**
     * 回帖列表
     *
     * @param tid      主题ID
     * @param page     当前请求数据的页码。
     * @param callBack
     */
    public void getThreadPosts(int tid, int page, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        try {
            params.put("tid", tid);//主题ID
            params.put("page", page);//页码
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumPostListUrl, params, callBack);
    }

    /**
     * 论坛主题列表
     *
     * @param page
     * @param typeId
     * @param fid
     * @param tabId
     * @param sortid
     * @param sortinfo
     * @param callBack
     */
    public void getThreadsByTab(int page, int typeId, String fid, int tabId, int sortid, String sortinfo, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        try {
            params.put("page", page);
            // The -1 rule from getThreadsByFilter applies: typeid is omitted, not sent as -1.
            if (typeId != -1) {
                params.put("typeid", typeId);// 分类ID;  -1为无
            }
            params.put("fid", fid);
            params.put("tabid", tabId);
            params.put("sortid", sortid);
            params.put("sortinfo", sortinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This shares its endpoint with getThreadsByFilter. It sends tabid instead of ordertype,
        // digest and firstorder.
        sendRequest(ApiUrls.forumGetThreadsUrl, params, callBack);
    }
}
