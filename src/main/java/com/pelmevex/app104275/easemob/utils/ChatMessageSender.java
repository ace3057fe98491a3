package com.pelmevex.app104275.easemob.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.pelmevex.app104275.easemob.domain.EaseUser;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the app's chat messages. Every message carries the names and avatars the conversation lists
 * show: "from"/"fheadimg" (sender), "to"/"theadimg" (receiver; for a group "groupname"/"groupimage"),
 * and the chat screen's extras int "is_join", int "age", boolean "from_pai_friend". Special messages
 * name their kind in "msg_type": "red_packet" (int "packet_id", String "packet_msg", int
 * "packet_status" 0 = unopened, int "packet_uid" sender), "notice" (JSONObject "notice" {type, text},
 * JSONArray "redirect" [{redirect_name, redirct_url}]), "share" ("share_title", "share_content",
 * "share_image", "share_direct", "share_link", int "share_type"), "greeting".
 */
public class ChatMessageSender {

    /**
     * Chat works only for a logged-in user with a network.
     */
    public static boolean canSend(Context context) {
        return UserSession.getInstance().isLoggedIn() && ScreenUtil.isNetworkAvailable(context);
    }

    /**
     * A text message; extra/extra2 make it a red packet (Integer order id, String wish) or a
     * notice (JSONObject, JSONArray of links).
     */
    public static void sendMessage(String content, EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                   int isJoin, int age, boolean fromPaiFriend, Object extra, Object extra2) {
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        if (extra instanceof Integer) {
            message.setAttribute("msg_type", "red_packet");
            message.setAttribute("packet_id", (Integer) extra);
            message.setAttribute("packet_msg", extra2 == null ? "" : String.valueOf(extra2));
            message.setAttribute("packet_status", 0);
            message.setAttribute("packet_uid", UserSession.getInstance().getUid());
        } else if (extra instanceof JSONObject) {
            message.setAttribute("msg_type", "notice");
            message.setAttribute("notice", (JSONObject) extra);
            if (extra2 instanceof JSONArray) {
                message.setAttribute("redirect", (JSONArray) extra2);
            }
        }
        send(message, chatType, to, toName, toAvatar, isJoin, age, fromPaiFriend);
    }

    public static void sendTextMessage(String content, EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                       int isJoin, int age, boolean fromPaiFriend, Object extra) {
        sendMessage(content, chatType, to, toName, toAvatar, isJoin, age, fromPaiFriend, extra, null);
    }

    /**
     * A picture (a local file path) sent as it is.
     */
    public static void sendImageMessage(EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                        int isJoin, int age, boolean fromPaiFriend, String imagePath, Object extra) {
        String path = imagePath != null && imagePath.startsWith("file://") ? imagePath.substring("file://".length()) : imagePath;
        EMMessage message = EMMessage.createImageSendMessage(path, true, to);
        send(message, chatType, to, toName, toAvatar, isJoin, age, fromPaiFriend);
    }

    /**
     * A share card (thread, pai post, topic, ...), shown by its title, text and picture and opening
     * direct (or link).
     */
    public static void sendShareMessage(String content, EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                        int isJoin, int age, boolean fromPaiFriend, String title, String shareContent,
                                        String image, String direct, String link, int fromType) {
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        message.setAttribute("msg_type", "share");
        message.setAttribute("share_title", title == null ? "" : title);
        message.setAttribute("share_content", shareContent == null ? "" : shareContent);
        message.setAttribute("share_image", image == null ? "" : image);
        message.setAttribute("share_direct", direct == null ? "" : direct);
        message.setAttribute("share_link", link == null ? "" : link);
        message.setAttribute("share_type", fromType);
        send(message, chatType, to, toName, toAvatar, isJoin, age, fromPaiFriend);
    }

    /**
     * The greeting ("打招呼") answer of message/say-hi: a JSON object (or its text) with the
     * receiver ("uid", "username", "avatar") and the greeting ("content").
     */
    public static void sendGreeting(Object data) {
        if (data == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject json;
        try {
            json = data instanceof String ? JSON.parseObject((String) data) : (com.alibaba.fastjson.JSONObject) JSON.toJSON(data);
        } catch (Exception e) {
            return;
        }
        if (json == null) {
            return;
        }
        String to = firstOf(json, "uid", "user_id");
        if (StringUtils.isEmpty(to)) {
            return;
        }
        String content = firstOf(json, "content", "text");
        EMMessage message = EMMessage.createTxtSendMessage(StringUtils.isEmpty(content) ? "你好" : content, to);
        message.setAttribute("msg_type", "greeting");
        send(message, EMMessage.ChatType.Chat, to, firstOf(json, "username", "nickname"), firstOf(json, "avatar", "user_icon"), 0, 0, false);
    }

    /**
     * The index letter of a contact: the first letter of the name (A–Z), otherwise "#".
     */
    public static void fillInitialLetter(EaseUser user) {
        String name = user.getUsername();
        String letter = "#";
        if (!StringUtils.isEmpty(name)) {
            char first = Character.toUpperCase(name.trim().charAt(0));
            if (first >= 'A' && first <= 'Z') {
                letter = String.valueOf(first);
            }
        }
        user.setInitialLetter(letter);
    }

    private static void send(EMMessage message, EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                             int isJoin, int age, boolean fromPaiFriend) {
        message.setChatType(chatType == null ? EMMessage.ChatType.Chat : chatType);
        message.setAttribute("from", UserSession.getInstance().getUsername());
        message.setAttribute("fheadimg", UserSession.getInstance().getFaceUrl());
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            message.setAttribute("groupname", toName == null ? "" : toName);
            message.setAttribute("groupimage", toAvatar == null ? "" : toAvatar);
        } else {
            message.setAttribute("to", toName == null ? "" : toName);
            message.setAttribute("theadimg", toAvatar == null ? "" : toAvatar);
        }
        message.setAttribute("is_join", isJoin);
        message.setAttribute("age", age);
        message.setAttribute("from_pai_friend", fromPaiFriend);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private static String firstOf(com.alibaba.fastjson.JSONObject json, String... keys) {
        for (String key : keys) {
            String value = json.getString(key);
            if (!StringUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }
}
