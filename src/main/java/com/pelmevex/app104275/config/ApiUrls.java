/*
 * Builds the full request URLs once, at class initialization, and exposes them as static fields
 * for the rest of the client to read. Every field except uploadImgUrl is baseUrl followed by a
 * fixed relative path, so changing baseUrl moves all of them together. The values are computed,
 * not compile-time constants, so the first access to any field runs
 * AppConfig.getInstance().getBaseUrl() and ScreenUtil.getString, and both must be usable at that
 * moment. Nothing is recomputed afterwards, so a base address changed while the process runs is
 * not picked up here.
 */
package com.pelmevex.app104275.config;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 接口地址常量
 */
public class ApiUrls {

    /**
     * This field has to come first: Java runs static initializers in declaration order and every
     * later field reads it, so a field declared above it that uses it would be an illegal forward
     * reference. The configured address is joined to v3_2/ with no separator, so getBaseUrl needs
     * its own trailing slash. For example, if it returns B ending in a slash, baseUrl becomes B
     * followed by v3_2/. If getBaseUrl returned null, concatenation would produce the text null
     * followed by v3_2/ rather than throwing.
     */
    public final static String baseUrl = AppConfig.getInstance().getBaseUrl() + "v3_2/";

    /**
     * Read from the app's string resources through ScreenUtil instead of being built from baseUrl,
     * so it may name a different host and does not get the v3_2/ segment. Changing the resource
     * value changes this URL without touching this class.
     */
    public final static String uploadImgUrl = ScreenUtil.getString(R.string.upload_img_url);

    /**
     * Like each field after it, this is baseUrl plus a relative path with no leading slash,
     * relying on baseUrl's trailing slash. With baseUrl equal to B followed by v3_2/, it becomes B
     * followed by v3_2/tool/get-upload-token.
     */
    public final static String uploadTokenUrl = baseUrl + "tool/get-upload-token";

    /**
     * The admin paths come in pairs for side and for thread, each with a second form ending in
     * -reply.
     */
    public final static String adminSideUrl = baseUrl + "admin/side";

    public final static String adminSideReplyUrl = baseUrl + "admin/side-reply";

    public final static String adminThreadUrl = baseUrl + "admin/thread";

    public final static String adminThreadReplyUrl = baseUrl + "admin/thread-reply";

    /**
     * Unlike wapViewThreadTidUrl further down, this path ends without a query string.
     */
    public final static String wapViewThreadAdvanceUrl = baseUrl + "wap/view-thread-advance";

    /**
     * Field names mostly mirror their path by joining its segments in camel case, so
     * user/check-username gives userCheckUsernameUrl; searching for the path text is the surest
     * way to find the right constant.
     */
    public final static String userLoginUrl = baseUrl + "user/login";

    public final static String userAllowOpenImageVerifyCodeUrl = baseUrl + "user/allow-open-image-verifycode";

    public final static String userAuthCodeUrl = baseUrl + "user/authcode";

    public final static String userCheckVerifyCodeUrl = baseUrl + "user/check-verify-code";

    public final static String userSendVerifyCodeUrl = baseUrl + "user/send-verify-code";

    public final static String userRegisterUrl = baseUrl + "user/register";

    public final static String userCheckUsernameUrl = baseUrl + "user/check-username";

    public final static String userMyCollectionsUrl = baseUrl + "user/my-collections";

    public final static String userDeleteCollectionUrl = baseUrl + "user/delete-collection";

    /**
     * Its path is user/user-status; the name leaves out the repeated user word, so the camel-case
     * rule does not quite hold here.
     */
    public final static String userStatusUrl = baseUrl + "user/user-status";

    public final static String userIsLoginUrl = baseUrl + "user/is-login";

    public final static String userBindPlatformAccountUrl = baseUrl + "user/bind-platform-account";

    public final static String siteStartAdUrl = baseUrl + "site/start-ad";

    public final static String userGalleryUrl = baseUrl + "user/gallery";

    public final static String userFollowUrl = baseUrl + "user/follow";

    public final static String userFriendsUrl = baseUrl + "user/friends";

    /**
     * The path is user/user-threads, and userReplyThreadsUrl below likewise maps to
     * user/user-reply-threads, each dropping one user word from the name.
     */
    public final static String userThreadsUrl = baseUrl + "user/user-threads";

    public final static String userReplyThreadsUrl = baseUrl + "user/user-reply-threads";

