/*
 * Builds request bodies for the user, social, messaging, gift and red-envelope endpoints and
 * passes each one to the send methods inherited from BaseApi. Every public method creates a new
 * fastjson JSONObject and fills it from its arguments under the field names its endpoint expects.
 * It then calls sendRequest or sendRequestWithTag exactly once, with a URL from ApiUrls and the
 * caller's callback. The instance keeps no fields, so calls do not depend on each other or on the
 * order they are made in. Results come back only through the ApiResultCallback, which is typed by
 * the class's T.
 */
package com.pelmevex.app104275.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.base.BaseApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.entity.my.EditInfoEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.StringUtils;

/**
 * T is used here only to type the callbacks passed through to BaseApi, so one instance hands every
 * response to callbacks of that single result type.
 */
public class UserApi2<T> extends BaseApi<T> {

	// 添加或取消关注
	public void followUser(String followerId, int follow, ApiResultCallback<T> handler){

		JSONObject data = new JSONObject();

		// If a put throws inside this block, the stack trace is printed and the request below is
		// still sent with whatever fields were already added. The same pattern repeats in every
		// method that fills fields.
		try {
			data.put("follower_id", followerId);
			data.put("follow", follow);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.sendRequest(ApiUrls.userFollowUrl, data, handler);
	}
	// 获取好友或者关注、粉丝列表
	public void getFriends(int type, int page, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();

		try {
			// Neither type nor page is range-checked here; any int goes out as given, so
			// out-of-range paging is left to the server.
			data.put("page", page);
			data.put("type", type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.sendRequest(ApiUrls.userFriendsUrl, data, handler);
	}

	/**
	 * 获取我的动态列表
	 */
	public void getUserThreads(int page, ApiResultCallback<T> handler){

		JSONObject data = new JSONObject();

		try {
			data.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.sendRequest(ApiUrls.userThreadsUrl, data, handler);
	}

	public void getUserReplyThreads(int page, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();

		try {
			data.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.sendRequest(ApiUrls.userReplyThreadsUrl, data, handler);
	}

	/**
	 * 获取私信或消息的列表
	 */
	public void getMessageList(int type, String offset, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			// Unlike most list calls, paging here uses a String offset instead of an int page, and
			// the value is forwarded unchanged.
			data.put("offset", offset);
			data.put("type", type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userMessageListUrl, data, handler);
	}

	/**
	 * 删除私信或者消息
	 */
	public void deleteMessage(int type, String id, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("id", id);
			data.put("type", type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userDeleteMessageUrl, data, handler);
	}

	public void getDialogs(int page, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.sendRequest(ApiUrls.messageHlxDialogsUrl, data, handler);
	}
	/**
	 * 获取私信和评论的列表
	 */
	public void getConversation(int page, int plid, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("page", page);
			data.put("plid", plid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.sendRequest(ApiUrls.messageHlxConversationUrl, data, handler);
	}

	/**
	 * 获取我的回复列表
	 */
	public void getMySideReplies(String page, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			// page arrives as a String in this method and in getMySides, and it is sent as a
			// string value, while the other list calls send an int.
			data.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userMySideRepliesUrl, data, handler);
	}

	/**
	 * 获取他的主页说说列表
	 */
	public void getMySides(String page, String poUid, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("page", page);
			// po_uid is added only when StringUtils.isEmpty returns false. With poUid "" the body
			// is just {"page": page} and the po_uid key is absent.
			if(!StringUtils.isEmpty(poUid)){
				data.put("po_uid", poUid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userMySidesUrl, data, handler);
	}

	public void getUserList(String uid, String page, long lastPostId, long lastSideId, String lastYear, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			// All five keys are always present, even when the cursor values are zero, so the
			// caller must pass the last post id, side id and year from the previous page itself.
			data.put("uid", uid);
			data.put("page", page);
			data.put("last_post_id", lastPostId);
			data.put("last_side_id", lastSideId);
			data.put("last_year", lastYear);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userListUrl, data, handler);
	}

	/**
	 *获取他的主页信息
	 */
	public void getProfile(String uid, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			// uid is a String here, while getProfileJudge and getGallery take an int. All of them
			// send it under "uid".
			data.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userProfileUrl, data, handler);
	}

	/**
	 * 修改用户信息
	 */
	public void editUser(int key, String name, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			// 1: 手机, 2: 性别, 3: 签名, 4: 生日, 5: 昵称
			if(3 == key){
				data.put("sign", name);
			}else if(2 == key){
				data.put("gender", name);
			}else if(1 == key){
				data.put("phone", name);
			}else if(4 == key){
				data.put("birthday", name);
			}else if(5 == key){
				data.put("nickname", name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userEditUrl, data, handler);
	}

	public void selectCover(String id, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userSelectCoverUrl, data, handler);
	}

	public void getBadmanList(int page, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userBadmanListUrl, data, handler);
	}

	public void getGoldLevel(String uid, String username, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("uid", uid);
			data.put("username", username);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userGoldLevelUrl, data, handler);
	}

	/**
	 * 根据用户id获取信息
	 */
	public void getProfileJudge(int uid, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.sendRequest(ApiUrls.userProfileJudgeUrl, data, handler);
	}

	/**
	 * 获取提醒消息栏目的设置
	 */
	public void getAlertSetList(String key, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		// The body is empty. key travels only as the tag argument of sendRequestWithTag, not as a
		// request field.
		this.sendRequestWithTag(ApiUrls.messageAlertSetListUrl, data, key, handler);
	}

	/**
	 * 设置屏蔽模式
	 */
	public void changeAlertSet(int item, int isIgnore, String cate, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("item", item);
			data.put("is_ignore", isIgnore);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// item and is_ignore go in the body, while cate is passed as the tag, in the same way as
		// key in getAlertSetList.
		this.sendRequestWithTag(ApiUrls.messageAlertSetChangeUrl, data, cate, handler);
	}

	public void setRewardText(String text, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("text", text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userSetRewardTextUrl, data, handler);
	}

	/**
	 * 通过远程地址上传照片
	 */
	public void uploadRemoteAvatar(int uploadType, String imageUrl, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("uploadtype", uploadType);
			data.put("remote_avatar", imageUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userRemoteAvatarUrl, data, handler);
	}

	/**
	 * 获取用户信息
	 */
	public void getJiaoyouInfo(int uid, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			// This endpoint reads "user_id", while getProfileJudge and getProfile send the same kind
			// of value as "uid".
			data.put("user_id", uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userJiaoyouInfoUrl, data, handler);
	}

	public void getGallery(int uid, int lastId, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			// The caller's lastId is sent as last_id alongside uid, so paging through the gallery
			// depends on the caller passing it back each time.
			data.put("uid", uid);
			data.put("last_id", lastId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userGalleryUrl, data, handler);
	}

	public void getTagList(ApiResultCallback<T> handler){
		// The body is empty, so the endpoint is identified by its URL alone. getPrivacyList,
		// getDefaultAvatar, getContacts, getConvertIndex and registerEasemob do the same.
		JSONObject data = new JSONObject();
		this.sendRequest(ApiUrls.userTagListUrl, data, handler);
	}

	public void setTag(String tag, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("tags_id", tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userSetTagUrl, data, handler);
	}

	public void setPrivacyStatus(int val, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("val", val);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.meetPrivacyStatusUrl, data, handler);
	}

	/**
	 * 获取配置信息
	 */
	public void getPrivacyList(ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		this.sendRequest(ApiUrls.userPrivacyListUrl, data, handler);
	}

	/**
	 * 修改设置信息
	 */
	public void setHomePagePrivacy(int type, int val, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("type", type);
			data.put("val", val);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userHomePagePrivacySetUrl, data, handler);
	}

