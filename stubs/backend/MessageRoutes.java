// Stand-in for the app's server (which can't be had): the message/* routes of the backend
// replacement and the tip-message lists under user/*. Notices made by the other routes (@-mentions,
// replies, likes) are listed and cleared here; greetings ("say hi") land in the dating message
// list; old private-message dialogs are read; chat alert settings are kept per user.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import backend.BackendServer.Route;
import backend.BackendServer.UserRoute;

import static backend.UserRoutes.obj;
import static backend.UserRoutes.str;

final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(Map<String, Route> r) {
        r.put("message/message-list", (UserRoute) MessageRoutes::messageList);
        r.put("message/message-list-del", (UserRoute) MessageRoutes::messageListDel);
        r.put("message/jiaoyou-message-list", (UserRoute) MessageRoutes::friendList);
        r.put("message/jiaoyou-message-list-del", (UserRoute) MessageRoutes::friendListDel);
        r.put("message/hi-list", c -> Call.ok(c.state.settings.getJSONArray("hi_texts")));
        r.put("message/say-hi", (UserRoute) MessageRoutes::sayHi);
        r.put("message/hlx-dialogs", (UserRoute) MessageRoutes::dialogs);
        r.put("message/hlx-conversation", (UserRoute) MessageRoutes::conversation);
        r.put("message/alert-set-list", (UserRoute) MessageRoutes::alertList);
        r.put("message/alert-set-change", (UserRoute) MessageRoutes::alertChange);
        r.put("user/message-list", (UserRoute) MessageRoutes::tipList);
        r.put("user/delete-message", (UserRoute) MessageRoutes::tipDelete);
    }

    /** The list type of message/message-list: "1" replies, "2" @-mentions, "3" likes. */
    static int noticeType(String listType) {
        return "1".equals(listType) ? 2 : "3".equals(listType) ? 3 : 1;
    }

    static Object messageList(Call c) {
        State s = c.state;
        int type = noticeType(c.str("type"));
        int lastId = Call.toInt(c.str("last_id"), 0);
        List<JSONObject> list = s.notices.newest(n -> n.getIntValue("uid") == c.uid() && n.getIntValue("type") == type
                && (lastId <= 0 || n.getIntValue("id") < lastId));
        JSONArray out = new JSONArray();
        for (JSONObject n : Call.page(list, 1, 10)) {
            JSONObject from = s.user(n.getIntValue("from_uid"));
            int targetType = n.getIntValue("target_type");
            String title = "";
            if (targetType == 1) {
                JSONObject t = s.threads.get(n.getIntValue("target_id"));
                title = t == null ? "" : t.getString("subject");
            } else {
                JSONObject side = s.sides.get(n.getIntValue("target_id"));
                title = side == null ? "" : side.getString("content");
            }
            out.add(obj("id", n.getIntValue("id"), "content", n.getString("content"), "created_at", State.friendly(n.getLongValue("time")),
                    "from_id", "" + n.getIntValue("target_id"), "from_type", targetType, "reply_id", "" + n.getIntValue("reply_id"),
                    "img", s.url(str(n, "img")), "img_text", title, "user_id", "" + n.getIntValue("from_uid"),
                    "user_name", s.name(from), "user_icon", s.avatar(from)));
        }
        return Call.ok(out);
    }

    /** Clears the list (every notice of the type up to off_set, or all). */
    static Object messageListDel(Call c) {
        int type = noticeType(c.str("type"));
        int upTo = Call.toInt(c.str("off_set"), 0);
        for (JSONObject n : c.state.notices.where(n -> n.getIntValue("uid") == c.uid() && n.getIntValue("type") == type
                && (upTo <= 0 || n.getIntValue("id") >= upTo))) {
            c.state.notices.remove(n.getIntValue("id"));
        }
        return Call.okText("已清空", new JSONArray());
    }

    static Object friendList(Call c) {
        State s = c.state;
        int lastId = Call.toInt(c.str("last_id"), 0);
        JSONArray out = new JSONArray();
        for (JSONObject m : Call.page(s.friendMessages.newest(m -> m.getIntValue("to_uid") == c.uid()
                && (lastId <= 0 || m.getIntValue("id") < lastId)), 1, 10)) {
            JSONObject from = s.user(m.getIntValue("from_uid"));
            out.add(obj("id", m.getIntValue("id"), "content", m.getString("content"), "created_at", State.friendly(m.getLongValue("time")),
                    "user_id", "" + m.getIntValue("from_uid"), "user_name", s.name(from), "user_icon", s.avatar(from)));
        }
        return Call.ok(out);
    }

    static Object friendListDel(Call c) {
        for (JSONObject m : c.state.friendMessages.where(m -> m.getIntValue("to_uid") == c.uid())) {
            c.state.friendMessages.remove(m.getIntValue("id"));
        }
        return Call.okText("已清空", null);
    }

    /** Greets user uid with the hi text notifytext_id; the greeting lands in their dating messages. */
    static Object sayHi(Call c) {
        State s = c.state;
        JSONObject to = s.user(Call.toInt(c.str("uid"), 0));
        if (to == null) {
            return Call.fail(1100, "该用户不存在");
        }
        if (to.getIntValue("uid") == c.uid()) {
            return Call.fail(1, "不能和自己打招呼");
        }
        if (s.contains(to, "blacklist", c.uid())) {
            return Call.fail(1, "对方已将你加入黑名单");
        }
        JSONArray texts = s.settings.getJSONArray("hi_texts");
        String text = texts.getJSONObject(0).getString("text");
        for (int i = 0; i < texts.size(); i++) {
            if (texts.getJSONObject(i).getString("id").equals(c.str("notifytext_id"))) {
                text = texts.getJSONObject(i).getString("text");
            }
        }
        s.friendMessages.add(obj("to_uid", to.getIntValue("uid"), "from_uid", c.uid(), "content", text, "time", State.now()));
        JSONObject out = Call.okText("打招呼成功", null);
        out.put("data", text);
        return out;
    }

    /** The number of the conversation of two users (the app sends it back as an int). */
    static String plid(int a, int b) {
        return "" + (Math.min(a, b) * 100000 + Math.max(a, b));
    }

    static Object dialogs(Call c) {
        State s = c.state;
        int me = c.uid();
        java.util.LinkedHashMap<String, JSONObject> last = new java.util.LinkedHashMap<>();
        for (JSONObject m : s.privateMessages.newest(m -> m.getIntValue("from_uid") == me || m.getIntValue("to_uid") == me)) {
            String plid = plid(m.getIntValue("from_uid"), m.getIntValue("to_uid"));
            if (!last.containsKey(plid)) {
                last.put(plid, m);
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject m : Call.page(new java.util.ArrayList<>(last.values()), c.page(), 10)) {
            int other = m.getIntValue("from_uid") == me ? m.getIntValue("to_uid") : m.getIntValue("from_uid");
            out.add(obj("plid", plid(me, other), "touid", "" + other, "tousername", s.name(other), "icon", s.avatar(other),
                    "lastsummary", m.getString("message"), "friendlyDate", State.friendly(m.getLongValue("time"))));
        }
        return Call.ok(out);
    }

    static Object conversation(Call c) {
        State s = c.state;
        String plid = c.str("plid");
        int me = c.uid();
        List<JSONObject> list = s.privateMessages.newest(m -> plid.equals(plid(m.getIntValue("from_uid"), m.getIntValue("to_uid")))
                && (m.getIntValue("from_uid") == me || m.getIntValue("to_uid") == me));
        JSONArray out = new JSONArray();
        for (JSONObject m : Call.page(list, c.page(), 10)) { // newest first, page 1 the newest (10 a page)
            out.add(obj("authorid", "" + m.getIntValue("from_uid"), "message", m.getString("message"), "icon", s.avatar(m.getIntValue("from_uid")),
                    "friendlyDate", State.friendly(m.getLongValue("time"))));
        }
        return Call.ok(out);
    }

    static JSONArray alerts(Call c) {
        JSONArray mine = c.user().getJSONArray("alerts");
        if (mine == null) {
            mine = (JSONArray) c.state.settings.getJSONArray("alert_items").clone();
            JSONArray copy = new JSONArray();
            for (Object o : mine) {
                copy.add(((JSONObject) o).clone());
            }
            c.user().put("alerts", copy);
            mine = copy;
        }
        return mine;
    }

    static Object alertList(Call c) {
        return Call.ok(alerts(c));
    }

    static Object alertChange(Call c) {
        for (Object o : alerts(c)) {
            JSONObject item = (JSONObject) o;
            if (item.getIntValue("item") == c.integer("item")) {
                item.put("is_ignore", c.integer("is_ignore") == 1 ? 1 : 0);
                return Call.ok();
            }
        }
        return Call.fail(1, "没有这个设置");
    }

    /** Replies to my pai posts (type 1) or my threads (type 2), page "offset" (TipMessageEntity). */
    static Object tipList(Call c) {
        State s = c.state;
        int targetType = c.integer("type") == 2 ? 1 : 0;
        List<JSONObject> list = s.notices.newest(n -> n.getIntValue("uid") == c.uid() && n.getIntValue("type") == 2
                && n.getIntValue("target_type") == targetType);
        JSONArray out = new JSONArray();
        for (JSONObject n : Call.page(list, Math.max(1, Call.toInt(c.str("offset"), 1)), 10)) {
            JSONObject from = s.user(n.getIntValue("from_uid"));
            String title;
            String cover = str(n, "img");
            if (targetType == 1) {
                JSONObject t = s.threads.get(n.getIntValue("target_id"));
                title = t == null ? "" : t.getString("subject");
            } else {
                JSONObject side = s.sides.get(n.getIntValue("target_id"));
                title = side == null ? "" : side.getString("content");
            }
            out.add(obj("mid", "" + n.getIntValue("id"), "belong_id", "" + n.getIntValue("target_id"), "belong_type", "" + targetType,
                    "content", n.getString("content"), "cover", s.url(cover), "friend_id", "" + n.getIntValue("from_uid"),
                    "friend_name", s.name(from), "friend_icon", s.avatar(from), "reply_username", s.name(from),
                    "time", State.friendly(n.getLongValue("time")), "title", title));
        }
        return Call.ok(out);
    }

    /** Clears the tip list of the type (every reply notice from mid "id" down). */
    static Object tipDelete(Call c) {
        int targetType = c.integer("type") == 2 ? 1 : 0;
        int upTo = Call.toInt(c.str("id"), 0);
        for (JSONObject n : c.state.notices.where(n -> n.getIntValue("uid") == c.uid() && n.getIntValue("type") == 2
                && n.getIntValue("target_type") == targetType && (upTo <= 0 || n.getIntValue("id") <= upTo))) {
            c.state.notices.remove(n.getIntValue("id"));
        }
        return Call.okText("已清空", null);
    }
}
