// Stand-in for the app's server (which can't be had): the forum/* routes of the backend replacement
// and the thread page. Boards and sub-boards, thread lists (hot, latest, per board as info-flow
// modules), posting a thread, replying, liking ("ping"), collecting threads and boards, rankings,
// my threads / replies / collections, a user's dynamics, and the thread page itself
// (wap/view-thread-advance: HTML + the thread's parameters).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Route;
import backend.BackendServer.UserRoute;

import static backend.UserRoutes.obj;
import static backend.UserRoutes.str;

final class ForumRoutes {

    private ForumRoutes() {
    }

    static void register(Map<String, Route> r) {
        r.put("forum/juhe", ForumRoutes::juhe);
        r.put("forum/forums", ForumRoutes::forums);
        r.put("forum/get-subforums", ForumRoutes::subforums);
        r.put("forum/forum-info", ForumRoutes::forumInfo);
        r.put("forum/collect-forum", (UserRoute) ForumRoutes::collectForum);
        r.put("forum/get-hot-threads", ForumRoutes::hotThreads);
        r.put("forum/get-threads", ForumRoutes::threadsOfForum);
        r.put("forum/post-new-thread", (UserRoute) ForumRoutes::postThread);
        r.put("forum/reply-thread", (UserRoute) ForumRoutes::replyThread);
        r.put("forum/ping-thread", (UserRoute) ForumRoutes::ping);
        r.put("forum/collect-thread", (UserRoute) ForumRoutes::collectThread);
        r.put("forum/recommend-result", ForumRoutes::rank);
        r.put("forum/post-list", ForumRoutes::postList);
        r.put("wap/view-thread-advance", ForumRoutes::viewThreadAdvance);
        r.put("user/user-threads", (UserRoute) c -> myForum(c, false));
        r.put("user/user-reply-threads", (UserRoute) c -> myForum(c, true));
        r.put("user/my-collections", (UserRoute) ForumRoutes::myCollections);
        r.put("user/delete-collection", (UserRoute) ForumRoutes::deleteCollection);
        r.put("user/list", ForumRoutes::userDynamics);
    }

    // ---- boards ----

    static boolean isBoard(JSONObject f) {
        return f.getIntValue("parent") != 0;
    }

    static JSONObject themeType(JSONObject forum) {
        JSONArray types = new JSONArray();
        JSONArray seedTypes = forum.getJSONArray("types");
        for (int i = 0; seedTypes != null && i < seedTypes.size(); i++) {
            JSONObject t = seedTypes.getJSONObject(i);
            types.add(obj("typeid", t.getIntValue("typeid"), "typename", t.getString("typename"), "fid", "" + forum.getIntValue("fid"),
                    "pid", "0", "uid", "0", "required", 0, "select", false));
        }
        return obj("required", 0, "types", types);
    }

    static int favors(State s, int fid) {
        return s.users.where(u -> s.contains(u, "fav_forums", fid)).size();
    }

    static JSONObject subforumRow(Call c, JSONObject f) {
        State s = c.state;
        int fid = f.getIntValue("fid");
        JSONObject row = obj("fid", "" + fid, "name", f.getString("name"), "logo", s.url(f.getString("logo")),
                "favors", "" + favors(s, fid), "isfavor", c.user() != null && s.contains(c.user(), "fav_forums", fid) ? 1 : 0);
        return row;
    }

    /** Board groups with their boards (ResultAllForumEntity); type 2 = boards one may post in. */
    static Object forums(Call c) {
        State s = c.state;
        boolean forPosting = c.integer("type") == 2;
        JSONArray groups = new JSONArray();
        for (JSONObject g : s.forums.where(f -> !isBoard(f))) {
            JSONArray subs = new JSONArray();
            for (JSONObject f : s.forums.where(f -> f.getIntValue("parent") == g.getIntValue("fid"))) {
                if (forPosting && f.getIntValue("closed") == 1) {
                    continue;
                }
                JSONObject row = subforumRow(c, f);
                row.put("default_order", "lastpost");
                row.put("is_skip", 0);
                row.put("is_sort", f.getJSONArray("sorts") == null ? 0 : 1);
                row.put("url", "");
                row.put("type", themeType(f));
                subs.add(row);
            }
            groups.add(obj("fid", "" + g.getIntValue("fid"), "name", g.getString("name"), "showextra", 0, "subforum", subs));
        }
        return Call.ok(obj("forums", groups));
    }

