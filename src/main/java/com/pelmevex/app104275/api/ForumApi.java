/*
 * Turns each nearby-user, message, user and group action into a JSON body and sends it, with one
 * endpoint constant and the caller's callback, to the base class's sendRequest, or to
 * sendRequestWithTag when the method takes a tag. Every method starts from a fresh JSONObject, so
 * calls share no state. The puts sit in a try whose catch only prints the stack trace, so the
 * request still goes out with the fields added before a failure. Int parameters go in as numbers
 * and String ones as given, and several methods build identical bodies that differ only in
 * endpoint.
 */
package com.pelmevex.app104275.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.base.BaseApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;

import java.util.List;

public class ForumApi<T> extends BaseApi<T> {

    /**
     * Coordinates are sent as the caller's strings, while the filters and page go in as JSON
     * numbers; the tag is passed to sendRequestWithTag alongside the body.
     */
    public void getNearUserList(String longitude, String latitude, int gender, int expireLimit, int age, int page, String tag, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("longitude", longitude);
            requestParams.put("latitude", latitude);
            requestParams.put("gender", gender);
            // The key is all lowercase, expirelimit, and getNearList uses the same spelling.
            requestParams.put("expirelimit", expireLimit);
            requestParams.put("age", age);
            requestParams.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequestWithTag(ApiUrls.sideNearUserListUrl, requestParams, tag, callback);
    }

    /**
     * Builds exactly the same six-field body as getNearUserList, so only the endpoint tells the
     * two requests apart.
     */
    public void getNearList(String longitude, String latitude, int gender, int expireLimit, int age, int page, String tag, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("longitude", longitude);
            requestParams.put("latitude", latitude);
            requestParams.put("gender", gender);
            requestParams.put("expirelimit", expireLimit);
            requestParams.put("age", age);
            requestParams.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequestWithTag(ApiUrls.userNearListUrl, requestParams, tag, callback);
    }

    /**
     * type and last_id are forwarded unchanged as strings, so the caller chooses the paging point
     * by passing the last id it already holds.
     */
    public void getMessageList(String type, String lastId, String tag, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("type", type);
            requestParams.put("last_id", lastId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequestWithTag(ApiUrls.messageMessageListUrl, requestParams, tag, callback);
    }

    /**
     * Looks up one user by uid, which stays a string in the body.
     */
    public void getUserInfo(String uid, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.userGetUserInfoUrl, requestParams, callback);
    }

    /**
     * Every action reaches the same endpoint, and only the type string beside badman_id varies the
     * request.
     */
    public void setBadman(String type, String badmanId, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("type", type);
            requestParams.put("badman_id", badmanId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userBadmanUrl, requestParams, callback);
    }

    /**
     * Sender fields take a from prefix, while the receiver's id, icon and nick go under the bare
     * keys uid, icon and nick.
     */
    public void sendWelcomeMessage(String fromId, String formNick, String fromIcon, String toId, String toIcon, String toNick, String content, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            // Concatenating with an empty string turns each value into a String, so a null
            // argument is sent as text; for example, a null toId gives uid the string "null".
            requestParams.put("fromId", "" + fromId);
            // The formNick parameter fills the fromNick key.
            requestParams.put("fromNick", "" + formNick);
            requestParams.put("fromIcon", "" + fromIcon);
            requestParams.put("uid", "" + toId);
            requestParams.put("icon", "" + toIcon);
            requestParams.put("nick", "" + toNick);
            requestParams.put("content", "" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.siteWelcomeToQianfanUrl, requestParams, callback);
    }

    /**
     * The target user's id goes under user_id, not uid as in getUserInfo.
     */
    public void getChatPermissions(String userId, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("user_id", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.messageChatPermissionsUrl, requestParams, callback);
    }

    /**
     * Sends an empty body, so the endpoint alone selects what the server does. getGroupStatus,
     * getFollowers and checkCanCreateGroup work the same way.
     */
    public void deleteLbsInfo(ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        sendRequest(ApiUrls.userDelLbsInfoUrl, requestParams, callback);
    }

    /**
     * Pages by last_id like getMessageList but sends no type field, and the tag again goes to
     * sendRequestWithTag.
     */
    public void getGoldMessageList(String lastId, String tag, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("last_id", lastId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequestWithTag(ApiUrls.messageListGoldUrl, requestParams, tag, callback);
    }

    /**
     * lastId is an int here, so last_id goes as a JSON number. getGoldMessageList sends the caller's
     * string instead.
     */
    public void getJiaoyouMessageList(int lastId, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("last_id", lastId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.messageJiaoyouMessageListUrl, requestParams, callback);
    }

    /**
     * Same field and type as getJiaoyouMessageList, sent to a different endpoint.
     */
    public void deleteJiaoyouMessageList(int lastId, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("last_id", lastId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.messageJiaoyouMessageListDelUrl, requestParams, callback);
    }

    /**
     * eventId goes under eid, and getGroupInfo sends this same single field to its own endpoint.
     */
    public void checkGroupForbid(String eventId, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("eid", eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupIsForbidUrl, requestParams, callback);
    }

    public void getGroupStatus(ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        sendRequest(ApiUrls.groupStatusUrl, requestParams, callback);
    }

    public void getFollowers(ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        sendRequest(ApiUrls.userFollowersUrl, requestParams, callback);
    }

    /**
     * Here the paging value is an offset under off_set, not a last_id as in getMessageList, and it
     * still sits beside type.
     */
    public void getMessageListDel(String type, String offSet, String tag, ApiResultCallback callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("type", type);
            requestParams.put("off_set", offSet);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequestWithTag(ApiUrls.messageMessageListDelUrl, requestParams, tag, callback);
    }

    /**
     * Sends only name, cover and desc, with no gid, while createGroupAgain and modifyGroup send
     * these three fields plus gid.
     */
    public void createGroup(final String name, String cover, String desc, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("name", name);
            requestParams.put("cover", cover);
            requestParams.put("desc", desc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupCreateUrl, requestParams, callback);
    }

    /**
     * gid and page are both ints, so both go out as JSON numbers.
     */
    public void getGroupUserList(int groupId, int page, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("gid", groupId);
            requestParams.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupGroupUserListUrl, requestParams, callback);
    }

