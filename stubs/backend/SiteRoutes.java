// Stand-in for the app's server (which can't be had): the site/*, home/*, tool/*, log/* and
// subject/* routes of the backend replacement. Base settings, the start ad, the update check (no
// newer version unless the seed names one), the discover page and home columns as info-flow
// modules, the daily popup ad, special topics, weather per city, sharing (and the share red
// packet), reports and ad/click logs.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Route;
import backend.BackendServer.UserRoute;

import static backend.UserRoutes.obj;
import static backend.UserRoutes.str;

final class SiteRoutes {

    private SiteRoutes() {
    }

    static void register(Map<String, Route> r) {
        r.put("home/base-setting", SiteRoutes::baseSetting);
        r.put("site/start-ad", SiteRoutes::startAd);
        r.put("site/update-remote", SiteRoutes::updateRemote);
        r.put("site/discover", SiteRoutes::discover);
        r.put("home/get-tabs", SiteRoutes::tabs);
        r.put("home/tab-data", SiteRoutes::tabData);
        r.put("home/box-ad", SiteRoutes::boxAd);
        r.put("home/activities", SiteRoutes::activities);
        r.put("classify/fuzzy-search", SiteRoutes::fuzzySearch);
        r.put("subject/index", SiteRoutes::subject);
        r.put("site/share-sum", SiteRoutes::shareSum);
        r.put("site/report", (UserRoute) c -> report(c, "user"));
        r.put("site/forum-report", (UserRoute) c -> report(c, "thread"));
        r.put("site/side-report", (UserRoute) c -> report(c, "side"));
        r.put("site/msg-report", (UserRoute) c -> report(c, "chat"));
        r.put("log/advert", c -> log(c, "advert"));
        r.put("log/card-item", c -> log(c, "card"));
        r.put("tool/city-more", SiteRoutes::cityMore);
        r.put("tool/city-weather-detail", SiteRoutes::weatherDetail);
        r.put("tool/city-weather-more", SiteRoutes::weatherMore);
    }

    /** The site settings (home/base-setting), relative addresses made absolute, is_admin per user. */
    static Object baseSetting(Call c) {
        State s = c.state;
        JSONObject b = s.setting("base_setting").clone();
        for (String key : b.keySet()) {
            Object v = b.get(key);
            if (key.endsWith("_url") && v instanceof String && !((String) v).isEmpty()) {
                b.put(key, s.url((String) v));
            }
        }
        b.put("is_admin", c.user() == null ? 0 : c.user().getIntValue("is_admin"));
        JSONObject admin = s.user(s.settings.getIntValue("admin_uid"));
        if (admin != null) {
            b.put("admin_uid", "" + admin.getIntValue("uid"));
            b.put("admin_username", admin.getString("username"));
            b.put("admin_icon", s.avatar(admin));
        }
        return Call.ok(b);
    }

    /** The splash ad, shown from yesterday until a month from now. */
    static Object startAd(Call c) {
        State s = c.state;
        JSONArray out = new JSONArray();
        JSONArray ads = s.settings.getJSONArray("start_ads");
        for (int i = 0; ads != null && i < ads.size(); i++) {
            JSONObject a = ads.getJSONObject(i);
            out.add(obj("attach_url", s.url(a.getString("attach_url")), "direct", expand(s, str(a, "direct")), "show_time", a.getIntValue("show_time"),
                    "type", a.getIntValue("type"), "is_ad", a.getIntValue("is_ad"), "is_full_screen", a.getIntValue("is_full_screen"),
                    "start_time", State.now() - 86400, "end_time", State.now() + 30L * 86400));
        }
        return Call.ok(out);
    }

