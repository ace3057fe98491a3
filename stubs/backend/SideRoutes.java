// Stand-in for the app's server (which can't be had): the side/* ("Pai" photo feed) and tag/*
// routes of the backend replacement. Publishing a pai post (after its pictures went to the Qiniu
// form upload, see Uploads), the feeds (latest, friends, nearby, week/month hot), the post page
// with its replies, likes, replies, deleting, topics (hot, new, follow, mine), active users, and
// the upload token the Qiniu upload needs.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer.Route;
import backend.BackendServer.UserRoute;

import static backend.UserRoutes.obj;
import static backend.UserRoutes.str;

final class SideRoutes {

    private SideRoutes() {
    }

    static void register(Map<String, Route> r) {
        r.put("tool/get-upload-token", (UserRoute) SideRoutes::uploadToken);
        r.put("side/create", (UserRoute) SideRoutes::create);
        r.put("side/view", SideRoutes::view);
        r.put("side/new-list", SideRoutes::newList);
        r.put("side/follow-side-list", (UserRoute) SideRoutes::followList);
        r.put("side/get-sides-by-position", SideRoutes::byPosition);
        r.put("side/hot-list", SideRoutes::hotList);
        r.put("side/index", SideRoutes::index);
        r.put("side/recommend-ad", SideRoutes::recommend);
        r.put("side/like", (UserRoute) SideRoutes::like);
        r.put("side/like-user-list", SideRoutes::likeUsers);
        r.put("side/reply", (UserRoute) SideRoutes::reply);
        r.put("side/delete-reply", (UserRoute) SideRoutes::deleteReply);
        r.put("side/delete", (UserRoute) SideRoutes::delete);
        r.put("side/hot-user-list", SideRoutes::hotUsers);
        r.put("side/new-topics", c -> topicList(c, false));
        r.put("side/topics-rank", c -> topicList(c, true));
        r.put("side/follow-topic", (UserRoute) SideRoutes::followTopic);
        r.put("side/my-topics", (UserRoute) SideRoutes::myTopics);
        r.put("side/near-user-list", (UserRoute) UserRoutes::nearList);
        r.put("tag/hot-list", SideRoutes::hotTags);
        r.put("side/search-topic", c -> searchTopics(c, c.str("keyword")));
        r.put("side/post-search-topic", c -> searchTopics(c, c.str("keyword")));
        r.put("side/post-topic-list", c -> searchTopics(c, ""));
        r.put("side/topic-new-list", SideRoutes::topicNewList);
        r.put("side/topic-hot-list", SideRoutes::topicHotList);
        r.put("user/my-sides", (UserRoute) SideRoutes::mySides);
        r.put("user/my-side-replies", (UserRoute) SideRoutes::mySideReplies);
    }

    /**
     * A Qiniu-style upload token "ak:sign:base64(policy)" (the SDK parses scope and deadline out of
     * it); Uploads accepts only tokens handed out here.
     */
    static Object uploadToken(Call c) {
        String bucket = c.str("bucket").isEmpty() ? c.state.settings.getString("bucket") : c.str("bucket");
        JSONObject policy = obj("scope", bucket, "deadline", (int) (State.now() + 3600));
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The signed middle part differs from Qiniu's own tokens. Qiniu signs the encoded policy
        // with HMAC-SHA1 under the account's secret key and sends the URL-safe Base64 of that.
        // This stub uses Call.md5 of the encoded policy, the caller's uid and System.nanoTime(),
        // and puts the fixed word backend where the access key would be.
        String token = "backend:" + Call.md5(encoded + c.uid() + System.nanoTime()) + ":" + encoded;
        c.state.uploadTokens.put(token, c.uid());
        return Call.ok(obj("upload_token", token));
    }

    static boolean visible(JSONObject side) {
        return side.getIntValue("deleted") == 0;
    }

    static String sideDirect(State s, int id) {
        return s.scheme() + "side/?sid=" + id;
    }

    /** An image of a post or thread as AttachesEntity. */
    static JSONObject attach(State s, JSONObject img, int sideId) {
        boolean video = img.getIntValue("type") == 1;
        String url = s.url(img.getString("url"));
        return obj("url", video ? s.url(str(img, "cover").isEmpty() ? "static/video.png" : img.getString("cover")) : url,
                "big_url", url, "width", img.getIntValue("width"), "height", img.getIntValue("height"),
                "side_id", sideId, "video_url", video ? url : "", "num", "", "content", "");
    }

