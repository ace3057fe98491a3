/*
 * Client-side request builders for forum, topic, reply, meet and greeting endpoints. Each public
 * method packs its request arguments into a new fastjson JSONObject under fixed snake_case keys,
 * then passes it with one ApiUrls address and the caller's callback to the inherited sendRequest
 * or sendRequestWithTag. The class declares no fields of its own, so its methods share no state
 * here and may be called in any order. Results come back only through the ApiResultCallback typed
 * by the class parameter T. Every put sits inside a try that prints any exception and still sends
 * the request with whatever keys were added before it.
 */
package com.pelmevex.app104275.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.base.BaseApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.entity.pai.PublishVideoEntity;
import com.pelmevex.app104275.util.StringUtils;

/**
 * T is only passed through to BaseApi and ApiResultCallback; no method here creates or reads a T.
 */
public class ForumApi2<T> extends BaseApi<T> {
    /**
     * Sends an empty body, so the endpoint receives no paging or filter keys; getMeetRecommendAd
     * follows the same pattern.
     */
    public void getHotTags(ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        sendRequest(ApiUrls.tagHotListUrl, json, callback);
    }
    
    /**
     * searchPostTopic sends the same page and keyword keys with its parameters in the opposite
     * order (keyword first) and posts to sidePostSearchTopicUrl, so check which one a caller means
     * before swapping them.
     */
    public void searchTopic(int page, String keyword, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("page", page);
            json.put("keyword", keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideSearchTopicUrl, json, callback);
    }
    