    /** ret 0 with the newer version when the seed's version code is above the app's; else 10001. */
    static Object updateRemote(Call c) {
        JSONObject u = c.state.setting("update");
        int mine = Call.toInt(c.str("version_code_android"), 0);
        if (mine <= 0) {
            mine = Call.toInt(c.str("version_code_pack"), 0);
        }
        if (u == null || u.getIntValue("version_code") <= mine) {
            return Call.fail(10001, "当前已是最新版本");
        }
        return Call.ok(obj("version_code", "" + u.getIntValue("version_code"), "version_name", u.getString("version_name"),
                "url", c.state.url(u.getString("url")), "content", u.getString("content")));
    }

    static JSONObject module(int type, Object data) {
        return obj("type", type, "line", 1, "data", data);
    }

    /** Banner ads (101), entrances (201), the weather card (207), active users (211), then threads (111). */
    static Object discover(Call c) {
        State s = c.state;
        JSONObject d = s.setting("discover");
        JSONArray head = new JSONArray();
        JSONArray items = new JSONArray();
        JSONArray banners = d.getJSONArray("banners");
        for (int i = 0; i < banners.size(); i++) {
            JSONObject b = banners.getJSONObject(i);
            items.add(obj("id", i + 1, "title", b.getString("title"), "image", s.url(b.getString("image")),
                    "direct", str(b, "direct").startsWith("/") ? s.url(b.getString("direct")) : expand(s, str(b, "direct")),
                    "advert_show", 1, "need_login", 0));
        }
        head.add(module(101, obj("type", 1, "items", items)));
        JSONArray icons = new JSONArray();
        JSONArray entrances = d.getJSONArray("entrances");
        for (int i = 0; i < entrances.size(); i++) {
            JSONObject e = entrances.getJSONObject(i);
            icons.add(obj("id", "" + (i + 1), "title", e.getString("title"), "icon", s.url(e.getString("icon")),
                    "direct", expand(s, e.getString("direct")), "need_login", e.getIntValue("need_login"), "subscript", 0));
        }
        head.add(module(201, obj("items", icons)));
        JSONObject city = s.weather.all().isEmpty() ? null : s.weather.all().get(0);
        if (city != null) {
            JSONObject now = city.getJSONObject("now");
            head.add(module(207, obj("city", city.getString("city_name"), "tips", now.getString("weather") + " " + now.getString("temperature") + "℃",
                    "icon", s.url("static/weather-" + now.getString("weather_code") + ".png"), "weather_type", Call.toInt(now.getString("weather_code"), 0))));
        }
        List<JSONObject> users = s.users.where(u -> u.getIntValue("uid") != c.uid());
        users.sort(Comparator.comparingInt(u -> -s.fansOf(u.getIntValue("uid")).size()));
        JSONArray masters = new JSONArray();
        for (JSONObject u : users.subList(0, Math.min(6, users.size()))) {
            masters.add(obj("user_id", u.getIntValue("uid"), "username", s.name(u), "avatar", s.avatar(u),
                    "direct", s.scheme() + "user/?uid=" + u.getIntValue("uid"), "follow", c.uid() != 0 && s.follows(c.uid(), u.getIntValue("uid")), "need_login", 0));
        }
        head.add(module(211, obj("title", "活跃用户", "show_title", 1, "direct", "", "need_login", 0, "items", masters)));
        JSONArray feed = new JSONArray();
        for (JSONObject t : Call.page(ForumRoutes.sortThreads(s, ForumRoutes.visibleThreads(s, 0), "postdate"), c.page(), 10)) {
            feed.add(ForumRoutes.threadModule(s, t));
        }
        return Call.ok(obj("head", c.page() == 1 ? head : new JSONArray(), "top", new JSONArray(), "feed", feed, "ext", new JSONObject()));
    }

    /** "app://x" in the seed becomes the app's own link scheme. */
    static String expand(State s, String direct) {
        return direct != null && direct.startsWith("app://") ? s.scheme() + direct.substring("app://".length()) : direct;
    }

