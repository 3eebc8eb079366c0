/*
 * Replacement for the app's backend servers (the main API serviceApp/v2, the station search .ashx,
 * the chat APIs api/v1 and api/v2, the scan-order URL, the analytics collector and the update
 * check), which can't be had here. It serves every endpoint the app calls on its own store, seeded
 * from stubs/server/seed.json, and runs in the test JVM on a free loopback port. It doesn't check
 * the "sign" values: the code's keys are placeholders.
 */
package lenovo.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ReplacementServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String[] BASES = {"/serviceApp/v2/", "/serviceApp/v3/", "/api/v1/", "/api/v2/",
            "/webservice/mobilestation/station/servicestation/", "/weixin/index.php/ApiSence/", "/appstat/",
            "/lenovoservicesapp/", "/service-plus/dev/android/v2/"};
    /** The SMS code every verification accepts; any other code is refused. */
    public static final String SMS_CODE = "123456";

    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** Every request served, as "METHOD path", oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    interface Route {
        Object handle(Req req) throws Exception;
    }

    /** One request: its method, path after the base, path parts, parameters (query and form) and JSON body. */
    static class Req {
        String method;
        String path;
        String[] parts;
        Map<String, String> params = new LinkedHashMap<String, String>();
        JsonObject json = new JsonObject();
        Map<String, List<String>> headers;

        String p(String name) {
            String value = params.get(name);
            if (value == null && json.has(name) && json.get(name).isJsonPrimitive()) {
                value = json.get(name).getAsString();
            }
            return value;
        }

        String part(int i) {
            return i < parts.length ? parts[i] : null;
        }
    }

    /** A reply that is not JSON. */
    static class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private ReplacementServer(JsonObject seed) throws IOException {
        // The whole store is this one in-memory JSON tree, changed in place by the routes, so
        // every change is lost when the server stops, unlike the backends, which keep their data.
        db = seed;
        for (String key : new String[]{"users", "devices", "groups", "tokens", "sessions", "collect_articles", "collect_stations",
                "collect_engineers", "favours", "search_logs", "user_labels", "read", "comments", "analytics"}) {
            if (!db.has(key)) {
                db.add(key, key.equals("analytics") ? new JsonArray() : new JsonObject());
            }
        }
        // Port 0 asks for any free loopback port, so the address differs on each start, unlike the
        // fixed backend hosts; the app has to be pointed at url() of this very instance.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        Routes.register(this);
    }

    /** Starts the server on a free loopback port with the seed data of stubs/server/seed.json. */
    public static ReplacementServer start() throws IOException {
        String seed = new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), UTF8);
        ReplacementServer server = new ReplacementServer(new JsonParser().parse(seed).getAsJsonObject());
        server.http.start();
        return server;
    }

    /** The value of the lenovo.server setting that points the app here. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    JsonObject db() {
        return db;
    }

    /** Publishes this version of the app in the update file. */
    public void publishVersion(int version) {
        db.getAsJsonObject("version").addProperty("version", version);
    }

    /** The service desk ends this chat session; the sessions queued behind it move up. */
    public void endSession(String sessionCode) {
        db.getAsJsonObject("sessions").getAsJsonObject(sessionCode).addProperty("sessionStatus", 2);
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Req req = parse(exchange);
            requests.add(req.method + " " + req.path);
            Route route = find(req.path);
            Object reply;
            if (route == null) {
                reply = null;
            } else {
                synchronized (this) {
                    reply = route.handle(req);
                }
            }
            if (reply == null) {
                send(exchange, 404, "application/json", ("{\"status_code\":404,\"message\":\"no such endpoint " + req.path + "\"}").getBytes(UTF8));
            } else if (reply instanceof Raw) {
                send(exchange, 200, ((Raw) reply).type, ((Raw) reply).body);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(UTF8));
            }
        } catch (Exception e) {
            send(exchange, 500, "application/json", ("{\"status_code\":500,\"message\":\"" + e + "\"}").getBytes(UTF8));
        }
    }

    private Route find(String path) {
        Route route = routes.get(path);
        String best = null;
        if (route == null) {
            for (String key : routes.keySet()) {
                if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            route = best == null ? null : routes.get(best);
        }
        return route;
    }

    private static Req parse(HttpExchange exchange) throws IOException {
        Req req = new Req();
        req.method = exchange.getRequestMethod();
        req.headers = exchange.getRequestHeaders();
        String path = exchange.getRequestURI().getRawPath();
        // The separate backends share one route table here: only the first matching base is cut
        // off, so for example /api/v1/user/info and /serviceApp/v2/user/info both reach the route
        // named user/info.
        for (String base : BASES) {
            if (path.startsWith(base)) {
                path = path.substring(base.length());
                break;
            }
        }
        path = path.replaceFirst("^/+", "");
        req.path = URLDecoder.decode(path, "UTF-8");
        req.parts = req.path.split("/");
        addForm(req.params, exchange.getRequestURI().getRawQuery());
        byte[] body = read(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            String text = new String(body, UTF8);
            if (contentType != null && contentType.contains("json")) {
                JsonElement element = new JsonParser().parse(text);
                if (element.isJsonObject()) {
                    req.json = element.getAsJsonObject();
                }
            } else {
                addForm(req.params, text);
            }
        }
        return req;
    }

    private static void addForm(Map<String, String> params, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").trim();
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---- reply shapes

    /** The app's Result envelope. */
    static JsonObject ok(Object data) {
        JsonObject result = new JsonObject();
        result.addProperty("status_code", 200);
        result.addProperty("message", "ok");
        result.add("data", data == null ? JsonNull.INSTANCE : new Gson().toJsonTree(data));
        return result;
    }

    static JsonObject fail(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("status_code", code);
        result.addProperty("message", message);
        return result;
    }
}