    static JSONArray attaches(State s, JSONObject side) {
        JSONArray out = new JSONArray();
        JSONArray imgs = side.getJSONArray("attaches");
        for (int i = 0; imgs != null && i < imgs.size(); i++) {
            out.add(attach(s, imgs.getJSONObject(i), side.getIntValue("id")));
        }
        return out;
    }

    static List<JSONObject> replies(State s, int sideId) {
        return s.sideReplies.where(r -> r.getIntValue("side_id") == sideId);
    }

    /** The topics named in a text as #name#, with their positions (TopicEntity.DataEntity). */
    static JSONArray tags(State s, String content) {
        JSONArray out = new JSONArray();
        Matcher m = Pattern.compile("#([^#\\s]{1,20})#").matcher(content == null ? "" : content);
        while (m.find()) {
            JSONObject topic = s.topics.first(t -> m.group(1).equals(t.getString("name")));
            if (topic != null) {
                out.add(obj("id", topic.getIntValue("id"), "name", topic.getString("name"), "startPosition", m.start(), "endPosition", m.end()));
            }
        }
        return out;
    }

    /** A pai post as InfoFlowPaiEntity. */
    static JSONObject row(Call c, JSONObject side) {
        State s = c.state;
        int id = side.getIntValue("id");
        int me = c.uid();
        JSONObject u = s.user(side.getIntValue("user_id"));
        JSONArray likes = new JSONArray();
        for (int uid : s.intList(side, "likes")) {
            likes.add(obj("user_id", uid, "avatar", s.avatar(uid)));
        }
        JSONArray replies = new JSONArray();
        List<JSONObject> all = replies(s, id);
        for (JSONObject r : all.subList(Math.max(0, all.size() - 3), all.size())) {
            JSONObject to = s.user(r.getIntValue("reply_user_id"));
            replies.add(obj("id", r.getIntValue("id"), "user_id", r.getIntValue("user_id"), "nickname", s.name(r.getIntValue("user_id")),
                    "content", r.getString("content"), "reply_user_id", r.getIntValue("reply_user_id"),
                    "reply_nickname", to == null ? "" : s.name(to), "reward_type", 0));
        }
        JSONArray attaches = attaches(s, side);
        JSONObject d = new JSONObject(true);
        d.put("id", id);
        d.put("user_id", side.getIntValue("user_id"));
        d.put("nickname", s.name(u));
        d.put("avatar", s.avatar(u));
        d.put("gender", u == null ? 0 : u.getIntValue("gender"));
        d.put("content", side.getString("content"));
        d.put("created_at", State.friendly(side.getLongValue("created")));
        d.put("address", str(side, "address"));
        d.put("attaches", attaches);
        d.put("like_num", likes.size());
        d.put("is_liked", me != 0 && s.contains(side, "likes", me) ? 1 : 0);
        d.put("likes", likes);
        d.put("reply_num", all.size());
        d.put("replies", replies);
        d.put("tags", tags(s, side.getString("content")));
        d.put("share_url", s.url("wap/side?id=" + id));
        d.put("share_img", attaches.isEmpty() ? s.url("static/share.png") : attaches.getJSONObject(0).getString("url"));
        d.put("direct", sideDirect(s, id));
        d.put("u_level", u == null ? "1" : "" + u.getIntValue("level"));
        d.put("lv_name", u == null ? "" : UserRoutes.levelName(u.getIntValue("level")));
        d.put("group_name", u == null ? "" : UserRoutes.levelName(u.getIntValue("level")));
        d.put("group_color", "#FF9800");
        d.put("vip", u == null ? 0 : u.getIntValue("vipid"));
        d.put("is_ad", 0);
        d.put("show_ad", 0);
        d.put("redpkg", s.packets.first(p -> p.getIntValue("source") == WalletRoutes.SOURCE_SIDE && p.getIntValue("source_id") == id) == null ? 0 : 1);
        d.put("module_from", side.getIntValue("module_from"));
        d.put("is_join_meet", u == null ? 0 : UserRoutes.meet(u).getIntValue("joined"));
        d.put("to_id", "");
        d.put("to_type", "");
        d.put("to_url", "");
        return d;
    }

    static JSONArray rows(Call c, List<JSONObject> sides) {
        JSONArray out = new JSONArray();
        for (JSONObject side : sides) {
            out.add(row(c, side));
        }
        return out;
    }

