// Stand-in for the app's server (which can't be had): the whole backend replacement on loopback.
// BackendServer binds a JDK HttpServer to 127.0.0.1:<port>, keeps the in-memory state seeded from
// seed.json, answers the app's signed form posts (base/BaseApi: data = {"params":{...}}, user_id,
// login_token, nonce, timestamp, codeSign) through the route table of the *Routes classes, takes the
// uploads (the legacy form upload at /upload and the Qiniu form upload at /) and serves by GET what
// the app fetches by URL (uploaded files, the picture captcha, generated images, web pages).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** Port used when a caller has no setting to read it from (R.string.base_url names 18275). */
    public static final int DEFAULT_PORT = 18275;

    /** The API paths live under this prefix ("config/ApiUrls.baseUrl" = base_url + "v3_2/"). */
    static final String API_PREFIX = "/v3_2/";

    private static final Map<Integer, BackendServer> RUNNING = new HashMap<>();
    private static final String PROPERTY = "backend.server.";

    private final int port;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private State state;

    /**
     * Starts the server on 127.0.0.1:port, or returns the one already running on that port in this
     * JVM.
     */
    public static synchronized BackendServer start(int port) {
        BackendServer running = RUNNING.get(port);
        if (running != null) {
            return running;
        }
        // A server started on this port by another class loader of the same JVM (Robolectric
        // sandboxes load their own copy of this class) is stopped first, so the port can be bound.
        Object other = System.getProperties().get(PROPERTY + port);
        if (other != null) {
            try {
                other.getClass().getMethod("stop").invoke(other);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot stop the backend already on port " + port, e);
            }
        }
        try {
            BackendServer server = new BackendServer(port);
            RUNNING.put(port, server);
            System.getProperties().put(PROPERTY + port, server);
            StandInHosts.install(port);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend on 127.0.0.1:" + port, e);
        }
    }

    /**
     * The port of a base URL such as "http://127.0.0.1:18275/" (the app's R.string.base_url).
     */
    public static int portOf(String baseUrl) {
        java.net.URI uri = java.net.URI.create(baseUrl);
        return uri.getPort() > 0 ? uri.getPort() : DEFAULT_PORT;
    }

    private BackendServer(int port) throws IOException {
        this.port = port;
        this.state = new State(baseUrl());
        UserRoutes.register(routes);
        ForumRoutes.register(routes);
        SideRoutes.register(routes);
        GroupRoutes.register(routes);
        MessageRoutes.register(routes);
        WalletRoutes.register(routes);
        SiteRoutes.register(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend-" + port);
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void stop() {
        http.stop(0);
        executor.shutdownNow();
        synchronized (BackendServer.class) {
            RUNNING.remove(port);
            System.getProperties().remove(PROPERTY + port, this);
        }
    }

    /** Puts the state back to the seed: every user, post, order, session and code made since is gone. */
    public void reset() {
        synchronized (this) {
            state = new State(baseUrl());
        }
    }

    public int getPort() {
        return port;
    }

    /** "http://127.0.0.1:<port>/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** The state, for tests that check what a job changed. */
    public State state() {
        return state;
    }

    /** The last SMS code the server sent to this phone number, or null. */
    public String lastSmsCode(String phone) {
        synchronized (this) {
            return state.smsCodes.get(phone);
        }
    }

    /** The code drawn on the last picture captcha the server handed out, or null. */
    public String lastPicCode() {
        synchronized (this) {
            return state.lastPicCode;
        }
    }

    /** Every path the route table serves, sorted. */
    public TreeSet<String> paths() {
        return new TreeSet<>(routes.keySet());
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String method = exchange.getRequestMethod();
            if (path.startsWith(API_PREFIX) && "POST".equals(method)
                    && (contentType == null || !contentType.startsWith("multipart/"))) {
                handleApi(exchange, path.substring(API_PREFIX.length()), body);
            } else if ("POST".equals(method) && contentType != null && contentType.startsWith("multipart/")) {
                handleUpload(exchange, path, contentType, body);
            } else {
                handleGet(exchange, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            exchange.close();
        }
    }

    private void handleApi(HttpExchange exchange, String path, byte[] body) throws IOException {
        Map<String, String> fields = parseForm(new String(body, StandardCharsets.UTF_8));
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        Object answer;
        String setCookie = null;
        synchronized (this) {
            Call call = new Call(state, path, fields, query, Call.sessionOf(cookie));
            Route route = routes.get(path);
            if (route == null) {
                answer = Call.fail(404, "没有这个接口: " + path);
            } else if (!call.signatureValid()) {
                answer = Call.fail(403, "签名错误");
            } else if (route.needsLogin() && call.user() == null) {
                answer = Call.fail(401, "请先登录");
            } else {
                answer = route.handle(call);
            }
            setCookie = call.newSession();
        }
        byte[] out = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, "application/json; charset=utf-8", out, setCookie);
    }

    private void handleUpload(HttpExchange exchange, String path, String contentType, byte[] body) throws IOException {
        Multipart form = Multipart.parse(contentType, body);
        Object answer;
        Map<String, String> extraHeaders = new HashMap<>();
        synchronized (this) {
            if ("/upload".equals(path)) {
                answer = Uploads.formUpload(state, form);
            } else if ("/".equals(path)) {
                answer = Uploads.qiniuUpload(state, form);
                extraHeaders.put("X-Reqid", "backend" + System.nanoTime());
            } else {
                answer = Call.fail(404, "没有这个上传地址: " + path);
            }
        }
        byte[] out = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        for (Map.Entry<String, String> h : extraHeaders.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        int status = 200;
        if ("/".equals(path) && answer instanceof JSONObject && ((JSONObject) answer).containsKey("error")) {
            status = 401;
        }
        send(exchange, status, "application/json; charset=utf-8", out, null);
    }

    private void handleGet(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null && StandInHosts.HOSTS.contains(host.split(":")[0])) {
            byte[] answer;
            synchronized (this) {
                answer = JSON.toJSONString(SideRoutes.geocoder(state, query.getOrDefault("location", "0,0")))
                        .getBytes(StandardCharsets.UTF_8);
            }
            send(exchange, 200, "application/json; charset=utf-8", answer, null);
            return;
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        Pages.Page page;
        String setCookie;
        synchronized (this) {
            Call call = new Call(state, path, query, query, Call.sessionOf(cookie));
            page = Pages.get(state, call, path);
            setCookie = call.newSession();
        }
        if (page == null) {
            send(exchange, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8), setCookie);
        } else {
            send(exchange, 200, page.contentType, page.body, setCookie);
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body, String setCookie) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (setCookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", Call.COOKIE + "=" + setCookie + "; Path=/");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** name=value&... (URL-encoded) into a map; null or "" gives an empty map. */
    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                map.put(name, value);
            }
        }
        return map;
    }

    /** One entry of the route table: the answer to one API path. */
    interface Route {
        Object handle(Call call);

        default boolean needsLogin() {
            return false;
        }
    }

    /** A route that answers only a logged-in user (user_id + login_token of a live session). */
    interface UserRoute extends Route {
        @Override
        default boolean needsLogin() {
            return true;
        }
    }
}