    /** The home columns: topped ones, recommended ones and the rest (HomeColumnsEntity). */
    static Object tabs(Call c) {
        JSONArray topped = new JSONArray();
        JSONArray recommend = new JSONArray();
        JSONArray others = new JSONArray();
        JSONArray cols = c.state.settings.getJSONArray("columns");
        for (int i = 0; i < cols.size(); i++) {
            JSONObject col = cols.getJSONObject(i);
            JSONObject row = obj("col_id", col.getIntValue("col_id"), "col_name", col.getString("col_name"), "col_type", col.getIntValue("col_type"),
                    "is_top", col.getIntValue("is_top"), "is_recommend", col.getIntValue("is_recommend"));
            (col.getIntValue("is_top") == 1 ? topped : col.getIntValue("is_recommend") == 1 ? recommend : others).add(row);
        }
        return Call.ok(obj("is_open", 1, "topped", topped, "recommend", recommend, "others", others));
    }

    /** One column's page: its source (latest threads, pai posts, or one board's threads) as InfoFlowEntity rows. */
    static Object tabData(Call c) {
        State s = c.state;
        JSONObject col = null;
        JSONArray cols = s.settings.getJSONArray("columns");
        for (int i = 0; i < cols.size(); i++) {
            if (cols.getJSONObject(i).getIntValue("col_id") == c.integer("tab_id")) {
                col = cols.getJSONObject(i);
            }
        }
        if (col == null) {
            return Call.fail(1, "栏目不存在");
        }
        String source = col.getString("source");
        JSONArray out = new JSONArray();
        if ("sides".equals(source)) {
            for (JSONObject side : Call.page(s.sides.newest(SideRoutes::visible), c.page(), 10)) {
                String content = side.getString("content");
                out.add(obj("uqid", side.getIntValue("id"), "title", content.length() > 40 ? content.substring(0, 40) : content,
                        "to_type", 4, "to_id", "" + side.getIntValue("id"), "to_url", "", "direct_url", SideRoutes.sideDirect(s, side.getIntValue("id")),
                        "is_skip", 0, "show_mode", 1, "advert_id", 0));
            }
        } else {
            int fid = source != null && source.startsWith("forum:") ? Call.toInt(source.substring(6), 0) : 0;
            for (JSONObject t : Call.page(ForumRoutes.sortThreads(s, ForumRoutes.visibleThreads(s, fid), "postdate"), c.page(), 10)) {
                out.add(obj("uqid", t.getIntValue("tid"), "title", t.getString("subject"), "to_type", 1, "to_id", "" + t.getIntValue("tid"),
                        "to_url", "", "direct_url", ForumRoutes.threadDirect(s, t.getIntValue("tid")), "is_skip", 0, "show_mode", 1, "advert_id", 0));
            }
        }
        return Call.ok(out);
    }

    /** Site activities: the pinned threads, as info-flow modules. */
    static Object activities(Call c) {
        State s = c.state;
        JSONArray out = new JSONArray();
        for (JSONObject t : Call.page(s.threads.newest(t -> t.getIntValue("top") == 1 && t.getIntValue("deleted") == 0), c.page(), 10)) {
            out.add(ForumRoutes.threadModule(s, t));
        }
        return Call.ok(out);
    }

    /** Thread titles containing keyword, in the board category_id (0 = every board). */
    static Object fuzzySearch(Call c) {
        State s = c.state;
        String keyword = c.str("keyword").trim();
        int fid = Call.toInt(c.str("category_id"), 0);
        JSONArray out = new JSONArray();
        if (keyword.isEmpty()) {
            return Call.ok(out);
        }
        for (JSONObject t : ForumRoutes.visibleThreads(s, fid)) {
            if (t.getString("subject").contains(keyword) && out.size() < 10) {
                out.add(t.getString("subject"));
            }
        }
        return Call.ok(out);
    }