    static Object create(Call c) {
        State s = c.state;
        String content = c.str("content");
        JSONArray attaches = new JSONArray();
        Object sent = c.params.get("attaches");
        if (sent instanceof JSONArray) {
            for (Object o : (JSONArray) sent) {
                JSONObject a = (JSONObject) o;
                attaches.add(obj("url", a.getString("url"), "width", a.getIntValue("w"), "height", a.getIntValue("h"), "type", 0));
            }
        }
        JSONObject video = c.params.getJSONObject("video");
        if (video != null && !str(video, "url").isEmpty()) {
            String cover = attaches.isEmpty() ? "" : attaches.getJSONObject(0).getString("url");
            attaches.clear();
            attaches.add(obj("url", video.getString("url"), "width", video.getIntValue("w"), "height", video.getIntValue("h"),
                    "type", 1, "cover", cover, "time_length", video.getIntValue("time_length")));
        }
        if (content.trim().isEmpty() && attaches.isEmpty()) {
            return Call.fail(1, "请输入内容或选择图片");
        }
        // topics named as #name# that do not exist yet are created by this post's author
        Matcher m = Pattern.compile("#([^#\\s]{1,20})#").matcher(content);
        while (m.find()) {
            String name = m.group(1);
            if (s.topics.first(t -> name.equals(t.getString("name"))) == null) {
                s.topics.add(obj("name", name, "icon", "static/topic.png", "desc", "", "creator", c.uid(), "followers", new JSONArray()));
            }
        }
        JSONObject side = new JSONObject(true);
        side.put("user_id", c.uid());
        side.put("content", content);
        side.put("attaches", attaches);
        side.put("address", "null".equals(c.str("address")) ? "" : c.str("address"));
        side.put("lat", c.number("latitude"));
        side.put("lng", c.number("longitude"));
        side.put("module_from", c.integer("module_from"));
        side.put("created", State.now());
        side.put("likes", new JSONArray());
        s.sides.add(side);
        int id = side.getIntValue("id");
        for (int at : c.ints("at_uid")) {
            s.notice(at, c.uid(), 1, content, 0, id, 0, firstImage(s, side));
        }
        return Call.okText("发布成功", obj("id", "" + id, "direct", sideDirect(s, id), "share_url", s.url("wap/side?id=" + id),
                "share_img", attaches.isEmpty() ? s.url("static/share.png") : s.url(attaches.getJSONObject(0).getString("url"))));
    }

    static JSONObject commonUser(Call c, int uid) {
        State s = c.state;
        JSONObject u = s.user(uid);
        if (u == null) {
            return null;
        }
        return obj("uid", uid, "username", s.name(u), "avatar", s.avatar(u), "gender", u.getIntValue("gender"),
                "is_followed", c.uid() != 0 && s.follows(c.uid(), uid) ? 1 : 0, "is_vip", u.getIntValue("vipid") > 0 ? 1 : 0,
                "signature", str(u, "sign"), "direct", s.scheme() + "user/?uid=" + uid, "badges", new JSONArray(), "tags", new JSONObject());
    }