    public final static String userMessageListUrl = baseUrl + "user/message-list";

    public final static String userDeleteMessageUrl = baseUrl + "user/delete-message";

    /**
     * Hyphenated segments such as hlx-dialogs are kept verbatim in the path; only the field name
     * converts them to camel case.
     */
    public final static String messageHlxDialogsUrl = baseUrl + "message/hlx-dialogs";

    public final static String messageHlxConversationUrl = baseUrl + "message/hlx-conversation";

    public final static String userMySideRepliesUrl = baseUrl + "user/my-side-replies";

    public final static String userMySidesUrl = baseUrl + "user/my-sides";

    public final static String userListUrl = baseUrl + "user/list";

    public final static String userEditUrl = baseUrl + "user/edit";

    public final static String userProfileJudgeUrl = baseUrl + "user/profile-judge";

    public final static String userChangeMobileUrl = baseUrl + "user/change-mobile";

    public final static String userSelectCoverUrl = baseUrl + "user/select-cover";

    public final static String userChangeShowNameUrl = baseUrl + "user/change-show-name";

    public final static String userThirdLoginUrl = baseUrl + "user/third-login";

    public final static String userBadmanListUrl = baseUrl + "user/badman-list";

    public final static String userGoldLevelUrl = baseUrl + "user/gold-level";

    public final static String userJudgeNewGiftUrl = baseUrl + "user/judge-new-gift";

    public final static String userSetRewardTextUrl = baseUrl + "user/set-reward-text";

    public final static String userRemoteAvatarUrl = baseUrl + "user/remote-avatar";

    public final static String userJiaoyouInfoUrl = baseUrl + "user/jiaoyou-info";

    /**
     * Holds the same text as meetEditAltUrl below. The two are separate fields, so editing one
     * path leaves the other unchanged.
     */
    public final static String meetEditUrl = baseUrl + "meet/edit";

    public final static String messageCheckRelationUrl = baseUrl + "message/check-relation";

    public final static String userTagListUrl = baseUrl + "user/tag-list";

    public final static String userSetTagUrl = baseUrl + "user/set-tag";

    public final static String meetPrivacyStatusUrl = baseUrl + "meet/privacy-status";

    public final static String meetPrivacyGetUrl = baseUrl + "meet/privacy-get";

    public final static String userPrivacyListUrl = baseUrl + "user/privacy-list";

    public final static String userHomePagePrivacySetUrl = baseUrl + "user/home-page-privacy-set";

    public final static String userIsJoinMeetUrl = baseUrl + "user/is-join-meet";

    /**
     * Equal in content to meetEditUrl, but each is a separate runtime concatenation and so a
     * distinct String object. meetEditUrl == meetEditAltUrl is therefore false, while equals
     * returns true.
     */
    public final static String meetEditAltUrl = baseUrl + "meet/edit";

    /**
     * The home/ paths begin here. home/index appears twice, as homeIndexUrl and homeIndexAltUrl.
     */
    public final static String homeBaseSettingUrl = baseUrl + "home/base-setting";

    public final static String homeActivitiesUrl = baseUrl + "home/activities";

    public final static String homeGetRecommendUrl = baseUrl + "home/get-recommend";

    public final static String homeIndexUrl = baseUrl + "home/index";

    /**
     * Same text as homeIndexUrl. Compare the two with equals, because as distinct runtime strings
     * they are not ==.
     */
    public final static String homeIndexAltUrl = baseUrl + "home/index";

    public final static String siteDiscoverUrl = baseUrl + "site/discover";

    /**
     * Shares the discover name with siteDiscoverUrl but sits under the log segment instead of
     * site, so the two resolve to different paths.
     */
    public final static String logDiscoverUrl = baseUrl + "log/discover";

    public final static String meetStrangerLikerListUrl = baseUrl + "meet/stranger-liker-list";

    public final static String meetMyLikerListUrl = baseUrl + "meet/my-liker-list";

    public final static String sideNearUserListUrl = baseUrl + "side/near-user-list";

    public final static String userNearListUrl = baseUrl + "user/near-list";

    public final static String userGetUserInfoUrl = baseUrl + "user/get-user-info";

    public final static String messageChatPermissionsUrl = baseUrl + "message/chat-permissions";

    public final static String userFollowersUrl = baseUrl + "user/followers";

    public final static String userBadmanUrl = baseUrl + "user/badman";