    /** The boards of one group (or all my favourite boards for fid 0). */
    static Object subforums(Call c) {
        State s = c.state;
        int fid = Call.toInt(c.str("fid"), 0);
        List<JSONObject> boards = fid == 0 && c.user() != null
                ? s.forums.where(f -> isBoard(f) && s.contains(c.user(), "fav_forums", f.getIntValue("fid")))
                : s.forums.where(f -> f.getIntValue("parent") == fid);
        JSONArray out = new JSONArray();
        for (JSONObject f : Call.page(boards, Call.toInt(c.str("page"), 1), 20)) {
            out.add(subforumRow(c, f));
        }
        return Call.ok(out);
    }

    /** Hot boards of the forum tab: the boards with the most threads, and the "all boards" tile. */
    static Object juhe(Call c) {
        State s = c.state;
        List<JSONObject> boards = s.forums.where(ForumRoutes::isBoard);
        boards.sort(Comparator.comparingInt((JSONObject f) -> -s.threads.where(t -> t.getIntValue("fid") == f.getIntValue("fid")).size()));
        JSONArray hot = new JSONArray();
        for (JSONObject f : boards) {
            hot.add(obj("fid", f.getIntValue("fid"), "name", f.getString("name"), "logo", s.url(f.getString("logo"))));
        }
        return Call.ok(obj("allforum", obj("fid", 0, "name", "全部版块", "logo", s.url("static/forum.png")), "forums", hot));
    }

    /** Thread types and classified-info fields of a board (ForumInitEntity). */
    static Object forumInfo(Call c) {
        JSONObject f = c.state.forums.get(c.str("fid"));
        if (f == null || !isBoard(f)) {
            return Call.fail(1, "版块不存在");
        }
        JSONArray types = new JSONArray();
        JSONArray sorts = f.getJSONArray("sorts");
        for (int i = 0; sorts != null && i < sorts.size(); i++) {
            types.add(sorts.getJSONObject(i));
        }
        State s = c.state;
        int fid = f.getIntValue("fid");
        // ForumDetailActivity reads the same path as ForumResultEntity: the board, its masters and
        // its active users (the recent posters)
        JSONArray masters = new JSONArray();
        JSONObject admin = s.user(s.settings.getIntValue("admin_uid"));
        if (admin != null) {
            masters.add(obj("uid", "" + admin.getIntValue("uid"), "username", s.name(admin), "avatar", s.avatar(admin)));
        }
        JSONArray active = new JSONArray();
        List<Integer> seen = new ArrayList<>();
        for (JSONObject t : sortThreads(s, visibleThreads(s, fid), "lastpost")) {
            int uid = t.getIntValue("authorid");
            JSONObject u = s.user(uid);
            if (u != null && !seen.contains(uid) && seen.size() < 10) {
                seen.add(uid);
                active.add(obj("uid", "" + uid, "username", s.name(u), "icon", s.avatar(u), "sign", str(u, "sign"),
                        "gender", u.getIntValue("gender"), "friend", c.uid() != 0 && s.follows(c.uid(), uid) ? 1 : 0));
            }
        }
        JSONObject forum = subforumRow(c, f);
        forum.put("descrip", str(f, "desc"));
        return Call.ok(obj("sort", obj("types", types), "type", themeType(f), "forum", forum, "master", masters, "activeuser", active));
    }

    static Object collectForum(Call c) {
        int fid = Call.toInt(c.str("fid"), 0);
        JSONObject f = c.state.forums.get(fid);
        if (f == null || !isBoard(f)) {
            return Call.fail(1, "版块不存在");
        }
        boolean on = c.integer("iscollect") == 1;
        c.state.toggle(c.user(), "fav_forums", fid, on);
        return Call.okText(on ? "收藏成功" : "已取消收藏", null);
    }

    // ---- threads ----

    static List<JSONObject> visibleThreads(State s, int fid) {
        return s.threads.where(t -> t.getIntValue("deleted") == 0 && (fid == 0 || t.getIntValue("fid") == fid));
    }

    /** The blocks of a thread or post: [{text, images:[{url,width,height,type}]}]. */
    static JSONArray blocks(JSONObject row) {
        JSONArray b = row.getJSONArray("blocks");
        return b == null ? new JSONArray() : b;
    }