    /** The post page: the post, its likers, gifts and rewards, and one page (20) of replies. */
    static Object view(Call c) {
        State s = c.state;
        JSONObject side = s.sides.get(c.str("id"));
        if (side == null || !visible(side)) {
            return Call.fail(1, "该动态不存在或已删除");
        }
        int id = side.getIntValue("id");
        side.put("hits", side.getIntValue("hits") + 1);
        int me = c.uid();
        JSONArray attaches = new JSONArray();
        JSONArray imgs = side.getJSONArray("attaches");
        for (int i = 0; imgs != null && i < imgs.size(); i++) {
            JSONObject img = imgs.getJSONObject(i);
            String url = s.url(img.getString("url"));
            attaches.add(obj("aid", i + 1, "url", img.getIntValue("type") == 1 ? s.url(str(img, "cover").isEmpty() ? "static/video.png" : img.getString("cover")) : url,
                    "origin_url", url, "down_url", url, "width", img.getIntValue("width"), "height", img.getIntValue("height"), "type", img.getIntValue("type")));
        }
        JSONArray liked = new JSONArray();
        for (int uid : s.intList(side, "likes")) {
            JSONObject cu = commonUser(c, uid);
            if (cu != null) {
                liked.add(cu);
            }
        }
        JSONArray replyRows = new JSONArray();
        for (JSONObject r : Call.page(replies(s, id), c.page(), 20)) {
            replyRows.add(obj("id", r.getIntValue("id"), "content", r.getString("content"), "user", commonUser(c, r.getIntValue("user_id")),
                    "to_user", r.getIntValue("reply_user_id") == 0 ? null : commonUser(c, r.getIntValue("reply_user_id")),
                    "time", State.friendly(r.getLongValue("created")), "type", 0));
        }
        JSONArray giftUsers = new JSONArray();
        List<JSONObject> gifts = s.giftLogs.where(g -> g.getIntValue("paid") == 1 && g.getIntValue("target_id") == id && "side".equals(g.getString("target")));
        for (JSONObject g : gifts) {
            giftUsers.add(commonUser(c, g.getIntValue("uid")));
        }
        JSONArray rewardUsers = new JSONArray();
        List<JSONObject> rewards = s.rewards.where(x -> x.getIntValue("paid") == 1 && x.getIntValue("target_id") == id && x.getIntValue("target_type") == 2);
        for (JSONObject x : rewards) {
            rewardUsers.add(commonUser(c, x.getIntValue("uid")));
        }
        JSONObject d = new JSONObject(true);
        d.put("id", id);
        d.put("direct", sideDirect(s, id));
        d.put("author", commonUser(c, side.getIntValue("user_id")));
        d.put("content", side.getString("content"));
        d.put("address", str(side, "address"));
        d.put("like_num", liked.size());
        d.put("is_liked", me != 0 && s.contains(side, "likes", me) ? 1 : 0);
        d.put("is_collected", me != 0 && ForumRoutes.collectionOf(s, me, 1, id) != null ? 1 : 0);
        d.put("share", new JSONObject());
        d.put("reply_num", replies(s, id).size());
        d.put("from", side.getIntValue("module_from"));
        d.put("video_allow_download", 1);
        d.put("attaches", attaches);
        d.put("liked_users", liked);
        d.put("topics", tags(s, side.getString("content")));
        d.put("gift_data", obj("gift_num", gifts.size(), "gift_beg_txt", "送个礼物吧", "users", giftUsers, "format", 0));
        d.put("reward_data", obj("reward_num", rewards.size(), "reward_beg_txt", "打赏一下", "reward_default_txt", "感谢打赏",
                "summary", rewards.size() + "人打赏", "cash_cfg", s.settings.getJSONArray("reward_cash"),
                "gold_cfg", s.settings.getJSONArray("reward_gold"), "format", 0, "users", rewardUsers));
        d.put("envelope", new JSONArray());
        d.put("replies", replyRows);
        return Call.ok(d);
    }

    /** The latest posts, 10 at a time below post id "id" (0 = from the newest). */
    static Object newList(Call c) {
        int cursor = c.integer("id");
        List<JSONObject> list = c.state.sides.newest(x -> visible(x) && (cursor <= 0 || x.getIntValue("id") < cursor)
                && !c.state.contains(c.user() == null ? new JSONObject() : c.user(), "blacklist", x.getIntValue("user_id")));
        return Call.ok(rows(c, Call.page(list, 1, 10)));
    }

    /** Posts of the users I follow, 10 per care_page (or below last_id). */
    static Object followList(Call c) {
        State s = c.state;
        List<Integer> follows = s.intList(c.user(), "follows");
        int lastId = c.integer("last_id");
        List<JSONObject> list = s.sides.newest(x -> visible(x) && follows.contains(x.getIntValue("user_id"))
                && (lastId <= 0 || x.getIntValue("id") < lastId));
        return Call.ok(rows(c, lastId > 0 ? Call.page(list, 1, 10) : Call.page(list, Math.max(1, c.integer("care_page", 1)), 10)));
    }

    /** Posts with a position, nearest to latitude/longitude first. */
    static Object byPosition(Call c) {
        JSONObject here = obj("lat", c.number("latitude"), "lng", c.number("longitude"));
        List<JSONObject> list = c.state.sides.where(x -> visible(x) && (x.getDoubleValue("lat") != 0 || x.getDoubleValue("lng") != 0));
        list.sort(Comparator.comparingDouble(x -> UserRoutes.distanceKm(here, x)));
        return Call.ok(rows(c, Call.page(list, c.page(), 10)));
    }

    static int heat(State s, JSONObject side) {
        return s.intList(side, "likes").size() * 2 + replies(s, side.getIntValue("id")).size() * 3 + side.getIntValue("hits");
    }

    /** Hot posts of the week (type 1), the month (type 2) or all time (type 3). */
    static Object hotList(Call c) {
        State s = c.state;
        long since = c.integer("type") == 3 ? 0 : State.now() - (c.integer("type") == 2 ? 30L : 7L) * 86400;
        List<JSONObject> list = s.sides.where(x -> visible(x) && x.getLongValue("created") >= since);
        list.sort(Comparator.comparingInt(x -> -heat(s, x)));
        return Call.ok(rows(c, Call.page(list, c.page(), 10)));
    }