    public final static String siteWelcomeToQianfanUrl = baseUrl + "site/welcome-to-qianfan";

    public final static String messageMessageListUrl = baseUrl + "message/message-list";

    public final static String messageMessageListDelUrl = baseUrl + "message/message-list-del";

    public final static String messageListGoldUrl = baseUrl + "message/list-gold";

    public final static String messageListGoldDelUrl = baseUrl + "message/list-gold-del";

    public final static String messageJiaoyouMessageListUrl = baseUrl + "message/jiaoyou-message-list";

    public final static String messageJiaoyouMessageListDelUrl = baseUrl + "message/jiaoyou-message-list-del";

    public final static String messageAlertSetListUrl = baseUrl + "message/alert-set-list";

    public final static String messageAlertSetChangeUrl = baseUrl + "message/alert-set-change";

    public final static String userDelLbsInfoUrl = baseUrl + "user/del-lbs-info";

    /**
     * Start of the side/ paths. side/reply and side/delete-reply are each declared twice further
     * down.
     */
    public final static String sideTopicUrl = baseUrl + "side/topic";

    public final static String tagHotListUrl = baseUrl + "tag/hot-list";

    public final static String sideSearchTopicUrl = baseUrl + "side/search-topic";

    public final static String sideNewTopicsUrl = baseUrl + "side/new-topics";

    public final static String sideRecommendAdUrl = baseUrl + "side/recommend-ad";

    public final static String sideFollowSideListUrl = baseUrl + "side/follow-side-list";

    public final static String sideTopicsRankUrl = baseUrl + "side/topics-rank";

    public final static String sideHotUserListUrl = baseUrl + "side/hot-user-list";

    public final static String sideNewListUrl = baseUrl + "side/new-list";

    public final static String sideGetSidesByPositionUrl = baseUrl + "side/get-sides-by-position";

    public final static String sideHotListUrl = baseUrl + "side/hot-list";

    public final static String sideTopicNewListUrl = baseUrl + "side/topic-new-list";

    public final static String sideTopicHotListUrl = baseUrl + "side/topic-hot-list";

    public final static String sideViewUrl = baseUrl + "side/view";

    public final static String sideMyTopicsUrl = baseUrl + "side/my-topics";

    public final static String sideReplyUrl = baseUrl + "side/reply";

    public final static String sideDeleteReplyUrl = baseUrl + "side/delete-reply";

    public final static String sideCreateUrl = baseUrl + "side/create";

    public final static String sideLikeUrl = baseUrl + "side/like";

    public final static String sideCollectUrl = baseUrl + "side/collect";

    public final static String sideTopicUserListUrl = baseUrl + "side/topic-user-list";

    public final static String sideLikeUserListUrl = baseUrl + "side/like-user-list";

    public final static String sidePostTopicListUrl = baseUrl + "side/post-topic-list";

    public final static String sidePostSearchTopicUrl = baseUrl + "side/post-search-topic";

    public final static String sideDeleteUrl = baseUrl + "side/delete";

    public final static String sideFollowTopicUrl = baseUrl + "side/follow-topic";

    /**
     * Same text as sideReplyUrl; both reach the identical path, and editing either one does not
     * affect the other.
     */
    public final static String sideReplyAltUrl = baseUrl + "side/reply";

    /**
     * Same text as sideDeleteReplyUrl, so a lookup that compares URLs by content treats the two as
     * one endpoint.
     */
    public final static String sideDeleteReplyAltUrl = baseUrl + "side/delete-reply";

    /**
     * Start of the meet/ list paths. Two message/ paths for hi-list and say-hi are interleaved
     * before the rest of the meet group.
     */
    public final static String meetListUrl = baseUrl + "meet/list";

    public final static String meetRecommendAdUrl = baseUrl + "meet/recommend-ad";

    public final static String messageHiListUrl = baseUrl + "message/hi-list";

    public final static String messageSayHiUrl = baseUrl + "message/say-hi";

    public final static String meetNoticeUrl = baseUrl + "meet/notice";

    public final static String meetViewUrl = baseUrl + "meet/view";

    public final static String meetViewAgainUrl = baseUrl + "meet/view-again";

    public final static String meetChoiceUrl = baseUrl + "meet/choice";

    /**
     * A prefix, not a complete URL: it ends in ?tid= so a value is appended directly. Appending
     * 42, for example, gives baseUrl followed by wap/view-thread?tid=42. Nothing here encodes the
     * appended text.
     */
    public final static String wapViewThreadTidUrl = baseUrl + "wap/view-thread?tid=";

