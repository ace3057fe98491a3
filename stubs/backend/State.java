// Stand-in for the app's server (which can't be had): the in-memory state of the backend
// replacement. It is loaded from seed.json (users with passwords, boards, threads and replies, pai
// posts and topics, a group, site settings, the start ad, weather, gifts, regions, ...) and changed
// only by the routes: sessions, SMS and picture codes, new posts, follows, orders, red packets,
// uploaded files. Each table is a map id -> record (a fastjson object with the seed's keys).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

public class State {

    /** One table: records by id, in insertion order, with the next free id. */
    public static class Table {
        private final String idKey;
        private final Map<Integer, JSONObject> rows = new LinkedHashMap<>();
        private int nextId = 1;

        Table(String idKey, JSONArray seed) {
            this.idKey = idKey;
            if (seed != null) {
                for (int i = 0; i < seed.size(); i++) {
                    add(seed.getJSONObject(i));
                }
            }
        }

        public JSONObject get(int id) {
            return rows.get(id);
        }

        public JSONObject get(Object id) {
            return rows.get(Call.toInt(id, 0));
        }

        /** Adds a record; one without an id gets the next free one. */
        public JSONObject add(JSONObject row) {
            int id = row.getIntValue(idKey);
            if (id <= 0) {
                id = nextId;
                row.put(idKey, id);
            }
            nextId = Math.max(nextId, id + 1);
            rows.put(id, row);
            return row;
        }

        public JSONObject remove(int id) {
            return rows.remove(id);
        }

        public List<JSONObject> all() {
            return new ArrayList<>(rows.values());
        }

        /** The records matching, newest (highest id) first. */
        public List<JSONObject> newest(Predicate<JSONObject> filter) {
            List<JSONObject> out = where(filter);
            Collections.reverse(out);
            return out;
        }