    static String text(JSONObject row) {
        StringBuilder sb = new StringBuilder();
        for (Object o : blocks(row)) {
            String t = ((JSONObject) o).getString("text");
            if (t != null && !t.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(t);
            }
        }
        return sb.toString();
    }

    static List<JSONObject> images(JSONObject row) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : blocks(row)) {
            JSONArray imgs = ((JSONObject) o).getJSONArray("images");
            for (int i = 0; imgs != null && i < imgs.size(); i++) {
                out.add(imgs.getJSONObject(i));
            }
        }
        return out;
    }

    /**
     * The blocks the app posts: a JSON list of AddImgTextEntity (inputContent + imagePath keys), or a
     * plain text; aids of legacy form uploads (flashatt) add their pictures at the end.
     */
    /** A part's text as it shows: "[at=uid]@nickname[/at]" (a mention the app marks) as "@nickname". */
    static String unmark(String text) {
        return text.replaceAll("\\[at=[0-9]+\\](.*?)\\[/at\\]", "$1");
    }

    static JSONArray parseBlocks(State s, String content, Object flashatt) {
        JSONArray out = new JSONArray();
        Object parsed = null;
        String trimmed = content == null ? "" : content.trim();
        if (trimmed.startsWith("[")) {
            try {
                parsed = JSON.parseArray(trimmed);
            } catch (RuntimeException e) {
                parsed = null;
            }
        }
        if (parsed instanceof JSONArray) {
            for (Object o : (JSONArray) parsed) {
                JSONObject item = (JSONObject) o;
                JSONArray images = new JSONArray();
                JSONArray paths = item.getJSONArray("imagePath");
                for (int i = 0; paths != null && i < paths.size(); i++) {
                    JSONObject p = paths.getJSONObject(i);
                    images.add(obj("url", p.getString("url"), "width", p.getIntValue("width"), "height", p.getIntValue("height"), "type", p.getIntValue("type")));
                }
                String text = item.getString("inputContent");
                out.add(obj("text", text == null ? "" : unmark(text), "images", images));
            }
        } else {
            out.add(obj("text", unmark(trimmed), "images", new JSONArray()));
        }
        JSONArray aids = flashatt instanceof JSONArray ? (JSONArray) flashatt
                : flashatt == null || String.valueOf(flashatt).trim().isEmpty() ? new JSONArray() : parseAids(String.valueOf(flashatt));
        JSONArray extra = new JSONArray();
        for (Object o : aids) {
            int aid = o instanceof JSONObject ? ((JSONObject) o).getIntValue("aid") : Call.toInt(o, 0);
            JSONObject a = s.attachments.get(aid);
            if (a != null) {
                extra.add(obj("url", a.getString("key"), "width", a.getIntValue("width"), "height", a.getIntValue("height"), "type", 0));
            }
        }
        if (!extra.isEmpty()) {
            out.add(obj("text", "", "images", extra));
        }
        return out;
    }

    private static JSONArray parseAids(String text) {
        try {
            Object o = JSON.parse(text);
            if (o instanceof JSONArray) {
                return (JSONArray) o;
            }
        } catch (RuntimeException e) {
            // a plain list "1,2"
        }
        JSONArray a = new JSONArray();
        for (String part : text.split(",")) {
            a.add(Call.toInt(part.trim(), 0));
        }
        return a;
    }

    static int replyCount(State s, int tid) {
        return s.posts.where(p -> p.getIntValue("tid") == tid).size();
    }

    static long lastPost(State s, JSONObject t) {
        long last = t.getLongValue("dateline");
        for (JSONObject p : s.posts.where(p -> p.getIntValue("tid") == t.getIntValue("tid"))) {
            last = Math.max(last, p.getLongValue("dateline"));
        }
        return last;
    }

    static String threadDirect(State s, int tid) {
        return s.scheme() + "thread/?tid=" + tid;
    }

    /** A thread as ResultForumPlateEntity.ThreadEntity. */
    static JSONObject threadRow(State s, JSONObject t) {
        int tid = t.getIntValue("tid");
        JSONObject f = s.forums.get(t.getIntValue("fid"));
        JSONArray imgs = new JSONArray();
        for (JSONObject img : images(t)) {
            imgs.add(obj("attachurl", s.url(img.getString("url")), "width", "" + img.getIntValue("width"), "height", "" + img.getIntValue("height")));
        }
        return obj("tid", tid, "fid", t.getIntValue("fid"), "fname", f == null ? "" : f.getString("name"),
                "subject", t.getString("subject"), "author", s.name(t.getIntValue("authorid")), "authorid", t.getIntValue("authorid"),
                "icon", s.avatar(t.getIntValue("authorid")), "hits", t.getIntValue("hits"), "replies", "" + replyCount(s, tid),
                "postdate", State.friendly(t.getLongValue("dateline")), "dateline", State.friendly(t.getLongValue("dateline")), "lastdate", State.friendly(lastPost(s, t)),
                "imgs", imgs, "attnum", "" + imgs.size(), "state", 0, "threadtype", t.getIntValue("typeid"));
    }

    /** A thread as a type-111 info-flow module (InfoFlowListEntity). */
    static JSONObject threadModule(State s, JSONObject t) {
        int tid = t.getIntValue("tid");
        JSONArray attaches = new JSONArray();
        for (JSONObject img : images(t)) {
            attaches.add(obj("url", s.url(img.getString("url")), "width", "" + img.getIntValue("width"), "height", "" + img.getIntValue("height")));
        }
        String text = text(t);
        JSONObject data = obj("id", tid, "title", t.getString("subject"), "desc", text.length() > 60 ? text.substring(0, 60) : text,
                "direct", threadDirect(s, tid), "attaches", attaches, "attach_num", attaches.size(),
                "time_text", s.name(t.getIntValue("authorid")) + " · " + State.friendly(t.getLongValue("dateline")) + " · " + replyCount(s, tid) + "回复",
                "need_login", 0, "advert_id", 0);
        return obj("type", 111, "line", 1, "data", data);
    }

    static List<JSONObject> sortThreads(State s, List<JSONObject> list, String order) {
        if ("hits".equals(order) || "heats".equals(order)) {
            list.sort(Comparator.comparingInt((JSONObject t) -> -(t.getIntValue("hits") + 5 * replyCount(s, t.getIntValue("tid")))));
        } else if ("postdate".equals(order) || "dateline".equals(order)) {
            list.sort(Comparator.comparingLong((JSONObject t) -> -t.getLongValue("dateline")));
        } else {
            list.sort(Comparator.comparingLong((JSONObject t) -> -lastPost(s, t)));
        }
        return list;
    }

    /** Hot / latest-published / latest-replied threads of every board (order hits, postdate, lastpost). */
    static Object hotThreads(Call c) {
        State s = c.state;
        List<JSONObject> list = sortThreads(s, visibleThreads(s, 0), c.str("order"));
        JSONArray out = new JSONArray();
        for (JSONObject t : Call.page(list, c.page(), 10)) {
            // threadRow also carries "dateline", which Forum_48HotActivityEntity reads
            out.add(threadRow(s, t));
        }
        return Call.ok(out);
    }

    /**
     * forum/get-threads. With tabid (ForumPlateActivity and its tabs: 0 header, 1 latest reply,
     * 2 latest publish, 3 hot) the answer is info-flow modules (ModuleDataEntity); without it
     * (ForumList* screens) it is ForumListActivityEntity.
     */
    static Object threadsOfForum(Call c) {
        State s = c.state;
        int fid = Call.toInt(c.str("fid"), 0);
        JSONObject f = s.forums.get(fid);
        if (f == null || !isBoard(f)) {
            return Call.fail(1, "版块不存在");
        }
        int typeId = c.integer("typeid", -1);
        int sortId = c.integer("sortid");
        String sortInfo = c.str("sortinfo");
        List<JSONObject> list = visibleThreads(s, fid);
        if (typeId > 0) {
            list.removeIf(t -> t.getIntValue("typeid") != typeId);
        }
        if (sortId > 0) {
            list.removeIf(t -> t.getIntValue("sortid") != sortId);
        }
        if (!sortInfo.isEmpty()) {
            list.removeIf(t -> !(t.getString("subject") + text(t)).contains(sortInfo));
        }
        if (c.params.containsKey("tabid")) {
            int tab = c.integer("tabid");
            sortThreads(s, list, tab == 3 ? "hits" : tab == 2 ? "postdate" : "lastpost");
            JSONArray feed = new JSONArray();
            for (JSONObject t : Call.page(list, c.page(), 10)) {
                feed.add(threadModule(s, t));
            }
            JSONArray top = new JSONArray();
            JSONArray head = new JSONArray();
            JSONObject ext = new JSONObject(true);
            if (tab == 0) {
                for (JSONObject t : list) {
                    if (t.getIntValue("top") == 1) {
                        top.add(threadModule(s, t));
                    }
                }
                JSONObject forum = obj("fid", fid, "name", f.getString("name"), "logo", s.url(f.getString("logo")),
                        "isfavor", c.user() != null && s.contains(c.user(), "fav_forums", fid) ? 1 : 0,
                        "is_sort", f.getJSONArray("sorts") == null ? 0 : 1, "sort", new JSONArray(), "type", themeType(f));
                ext.put("forum", forum);
                ext.put("share", obj("title", f.getString("name"), "desc", str(f, "desc"), "image", s.url(f.getString("logo")),
                        "url", s.url("wap/forum?fid=" + fid), "direct", s.scheme() + "threadforum/?fid=" + fid + "&fname=" + f.getString("name")));
                ext.put("tabid", 1);
            }
            return Call.ok(obj("head", head, "top", top, "feed", feed, "ext", ext));
        }
        int digest = c.integer("digest");
        if (digest == 1) {
            list.removeIf(t -> t.getIntValue("digest") != 1);
        }
        sortThreads(s, list, c.str("ordertype").isEmpty() ? "lastpost" : c.str("ordertype"));
        JSONArray thread = new JSONArray();
        for (JSONObject t : Call.page(list, c.page(), 10)) {
            thread.add(threadRow(s, t));
        }
        JSONArray topped = new JSONArray();
        for (JSONObject t : list) {
            if (t.getIntValue("top") == 1) {
                topped.add(threadRow(s, t));
            }
        }
        JSONArray forum = new JSONArray();
        forum.add(obj("fid", fid, "name", f.getString("name"), "logo", s.url(f.getString("logo")), "favors", "" + favors(s, fid),
                "isfavor", c.user() != null && s.contains(c.user(), "fav_forums", fid) ? 1 : 0));
        return Call.ok(obj("forum", forum, "thread", thread, "topped", c.page() == 1 ? topped : new JSONArray(), "top_limit", 3,
                "default_order", 0, "is_sort", "0", "sort", new JSONArray(), "type", themeType(f)));
    }

    static Object postThread(Call c) {
        State s = c.state;
        int fid = Call.toInt(c.str("fid"), 0);
        JSONObject f = s.forums.get(fid);
        if (f == null || !isBoard(f)) {
            return Call.fail(1, "请选择版块");
        }
        if (f.getIntValue("closed") == 1) {
            return Call.fail(1, "该版块不允许发帖");
        }
        String title = c.str("title").trim();
        JSONArray blocks = parseBlocks(s, c.str("content"), c.params.get("flashatt"));
        if (title.isEmpty() && s.setting("base_setting").getIntValue("title_required") == 1) {
            return Call.fail(1, "请输入标题");
        }
        boolean empty = true;
        for (Object o : blocks) {
            JSONObject b = (JSONObject) o;
            if (!b.getString("text").trim().isEmpty() || !b.getJSONArray("images").isEmpty()) {
                empty = false;
            }
        }
        if (empty) {
            return Call.fail(1, "请输入内容");
        }
        if (title.isEmpty()) {
            String text = text(obj("blocks", blocks));
            title = text.length() > 20 ? text.substring(0, 20) : text;
        }
        JSONObject t = new JSONObject(true);
        t.put("fid", fid);
        t.put("authorid", c.uid());
        t.put("subject", title);
        t.put("blocks", blocks);
        t.put("dateline", State.now());
        t.put("hits", 0);
        t.put("typeid", c.integer("typeid"));
        t.put("sortid", c.integer("sortid"));
        // the classified-info values of a board with sorts (ClassifyInfoEntity list: name, select, image)
        t.put("typeoption", c.str("typeoption"));
        t.put("likes", new JSONArray());
        s.threads.add(t);
        for (int at : c.ints("at_uid")) {
            s.notice(at, c.uid(), 1, "在帖子《" + title + "》中提到了你", 1, t.getIntValue("tid"), 0, "");
        }
        return Call.okText("发布成功", obj("tid", "" + t.getIntValue("tid"), "tips", ""));
    }

    static Object replyThread(Call c) {
        State s = c.state;
        JSONObject t = s.threads.get(c.str("tid"));
        if (t == null || t.getIntValue("deleted") == 1) {
            return Call.fail(1, "帖子不存在或已删除");
        }
        JSONArray blocks = parseBlocks(s, c.str("content"), c.params.get("flashatt"));
        if (text(obj("blocks", blocks)).trim().isEmpty() && images(obj("blocks", blocks)).isEmpty()) {
            return Call.fail(1, "请输入回复内容");
        }
        int tid = t.getIntValue("tid");
        JSONObject p = new JSONObject(true);
        p.put("tid", tid);
        p.put("authorid", c.uid());
        p.put("blocks", blocks);
        p.put("dateline", State.now());
        p.put("quote_pid", Call.toInt(c.str("pid"), 0));
        p.put("position", replyCount(s, tid) + 2);
        s.posts.add(p);
        int pid = p.getIntValue("pid");
        s.notice(t.getIntValue("authorid"), c.uid(), 2, text(p), 1, tid, pid, "");
        JSONObject quoted = s.posts.get(Call.toInt(c.str("pid"), 0));
        if (quoted != null && quoted.getIntValue("authorid") != t.getIntValue("authorid")) {
            s.notice(quoted.getIntValue("authorid"), c.uid(), 2, text(p), 1, tid, pid, "");
        }
        for (int at : c.ints("at_uid")) {
            s.notice(at, c.uid(), 1, text(p), 1, tid, pid, "");
        }
        return Call.okText("回复成功", obj("tid", "" + tid, "tips", ""));
    }

    /** type 1 likes the thread, 0 takes the like back. */
    static Object ping(Call c) {
        State s = c.state;
        JSONObject t = s.threads.get(c.str("tid"));
        if (t == null) {
            return Call.fail(1, "帖子不存在");
        }
        boolean on = c.integer("type") == 1;
        s.toggle(t, "likes", c.uid(), on);
        if (on) {
            s.notice(t.getIntValue("authorid"), c.uid(), 3, "赞了你的帖子《" + t.getString("subject") + "》", 1, t.getIntValue("tid"), 0, "");
        }
        return Call.okText(on ? "点赞成功" : "已取消点赞", null);
    }

    static JSONObject collectionOf(State s, int uid, int source, int id) {
        return s.collections.first(x -> x.getIntValue("uid") == uid && x.getIntValue("source") == source && x.getIntValue("tid") == id);
    }

    static void collect(State s, int uid, int source, int id, boolean on) {
        JSONObject existing = collectionOf(s, uid, source, id);
        if (on && existing == null) {
            s.collections.add(obj("uid", uid, "source", source, "tid", id, "time", State.now()));
        } else if (!on && existing != null) {
            s.collections.remove(existing.getIntValue("favid"));
        }
    }

    static Object collectThread(Call c) {
        JSONObject t = c.state.threads.get(c.str("tid"));
        if (t == null) {
            return Call.fail(1, "帖子不存在");
        }
        boolean on = c.integer("iscollect") == 1;
        collect(c.state, c.uid(), 0, t.getIntValue("tid"), on);
        return Call.okText(on ? "收藏成功" : "已取消收藏", null);
    }

    /** Who gave most to a thread: type 2 paid rewards (cash + gold), other types paid gifts. */
    static Object rank(Call c) {
        State s = c.state;
        int id = Call.toInt(c.str("id"), 0);
        Map<Integer, Double> sums = new LinkedHashMap<>();
        if (c.integer("type") == 2) {
            for (JSONObject r : s.rewards.where(x -> x.getIntValue("paid") == 1 && x.getIntValue("target_id") == id && x.getIntValue("target_type") != 2)) {
                sums.merge(r.getIntValue("uid"), r.getDoubleValue("cash") + r.getIntValue("gold"), Double::sum);
            }
        } else {
            for (JSONObject g : s.giftLogs.where(x -> x.getIntValue("paid") == 1 && x.getIntValue("target_id") == id && "thread".equals(x.getString("target")))) {
                sums.merge(g.getIntValue("uid"), g.getDoubleValue("cost"), Double::sum);
            }
        }
        List<Map.Entry<Integer, Double>> entries = new ArrayList<>(sums.entrySet());
        entries.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, Double> e : Call.page(entries, Call.toInt(c.params.get("page"), 1), 10)) {
            list.add(obj("uid", e.getKey(), "username", s.name(e.getKey()), "avatar", s.avatar(e.getKey()),
                    "amount", String.format(java.util.Locale.US, "%.2f", e.getValue())));
        }
        return Call.ok(obj("list", list));
    }

    /** The repliers of a thread, one row per user (PaiParticipateActivityEntity). */
    static Object postList(Call c) {
        State s = c.state;
        int tid = Call.toInt(c.str("tid"), 0);
        if (s.threads.get(tid) == null) {
            return Call.fail(1, "帖子不存在");
        }
        List<Integer> uids = new ArrayList<>();
        for (JSONObject p : s.posts.where(p -> p.getIntValue("tid") == tid)) {
            if (!uids.contains(p.getIntValue("authorid"))) {
                uids.add(p.getIntValue("authorid"));
            }
        }
        return Call.ok(SideRoutes.participants(c, Call.page(uids, c.page(), 10)));
    }

    // ---- the thread page ----

    static Object viewThreadAdvance(Call c) {
        State s = c.state;
        int tid = Call.toInt(c.q("tid"), 0);
        JSONObject t = s.threads.get(tid);
        if (t == null) {
            return Call.fail(1, "帖子不存在或已删除");
        }
        t.put("hits", t.getIntValue("hits") + 1);
        int page = Math.max(1, Call.toInt(c.q("page"), 1));
        boolean onlyAuthor = "1".equals(c.q("isSeeMaster"));
        boolean newestFirst = "1".equals(c.q("replyOrder"));
        int me = c.uid();
        JSONObject packet = s.packets.first(p -> p.getIntValue("source") == WalletRoutes.SOURCE_THREAD && p.getIntValue("source_id") == tid);
        String text = text(t);
        List<JSONObject> imgs = images(t);
        JSONObject params = obj("tid", "" + tid, "fid", t.getIntValue("fid"), "touid", t.getIntValue("authorid"),
                "threadTitle", t.getString("subject"), "isping", me != 0 && s.contains(t, "likes", me) ? 1 : 0,
                "isfavor", me != 0 && collectionOf(s, me, 0, tid) != null ? 1 : 0,
                "sharelink", s.url("wap/view-thread?tid=" + tid), "shareimg", imgs.isEmpty() ? s.url("static/share.png") : s.url(imgs.get(0).getString("url")),
                "sharecontent", text.length() > 60 ? text.substring(0, 60) : text, "replies", "" + replyCount(s, tid),
                "is_can_del", me != 0 && (me == t.getIntValue("authorid")) ? 1 : 0, "is_delete", t.getIntValue("deleted"),
                "package_id", packet == null ? 0 : packet.getIntValue("package_id"),
                "package_status", packet == null ? 0 : WalletRoutes.packetStatusFor(s, packet, me),
                "direct", threadDirect(s, tid));
        return Call.ok(obj("data", Pages.threadHtml(s, t, page, onlyAuthor, newestFirst, me), "params", params));
    }

    // ---- my threads, collections, dynamics ----

    static JSONObject myForumRow(State s, JSONObject t) {
        return obj("tid", t.getIntValue("tid"), "subject", t.getString("subject"), "author", s.name(t.getIntValue("authorid")),
                "dateline", State.date(t.getLongValue("dateline"), "yyyy-MM-dd HH:mm"), "hits", "" + t.getIntValue("hits"));
    }

    static Object myForum(Call c, boolean replied) {
        State s = c.state;
        int me = c.uid();
        List<JSONObject> list;
        if (replied) {
            List<Integer> tids = new ArrayList<>();
            for (JSONObject p : s.posts.newest(p -> p.getIntValue("authorid") == me)) {
                if (!tids.contains(p.getIntValue("tid"))) {
                    tids.add(p.getIntValue("tid"));
                }
            }
            list = new ArrayList<>();
            for (int tid : tids) {
                JSONObject t = s.threads.get(tid);
                if (t != null && t.getIntValue("deleted") == 0) {
                    list.add(t);
                }
            }
        } else {
            list = s.threads.newest(t -> t.getIntValue("authorid") == me && t.getIntValue("deleted") == 0);
        }
        JSONArray out = new JSONArray();
        for (JSONObject t : Call.page(list, c.page(), 10)) {
            out.add(myForumRow(s, t));
        }
        return Call.ok(out);
    }

    /** Collected threads (source 0) below favid last_post_id and pai posts (source 1) below last_side_id. */
    static Object myCollections(Call c) {
        State s = c.state;
        int me = c.uid();
        int lastThread = c.integer("last_post_id");
        int lastSide = c.integer("last_side_id");
        JSONArray out = new JSONArray();
        int threads = 0;
        int sides = 0;
        for (JSONObject fav : s.collections.newest(x -> x.getIntValue("uid") == me)) {
            int source = fav.getIntValue("source");
            int favid = fav.getIntValue("favid");
            if (source == 0 && (lastThread <= 0 || favid < lastThread) && threads < 10) {
                JSONObject t = s.threads.get(fav.getIntValue("tid"));
                if (t != null) {
                    out.add(obj("favid", favid, "tid", t.getIntValue("tid"), "source", 0, "subject", t.getString("subject"),
                            "author", s.name(t.getIntValue("authorid")), "hits", "" + t.getIntValue("hits"), "tags", new JSONObject()));
                    threads++;
                }
            } else if (source == 1 && (lastSide <= 0 || favid < lastSide) && sides < 10) {
                JSONObject side = s.sides.get(fav.getIntValue("tid"));
                if (side != null) {
                    String content = side.getString("content");
                    out.add(obj("favid", favid, "tid", side.getIntValue("id"), "source", 1,
                            "subject", content.length() > 40 ? content.substring(0, 40) : content,
                            "author", s.name(side.getIntValue("user_id")), "hits", "" + side.getIntValue("hits"), "tags", new JSONObject()));
                    sides++;
                }
            }
        }
        return Call.ok(out);
    }

    static Object deleteCollection(Call c) {
        int id = Call.toInt(c.str("tid"), 0);
        int source = c.integer("source");
        if (collectionOf(c.state, c.uid(), source, id) == null) {
            return Call.fail(1, "收藏不存在");
        }
        collect(c.state, c.uid(), source, id, false);
        return Call.okText("已取消收藏", null);
    }

    /** A user's threads (source 0) and pai posts (source 1), newest first (UserDynamicEntity). */
    static Object userDynamics(Call c) {
        State s = c.state;
        int uid = c.integer("uid", c.uid());
        if (s.user(uid) == null) {
            return Call.fail(1100, "该用户不存在");
        }
        int me = c.uid();
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject t : s.threads.where(t -> t.getIntValue("authorid") == uid && t.getIntValue("deleted") == 0)) {
            items.add(obj("source", 0, "row", t, "time", t.getLongValue("dateline")));
        }
        for (JSONObject side : s.sides.where(x -> x.getIntValue("user_id") == uid && x.getIntValue("deleted") == 0)) {
            items.add(obj("source", 1, "row", side, "time", side.getLongValue("created")));
        }
        items.sort(Comparator.comparingLong((JSONObject x) -> -x.getLongValue("time")));
        JSONArray out = new JSONArray();
        String lastYear = "";
        for (JSONObject item : Call.page(items, c.page(), 10)) {
            JSONObject row = item.getJSONObject("row");
            long time = item.getLongValue("time");
            String year = State.date(time, "yyyy");
            JSONObject d = new JSONObject(true);
            d.put("source", item.getIntValue("source"));
            d.put("authorid", "" + uid);
            d.put("date_day", State.date(time, "dd"));
            d.put("date_month", State.date(time, "MM") + "月");
            d.put("date_year", year);
            d.put("show_year", year.equals(lastYear) || year.equals(State.date(State.now(), "yyyy")) ? "0" : "1");
            lastYear = year;
            if (item.getIntValue("source") == 0) {
                d.put("tid", (long) row.getIntValue("tid"));
                d.put("subject", row.getString("subject"));
                d.put("content", text(row));
                d.put("hits", "" + row.getIntValue("hits"));
                d.put("pingcount", s.intList(row, "likes").size());
                d.put("is_liked", me != 0 && s.contains(row, "likes", me) ? 1 : 0);
                JSONArray attaches = new JSONArray();
                for (JSONObject img : images(row)) {
                    attaches.add(SideRoutes.attach(s, img, row.getIntValue("tid")));
                }
                d.put("attaches", attaches);
            } else {
                d.put("tid", (long) row.getIntValue("id"));
                d.put("subject", "");
                d.put("content", row.getString("content"));
                d.put("hits", "" + row.getIntValue("hits"));
                d.put("pingcount", s.intList(row, "likes").size());
                d.put("is_liked", me != 0 && s.contains(row, "likes", me) ? 1 : 0);
                d.put("attaches", SideRoutes.attaches(s, row));
            }
            d.put("video", new JSONArray());
            out.add(d);
        }
        return Call.ok(out);
    }
}