    /** The pai feed as info-flow modules (VLayoutDisplayActivity). */
    static Object index(Call c) {
        State s = c.state;
        JSONArray feed = new JSONArray();
        for (JSONObject side : Call.page(s.sides.newest(SideRoutes::visible), c.page(), 10)) {
            JSONArray attaches = new JSONArray();
            for (Object o : attaches(s, side)) {
                JSONObject a = (JSONObject) o;
                attaches.add(obj("url", a.getString("url"), "width", "" + a.getIntValue("width"), "height", "" + a.getIntValue("height")));
            }
            String content = side.getString("content");
            feed.add(obj("type", 111, "line", 1, "data", obj("id", side.getIntValue("id"), "title", content.length() > 30 ? content.substring(0, 30) : content,
                    "desc", "", "direct", sideDirect(s, side.getIntValue("id")), "attaches", attaches, "attach_num", attaches.size(),
                    "time_text", s.name(side.getIntValue("user_id")) + " · " + State.friendly(side.getLongValue("created")), "need_login", 0, "advert_id", 0)));
        }
        return Call.ok(obj("head", new JSONArray(), "top", new JSONArray(), "feed", feed, "ext", new JSONObject()));
    }

    /** The top of the pai tab: ads, recommended topics and today's most active posters. */
    static Object recommend(Call c) {
        State s = c.state;
        JSONArray ads = new JSONArray();
        JSONArray seedAds = s.settings.getJSONArray("pai_ads");
        for (int i = 0; seedAds != null && i < seedAds.size(); i++) {
            JSONObject a = seedAds.getJSONObject(i);
            ads.add(obj("ad_type", a.getString("ad_type"), "bbs_tid", a.getString("bbs_tid"), "is_ad", a.getIntValue("is_ad"),
                    "tag_id", a.getIntValue("tag_id"), "tag_img", s.url(a.getString("tag_img")), "url", a.getString("url")));
        }
        List<JSONObject> topics = s.topics.all();
        topics.sort(Comparator.comparingInt(t -> -topicPosts(s, t)));
        JSONArray topicRows = new JSONArray();
        for (JSONObject t : topics.subList(0, Math.min(4, topics.size()))) {
            topicRows.add(obj("id", "" + t.getIntValue("id"), "name", t.getString("name"), "banner", s.url(t.getString("icon")),
                    "num_str_short", topicPosts(s, t) + "帖"));
        }
        JSONArray bar = new JSONArray();
        for (JSONObject side : s.sides.newest(x -> visible(x) && x.getJSONArray("attaches") != null && !x.getJSONArray("attaches").isEmpty())) {
            if (bar.size() == 6) {
                break;
            }
            bar.add(obj("id", "" + side.getIntValue("id"), "cover", attaches(s, side).getJSONObject(0).getString("url"), "nickname", s.name(side.getIntValue("user_id"))));
        }
        return Call.ok(obj("top_ad", ads, "topics", topicRows, "bar", bar, "close_topics_cover", false));
    }

    static Object like(Call c) {
        State s = c.state;
        JSONObject side = s.sides.get(c.str("side_id"));
        if (side == null || !visible(side)) {
            return Call.fail(1, "该动态不存在或已删除");
        }
        boolean on = !s.contains(side, "likes", c.uid());
        s.toggle(side, "likes", c.uid(), on);
        if (on) {
            s.notice(side.getIntValue("user_id"), c.uid(), 3, "赞了你的动态", 0, side.getIntValue("id"), 0, firstImage(s, side));
        }
        return Call.okText(on ? "点赞成功" : "已取消点赞", null);
    }

    static String firstImage(State s, JSONObject side) {
        JSONArray a = attaches(s, side);
        return a.isEmpty() ? "" : a.getJSONObject(0).getString("url");
    }

    /** Users as PaiParticipateActivityEntity rows. */
    static JSONArray participants(Call c, List<Integer> uids) {
        State s = c.state;
        JSONArray out = new JSONArray();
        for (int uid : uids) {
            JSONObject u = s.user(uid);
            if (u == null) {
                continue;
            }
            out.add(obj("user_id", "" + uid, "user_name", s.name(u), "user_icon", s.avatar(u), "user_gender", u.getIntValue("gender"),
                    "user_sign_message", str(u, "sign"), "user_vip", u.getIntValue("vipid"), "u_level", u.getIntValue("level"),
                    "lv_name", UserRoutes.levelName(u.getIntValue("level")), "group_name", UserRoutes.levelName(u.getIntValue("level")),
                    "group_color", "#FF9800", "is_join_meet", UserRoutes.meet(u).getIntValue("joined"),
                    "is_followed", c.uid() != 0 && s.follows(c.uid(), uid) ? 1 : 0));
        }
        return out;
    }