    /**
     * Start of the forum/ paths. forum/collect-forum is declared twice, at forumCollectForumUrl
     * and forumCollectForumAltUrl.
     */
    public final static String forumJuheUrl = baseUrl + "forum/juhe";

    public final static String forumGetHotThreadsUrl = baseUrl + "forum/get-hot-threads";

    public final static String forumGetThreadsUrl = baseUrl + "forum/get-threads";

    public final static String forumGetRandomForumsUrl = baseUrl + "forum/get-random-forums";

    public final static String forumCollectForumUrl = baseUrl + "forum/collect-forum";

    public final static String forumForumsUrl = baseUrl + "forum/forums";

    /**
     * Same text as forumCollectForumUrl, built by its own concatenation at class initialization.
     */
    public final static String forumCollectForumAltUrl = baseUrl + "forum/collect-forum";

    public final static String forumGetSubforumsUrl = baseUrl + "forum/get-subforums";

    public final static String forumSearchForumUrl = baseUrl + "forum/search-forum";

    public final static String forumForumInfoUrl = baseUrl + "forum/forum-info";

    public final static String forumPostNewThreadUrl = baseUrl + "forum/post-new-thread";

    public final static String forumCollectThreadUrl = baseUrl + "forum/collect-thread";

    public final static String forumPingThreadUrl = baseUrl + "forum/ping-thread";

    public final static String forumReplyThreadUrl = baseUrl + "forum/reply-thread";

    public final static String forumPostListUrl = baseUrl + "forum/post-list";

    /**
     * The reward/ paths appear here and again further down (reward/my-list and a second
     * reward/reward-list), so they are not all in one place.
     */
    public final static String rewardRewardUrl = baseUrl + "reward/reward";

    public final static String rewardRewardListUrl = baseUrl + "reward/reward-list";

    public final static String rewardUserInfoUrl = baseUrl + "reward/user-info";

    /**
     * The site/ paths that follow include four whose final segment ends in report, each under the
     * same site segment.
     */
    public final static String siteShareSumUrl = baseUrl + "site/share-sum";

    public final static String siteSideReportUrl = baseUrl + "site/side-report";

    public final static String siteForumReportUrl = baseUrl + "site/forum-report";

    public final static String siteMsgReportUrl = baseUrl + "site/msg-report";

    public final static String siteReportUrl = baseUrl + "site/report";

    public final static String siteDomainFilterUrl = baseUrl + "site/domain-filter";

    public final static String siteIsNewInstallUrl = baseUrl + "site/is-new-install";

    public final static String siteFillChannelUrl = baseUrl + "site/fill-channel";

    public final static String siteUpdateUrl = baseUrl + "site/update";

    public final static String siteUpdateRemoteUrl = baseUrl + "site/update-remote";

    /**
     * The log/ paths here sit apart from log/discover above and log/card-item further down.
     */
    public final static String logAdvertUrl = baseUrl + "log/advert";

    public final static String logBarUrl = baseUrl + "log/bar";

    public final static String logEntranceUrl = baseUrl + "log/entrance";

    /**
     * The two unified-order paths differ only in their first segment, alipay or wxpay.
     */
    public final static String alipayUnifiedOrderUrl = baseUrl + "alipay/unified-order";

    public final static String wxpayUnifiedOrderUrl = baseUrl + "wxpay/unified-order";

    /**
     * These two user/ paths follow the same baseUrl rule as the earlier user group, though they
     * are declared far from it.
     */
    public final static String userSendForLoginUrl = baseUrl + "user/send-for-login";

    public final static String userVerifycodeLoginUrl = baseUrl + "user/verifycode-login";

    public final static String userDefaultAvatarUrl = baseUrl + "user/default-avatar";

    /**
     * The wallet/ paths are spread across this section, interleaved with reward/, address/ and
     * order/ paths.
     */
    public final static String walletAccountUrl = baseUrl + "wallet/account";

    public final static String walletBillListUrl = baseUrl + "wallet/bill-list";

    public final static String rewardMyListUrl = baseUrl + "reward/my-list";

    public final static String walletBillInfoUrl = baseUrl + "wallet/bill-info";

    /**
     * The address/ group has five item operations followed by three lookups: get-provinces,
     * get-cities and get-areas.
     */
    public final static String addressListUrl = baseUrl + "address/list";