    /** The popup ad of the day (GlobalAdEntity), within its time window. */
    static Object boxAd(Call c) {
        State s = c.state;
        JSONArray out = new JSONArray();
        JSONArray ads = s.settings.getJSONArray("box_ads");
        for (int i = 0; ads != null && i < ads.size(); i++) {
            JSONObject a = ads.getJSONObject(i);
            out.add(obj("id", i + 1, "direct", expand(s, a.getString("direct")), "is_ad", 1, "status", 1,
                    "start_time", State.now() - 86400, "end_time", State.now() + 7L * 86400,
                    "attaches", obj("url", s.url(a.getString("image")), "big_url", s.url(a.getString("image")), "width", 600, "height", 800,
                            "side_id", 0, "video_url", "", "num", "", "content", "")));
        }
        return Call.ok(out);
    }

    /** A special topic: its info, tags and threads (tag_id 0 = the first tag: the page the app shows first) as modules. */
    static Object subject(Call c) {
        State s = c.state;
        JSONArray subjects = s.settings.getJSONArray("subjects");
        JSONObject sub = null;
        for (int i = 0; subjects != null && i < subjects.size(); i++) {
            if (subjects.getJSONObject(i).getIntValue("sid") == c.integer("sid")) {
                sub = subjects.getJSONObject(i);
            }
        }
        if (sub == null) {
            return Call.fail(1, "专题不存在");
        }
        int tag = c.integer("tag_id");
        JSONArray list = new JSONArray();
        JSONArray tags = new JSONArray();
        JSONArray seedTags = sub.getJSONArray("tags");
        if (tag == 0 && !seedTags.isEmpty()) {
            tag = seedTags.getJSONObject(0).getIntValue("tag_id");
        }
        for (int i = 0; i < seedTags.size(); i++) {
            JSONObject t = seedTags.getJSONObject(i);
            tags.add(obj("tag_id", t.getIntValue("tag_id"), "tag_name", t.getString("tag_name")));
            if (tag == 0 || tag == t.getIntValue("tag_id")) {
                for (Object tid : t.getJSONArray("tids")) {
                    JSONObject thread = s.threads.get(tid);
                    if (thread != null && thread.getIntValue("deleted") == 0) {
                        list.add(ForumRoutes.threadModule(s, thread));
                    }
                }
            }
        }
        JSONArray page = new JSONArray();
        page.addAll(Call.page(list, c.page(), 10));
        JSONObject out = Call.ok(obj("info", obj("name", sub.getString("name"), "desc", sub.getString("desc"), "cover", s.url(sub.getString("cover")),
                        "cover_w", 750, "cover_h", 300),
                "tag", tags, "list", page, "last_time", (int) State.now(),
                "share", obj("title", sub.getString("name"), "desc", sub.getString("desc"), "img", s.url(sub.getString("cover")),
                        "url", s.url("wap/subject?sid=" + sub.getIntValue("sid")), "direct", s.scheme() + "zhuanti/?sid=" + sub.getIntValue("sid"))));
        return out;
    }

    /**
     * Counts a share of a thread (type 0) or pai post (type 1); when it carries a share red packet
     * the packet comes back (pid > 0) for the share-packet dialog.
     */
    static Object shareSum(Call c) {
        State s = c.state;
        int id = Call.toInt(c.str("id"), 0);
        int source = c.integer("type") == 0 ? WalletRoutes.SOURCE_THREAD : WalletRoutes.SOURCE_SIDE;
        JSONObject target = source == WalletRoutes.SOURCE_THREAD ? s.threads.get(id) : s.sides.get(id);
        if (target != null) {
            target.put("shares", target.getIntValue("shares") + 1);
        }
        JSONObject p = s.packets.first(x -> x.getIntValue("source") == source && x.getIntValue("source_id") == id && x.getIntValue("status") == 1);
        if (p == null) {
            return Call.okText("分享成功", obj("pid", 0, "status", 0));
        }
        int status = WalletRoutes.packetStatusFor(s, p, c.uid());
        return Call.okText("分享成功", obj("pid", p.getIntValue("package_id"), "status", status, "uid", p.getIntValue("uid"),
                "username", s.name(p.getIntValue("uid")), "avatar", s.avatar(p.getIntValue("uid")), "msg", p.getString("msg"),
                "text", status == 1 ? "分享得红包" : "红包已领完"));
    }