    static Object likeUsers(Call c) {
        JSONObject side = c.state.sides.get(c.str("side_id"));
        if (side == null) {
            return Call.fail(1, "该动态不存在");
        }
        return Call.ok(participants(c, Call.page(c.state.intList(side, "likes"), c.page(), 10)));
    }

    /** A reply to the post side_id, or to its reply reply_id. */
    static Object reply(Call c) {
        State s = c.state;
        JSONObject side = s.sides.get(c.str("side_id"));
        if (side == null || !visible(side)) {
            return Call.fail(1, "该动态不存在或已删除");
        }
        String content = c.str("content").trim();
        if (content.isEmpty()) {
            return Call.fail(1, "请输入回复内容");
        }
        JSONObject to = s.sideReplies.get(c.str("reply_id"));
        JSONObject r = obj("side_id", side.getIntValue("id"), "user_id", c.uid(), "content", content,
                "reply_user_id", to == null ? 0 : to.getIntValue("user_id"), "created", State.now());
        s.sideReplies.add(r);
        int sid = side.getIntValue("id");
        int rid = r.getIntValue("id");
        s.notice(side.getIntValue("user_id"), c.uid(), 2, content, 0, sid, rid, firstImage(s, side));
        if (to != null && to.getIntValue("user_id") != side.getIntValue("user_id")) {
            s.notice(to.getIntValue("user_id"), c.uid(), 2, content, 0, sid, rid, firstImage(s, side));
        }
        for (int at : c.ints("at_uid")) {
            s.notice(at, c.uid(), 1, content, 0, sid, rid, firstImage(s, side));
        }
        return Call.okText("回复成功", obj("id", rid));
    }

    static Object deleteReply(Call c) {
        State s = c.state;
        JSONObject r = s.sideReplies.get(c.str("id"));
        if (r == null) {
            return Call.fail(1, "回复不存在");
        }
        JSONObject side = s.sides.get(r.getIntValue("side_id"));
        if (r.getIntValue("user_id") != c.uid() && (side == null || side.getIntValue("user_id") != c.uid())) {
            return Call.fail(1, "只能删除自己的回复");
        }
        s.sideReplies.remove(r.getIntValue("id"));
        return Call.okText("删除成功", null);
    }

    static Object delete(Call c) {
        JSONObject side = c.state.sides.get(c.str("side_id"));
        if (side == null || !visible(side)) {
            return Call.fail(1, "该动态不存在或已删除");
        }
        if (side.getIntValue("user_id") != c.uid() && c.user().getIntValue("is_admin") != 1) {
            return Call.fail(1, "只能删除自己的动态");
        }
        side.put("deleted", 1);
        return Call.okText("删除成功", null);
    }

    /** Most active posters: type 1 the last 24 hours, otherwise all time (PaiTotalActiveEntity). */
    static Object hotUsers(Call c) {
        State s = c.state;
        long since = c.integer("type") == 1 ? State.now() - 86400 : 0;
        List<JSONObject> users = s.users.where(u -> !s.sides.where(x -> visible(x) && x.getIntValue("user_id") == u.getIntValue("uid")
                && x.getLongValue("created") >= since).isEmpty());
        users.sort(Comparator.comparingInt(u -> -s.sides.where(x -> visible(x) && x.getIntValue("user_id") == u.getIntValue("uid")
                && x.getLongValue("created") >= since).size()));
        JSONArray out = new JSONArray();
        for (JSONObject u : Call.page(users, c.page(), 10)) {
            int uid = u.getIntValue("uid");
            List<JSONObject> posts = s.sides.newest(x -> visible(x) && x.getIntValue("user_id") == uid && x.getLongValue("created") >= since);
            JSONArray img = new JSONArray();
            for (JSONObject p : posts) {
                String first = firstImage(s, p);
                if (!first.isEmpty() && img.size() < 3) {
                    img.add(first);
                }
            }
            out.add(obj("user_id", uid, "user_name", s.name(u), "user_icon", s.avatar(u), "user_gender", u.getIntValue("gender"),
                    "user_vip", u.getIntValue("vipid"), "u_level", u.getIntValue("level"), "lv_name", UserRoutes.levelName(u.getIntValue("level")),
                    "group_name", UserRoutes.levelName(u.getIntValue("level")), "group_color", "#FF9800",
                    "is_followed", c.uid() != 0 && s.follows(c.uid(), uid) ? 1 : 0, "is_join_meet", UserRoutes.meet(u).getIntValue("joined"),
                    "num_str", posts.size() + "条动态", "img", img));
        }
        return Call.ok(out);
    }