    public final static String addressDeleteUrl = baseUrl + "address/delete";

    public final static String addressAddUrl = baseUrl + "address/add";

    public final static String addressModifyUrl = baseUrl + "address/modify";

    public final static String addressSetDefaultUrl = baseUrl + "address/set-default";

    public final static String addressGetProvincesUrl = baseUrl + "address/get-provinces";

    public final static String addressGetCitiesUrl = baseUrl + "address/get-cities";

    public final static String addressGetAreasUrl = baseUrl + "address/get-areas";

    public final static String walletCashApplyUrl = baseUrl + "wallet/cash-apply";

    public final static String walletGiftListUrl = baseUrl + "wallet/gift-list";

    public final static String walletCashIndexUrl = baseUrl + "wallet/cash-index";

    public final static String forumGetForumUrl = baseUrl + "forum/get-forum";

    /**
     * The order/ paths appear in two clusters, here and again at close-order, create-order and
     * create-for-js below.
     */
    public final static String orderGetOrderForPayUrl = baseUrl + "order/get-order-for-pay";

    public final static String orderPayResultUrl = baseUrl + "order/pay-result";

    public final static String walletBuyGoldUrl = baseUrl + "wallet/buy-gold";

    public final static String walletRechargeUrl = baseUrl + "wallet/recharge";

    public final static String orderPayOrderUrl = baseUrl + "order/pay-order";

    public final static String walletThirdPartyUrl = baseUrl + "wallet/third-party";

    public final static String userSendMyVerifyCodeUrl = baseUrl + "user/send-my-verify-code";

    public final static String userVerifyMyPhoneCodeUrl = baseUrl + "user/verify-my-phone-code";

    public final static String userBindThirdPlatformUrl = baseUrl + "user/bind-third-platform";

    public final static String userChangePwdUrl = baseUrl + "user/change-pwd";

    public final static String userResetPwdUrl = baseUrl + "user/reset-pwd";

    public final static String walletFindPaymentKeyUrl = baseUrl + "wallet/find-payment-key";

    public final static String orderCloseOrderUrl = baseUrl + "order/close-order";

    public final static String orderCreateOrderUrl = baseUrl + "order/create-order";

    public final static String orderCreateForJsUrl = baseUrl + "order/create-for-js";

    /**
     * The tool/ paths below share the tool segment with uploadTokenUrl at the top of the class.
     */
    public final static String toolCityWeatherDetailUrl = baseUrl + "tool/city-weather-detail";

    public final static String toolCityWeatherMoreUrl = baseUrl + "tool/city-weather-more";

    public final static String toolCityMoreUrl = baseUrl + "tool/city-more";

    /**
     * Same text as rewardRewardListUrl; either field yields an equal string, though not the same
     * object.
     */
    public final static String rewardRewardListAltUrl = baseUrl + "reward/reward-list";

    public final static String toolWeatherUrl = baseUrl + "tool/weather";

    /**
     * More home/ paths, declared apart from the home/ group above; all of them still take baseUrl
     * as their prefix.
     */
    public final static String homeForumtabUrl = baseUrl + "home/forumtab";

    public final static String homeHotthreadtabUrl = baseUrl + "home/hotthreadtab";

    public final static String homeGetTabsUrl = baseUrl + "home/get-tabs";

    public final static String homeTabDataUrl = baseUrl + "home/tab-data";

    public final static String subjectIndexUrl = baseUrl + "subject/index";

    public final static String forumRecommendResultUrl = baseUrl + "forum/recommend-result";

    public final static String forumDeleteMyThreadUrl = baseUrl + "forum/delete-my-thread";

    public final static String userNationalMobileUrl = baseUrl + "user/national-mobile";

    public final static String userFindPwdUrl = baseUrl + "user/find-pwd";

    public final static String userContactsUrl = baseUrl + "user/contacts";

    public final static String userMemoUrl = baseUrl + "user/memo";

    /**
     * The group/ paths run from here through groupInfoForApplyUrl. Each is a plain path with no
     * query string, unlike wapViewThreadTidUrl.
     */
    public final static String groupInfoUrl = baseUrl + "group/info";

    public final static String groupCreateUrl = baseUrl + "group/create";

    public final static String groupCanCreateUrl = baseUrl + "group/can-create";

    public final static String groupModifyUrl = baseUrl + "group/modify";