        public List<JSONObject> where(Predicate<JSONObject> filter) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject row : rows.values()) {
                if (filter.test(row)) {
                    out.add(row);
                }
            }
            return out;
        }

        public JSONObject first(Predicate<JSONObject> filter) {
            for (JSONObject row : rows.values()) {
                if (filter.test(row)) {
                    return row;
                }
            }
            return null;
        }

        public int size() {
            return rows.size();
        }
    }

    /** An uploaded (or generated) file served back by GET. */
    public static class StoredFile {
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String baseUrl;
    final JSONObject seed;
    final JSONObject settings;
    final Random random = new Random();

    public final Table users;
    public final Table forums;
    public final Table threads;
    public final Table posts;
    public final Table sides;
    public final Table sideReplies;
    public final Table topics;
    public final Table groups;
    public final Table groupApplies;
    public final Table notices;
    public final Table friendMessages;
    public final Table tipMessages;
    public final Table privateMessages;
    public final Table orders;
    public final Table bills;
    public final Table packets;
    public final Table envelopes;
    public final Table gifts;
    public final Table giftLogs;
    public final Table rewards;
    public final Table addresses;
    public final Table regions;
    public final Table weather;
    public final Table attachments;
    public final Table reports;
    public final Table tags;
    public final Table collections;
    public final Table cashLogs;

    /** login token -> uid */
    final Map<String, Integer> sessions = new HashMap<>();
    /** phone -> last SMS code sent */
    final Map<String, String> smsCodes = new HashMap<>();
    /** phones whose SMS code was checked (registration and password reset go on from there) */
    final Map<String, Long> verifiedPhones = new HashMap<>();
    /** cookie session -> code drawn on the last picture captcha it fetched */
    final Map<String, String> picCodes = new HashMap<>();
    String lastPicCode;
    /** upload tokens handed out by tool/get-upload-token */
    final Map<String, Integer> uploadTokens = new HashMap<>();
    /** uploaded files by key (the path they are served at) */
    final Map<String, StoredFile> files = new LinkedHashMap<>();

    State(String baseUrl) {
        this.baseUrl = baseUrl;
        this.seed = loadSeed();
        this.settings = seed.getJSONObject("settings");
        users = new Table("uid", seed.getJSONArray("users"));
        forums = new Table("fid", seed.getJSONArray("forums"));
        threads = new Table("tid", seed.getJSONArray("threads"));
        posts = new Table("pid", seed.getJSONArray("posts"));
        sides = new Table("id", seed.getJSONArray("sides"));
        sideReplies = new Table("id", seed.getJSONArray("side_replies"));
        topics = new Table("id", seed.getJSONArray("topics"));
        groups = new Table("gid", seed.getJSONArray("groups"));
        groupApplies = new Table("apply_id", seed.getJSONArray("group_applies"));
        notices = new Table("id", seed.getJSONArray("notices"));
        friendMessages = new Table("id", seed.getJSONArray("friend_messages"));
        tipMessages = new Table("mid", seed.getJSONArray("tip_messages"));
        privateMessages = new Table("id", seed.getJSONArray("private_messages"));
        orders = new Table("order_id", seed.getJSONArray("orders"));
        bills = new Table("id", seed.getJSONArray("bills"));
        packets = new Table("package_id", seed.getJSONArray("packets"));
        envelopes = new Table("user_envelope_id", seed.getJSONArray("envelopes"));
        gifts = new Table("gid", seed.getJSONArray("gifts"));
        giftLogs = new Table("id", seed.getJSONArray("gift_logs"));
        rewards = new Table("id", seed.getJSONArray("rewards"));
        addresses = new Table("aid", seed.getJSONArray("addresses"));
        regions = new Table("id", seed.getJSONArray("regions"));
        weather = new Table("city_id", seed.getJSONArray("weather"));
        attachments = new Table("aid", null);
        reports = new Table("id", null);
        tags = new Table("id", seed.getJSONArray("tags"));
        collections = new Table("favid", seed.getJSONArray("collections"));
        cashLogs = new Table("id", null);
        // seed times are ages ("dateline_ago": 3600 = an hour ago), so the seed never goes stale
        for (Object table : seed.values()) {
            if (table instanceof JSONArray) {
                for (Object row : (JSONArray) table) {
                    if (row instanceof JSONObject) {
                        resolveAges((JSONObject) row);
                    }
                }
            }
        }
        for (JSONObject u : users.all()) {
            // the seed keeps pay passwords readable; the app sends ScreenUtil.encryptPassword(text) = md5
            String pay = u.getString("pay_password");
            u.put("pay_password", pay == null || pay.isEmpty() ? "" : Call.md5(pay));
        }
        for (JSONObject g : groups.all()) {
            GroupRoutes.syncChat(this, g);
        }
    }

    private static void resolveAges(JSONObject row) {
        for (String key : new ArrayList<>(row.keySet())) {
            if (key.endsWith("_ago")) {
                row.put(key.substring(0, key.length() - 4), now() - row.getLongValue(key));
                row.remove(key);
            }
        }
    }

    private static JSONObject loadSeed() {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("backend/seed.json is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read backend/seed.json", e);
        }
    }

    // ---- settings ----

    String signKey() {
        return settings.getString("sign_key");
    }

    /** The app's link scheme, e.g. "pelmevex://". */
    String scheme() {
        return settings.getString("scheme") + "://";
    }

    /** One block of the site settings (tests change e.g. "update" to offer a newer version). */
    public JSONObject setting(String name) {
        return settings.getJSONObject(name);
    }

    /** An absolute address on this server for a path ("static/ad.png" -> "http://127.0.0.1:port/static/ad.png"). */
    String url(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (path.contains("://")) {
            return path;
        }
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /** "刚刚" / "5分钟前" / "3小时前" / "昨天" / "MM-dd". */
    static String friendly(long seconds) {
        long d = now() - seconds;
        if (d < 60) {
            return "刚刚";
        }
        if (d < 3600) {
            return (d / 60) + "分钟前";
        }
        if (d < 86400) {
            return (d / 3600) + "小时前";
        }
        if (d < 2 * 86400) {
            return "昨天";
        }
        return date(seconds, "MM-dd");
    }

    // ---- users and sessions ----

    JSONObject user(int uid) {
        return users.get(uid);
    }

    JSONObject userByName(String name) {
        if (name == null) {
            return null;
        }
        return users.first(u -> name.equals(u.getString("username")) || name.equals(u.getString("phone")));
    }

    JSONObject userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        return users.first(u -> phone.equals(u.getString("phone")));
    }

    JSONObject userBySession(String uid, String token) {
        if (token == null || token.isEmpty() || uid == null) {
            return null;
        }
        Integer owner = sessions.get(token);
        if (owner == null || owner != Call.toInt(uid, -1)) {
            return null;
        }
        return users.get(owner);
    }

    /** A new login token for the user. */
    String login(JSONObject user) {
        String token = Call.md5(user.getIntValue("uid") + ":" + System.nanoTime() + ":" + random.nextInt());
        sessions.put(token, user.getIntValue("uid"));
        return token;
    }

    void logout(String token) {
        sessions.remove(token);
    }

    String avatar(JSONObject user) {
        String a = user == null ? null : user.getString("avatar");
        return a == null || a.isEmpty() ? url("static/avatar.png") : url(a);
    }

    String name(JSONObject user) {
        return user == null ? "" : user.getString("username");
    }

    String name(int uid) {
        return name(user(uid));
    }

    String avatar(int uid) {
        return avatar(user(uid));
    }

    List<Integer> intList(JSONObject row, String key) {
        JSONArray a = row.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            row.put(key, a);
        }
        List<Integer> out = new ArrayList<>();
        for (Object o : a) {
            out.add(Call.toInt(o, 0));
        }
        return out;
    }

    boolean contains(JSONObject row, String key, int value) {
        return intList(row, key).contains(value);
    }

    /** Adds or removes value in the int list row[key]; true when it is in the list afterwards. */
    boolean toggle(JSONObject row, String key, int value, boolean on) {
        JSONArray a = row.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            row.put(key, a);
        }
        a.removeIf(o -> Call.toInt(o, 0) == value);
        if (on) {
            a.add(value);
        }
        return on;
    }

    boolean follows(int uid, int other) {
        JSONObject u = user(uid);
        return u != null && contains(u, "follows", other);
    }

    List<JSONObject> fansOf(int uid) {
        return users.where(u -> contains(u, "follows", uid));
    }

    /** Balance in cents as "12.50". */
    static String money(long cents) {
        return String.format(java.util.Locale.US, "%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    /** A bill line on the user's wallet (wallet/bill-list). */
    void bill(int uid, String type, long cents, String note, String payType, String tradeNo) {
        JSONObject b = new JSONObject(true);
        b.put("uid", uid);
        b.put("type", type);
        b.put("amount", cents);
        b.put("note", note);
        b.put("pay_type", payType);
        b.put("trade_no", tradeNo);
        b.put("balance_after", user(uid).getLongValue("balance"));
        b.put("time", now());
        bills.add(b);
    }

    /**
     * A notice for toUid from fromUid: type 1 @-mention, 2 reply, 3 like; targetType 0 a pai post,
     * 1 a thread (its id targetId, the reply replyId); shown by message/message-list and
     * user/message-list.
     */
    void notice(int toUid, int fromUid, int type, String content, int targetType, int targetId, int replyId, String img) {
        if (toUid == fromUid || user(toUid) == null) {
            return;
        }
        JSONObject n = new JSONObject(true);
        n.put("uid", toUid);
        n.put("from_uid", fromUid);
        n.put("type", type);
        n.put("content", content);
        n.put("target_type", targetType);
        n.put("target_id", targetId);
        n.put("reply_id", replyId);
        n.put("img", img == null ? "" : img);
        n.put("time", now());
        notices.add(n);
    }

    /** Decides the review of a group created by group/create: passed, or rejected with a reason. */
    public void reviewGroup(int gid, boolean pass, String reason) {
        JSONObject g = groups.get(gid);
        if (g != null && g.getIntValue("status") == GroupRoutes.REVIEWING) {
            g.put("status", pass ? GroupRoutes.OPEN : GroupRoutes.REJECTED);
            g.put("reason", pass ? "" : reason);
            GroupRoutes.syncChat(this, g);
        }
    }

    /** Six random digits. */
    String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    Collection<JSONObject> regionsOf(int parent) {
        return regions.where(r -> r.getIntValue("parent") == parent);
    }
}