    static int topicPosts(State s, JSONObject topic) {
        String mark = "#" + topic.getString("name") + "#";
        return s.sides.where(x -> visible(x) && x.getString("content").contains(mark)).size();
    }

    /** Topics, newest first or by number of posts (ranked). */
    static Object topicList(Call c, boolean ranked) {
        State s = c.state;
        List<JSONObject> list = ranked ? s.topics.all() : s.topics.newest(t -> true);
        if (ranked) {
            list.sort(Comparator.comparingInt(t -> -topicPosts(s, t)));
        }
        JSONArray out = new JSONArray();
        for (JSONObject t : Call.page(list, c.page(), 10)) {
            out.add(obj("id", t.getIntValue("id"), "name", t.getString("name"), "icon", s.url(t.getString("icon")),
                    "is_follow", c.uid() != 0 && s.contains(t, "followers", c.uid()) ? 1 : 0,
                    "num_str", topicPosts(s, t) + "条动态 · " + s.intList(t, "followers").size() + "人关注"));
        }
        return Call.ok(out);
    }

    static Object followTopic(Call c) {
        JSONObject t = c.state.topics.get(c.str("topic_id"));
        if (t == null) {
            return Call.fail(1, "话题不存在");
        }
        boolean on = !c.state.contains(t, "followers", c.uid());
        c.state.toggle(t, "followers", c.uid(), on);
        return Call.okText(on ? "关注成功" : "已取消关注", null);
    }

    static JSONObject topicRow(State s, JSONObject t) {
        return obj("id", "" + t.getIntValue("id"), "name", t.getString("name"), "icon", s.url(t.getString("icon")), "desc", str(t, "desc"));
    }

    static Object myTopics(Call c) {
        State s = c.state;
        JSONArray created = new JSONArray();
        JSONArray followed = new JSONArray();
        for (JSONObject t : s.topics.all()) {
            if (t.getIntValue("creator") == c.uid()) {
                created.add(topicRow(s, t));
            }
            if (s.contains(t, "followers", c.uid())) {
                followed.add(topicRow(s, t));
            }
        }
        return Call.ok(obj("my_created_topics", created, "my_followed_topics", followed));
    }

    /** Topics to pick when publishing (TopicEntity), most used first. */
    static Object hotTags(Call c) {
        State s = c.state;
        List<JSONObject> list = s.topics.all();
        list.sort(Comparator.comparingInt(t -> -topicPosts(s, t)));
        JSONArray out = new JSONArray();
        for (JSONObject t : list) {
            out.add(obj("id", t.getIntValue("id"), "name", t.getString("name"), "startPosition", 0, "endPosition", 0));
        }
        return Call.ok(out);
    }

    /** Topics whose name contains keyword ("" = all), most used first (PaiSearchTopicEntity). */
    static Object searchTopics(Call c, String keyword) {
        State s = c.state;
        List<JSONObject> list = s.topics.where(t -> keyword.isEmpty() || t.getString("name").contains(keyword));
        list.sort(Comparator.comparingInt(t -> -topicPosts(s, t)));
        JSONArray out = new JSONArray();
        for (JSONObject t : Call.page(list, c.page(), 20)) {
            out.add(obj("id", "" + t.getIntValue("id"), "name", t.getString("name"), "icon", s.url(t.getString("icon")),
                    "num_str", topicPosts(s, t) + "条动态"));
        }
        return Call.ok(out);
    }

    static List<JSONObject> topicSides(State s, JSONObject topic) {
        String mark = "#" + topic.getString("name") + "#";
        return s.sides.newest(x -> visible(x) && x.getString("content").contains(mark));
    }

    static JSONObject topicOf(Call c) {
        JSONObject t = c.state.topics.get(c.str("topic_id"));
        if (t == null && !c.str("topic_name").isEmpty()) {
            t = c.state.topics.first(x -> x.getString("name").equals(c.str("topic_name")));
        }
        return t;
    }

    /** The newest posts of a topic. */
    static Object topicNewList(Call c) {
        JSONObject t = topicOf(c);
        if (t == null) {
            return Call.fail(1, "话题不存在");
        }
        return Call.ok(rows(c, Call.page(topicSides(c.state, t), c.page(), 10)));
    }

