/*
 * Turns a link into a screen to open. openUrl checks whether the link starts with the app's own
 * scheme, which is R.string.app_name_pinyin followed by "://". If it does, openAppLink chooses an
 * Activity by the URI host and copies query values into extras; any other link goes to the web
 * page screen. Every launch goes through start(), and query and toInt turn missing or malformed
 * parameters into "" or 0.
 */
package com.pelmevex.app104275.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.ChatRecentlyActivity;
import com.pelmevex.app104275.activity.Chat.JoinGroupConfirmActivity;
import com.pelmevex.app104275.activity.Forum.ForumPlateActivity;
import com.pelmevex.app104275.activity.Forum.ForumPublishActivity;
import com.pelmevex.app104275.activity.Forum.Forum_AllActivity;
import com.pelmevex.app104275.activity.Forum.HomeHotActivity;
import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.activity.HomeSpecialTopicActivity;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.My.RedPacketListActivity;
import com.pelmevex.app104275.activity.My.SelectContactsActivity;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.activity.Pai.PaiFriendActivity;
import com.pelmevex.app104275.activity.Pai.PaiPublishActivity;
import com.pelmevex.app104275.activity.Pai.PaiTagActivity;
import com.pelmevex.app104275.activity.WebviewActivity;
import com.pelmevex.app104275.activity.redpacket.RedPacketDetailsActivity;
import com.pelmevex.app104275.entity.webview.ShareEntity;

/**
 * Opens links. A web address opens in WebviewActivity; an app link
 * ({@code <app_name_pinyin>://<target>/?<params>}) opens the screen it names:
 * thread/?tid=&replyid=, threadforum/?fid=&fname=, user/?uid=, side/?sid=, sidetag/?tid=,
 * packetdetail/?pid=, zhuanti/?sid=, group/?gid=, webview/?url=, todayhot, allforum, envelopelist,
 * forumCompose, localCompose, paipublishvideo, friendrecommend, locallist.
 */
public class UrlOpener {

    private static final String TAG = "UrlOpener";

    /**
     * Opens url; extras go along to the web page screen (e.g. FROM_TYPE, type_find_password).
     */
    public static void openUrl(Context context, String url, Bundle extras) {
        // StringUtils.isEmpty also treats blank text and the text "null" as empty, so nothing
        // opens for those.
        if (context == null || StringUtils.isEmpty(url)) {
            return;
        }
        String scheme = context.getString(R.string.app_name_pinyin) + "://";
        if (url.startsWith(scheme)) {
            openAppLink(context, Uri.parse(url));
            return;
        }
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        if (extras != null) {
            // putExtras comes after the "url" extra, so a "url" key inside extras replaces the
            // link.
            intent.putExtras(extras);
        }
        start(context, intent);
    }