	public void checkJoinMeet(int uid, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			// This uses "user_id" for the int uid, as getJiaoyouInfo does, rather than "uid".
			data.put("user_id", uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userIsJoinMeetUrl, data, handler);
	}

	public void editMeet(boolean feeling, boolean audio, EditInfoEntity editEntity, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			// These two keys are put before photos is read. If getPhotos() returns null, size()
			// throws, the catch skips every later put from gender through privacy_status, and the
			// request still goes out with only these two keys.
			data.put("photo_del_ids", editEntity.getPhoto_del_ids());
			data.put("sync_avatar", editEntity.getSync_avatar());
			// Photos are copied one by one into a new JSONArray. An empty list leaves the "photos"
			// key out entirely instead of sending an empty array.
			if(editEntity.getPhotos().size() > 0){
				JSONArray array = new JSONArray();
				for (int i = 0; i < editEntity.getPhotos().size(); i++) {
					array.add(editEntity.getPhotos().get(i));
				}
				data.put("photos", array);
				LogUtil.d("photos>>>>>>>>"+array.toJSONString());
			}

			// audio and declaration are added only when their flags are true. For example,
			// editMeet(false, true, entity, handler) sends audio but no declaration key.
			if(audio){
				data.put("audio", editEntity.getAudio());
			}
			if(feeling){
				data.put("declaration", editEntity.getDeclaration());
			}
			// The remaining profile fields are always put, using whatever values the entity's
			// getters return.
			data.put("gender", editEntity.getGender());
			data.put("birthday", editEntity.getBirthday());
			data.put("height", editEntity.getHeight());
			data.put("weight", editEntity.getWeight());
			data.put("education", editEntity.getEducation());
			data.put("job", editEntity.getJob());
			data.put("income", editEntity.getIncome());
			data.put("want_gender", editEntity.getWant_gender());
			data.put("house", editEntity.getHouse());
			data.put("car", editEntity.getCar());
			data.put("marital_status", editEntity.getMarital_status());
			data.put("privacy_status", editEntity.getPrivacy_status());
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.meetEditAltUrl, data, handler);
	}

	public void getDefaultAvatar(ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		this.sendRequest(ApiUrls.userDefaultAvatarUrl, data, handler);
	}

	public void getContacts(ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		this.sendRequest(ApiUrls.userContactsUrl, data, handler);
	}

	public void setMemo(int uid, String name, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			// The target user goes under "follower_id", the same key followUser uses, and the memo
			// text goes under "show_name".
			data.put("follower_id", uid);
			data.put("show_name", name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userMemoUrl, data, handler);
	}

	/**
	 * 获取红包信息
	 */
	public void getUserEnvelopes(int page, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.evnelopeUserEvnelopeUrl, data, handler);
	}

	/**
	 * 打开红包
	 */
	public void openRedPacket(int envelopeId, String code, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			// The envelope id is sent as an int under "user_envelope_id", the same key
			// consumeEnvelope uses for its optional myId, and code is sent as given.
			data.put("user_envelope_id",envelopeId);
			data.put("code",code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.evnelopeConfirmReceiveUrl, data, handler);
	}

	public void consumeEnvelope(int myId, int id, String source, String scheme, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			// user_envelope_id is included only for a positive myId. For example, myId 0 with id
			// 12 sends only envelop_id 12, source and scheme.
			if(myId > 0){
				data.put("user_envelope_id", myId);
			}
			data.put("envelop_id", id);
			data.put("source", source);
			data.put("scheme", scheme);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.evnelopeConsumeUrl, data, handler);
	}

	/**
	 * 获取好友的关注或粉丝列表
	 */
	public void getHotList(int type, int uid, int page, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("type",type);
			data.put("uid",uid);
			data.put("page",page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userHotListUrl, data, handler);
	}

	/**
	 * 根据帖子id 获取礼物列表
	 */
	public void getSideGiftList(int targetType, int id, int page, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			// targetType is sent under "type" and the post id under "target_id", so callers must
			// pass both together with the page.
			data.put("type",targetType);
			data.put("target_id",id);
			data.put("page",page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.sideGiftListUrl, data, handler);
	}

	public void getReceivedGifts(int page, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userMygiftReceiveUrl, data, handler);
	}

	/**
	 * 获取我的礼物记录
	 */
	public void getSentGifts(int page, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			data.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.userMygiftSendUrl, data, handler);
	}

	public void getConvertIndex(ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		this.sendRequest(ApiUrls.giftConvertIndexUrl, data, handler);
	}

	public void convertGift(int type, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			// type is the only field and is sent unchanged. Which conversion it selects is decided
			// by the server.
			data.put("type", type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.giftConvertUrl, data, handler);
	}

	/**
	 * 获取商品列表
	 */
	public void getConvertList(int type, int page, ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		try {
			// type and page are sent together, and paging starts wherever the caller's first page
			// value points.
			data.put("type", type);
			data.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.sendRequest(ApiUrls.giftConvertListUrl, data, handler);
	}

	/**
	 * 获取环信的默认配置信息
	 */
	public void registerEasemob(ApiResultCallback<T> handler){
		JSONObject data = new JSONObject();
		this.sendRequest(ApiUrls.userRegisterEasemobUrl, data, handler);
	}

}
