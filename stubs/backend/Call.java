// Stand-in for the app's server (which can't be had): one request to the backend replacement.
// A Call holds the form fields of BaseApi's post, the "params" object inside its "data" field, the
// user whose session (user_id + login_token) it carries, the cookie session (the picture captcha is
// bound to it), and the helpers every route uses: the envelope {"ret","text","data"}, paging and the
// signature check (the same digest as the app's util/SignUtil + util/KeyUtil, computed here).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Call {

    static final String COOKIE = "BACKEND_SID";

    final State state;
    final String path;
    final Map<String, String> fields;
    final Map<String, String> query;
    final JSONObject params;
    private final String session;
    private String newSession;
    private final JSONObject user;

    Call(State state, String path, Map<String, String> fields, Map<String, String> query, String session) {
        this.state = state;
        this.path = path;
        this.fields = fields;
        this.query = query;
        this.session = session;
        JSONObject p = null;
        String data = fields.get("data");
        if (data != null && !data.isEmpty()) {
            try {
                JSONObject wrapped = JSON.parseObject(data);
                p = wrapped == null ? null : wrapped.getJSONObject("params");
            } catch (RuntimeException e) {
                p = null;
            }
        }
        this.params = p == null ? new JSONObject() : p;
        this.user = state.userBySession(fields.get("user_id"), fields.get("login_token"));
    }

    static String sessionOf(String cookieHeader) {
        if (cookieHeader == null) {
            return null;
        }
        for (String part : cookieHeader.split(";")) {
            String p = part.trim();
            if (p.startsWith(COOKIE + "=")) {
                return p.substring(COOKIE.length() + 1);
            }
        }
        return null;
    }

    /** The cookie session of this client; one is made (and sent back as a cookie) when it has none. */
    String session() {
        if (session != null) {
            return session;
        }
        if (newSession == null) {
            newSession = UUID.randomUUID().toString().replace("-", "");
        }
        return newSession;
    }

    /** A session made during this call, to be set as cookie, or null. */
    String newSession() {
        return newSession;
    }

    /** The logged-in user, or null. */
    JSONObject user() {
        return user;
    }

    int uid() {
        return user == null ? 0 : user.getIntValue("uid");
    }

    /**
     * Unsigned calls (no codeSign field: the web page helpers and sendRequestWithUserInfo) pass; a
     * signed call passes when codeSign = md5(nonce + data + [user_id] + timestamp + key).
     */
    boolean signatureValid() {
        String sign = fields.get("codeSign");
        if (sign == null) {
            return !fields.containsKey("data");
        }
        String nonce = orEmpty(fields.get("nonce"));
        String data = orEmpty(fields.get("data"));
        String timestamp = orEmpty(fields.get("timestamp"));
        String uid = fields.get("user_id");
        String expected = md5(nonce + data + (uid == null ? "" : uid) + timestamp + state.signKey());
        return expected.equals(sign);
    }

    // ---- params ----

    String str(String key) {
        Object v = params.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    int integer(String key) {
        return toInt(params.get(key), 0);
    }

    int integer(String key, int def) {
        return toInt(params.get(key), def);
    }

    double number(String key) {
        Object v = params.get(key);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(v).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** page param, 1 when missing or below 1. */
    int page() {
        return Math.max(1, integer("page", 1));
    }

    /** A value of the query string (GET pages, view-thread-advance). */
    String q(String key) {
        String v = query.get(key);
        return v == null || "null".equals(v) ? "" : v;
    }

    /** A list of ints from a JSON array, an int[] sent as array, or a "1,2,3" text. */
    List<Integer> ints(String key) {
        List<Integer> out = new ArrayList<>();
        Object v = params.get(key);
        if (v instanceof JSONArray) {
            for (Object o : (JSONArray) v) {
                int i = toInt(o, 0);
                if (i != 0) {
                    out.add(i);
                }
            }
        } else if (v != null) {
            for (String part : String.valueOf(v).replace("[", "").replace("]", "").split(",")) {
                int i = toInt(part.trim(), 0);
                if (i != 0) {
                    out.add(i);
                }
            }
        }
        return out;
    }

    static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    static int toInt(Object v, int def) {
        if (v == null) {
            return def;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        String s = String.valueOf(v).trim();
        if (s.isEmpty() || "null".equals(s)) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- answers ----

    static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("ret", 0);
        o.put("text", "");
        return o;
    }

    static JSONObject ok(Object data) {
        JSONObject o = ok();
        o.put("data", data);
        return o;
    }

    static JSONObject okText(String text, Object data) {
        JSONObject o = ok(data);
        o.put("text", text);
        return o;
    }

    static JSONObject fail(int ret, String text) {
        JSONObject o = new JSONObject(true);
        o.put("ret", ret);
        o.put("text", text);
        return o;
    }

    /** The items of one page (1-based) of size items. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(1, page) - 1) * size;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