    /**
     * Opens the screen an app link names; unknown targets are ignored.
     */
    public static void openAppLink(Context context, Uri uri) {
        // The target is the URI host; "<scheme>://thread/?tid=12&replyid=3" has the target
        // "thread". A null host becomes "" because switching on a null String would throw, and ""
        // falls through to default.
        String target = uri.getHost() == null ? "" : uri.getHost();
        Intent intent = null;
        switch (target) {
            case "thread":
                intent = new Intent(context, PostActivity.class);
                // tid is always sent, possibly as "", while reply_id is added only when the link
                // has one.
                intent.putExtra("tid", query(uri, "tid"));
                String replyId = query(uri, "replyid");
                if (!StringUtils.isEmpty(replyId)) {
                    intent.putExtra("reply_id", replyId);
                }
                break;
            case "threadforum":
                intent = new Intent(context, ForumPlateActivity.class);
                intent.putExtra(ForumPlateActivity.FID, query(uri, "fid"));
                intent.putExtra(ForumPlateActivity.FNAME, query(uri, "fname"));
                break;
            case "user":
                intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra(PersonHomeActivity.USER_ID, query(uri, "uid"));
                break;
            case "side":
                intent = new Intent(context, PaiDetailActivity.class);
                intent.putExtra("id", query(uri, "sid"));
                break;
            case "sidetag":
                intent = new Intent(context, PaiTagActivity.class);
                intent.putExtra("tag_id", query(uri, "tid"));
                break;
            case "packetdetail":
                intent = new Intent(context, RedPacketDetailsActivity.class);
                // These screens take int extras; a missing or non-numeric value is sent as 0.
                intent.putExtra("pid", toInt(query(uri, "pid")));
                break;
            case "zhuanti":
                intent = new Intent(context, HomeSpecialTopicActivity.class);
                intent.putExtra("sid", toInt(query(uri, "sid")));
                break;
            case "group":
                intent = new Intent(context, JoinGroupConfirmActivity.class);
                intent.putExtra("gid", toInt(query(uri, "gid")));
                break;
            case "webview": {
                String prefix = context.getString(R.string.app_name_pinyin) + "://webview/?url=";
                String link = uri.toString();
                // When the link does not start with exactly this prefix, the decoded "url"
                // parameter is used instead.
                String url = link.startsWith(prefix) ? link.substring(prefix.length()) : query(uri, "url");
                // With no address the intent stays null, so nothing opens.
                if (!StringUtils.isEmpty(url)) {
                    intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", url);
                }
                break;
            }
            case "todayhot":
                intent = new Intent(context, HomeHotActivity.class);
                break;
            case "allforum":
                intent = new Intent(context, Forum_AllActivity.class);
                break;
            case "envelopelist":
                intent = new Intent(context, RedPacketListActivity.class);
                break;
            case "forumCompose":
                intent = new Intent(context, ForumPublishActivity.class);
                break;
            // Both targets open the same publish screen with no extras.
            case "localCompose":
            case "paipublishvideo":
                intent = new Intent(context, PaiPublishActivity.class);
                break;
            case "friendrecommend":
                intent = new Intent(context, PaiFriendActivity.class);
                break;
            case "locallist":
                intent = new Intent(context, MainTabActivity.class);
                // This flag is the only extra sent to MainTabActivity for this target.
                intent.putExtra("toggle_pai", true);
                break;
            default:
                LogUtil.w(TAG, "no screen for link " + uri);
                break;
        }
        // The intent is null only for unknown targets and for webview links without an address.
        if (intent != null) {
            start(context, intent);
        }
    }

    /**
     * Shares inside the app: the user picks one of the recent chats to send the share to.
     */
    public static void openShare(Context context, ShareEntity shareEntity) {
        // A logged-out user is sent to the login screen instead, and the share is not carried
        // over.
        if (!UserSession.getInstance().isLoggedIn()) {
            start(context, new Intent(context, LoginActivity.class));
            return;
        }
        Intent intent = new Intent(context, ChatRecentlyActivity.class);
        intent.putExtra("entity", shareEntity);
        start(context, intent);
    }

    /**
     * Opens the contact picker for an @-mention. tag names the asker (it comes back in the
     * ContactHeader event), cursorIndex is where the mention goes (-1 = not given).
     */
    public static void openAtContacts(Context context, String tag, int cursorIndex) {
        Intent intent = new Intent(context, SelectContactsActivity.class);
        intent.putExtra("tag", tag);
        // -1 means the caller did not give a position.
        intent.putExtra("cursor_index", cursorIndex);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Starting an Activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String query(Uri uri, String name) {
        try {
            // getQueryParameter throws UnsupportedOperationException for opaque URIs such as
            // "scheme:thread", and this catch turns that into "".
            String value = uri.getQueryParameter(name);
            return value == null ? "" : value;
        } catch (UnsupportedOperationException e) {
            return "";
        }
    }

    private static int toInt(String value) {
        try {
            // A value of " 12 " gives 12; null, "" or "abc" fail to parse and give 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