    /**
     * The search text is sent under the key text, next to the group id gid.
     */
    public void searchGroupUser(int thisGroupId, String text, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("gid", thisGroupId);
            requestParams.put("text", text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupSearchUserUrl, requestParams, callback);
    }

    /**
     * The body holds only the page, and getGroupList and getGroupNotice send the same single field
     * to other endpoints.
     */
    public void getMyGroups(int page, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupMyGroupUrl, requestParams, callback);
    }

    public void checkCanCreateGroup(ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        sendRequest(ApiUrls.groupCanCreateUrl, requestParams, callback);
    }

    /**
     * Keys the group by the string eid, whereas the gid-based calls in this class take an int.
     */
    public void getGroupInfo(String eventId, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("eid", eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupInfoUrl, requestParams, callback);
    }

    public void getGroupList(int page, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupListUrl, requestParams, callback);
    }

    /**
     * gid is the only field, and getAtUserList, getFollowUserList, quitGroup, checkCanAddGroup and
     * getGroupInfoForApply build this same one-field body for their own endpoints.
     */
    public void getGroupCreateInfo(final int groupId, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("gid", groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupCreateInfoUrl, requestParams, callback);
    }

    /**
     * type is forwarded as given with no range check, so any int reaches the endpoint.
     */
    public void closeGroup(int groupId, int type, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("gid", groupId);
            requestParams.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupCloseUrl, requestParams, callback);
    }

    public void quitGroup(int groupId, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("gid", groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupQuitUrl, requestParams, callback);
    }

    /**
     * Puts the same four fields in the same order as modifyGroup, so only the endpoint separates
     * the two calls.
     */
    public void createGroupAgain(int groupId, String groupName, String groupAvatar, String groupDesc, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("gid", groupId);
            requestParams.put("name", groupName);
            requestParams.put("cover", groupAvatar);
            requestParams.put("desc", groupDesc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupCreateAgainUrl, requestParams, callback);
    }

    public void modifyGroup(int groupId, String groupName, String groupAvatar, String groupDesc, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("gid", groupId);
            requestParams.put("name", groupName);
            requestParams.put("cover", groupAvatar);
            requestParams.put("desc", groupDesc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupModifyUrl, requestParams, callback);
    }

    /**
     * The mode parameter is sent under the key type, not mode.
     */
    public void changeGroupSearch(int groupId, int mode, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("gid", groupId);
            requestParams.put("type", mode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupChangeSearchUrl, requestParams, callback);
    }

    public void getAtUserList(int groupId, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("gid", groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupAtUserListUrl, requestParams, callback);
    }

    public void getFollowUserList(final int groupId, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("gid", groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupFollowUserListUrl, requestParams, callback);
    }

    /**
     * The notice text goes under notice, together with the group's gid.
     */
    public void updateGroupNotice(int groupId, String notice, final ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("gid", groupId);
            requestParams.put("notice", notice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupModifyNoticeUrl, requestParams, callback);
    }

    /**
     * The body holds the List object itself under uids, next to gid, so its elements go out in the
     * list's order.
     */
    public void inviteGroupMembers(int groupId, List<Integer> userIds, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("gid", groupId);
            requestParams.put("uids", userIds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupInviteUserUrl, requestParams, callback);
    }

    /**
     * Builds the same gid and uids body as inviteGroupMembers but sends it to a different
     * endpoint.
     */
    public void removeGroupMembers(int groupId, List<Integer> userIds, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("gid", groupId);
            requestParams.put("uids", userIds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupDelUserUrl, requestParams, callback);
    }

    public void getGroupNotice(int page, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupGroupNoticeUrl, requestParams, callback);
    }

    /**
     * apply_id is the only field here, while verifyApply sends it together with reason and type.
     */
    public void getApplyInfo(int applyId, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("apply_id", applyId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupApplyInfoUrl, requestParams, callback);
    }

    public void checkCanAddGroup(int groupId, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("gid", groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupCanAddUrl, requestParams, callback);
    }

    /**
     * reason is forwarded unchanged as a string beside the int gid.
     */
    public void applyAddGroup(int groupId, String reason, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("gid", groupId);
            requestParams.put("reason", reason);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupApplyAddUrl, requestParams, callback);
    }

    /**
     * Sends the int type and the string reason with apply_id, and checks neither value before the
     * request.
     */
    public void verifyApply(int applyId, int type, String reason, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("apply_id", applyId);
            requestParams.put("reason", reason);
            requestParams.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupApplyVerifyUrl, requestParams, callback);
    }

    /**
     * The query goes under the key text, the same key searchGroupUser uses.
     */
    public void searchGroup(String query, int page, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("text", query);
            requestParams.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupSearchUrl, requestParams, callback);
    }

    /**
     * Takes an int gid and sends it to a different endpoint from getGroupInfo, which is keyed by
     * the string eid.
     */
    public void getGroupInfoForApply(int groupId, ApiResultCallback<T> callback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("gid", groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendRequest(ApiUrls.groupInfoForApplyUrl, requestParams, callback);
    }
}