    public final static String groupModifyNoticeUrl = baseUrl + "group/modify-notice";

    public final static String groupGroupUserListUrl = baseUrl + "group/group-user-list";

    public final static String groupSearchUserUrl = baseUrl + "group/search-user";

    public final static String groupFollowUserListUrl = baseUrl + "group/follow-user-list";

    public final static String groupMyGroupUrl = baseUrl + "group/my-group";

    public final static String groupMyAllGroupUrl = baseUrl + "group/my-all-group";

    public final static String groupListUrl = baseUrl + "group/list";

    public final static String groupCreateInfoUrl = baseUrl + "group/create-info";

    public final static String groupCloseUrl = baseUrl + "group/close";

    public final static String groupQuitUrl = baseUrl + "group/quit";

    public final static String groupCreateAgainUrl = baseUrl + "group/create-again";

    public final static String groupInviteUserUrl = baseUrl + "group/invite-user";

    public final static String groupDelUserUrl = baseUrl + "group/del-user";

    public final static String groupChangeSearchUrl = baseUrl + "group/change-search";

    public final static String groupAtUserListUrl = baseUrl + "group/at-user-list";

    public final static String groupIsForbidUrl = baseUrl + "group/is-forbid";

    public final static String groupStatusUrl = baseUrl + "group/status";

    public final static String groupSearchUrl = baseUrl + "group/search";

    public final static String groupGroupNoticeUrl = baseUrl + "group/group-notice";

    public final static String groupApplyInfoUrl = baseUrl + "group/apply-info";

    public final static String groupCanAddUrl = baseUrl + "group/can-add";

    public final static String groupApplyAddUrl = baseUrl + "group/apply-add";

    public final static String groupApplyVerifyUrl = baseUrl + "group/apply-verify";

    public final static String groupInfoForApplyUrl = baseUrl + "group/info-for-apply";

    /**
     * The path segment here is evnelope, and the three field names repeat it exactly as the path
     * spells it.
     */
    public final static String evnelopeUserEvnelopeUrl = baseUrl + "evnelope/user-evnelope";

    public final static String evnelopeConfirmReceiveUrl = baseUrl + "evnelope/confirm-receive";

    public final static String evnelopeConsumeUrl = baseUrl + "evnelope/consume";

    public final static String sideIndexUrl = baseUrl + "side/index";

    public final static String homeBoxAdUrl = baseUrl + "home/box-ad";

    public final static String logCardItemUrl = baseUrl + "log/card-item";

    /**
     * Another user/ path, declared far from the main user group and built the same way from
     * baseUrl.
     */
    public final static String userProfileUrl = baseUrl + "user/profile";

    public final static String userMygiftReceiveUrl = baseUrl + "user/mygift-receive";

    public final static String userMygiftSendUrl = baseUrl + "user/mygift-send";

    public final static String userHotListUrl = baseUrl + "user/hot-list";

    public final static String sideGiftListUrl = baseUrl + "side/gift-list";

    /**
     * The gift/ paths are split into two clusters around meet/my-meet and meet/drop-like.
     */
    public final static String giftConvertIndexUrl = baseUrl + "gift/convert-index";

    public final static String giftConvertUrl = baseUrl + "gift/convert";

    public final static String giftConvertListUrl = baseUrl + "gift/convert-list";

    public final static String meetMyMeetUrl = baseUrl + "meet/my-meet";

    public final static String meetDropLikeUrl = baseUrl + "meet/drop-like";

    public final static String giftDialogUrl = baseUrl + "gift/dialog";

    public final static String giftSendUrl = baseUrl + "gift/send";

    /**
     * The package/ paths share one segment and differ only in their final word.
     */
    public final static String packageDetailUrl = baseUrl + "package/detail";

    public final static String packageSendUrl = baseUrl + "package/send";

    public final static String packageRecvUrl = baseUrl + "package/recv";

    public final static String packageOpenUrl = baseUrl + "package/open";

    public final static String packageRecordUrl = baseUrl + "package/record";

    /**
     * Like every field except uploadImgUrl, this one depends on baseUrl having been initialized
     * first, which declaration order guarantees.
     */
    public final static String userRegisterEasemobUrl = baseUrl + "user/register-easemob";

    /**
     * The last constant. A new endpoint can be added anywhere after baseUrl in the same
     * baseUrl-plus-path form.
     */
    public final static String classifyFuzzySearchUrl = baseUrl + "classify/fuzzy-search";

}