    static Object report(Call c, String kind) {
        JSONObject r = c.params.clone();
        r.put("kind", kind);
        r.put("reporter", c.uid());
        r.put("time", State.now());
        c.state.reports.add(r);
        return Call.okText("举报成功，我们会尽快处理", null);
    }

    static Object log(Call c, String kind) {
        JSONObject r = c.params.clone();
        r.put("kind", kind);
        r.put("uid", c.uid());
        r.put("time", State.now());
        c.state.reports.add(r);
        return Call.ok();
    }

    static JSONObject city(State s, String name) {
        String n = name == null ? "" : name.replace("市", "").trim();
        if (n.isEmpty()) {
            return s.weather.all().isEmpty() ? null : s.weather.all().get(0);
        }
        return s.weather.first(w -> w.getString("city_name").replace("市", "").equals(n) || w.getString("city_id").equals(n));
    }

    static Object cityMore(Call c) {
        State s = c.state;
        String name = c.str("name").trim();
        JSONArray out = new JSONArray();
        for (JSONObject w : s.weather.all()) {
            if (name.isEmpty() || w.getString("city_name").contains(name) || w.getString("province").contains(name)) {
                out.add(obj("city_id", w.getString("city_id"), "city_name", w.getString("city_name"), "province", w.getString("province")));
            }
        }
        return Call.ok(out);
    }

    /** Day i from today of the city's forecast pattern (the seed's days repeat). */
    static JSONObject day(JSONObject w, int i) {
        JSONArray days = w.getJSONArray("days");
        JSONObject d = days.getJSONObject(i % days.size());
        String date = State.date(State.now() + i * 86400L, "MM/dd");
        return obj("date", date, "weather", d.getString("weather"), "weather_code", d.getString("weather_code"),
                "temperature", d.getString("temperature"), "air_quality", str(d, "air_quality"));
    }

    static Object weatherDetail(Call c) {
        State s = c.state;
        JSONObject w = city(s, c.str("name"));
        if (w == null) {
            return Call.fail(1, "暂无该城市的天气");
        }
        JSONObject now = w.getJSONObject("now");
        JSONArray hours = new JSONArray();
        JSONArray hourly = w.getJSONArray("hours");
        long hour = State.now() / 3600 * 3600;
        for (int i = 0; i < 12; i++) {
            JSONObject h = hourly.getJSONObject(i % hourly.size());
            hours.add(obj("time", State.date(hour + i * 3600L, "HH:00"), "temperature", h.getString("temperature"), "weather_code", h.getString("weather_code")));
        }
        JSONArray ads = new JSONArray();
        JSONArray seedAds = s.settings.getJSONArray("weather_ads");
        for (int i = 0; seedAds != null && i < seedAds.size(); i++) {
            JSONObject a = seedAds.getJSONObject(i);
            ads.add(obj("id", i + 1, "img", s.url(a.getString("img")), "is_ad", 1, "to_type", "2", "to_id", "", "url", a.getString("url")));
        }
        JSONObject d = new JSONObject(true);
        d.put("area", w.getString("city_name"));
        for (String k : new String[]{"weather", "weather_code", "temperature", "air", "air_quality", "uv", "uv_power", "wind_direction", "wind_power", "season"}) {
            d.put(k, str(now, k));
        }
        d.put("lunar", str(w, "lunar"));
        d.put("t1", day(w, 0));
        d.put("t2", day(w, 1));
        d.put("t3", day(w, 2));
        d.put("hourData", hours);
        d.put("advices", w.getJSONArray("advices"));
        d.put("ad", ads);
        return Call.ok(d);
    }

    static Object weatherMore(Call c) {
        JSONObject w = city(c.state, c.str("name"));
        if (w == null) {
            return Call.fail(1, "暂无该城市的天气");
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < 15; i++) {
            out.add(day(w, i));
        }
        return Call.ok(out);
    }
}