    public void getNewTopics(int page, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideNewTopicsUrl, json, callback);
    }
    
    /**
     * id is an int here, while getSideView takes its id as a String, so the two endpoints receive
     * a JSON number and a JSON string respectively.
     */
    public void getRecommendAd(int page, int id, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("page", page);
            json.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideRecommendAdUrl, json, callback);
    }
    
    /**
     * Parameter names differ from wire keys: carePage goes out as care_page and lastId as last_id,
     * e.g. (2, 57) sends {care_page:2, last_id:57}.
     */
    public void getFollowSideList(int carePage, int lastId, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("care_page", carePage);
            json.put("last_id", lastId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideFollowSideListUrl, json, callback);
    }
    
    public void getTopicsRank(int page, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideTopicsRankUrl, json, callback);
    }
    
    /**
     * Uses the tag-aware send path; page and type are the only body keys, e.g. (1, 2, tag) sends
     * {page:1, type:2}.
     */
    public void getHotUserList(int page, int type, String tag, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("page", page);
            json.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequestWithTag(ApiUrls.sideHotUserListUrl, json, tag, callback);
    }
    
    public void getNewList(int id, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideNewListUrl, json, callback);
    }
    
    /**
     * latitude and longitude are Strings, so they go out as JSON strings in whatever format the
     * caller built; getMeetNotice takes the same pair in reverse order, longitude first.
     */
    public void getSidesByPosition(int sideId, int page, String latitude,
                               String longitude, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("side_id", sideId);
            json.put("page", page);
            json.put("latitude", latitude);
            json.put("longitude", longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideGetSidesByPositionUrl, json, callback);
    }
     
    /**
     * Same two keys as getHotUserList but sent through plain sendRequest, with no tag.
     */
    public void getHotList(int page, int type, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideHotListUrl, json, callback);
    }
    
    /**
     * topicName is sent under topic_name next to topic_id, so both identifiers reach the server.
     */
    public void getTopicNewList(int page, String topicId, String topicName, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("topic_id", topicId);
            json.put("topic_name", topicName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideTopicNewListUrl, json, callback);
    }
    
    /**
     * topicId goes out as a JSON string under topic_id, matching getTopicNewList, while page stays
     * numeric.
     */
    public void getTopicHotList(int page, String topicId, int isAndroid,
                                     ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("topic_id", topicId);
            json.put("is_android", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideTopicHotListUrl, json, callback);
    }
    
    /**
     * id is a String but reply_id an int, so the body mixes a JSON string and a JSON number for
     * the two identifiers.
     */
    public void getSideView(int page, String id, int replyId, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("id", id);
            json.put("reply_id", replyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideViewUrl, json, callback);
    }
    
    public void getMyTopics(int page, ApiResultCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideMyTopicsUrl, json, callback);
    }
    
    /**
     * Two separate coordinate pairs are sent: longitude and latitude next to address, and lat and
     * lng next to the mac, device, net and product_code keys; neither pair is derived from the
     * other.
     */
    public void createPost(String content, String longitude, String latitude,
                           String address, JSONArray attaches, PublishVideoEntity videoEntity, int[] atFids,
                           int moduleFrom, String lat, String lng,
                           String mac, String device, String net,
                           String productCode,
                           ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("content", content);
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            json.put("address", address);
            // The JSONArray is stored as a nested array under attaches rather than being flattened
            // into the body.
            json.put("attaches", attaches);
            json.put("module_from", moduleFrom);
            // The int array of mentioned ids goes under at_uid; publishReply uses the same key for
            // its own atFids.
            json.put("at_uid", atFids);
            // The entity is stored only when videoEntity is null or StringUtils.isEmpty reports a
            // non-empty URL; an entity whose URL counts as empty takes the else branch, so in both
            // the null and empty-URL cases the video key holds null.
            if (null == videoEntity || !StringUtils.isEmpty(videoEntity.getUrl())) {
                json.put("video", videoEntity);
            } else {
                json.put("video", null);
            }
            json.put("lat", lat);
            json.put("lng", lng);
            json.put("mac", mac);
            json.put("device", device);
            json.put("net", net);
            json.put("product_code", productCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideCreateUrl, json, callback);
    }
    
    /**
     * bucket is the only key; the reply to this request is delivered through the callback like the
     * others.
     */
    public void getUploadToken(String bucket, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("bucket", bucket);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.uploadTokenUrl, json, callback);
    }
    
    /**
     * sideId is a String here, while deleteSide takes an int, so side_id reaches the two endpoints
     * as a JSON string and a JSON number.
     */
    public void likeSide(String sideId, int position, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("side_id", sideId);
            json.put("position", position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideLikeUrl, json, callback);
    }
    
    public void collectSide(String sideId, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("side_id", sideId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideCollectUrl, json, callback);
    }
    
    /**
     * page is a String here, unlike most methods in this class, so it is sent as a JSON string
     * such as "3" rather than the number 3.
     */
    public void getTopicUserList(String topicId, String page, String tag, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("topic_id", topicId);
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As in getHotUserList, tag is passed beside the body, never inside it.
        sendRequestWithTag(ApiUrls.sideTopicUserListUrl, json, tag, callback);
    }
      
    /**
     * Same String page rule as getTopicUserList: the value is sent exactly as the caller formats
     * it.
     */
    public void getLikeUserList(String sideId, String page, String tag, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("side_id", sideId);
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequestWithTag(ApiUrls.sideLikeUserListUrl, json, tag, callback);
    }
    
    public void getPostTopicList(int page, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sidePostTopicListUrl, json, callback);
    }
    
    public void searchPostTopic(String keyword, int page, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("page", page);
            json.put("keyword", keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sidePostSearchTopicUrl, json, callback);
    }
    
    /**
     * Sends side_id as a number, in contrast to likeSide and collectSide, which send it as a
     * string.
     */
    public void deleteSide(int sideId, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("side_id", sideId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideDeleteUrl, json, callback);
    }
    
    public void followTopic(String topicId, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("topic_id", topicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideFollowTopicUrl, json, callback);
    }
      
    /**
     * Shares createPost's lat, lng, mac, device, net, product_code and at_uid keys, and adds
     * side_id, reply_id and position for the reply target.
     */
    public void publishReply(int sideId, int replyId, String content, int position,
                             String lat, String lng, String mac, String device, String net,
                             String productCode, int[] atFids, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("side_id", sideId);
            json.put("reply_id", replyId);
            json.put("content", content);
            json.put("position", position);
            json.put("lat", lat);
            json.put("lng", lng);
            json.put("mac", mac);
            json.put("device", device);
            json.put("net", net);
            json.put("product_code", productCode);
            json.put("at_uid", atFids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideReplyAltUrl, json, callback);
    }
    
    
    /**
     * Sends the reply's identifier under the plain key id, whereas deleteSide uses side_id.
     */
    public void deleteReply(int id, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideDeleteReplyAltUrl, json, callback);
    }
    
    /**
     * lastUpdateAt is a long, so it goes out as a JSON integer under last_updated_at without
     * narrowing to int; getMeetRecommendList sends the same key.
     */
    public void getMeetList(int page, int gender, int isRecommend, long lastUpdateAt, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("page", page);
            json.put("gender", gender);
            json.put("is_recommend", isRecommend);
            json.put("last_updated_at", lastUpdateAt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetListUrl, json, callback);
    }
    
    /**
     * This posts to the same meetListUrl as getMeetList but sends no gender key, so the server
     * sees that field as absent.
     */
    public void getMeetRecommendList(int page, int isRecommend, long lastUpdatedAt, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("page", page);
            json.put("is_recommend", isRecommend);
            json.put("last_updated_at", lastUpdatedAt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetListUrl, json, callback);
    }
    
    public void getMeetRecommendAd(ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        sendRequest(ApiUrls.meetRecommendAdUrl, json, callback);
    }
    
    /**
     * The single uid key selects whose list is requested.
     */
    public void getHiList(int uid, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.messageHiListUrl, json, callback);
    }
    
    /**
     * notifyTextId is sent under notifytext_id, with no underscore between notify and text.
     */
    public void sayHi(int uid, int notifyTextId, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("uid", uid);
            json.put("notifytext_id", notifyTextId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.messageSayHiUrl, json, callback);
    }
    
    /**
     * Takes longitude before latitude, the reverse of getSidesByPosition's parameter order; the
     * keys are the same names.
     */
    public void getMeetNotice(String longitude, String latitude, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("longitude", longitude);
            json.put("latitude", latitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetNoticeUrl, json, callback);
    }
    
    /**
     * lastUserId is sent as last_user_id beside the page number, e.g. (2, 88) sends {page:2,
     * last_user_id:88}.
     */
    public void getMeetView(int page, int lastUserId, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("page", page);
            json.put("last_user_id", lastUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetViewUrl, json, callback);
    }
    
    /**
     * Unlike getMeetView, only page is sent, with no last_user_id.
     */
    public void getMeetViewAgain(int page, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetViewAgainUrl, json, callback);
    }
    
    /**
     * All four values are ints sent under their own names, with userId renamed to user_id.
     */
    public void chooseMeet(int userId, int type, int times, int position, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("user_id", userId);
            json.put("type", type);
            json.put("times", times);
            json.put("position", position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetChoiceUrl, json, callback);
    }

    /**
     * cursor is sent beside page, so the endpoint receives both a page number and a cursor value
     * in one body.
     */
    public void getSideIndex(int type, int page, int cursor, ApiResultCallback<T> callback) {
        JSONObject json=new JSONObject();
        try {
            json.put("type", type);
            json.put("page", page);
            json.put("cursor", cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideIndexUrl, json, callback);
    }

}