    /** The hottest posts of a topic, with the topic itself beside "data" (Pai_Tag_HotFragmentEntity). */
    static Object topicHotList(Call c) {
        State s = c.state;
        JSONObject t = topicOf(c);
        if (t == null) {
            return Call.fail(1, "话题不存在");
        }
        List<JSONObject> list = topicSides(s, t);
        list.sort(Comparator.comparingInt(x -> -heat(s, x)));
        JSONArray out = new JSONArray();
        for (JSONObject side : Call.page(list, c.page(), 10)) {
            JSONObject u = s.user(side.getIntValue("user_id"));
            out.add(obj("id", "" + side.getIntValue("id"), "user_id", side.getIntValue("user_id"), "nickname", s.name(u), "avatar", s.avatar(u),
                    "content", side.getString("content"), "image", firstImage(s, side), "like_num", "" + s.intList(side, "likes").size()));
        }
        JSONObject answer = Call.ok(out);
        answer.put("topic", obj("name", t.getString("name"), "desc", str(t, "desc"), "is_follow", c.uid() != 0 && s.contains(t, "followers", c.uid()) ? 1 : 0,
                "ret", 0, "data", new JSONArray()));
        return answer;
    }

    /**
     * The Baidu geocoder web API's answer for "location=lat,lng" (StandInHosts; PaiLocationPoiEntity):
     * the places pai posts were made from, nearest first.
     */
    static JSONObject geocoder(State s, String location) {
        String[] latLng = location.split(",");
        JSONObject here = obj("lat", latLng[0].trim(), "lng", latLng.length > 1 ? latLng[1].trim() : "0");
        // Baidu's reverse geocoder describes the real places around the point. This stub lists
        // only visible posts that have both an address and a position. It sorts them by
        // UserRoutes.distanceKm from the point and keeps the first post for each distinct address
        // name. Each entry gives its distance as a string of whole metres.
        List<JSONObject> placed = s.sides.where(x -> visible(x) && !str(x, "address").isEmpty()
                && (x.getDoubleValue("lat") != 0 || x.getDoubleValue("lng") != 0));
        placed.sort(Comparator.comparingDouble(x -> UserRoutes.distanceKm(here, x)));
        JSONArray pois = new JSONArray();
        List<String> names = new ArrayList<>();
        for (JSONObject x : placed) {
            String name = x.getString("address");
            if (!names.contains(name)) {
                names.add(name);
                pois.add(obj("name", name, "addr", name, "point", obj("x", x.getDoubleValue("lng"), "y", x.getDoubleValue("lat")),
                        "distance", "" + (int) (UserRoutes.distanceKm(here, x) * 1000)));
            }
        }
        // Baidu fills formatted_address with the address of the point itself. In this stub it is
        // always empty, and the point is echoed back as sent.
        return obj("status", 0, "result", obj("location", obj("lng", here.getDoubleValue("lng"), "lat", here.getDoubleValue("lat")),
                "formatted_address", "", "pois", pois));
    }

    static Object mySides(Call c) {
        State s = c.state;
        int uid = c.integer("po_uid") > 0 ? c.integer("po_uid") : c.uid();
        JSONArray out = new JSONArray();
        for (JSONObject side : Call.page(s.sides.newest(x -> visible(x) && x.getIntValue("user_id") == uid), c.page(), 10)) {
            JSONArray images = new JSONArray();
            JSONObject video = null;
            JSONArray imgs = side.getJSONArray("attaches");
            for (int i = 0; imgs != null && i < imgs.size(); i++) {
                JSONObject img = imgs.getJSONObject(i);
                if (img.getIntValue("type") == 1) {
                    video = obj("url", s.url(img.getString("url")), "width", img.getIntValue("width"));
                }
                images.add(obj("url", attach(s, img, side.getIntValue("id")).getString("url"), "w", "" + img.getIntValue("width"), "h", "" + img.getIntValue("height")));
            }
            out.add(obj("id", "" + side.getIntValue("id"), "content", side.getString("content"),
                    "dateline", "" + side.getLongValue("created"), "images", images, // seconds: MyPaiAdapter reads a number
                    "imgstr", images.size() + "张", "tags", tags(s, side.getString("content")), "video", video));
        }
        return Call.ok(out);
    }

    static Object mySideReplies(Call c) {
        State s = c.state;
        JSONArray out = new JSONArray();
        for (JSONObject r : Call.page(s.sideReplies.newest(x -> x.getIntValue("user_id") == c.uid()), c.page(), 10)) {
            JSONObject side = s.sides.get(r.getIntValue("side_id"));
            if (side == null) {
                continue;
            }
            JSONObject author = s.user(side.getIntValue("user_id"));
            out.add(obj("id", "" + side.getIntValue("id"), "content", r.getString("content"),
                    "dateline", State.date(r.getLongValue("created"), "yyyy-MM-dd HH:mm"), "username", s.name(author),
                    "gender", author == null ? "0" : "" + author.getIntValue("gender"), "image", obj("url", firstImage(s, side)), "tags", new JSONObject()));
        }
        return Call.ok(out);
    }
}
