/*
 * The endpoints of the replacement server (see ReplacementServer): each reads and changes the
 * server's store and answers in the shape the app parses.
 */
package lenovo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static lenovo.server.ReplacementServer.fail;
import static lenovo.server.ReplacementServer.ok;

final class Routes {
    /** How many sessions an engineer's queue holds. */
    private static final int QUEUE_SIZE = 5;
    private final ReplacementServer server;
    private final JsonObject db;
    /** The pictures sent in chats, by their id. */
    private final java.util.Map<String, byte[]> pictures = new java.util.HashMap<String, byte[]>();

    private Routes(ReplacementServer server) {
        this.server = server;
        this.db = server.db();
    }

    static void register(ReplacementServer server) {
        new Routes(server).all();
    }

    // ---- store helpers

    private JsonArray arr(String key) {
        return db.getAsJsonArray(key);
    }

    private JsonObject map(String key) {
        return db.getAsJsonObject(key);
    }

    /** The array under key in the map named name, created when absent. */
    private JsonArray listOf(String name, String key) {
        JsonObject map = map(name);
        if (key == null) {
            key = "";
        }
        if (!map.has(key)) {
            map.add(key, new JsonArray());
        }
        return map.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static boolean remove(JsonArray items, String field, String value) {
        for (int i = 0; i < items.size(); i++) {
            JsonObject o = items.get(i).getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                items.remove(i);
                return true;
            }
        }
        return false;
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            String k = (String) pairs[i];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v != null) {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    /** A deep copy (JsonElement.deepCopy isn't public in this Gson). */
    @SuppressWarnings("unchecked")
    private static <T extends JsonElement> T copy(T element) {
        return (T) new com.google.gson.JsonParser().parse(element.toString());
    }

    private static JsonArray page(JsonArray items, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(items.size(), page * size); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static boolean missing(String... values) {
        for (String v : values) {
            if (v == null || v.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private JsonObject user(String lenovoId) {
        JsonObject users = map("users");
        if (!users.has(lenovoId)) {
            users.add(lenovoId, obj("lenovoid", lenovoId, "name", "", "phone", "", "headimgurl", ""));
        }
        return users.getAsJsonObject(lenovoId);
    }

    private String lenovoIdOf(ReplacementServer.Req req) {
        List<String> token = req.headers.get("token");
        if (token == null || token.isEmpty() || !map("tokens").has(token.get(0))) {
            return null;
        }
        return map("tokens").get(token.get(0)).getAsString();
    }

    private JsonObject product(String sn) {
        return sn == null ? null : map("products").has(sn.trim()) ? map("products").getAsJsonObject(sn.trim()) : null;
    }

    /** A bound device as the device lists show it. */
    private JsonObject deviceRow(JsonObject device) {
        JsonObject p = product(device.get("sn").getAsString());
        return obj("sn", device.get("sn"), "material_name", p.get("product_name"), "group", device.has("group") ? device.get("group") : null,
                "is_main", device.get("is_main"), "warranty", p.get("warranty"), "web_tree_pic", p.get("product_img"),
                "ProductLineId", p.get("product_line_id").getAsInt());
    }

    // ---- endpoints

    private void all() {
        articles();
        labels();
        service();
        stations();
        account();
        devices();
        collections();
        records();
        messages();
        chat();
        misc();
    }

    private void articles() {
        server.route("article/getarticlesn", req -> {
            String tag = req.p("tagid");
            int size = num(req.p("page_count"), 10);
            int pageNo = num(req.p("page"), 1);
            JsonArray items = new JsonArray();
            for (JsonElement e : arr("articles")) {
                if ("0".equals(tag) || e.getAsJsonObject().get("tag_id").getAsString().equals(tag)) {
                    items.add(e);
                }
            }
            JsonArray data = page(items, pageNo, size);
            return ok(obj("data", data, "per_page", size, "current_page", pageNo, "to", (pageNo - 1) * size + data.size(), "total", items.size()));
        });
        server.route("article/getspecial", req -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : arr("specials")) {
                if (e.getAsJsonObject().get("tag_id").getAsString().equals(req.p("tagid"))) {
                    data.add(e);
                }
            }
            return obj("status_code", 200, "data", data);
        });
        server.route("article/getimgs", req -> {
            JsonArray infos = new JsonArray();
            for (JsonElement e : arr("banners")) {
                if ("0".equals(req.p("tagid")) || e.getAsJsonObject().get("tag_id").getAsString().equals(req.p("tagid"))) {
                    infos.add(e);
                }
            }
            return ok(obj("count", infos.size(), "infos", infos));
        });
        server.route("article/specialdetail", req -> {
            JsonObject special = find(arr("specials"), "topic_id", req.p("specialid"));
            if (special == null) {
                return fail(404, "专题不存在");
            }
            JsonArray articles = new JsonArray();
            for (JsonElement id : special.getAsJsonArray("articles")) {
                JsonObject a = find(arr("articles"), "fodder_id", id.getAsString());
                articles.add(obj("fodder_id", num(a.get("fodder_id").getAsString(), 0), "fodder_name", a.get("fodder_name"), "image_url", a.get("image_url"),
                        "fodder_desc", a.get("fodder_desc"), "updated_at", a.get("updated_at"), "view_num", num(a.get("view_num").getAsString(), 0),
                        "fodder_type", num(a.get("fodder_type").getAsString(), 0), "tags", a.get("tag_name")));
            }
            return ok(obj("topic_name", special.get("topic_name"), "topic_desc", special.get("topic_desc"), "cdnimage_url", special.get("cdnimage_url"), "fodderinfo", articles));
        });
        server.route("article/search", req -> {
            if (missing(req.p("keywords"))) {
                return fail(422, "keywords is required");
            }
            String words = req.p("keywords").trim();
            JsonArray log = listOf("search_logs", req.p("imei"));
            if (find(log, "serch_title", words) == null) {
                log.add(obj("id", server.newId(), "serch_title", words));
            }
            JsonArray found = new JsonArray();
            JsonArray hot = new JsonArray();
            for (JsonElement e : arr("articles")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject row = obj("fodder_id", num(a.get("fodder_id").getAsString(), 0), "fodder_name", a.get("fodder_name"), "fodder_type", a.get("fodder_type"),
                        "image_url", a.get("image_url"), "fodder_desc", a.get("fodder_desc"), "updated_at", a.get("updated_at"),
                        "view_num", num(a.get("view_num").getAsString(), 0), "tags", a.get("tag_name"), "tag_name", a.get("tag_name"));
                if (a.get("fodder_name").getAsString().contains(words) || a.get("fodder_desc").getAsString().contains(words)) {
                    found.add(row);
                }
                if (a.get("is_recommend").getAsInt() == 1) {
                    hot.add(row);
                }
            }
            return ok(obj("fodder_list", found, "hot_list", hot));
        });
        server.route("search/searchlog", req -> {
            JsonArray log = listOf("search_logs", req.p("imei"));
            if (log.size() == 0) {
                return obj("status_code", 404, "message", "暂无搜索记录");
            }
            return obj("status_code", 200, "message", "ok", "data", log);
        });
        server.route("search/delsearchlog", req -> {
            JsonArray log = listOf("search_logs", req.p("imei"));
            String del = req.p("del");
            if (del == null || del.isEmpty() || "all".equals(del)) {
                while (log.size() > 0) {
                    log.remove(0);
                }
            } else {
                for (String id : del.split(",")) {
                    remove(log, "id", id.trim());
                }
            }
            return obj("status_code", 200, "message", "删除成功", "data", "");
        });
        server.route("article/getarticlefavour/", req -> {
            String id = req.part(2);
            String uid = req.part(3);
            return ok(obj("is_favour", listOf("favours", id).contains(new com.google.gson.JsonPrimitive(uid)),
                    "is_collect", find(listOf("collect_articles", uid), "fodder_id", id) != null, "favour_num", favourCount(id)));
        });
        server.route("article/updatefavour", req -> {
            if (missing(req.p("uid"), req.p("article_id"))) {
                return fail(422, "uid and article_id are required");
            }
            JsonArray likers = listOf("favours", req.p("article_id"));
            com.google.gson.JsonPrimitive uid = new com.google.gson.JsonPrimitive(req.p("uid"));
            boolean liked = !likers.remove(uid);
            if (liked) {
                likers.add(uid);
            }
            return ok(obj("is_favour", liked, "favour_num", favourCount(req.p("article_id"))));
        });
        server.route("article/getcommentcount/", req -> ok(obj("count", listOf("comments", req.part(2)).size())));
        server.route("article/getarticlecomment/", req -> {
            JsonArray all = listOf("comments", req.part(2));
            return ok(obj("data", page(all, num(req.p("page"), 1), num(req.part(3), 10)), "total", all.size()));
        });
        server.route("article/addarticlecomment", req -> {
            if (missing(req.p("uid"), req.p("article_id"), req.p("comment"))) {
                return fail(422, "uid, article_id and comment are required");
            }
            JsonObject author = user(req.p("uid"));
            listOf("comments", req.p("article_id")).add(obj("uid", req.p("uid"), "user_name", author.get("name").getAsString().isEmpty() ? req.p("uid") : author.get("name"),
                    "comment_id", num(server.newId(), 0), "created_at", now(), "comment", req.p("comment"), "img_url", author.get("headimgurl")));
            return ok(null);
        });
        server.route("article/collect", req -> {
            if (missing(req.p("uid"), req.p("article_id"))) {
                return fail(422, "uid and article_id are required");
            }
            JsonArray mine = listOf("collect_articles", req.p("uid"));
            boolean collected = !remove(mine, "fodder_id", req.p("article_id"));
            if (collected) {
                JsonObject a = find(arr("articles"), "fodder_id", req.p("article_id"));
                if (a == null) {
                    return fail(404, "文章不存在");
                }
                mine.add(obj("fodder_id", req.p("article_id"), "fodder_name", a.get("fodder_name"), "fodder_type", a.get("fodder_type"), "image_url", a.get("image_url"),
                        "fodder_desc", a.get("fodder_desc"), "updated_at", a.get("updated_at"), "view_num", a.get("view_num"), "tags", a.get("tag_name")));
            }
            return ok(obj("is_collect", collected));
        });
    }

    private int favourCount(String articleId) {
        JsonObject a = find(arr("articles"), "fodder_id", articleId);
        int base = a != null && a.has("favour_num") ? a.get("favour_num").getAsInt() : 0;
        return base + listOf("favours", articleId).size();
    }

    /** The labels a user (id_type 1) or a device (id_type 2) follows. */
    private JsonArray followed(String who) {
        JsonObject all = map("user_labels");
        if (!all.has(who)) {
            all.add(who, copy(db.getAsJsonArray("default_labels")));
        }
        return all.getAsJsonArray(who);
    }

    private JsonArray labelRows(JsonArray ids, boolean in) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : arr("labels")) {
            boolean followed = ids.contains(e.getAsJsonObject().get("tag_id"));
            if (followed == in) {
                rows.add(e);
            }
        }
        return rows;
    }

    private void labels() {
        server.route("tag/getselected", req -> obj("status_code", 200, "data", labelRows(followed(req.p("uid")), true)));
        server.route("tag/gettaglists", req -> obj("status_code", 200, "selected", labelRows(followed(req.p("uid")), true),
                "unselected", labelRows(followed(req.p("uid")), false)));
        ReplacementServer.Route add = req -> {
            JsonArray ids = followed(req.p("uid"));
            for (String id : req.p("tagidlist").split(",")) {
                com.google.gson.JsonPrimitive tag = new com.google.gson.JsonPrimitive(id.trim());
                if (find(arr("labels"), "tag_id", id.trim()) == null) {
                    return obj("status_code", 404, "message", "标签不存在");
                }
                if (!ids.contains(tag)) {
                    ids.add(tag);
                }
            }
            return obj("status_code", 200, "message", "ok");
        };
        server.route("tag/savetagsmore", add);
        server.route("tag/savetagsmoretwo", req -> {
            JsonArray ids = followed(req.p("uid"));
            while (ids.size() > 0) {
                ids.remove(0);
            }
            return add.handle(req);
        });
        server.route("tag/deltagsmore", req -> {
            JsonArray ids = followed(req.p("uid"));
            for (String id : req.p("tagidlist").split(",")) {
                ids.remove(new com.google.gson.JsonPrimitive(id.trim()));
            }
            return obj("status_code", 200, "message", "ok");
        });
        server.route("tag/gettaglist", req -> {
            JsonArray ids = followed(req.p("uid"));
            JsonArray groups = new JsonArray();
            for (JsonElement g : arr("tag_groups")) {
                JsonObject group = g.getAsJsonObject();
                if (!missing(req.p("parent_id")) && !"0".equals(req.p("parent_id"))
                        && !java.util.Arrays.asList(req.p("parent_id").split(",")).contains(group.get("parent_id").getAsString())) {
                    continue;
                }
                JsonArray children = new JsonArray();
                for (JsonElement id : group.getAsJsonArray("tags")) {
                    JsonObject label = find(arr("labels"), "tag_id", id.getAsString());
                    children.add(obj("tag_id", id, "tag_name", label.get("tag_name"), "select", ids.contains(id)));
                }
                groups.add(obj("parent_id", group.get("parent_id"), "parent_name", group.get("parent_name"), "child_tags", children));
            }
            return ok(obj("tag_list", groups));
        });
        server.route("tag/savetaglist", req -> {
            JsonArray ids = followed(req.p("uid"));
            while (ids.size() > 0) {
                ids.remove(0);
            }
            JsonElement sent = new com.google.gson.JsonParser().parse(req.p("tag_list"));
            JsonArray groups = sent.isJsonArray() ? sent.getAsJsonArray() : sent.getAsJsonObject().getAsJsonArray("tag_list");
            for (JsonElement g : groups) {
                for (JsonElement c : g.getAsJsonObject().getAsJsonArray("child_tags")) {
                    JsonObject child = c.getAsJsonObject();
                    JsonObject label = child.has("tag_id") ? find(arr("labels"), "tag_id", child.get("tag_id").getAsString())
                            : find(arr("labels"), "tag_name", child.get("tag_name").getAsString());
                    if (label != null && (!child.has("select") || child.get("select").getAsBoolean())) {
                        ids.add(label.get("tag_id"));
                    }
                }
            }
            return ok(null);
        });
    }

    private void service() {
        server.route("advertise/getadvertisebanner/", req -> ok(obj("banner_list", arr("ads"))));
        server.route("server/servercenter", req -> ok(db.get("service_center")));
        server.route("activity/getactivitylist/", req -> {
            int size = num(req.part(3), 10);
            JsonArray items = page(arr("lectures"), num(req.p("page"), 1), size);
            return ok(obj("data", items, "activity_list", items, "total", arr("lectures").size()));
        });
        server.route("repair/nearbystation", req -> {
            JsonArray near = nearby(req.p("area"), req.p("lat"), req.p("lng"), null, null);
            return near.size() == 0 ? fail(404, "附近没有网点") : ok(near.get(0));
        });
    }

    /** The stations of a city (all cities when none), nearest first, each with its distance. */
    private JsonArray nearby(String city, String lat, String lng, String keyword, String type) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : arr("stations")) {
            JsonObject s = copy(e.getAsJsonObject());
            if (!missing(city) && !s.get("city").getAsString().equals(city.replace("市", ""))) {
                continue;
            }
            if (!missing(type) && !handles(s, type)) {
                continue;
            }
            if (!missing(keyword) && !s.get("name").getAsString().contains(keyword) && !s.get("address").getAsString().contains(keyword)) {
                continue;
            }
            if (!missing(lat, lng)) {
                double d = distanceKm(Double.parseDouble(lat), Double.parseDouble(lng), s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
                s.addProperty("distance", String.format(Locale.US, "%.1f", d));
                s.addProperty("km", d);
            }
            found.add(s);
        }
        found.sort((a, b) -> Double.compare(a.has("km") ? a.get("km").getAsDouble() : 0, b.has("km") ? b.get("km").getAsDouble() : 0));
        JsonArray out = new JsonArray();
        for (JsonObject s : found) {
            out.add(s);
        }
        return out;
    }

    /** Whether the station repairs this product type ("ThinkPad", "笔记本", "NewThinkCentre", ...). */
    private static boolean handles(JsonObject station, String type) {
        for (String line : station.get("business").getAsString().split(",")) {
            if (type.contains(line) || line.contains(type)) {
                return true;
            }
        }
        return false;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private void stations() {
        server.route("api/CurlDataInv.ashx", req -> obj("status", 200, "data", nearby(req.p("area"), req.p("lat"), req.p("lng"), null, req.p("type"))));
        server.route("api/SearchStation.ashx", req -> obj("status", 200, "data", nearby(req.p("city"), req.p("lat"), req.p("lng"), req.p("keyword"), req.p("type"))));
        server.route("api/QueryDetailapp.ashx", req -> {
            JsonObject s = find(arr("stations"), "scode", req.p("stationcode"));
            return s == null ? obj("status", 404) : obj("status", 200, "data", obj("scode", s.get("scode"), "name", s.get("name"), "address", s.get("address"),
                    "phone", s.get("phone"), "service_time", s.get("service_time"), "lat", s.get("lat"), "lng", s.get("lng"), "lines", s.get("business")));
        });
    }

    /** An engineer's state as the app shows it: online and free, with a queue, or offline. */
    private static String statusText(JsonObject engineer, int queue) {
        return !"online".equals(engineer.get("status").getAsString()) ? "离线" : queue > 0 ? "排队" : "在线";
    }

    private void account() {
        server.route("user/loginuser", req -> {
            if (missing(req.p("lenovoid"))) {
                return fail(422, "lenovoid is required");
            }
            JsonObject u = user(req.p("lenovoid"));
            if (!missing(req.p("user_name"))) {
                u.addProperty("user_name", req.p("user_name"));
                if (u.get("name").getAsString().isEmpty()) {
                    u.addProperty("name", req.p("user_name"));
                }
            }
            if (!missing(req.p("name"))) {
                u.addProperty("name", req.p("name"));
            }
            if (!missing(req.p("phone"))) {
                u.addProperty("phone", req.p("phone"));
            }
            return ok(new JsonObject());
        });
        server.route("user/info", req -> {
            if (missing(req.p("uid"))) {
                return fail(422, "uid is required");
            }
            JsonObject u = user(req.p("uid"));
            return ok(obj("headimgurl", u.get("headimgurl"), "name", u.get("name"), "phone", u.get("phone"), "is_pass", !u.get("phone").getAsString().isEmpty()));
        });
        server.route("UpdateUserInfo", req -> {
            JsonObject u = user(req.p("uid"));
            u.addProperty("name", req.p("name"));
            u.addProperty("phone", req.p("phone"));
            return ok(null);
        });
        // No text message is sent here: the number is only checked to be 11 digits starting with
        // 1, and the code to enter is always ReplacementServer.SMS_CODE.
        server.route("verify/send", req -> missing(req.p("phone")) || !req.p("phone").matches("1\\d{10}") ? fail(422, "手机号格式错误") : ok(null));
        // Likewise sends nothing and only checks that a phone is given.
        server.route("SendShortMessageCode", req -> missing(req.p("phone")) ? fail(422, "phone is required") : ok(null));
        server.route("verify/check", req -> ok(obj("is_pass", ReplacementServer.SMS_CODE.equals(req.p("code")))));
        ReplacementServer.Route none = req -> ok(null);
        server.route("devices/adddevices", none);
        server.route("devices/loginsave", none);
        server.route("devices/loginoutsave", none);
        server.route("totalnum", req -> ok(obj("num", listOf("devices", req.p("uid")).size())));
    }

    private JsonObject device(String uid, String sn) {
        return find(listOf("devices", uid), "sn", sn);
    }

    private Object bind(String uid, String sn) {
        if (missing(uid, sn)) {
            return fail(422, "uid and sn are required");
        }
        if (product(sn) == null) {
            return fail(404, "主机编号不存在");
        }
        if (device(uid, sn) != null) {
            return fail(505, "设备已绑定");
        }
        JsonArray mine = listOf("devices", uid);
        mine.add(obj("sn", sn.trim(), "is_main", mine.size() == 0 ? 0 : 1));
        return ok(null);
    }

    private void devices() {
        server.route("SnInfo", req -> {
            JsonObject p = product(req.p("sn"));
            return p == null ? fail(404, "主机编号不存在") : ok(obj("product_line_id", p.get("product_line_id"), "product_line_type", p.get("product_line_type"),
                    "product_line_type_name", p.get("product_line_name"), "sn", req.p("sn").trim(), "product_name", p.get("product_name"), "product_img", p.get("product_img"),
                    "warrantEndDate", p.get("warranty_end"), "product_line_name", p.get("product_line_name")));
        });
        server.route("MachineConfig", req -> {
            JsonObject p = product(req.p("sn"));
            JsonArray info = new JsonArray();
            if (p != null) {
                for (JsonElement c : p.getAsJsonArray("config_list")) {
                    info.add(obj("name", c.getAsJsonObject().get("Name"), "notes", c.getAsJsonObject().get("Notes")));
                }
            }
            return p == null ? fail(404, "主机编号不存在") : ok(obj("info", info));
        });
        server.route("machine/bindmachine", req -> bind(req.p("user"), req.p("sn")));
        server.route("Bindproductinfo", req -> bind(req.p("uid"), req.p("sn")));
        server.route("machine/getmachinelist", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : listOf("devices", req.p("uid"))) {
                JsonObject d = e.getAsJsonObject();
                if (missing(req.p("group")) || (d.has("group") && d.get("group").getAsString().equals(req.p("group")))) {
                    rows.add(deviceRow(d));
                }
            }
            int size = 10;
            return ok(obj("total", rows.size(), "machine_list", page(rows, num(req.p("page"), 1), size)));
        });
        server.route("ProductList", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : listOf("devices", req.p("uid"))) {
                JsonObject p = product(e.getAsJsonObject().get("sn").getAsString());
                list.add(obj("sn", e.getAsJsonObject().get("sn"), "product_name", p.get("product_name"), "product_img", p.get("product_img"),
                        "warrantEndDate", p.get("warranty_end"), "product_line_name", p.get("product_line_name")));
            }
            return ok(obj("list", list));
        });
        server.route("GetLastBindProduct", req -> ok(new JsonObject()));
        server.route("machine/config", req -> {
            JsonObject d = device(req.p("uid"), req.p("sn"));
            JsonObject p = product(req.p("sn"));
            if (d == null || p == null) {
                return fail(404, "设备未绑定");
            }
            return ok(obj("sn", req.p("sn"), "web_tree_pic", p.get("product_img"), "material_name", p.get("product_name"), "warranty_start", p.get("warranty_start"),
                    "warranty_end", p.get("warranty_end"), "site_start", p.get("site_start"), "site_end", p.get("site_end"), "group", d.get("group"),
                    "is_main", d.get("is_main").getAsInt() == 0, "line_name", p.get("product_line_name"), "line_id", p.get("product_line_id").getAsInt(),
                    "config_list", p.get("config_list")));
        });
        server.route("machine/info/", req -> {
            JsonObject p = product(req.part(2));
            return p == null ? fail(404, "主机编号不存在") : ok(obj("sn", req.part(2), "web_tree_pic", p.get("product_img"), "material_name", p.get("product_name"),
                    "productName", p.get("product_name"), "productLineId", p.get("product_line_id").getAsInt(), "productLineName", p.get("product_line_name"),
                    "bind_status", device(req.part(3), req.part(2)) == null ? 0 : 1));
        });
        server.route("machine/main", req -> {
            for (JsonElement e : listOf("devices", req.p("uid"))) {
                if (e.getAsJsonObject().get("is_main").getAsInt() == 0) {
                    JsonObject p = product(e.getAsJsonObject().get("sn").getAsString());
                    return ok(obj("ProductSn", e.getAsJsonObject().get("sn"), "ProductName", p.get("product_name"), "MaterialName", p.get("product_name"),
                            "WebTreePic", p.get("product_img"), "ProductLineName", p.get("product_line_name"), "IsMain", 0,
                            "WarrantyStartDate", p.get("warranty_start"), "WarrantyEndDate", p.get("warranty_end")));
                }
            }
            return fail(404, "没有主设备");
        });
        server.route("machine/mainmachine", req -> {
            if (device(req.p("user"), req.p("sn")) == null) {
                return fail(404, "设备未绑定");
            }
            for (JsonElement e : listOf("devices", req.p("user"))) {
                e.getAsJsonObject().addProperty("is_main", e.getAsJsonObject().get("sn").getAsString().equals(req.p("sn")) ? 0 : 1);
            }
            return ok(null);
        });
        server.route("machine/delmainmachine", req -> {
            JsonObject d = device(req.p("user"), req.p("sn"));
            if (d == null) {
                return fail(404, "设备未绑定");
            }
            d.addProperty("is_main", 1);
            return ok(null);
        });
        ReplacementServer.Route unbind = req -> {
            String uid = req.p("user") != null ? req.p("user") : req.p("uid");
            return remove(listOf("devices", uid), "sn", req.p("sn") == null ? "" : req.p("sn").trim()) ? ok(null) : fail(404, "设备未绑定");
        };
        server.route("machine/deletemachine", unbind);
        server.route("DelProduct", unbind);
        server.route("machine/group", req -> {
            JsonObject d = device(req.p("uid"), req.p("sn"));
            if (d == null) {
                return fail(404, "设备未绑定");
            }
            d.addProperty("group", req.p("group"));
            return ok(null);
        });
        server.route("group/get", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement g : listOf("groups", req.p("uid"))) {
                list.add(obj("name", g));
            }
            return ok(obj("list", list));
        });
        server.route("group/add", req -> {
            if (missing(req.p("user"), req.p("name"))) {
                return fail(422, "user and name are required");
            }
            JsonArray groups = listOf("groups", req.p("user"));
            com.google.gson.JsonPrimitive name = new com.google.gson.JsonPrimitive(req.p("name").trim());
            if (groups.contains(name)) {
                return fail(500, "分组已存在");
            }
            groups.add(name);
            return ok(null);
        });
        server.route("group/del", req -> {
            if (!listOf("groups", req.p("user")).remove(new com.google.gson.JsonPrimitive(req.p("name")))) {
                return fail(404, "分组不存在");
            }
            for (JsonElement e : listOf("devices", req.p("user"))) {
                if (e.getAsJsonObject().has("group") && e.getAsJsonObject().get("group").getAsString().equals(req.p("name"))) {
                    e.getAsJsonObject().remove("group");
                }
            }
            return ok(null);
        });
        server.route("machine/getmymachine", req -> {
            JsonArray mine = listOf("devices", req.p("uid"));
            if (mine.size() == 0) {
                return ok(obj("service_count", orders(req.p("uid")).size()));
            }
            JsonObject main = mine.get(0).getAsJsonObject();
            for (JsonElement e : mine) {
                if (e.getAsJsonObject().get("is_main").getAsInt() == 0) {
                    main = e.getAsJsonObject();
                }
            }
            JsonObject p = product(main.get("sn").getAsString());
            return ok(obj("service_count", orders(req.p("uid")).size(), "sn", main.get("sn"), "material_name", p.get("product_name"),
                    "warranty", p.get("warranty"), "on_site", p.get("on_site"), "band_multi", mine.size() > 1));
        });
    }

    private JsonArray orders(String uid) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : arr("orders")) {
            if (device(uid, e.getAsJsonObject().getAsJsonObject("machine").get("sn").getAsString()) != null) {
                mine.add(e);
            }
        }
        return mine;
    }

    private void records() {
        server.route("warranty/info", req -> {
            JsonObject p = product(req.p("sn"));
            if (missing(req.p("sn"))) {
                return fail(422, "sn is required");
            }
            return p == null ? fail(404, "未查询到保修信息") : ok(obj("machine_name", p.get("product_name"), "sn", req.p("sn").trim(), "img_url", p.get("product_img"),
                    "warranty_start", p.get("warranty_start"), "warranty_end", p.get("warranty_end"), "site_start", p.get("site_start"), "site_end", p.get("site_end"),
                    "is_band", req.p("uid") != null && device(req.p("uid"), req.p("sn").trim()) != null));
        });
        server.route("order/status/", req -> {
            JsonObject repair = map("repairs").has(req.part(2)) ? map("repairs").getAsJsonObject(req.part(2)) : null;
            return repair == null ? fail(404, "未查询到维修记录") : ok(repair);
        });
        server.route("order/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : orders(req.p("uid"))) {
                JsonObject o = e.getAsJsonObject();
                boolean done = "已完成".equals(o.get("status").getAsString());
                if ("1".equals(req.p("status")) == done) {
                    list.add(o);
                }
            }
            return ok(obj("list", list));
        });
        server.route("order/detail/", req -> {
            for (JsonElement e : arr("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.getAsJsonObject("order").get("code").getAsString().equals(req.part(2))) {
                    return ok(o.get("detail"));
                }
            }
            return fail(404, "工单不存在");
        });
        server.route("cards/getwarrantyinfo", req -> {
            JsonArray cards = new JsonArray();
            for (JsonElement e : listOf("devices", req.p("uid"))) {
                String sn = e.getAsJsonObject().get("sn").getAsString();
                JsonObject p = product(sn);
                cards.add(obj("sn", sn, "material_name", p.get("product_name"), "web_tree_pic", p.get("product_img"), "warranty", p.get("warranty"),
                        "ProductLineId", p.get("product_line_id").getAsInt(), "WarrantyStartDate", p.get("warranty_start"), "WarrantyEndDate", p.get("warranty_end"),
                        "OnSiteStartDate", p.get("site_start"), "OnSiteEndDate", p.get("site_end")));
            }
            return ok(obj("total", cards.size(), "machine_list", page(cards, num(req.p("page"), 1), 10)));
        });
        server.route("ScanAppOrderCode", req -> {
            JsonObject code = map("scan_codes").has(req.p("str")) ? map("scan_codes").getAsJsonObject(req.p("str")) : null;
            return code == null ? fail(404, "无效的二维码") : ok(code);
        });
    }

    private void collections() {
        server.route("collect/article", req -> ok(obj("data", page(listOf("collect_articles", req.p("uid")), num(req.p("page"), 1), num(req.p("page_count"), 10)))));
        server.route("collect/stationlist", req -> ok(obj("station_list", listOf("collect_stations", req.p("uid")))));
        server.route("collect/isstation/", req -> ok(obj("is_collect", find(listOf("collect_stations", req.part(2)), "station_code", req.p("station_code")) != null)));
        server.route("collect/station", req -> {
            if (missing(req.p("uid"), req.p("station_code"))) {
                return fail(422, "uid and station_code are required");
            }
            JsonArray mine = listOf("collect_stations", req.p("uid"));
            boolean collected = !remove(mine, "station_code", req.p("station_code"));
            if (collected) {
                mine.add(obj("station_code", req.p("station_code"), "station_name", req.p("station_name"), "address", req.p("address"), "service_time", req.p("service_time")));
            }
            return ok(obj("is_collect", collected));
        });
        server.route("collect/engineerlist", req -> ok(obj("engineer_list", listOf("collect_engineers", req.p("uid")))));
        server.route("collect/isengineer/", req -> ok(obj("is_collect", find(listOf("collect_engineers", req.part(2)), "engineer_code", req.p("engineer_code")) != null)));
        server.route("collect/engineer", req -> {
            if (missing(req.p("uid"), req.p("engineer_code"))) {
                return fail(422, "uid and engineer_code are required");
            }
            JsonArray mine = listOf("collect_engineers", req.p("uid"));
            boolean collected = !remove(mine, "engineer_code", req.p("engineer_code"));
            if (collected) {
                JsonObject e = find(arr("engineers"), "userCode", req.p("engineer_code"));
                mine.add(obj("engineer_code", req.p("engineer_code"), "engineer_name", req.p("engineer_name"), "img", e == null ? req.p("img") : e.get("photo"),
                        "service_line", req.p("service_line"), "state", e == null ? "offline" : e.get("status"), "chat_type", "text", "source", "app", "created_time", now()));
            }
            return ok(obj("is_collect", collected));
        });
    }

    private boolean isRead(String who, String id) {
        return listOf("read", who).contains(new com.google.gson.JsonPrimitive(id));
    }

    private void messages() {
        server.route("messageuser/getmessage", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : arr("system_messages")) {
                JsonObject m = copy(e.getAsJsonObject());
                if (m.has("uid") && !m.get("uid").getAsString().equals(req.p("uid"))) {
                    continue;
                }
                m.addProperty("read", isRead(req.p("uid"), m.get("id").getAsString()) ? "1" : "0");
                rows.add(m);
            }
            return ok(obj("data", page(rows, num(req.p("page"), 1), num(req.p("limit"), 20)), "total", rows.size()));
        });
        server.route("message/getmessages", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : arr("system_messages")) {
                JsonObject m = e.getAsJsonObject();
                if ("usercomment".equals(m.get("type").getAsString())) {
                    continue;
                }
                rows.add(obj("msgid", m.get("id"), "fodder_name", m.get("title"), "isread", isRead(req.p("imei"), m.get("id").getAsString()) ? 1 : 0,
                        "cdnimage_url", m.get("img"), "type", m.get("type"), "created_at", m.get("created_at"), "fodder_id", m.get("fodder_id"), "fodder_type", m.get("fodder_type")));
            }
            return obj("status_code", 200, "data", obj("datalist", page(rows, num(req.p("page"), 1), num(req.p("limit"), 20))));
        });
        server.route("messageuser/savecode", req -> {
            if (missing(req.p("uid"), req.p("id"))) {
                return fail(422, "uid and id are required");
            }
            JsonArray read = listOf("read", req.p("uid"));
            read.add(req.p("id"));
            return ok(null);
        });
        server.route("message/readmessage", req -> {
            listOf("read", req.p("imei")).add(req.p("msgid"));
            return ok(null);
        });
        server.route("messageuser/isallread", req -> {
            for (JsonElement e : arr("system_messages")) {
                listOf("read", req.p("uid")).add(e.getAsJsonObject().get("id"));
            }
            return ok(null);
        });
    }

    // ---- chat

    private JsonObject engineer(String userCode) {
        return find(arr("engineers"), "userCode", userCode);
    }

    private JsonObject engineerRef(JsonObject e) {
        return e == null ? null : obj("userCode", e.get("userCode"), "name", e.get("name"), "photo", e.get("photo"), "roomID", e.get("roomID"), "status", e.get("status"));
    }

    private JsonObject sessionInfo(JsonObject s) {
        return obj("sessionCode", s.get("sessionCode"), "sessionStatus", s.get("sessionStatus"), "sessionType", s.get("sessionType"),
                "queueCode", s.get("queueCode"), "queueName", s.get("queueName"), "queuePosition", waitingAhead(s),
                "engineer", engineerRef(engineer(s.get("engineer").getAsString())));
    }

    private JsonObject chatToken(ReplacementServer.Req req) {
        return lenovoIdOf(req) == null ? fail(10001, "token invalid") : null;
    }

    private void chat() {
        ReplacementServer.Route token = req -> {
            JsonObject info = req.json.has("userInfo") ? req.json.getAsJsonObject("userInfo") : new JsonObject();
            if (!info.has("lenovoID") || info.get("lenovoID").getAsString().isEmpty()) {
                return fail(422, "lenovoID is required");
            }
            String lenovoId = info.get("lenovoID").getAsString();
            String t = "t" + server.newId();
            map("tokens").addProperty(t, lenovoId);
            return obj("status_code", 200, "data", obj("token", t, "userInfo", obj("lenovoID", lenovoId, "userSig", "sig-" + lenovoId, "phone", user(lenovoId).get("phone"))));
        };
        server.route("token/getToken", token);
        server.route("token/get", token);
        server.route("session/getSpeechcraft", req -> obj("status_code", 200, "message", "ok", "data", obj("Speechcraft", db.get("speechcraft"))));
        server.route("device/list", req -> {
            JsonObject bad = chatToken(req);
            return bad != null ? bad : obj("status_code", 200, "data", obj("deviceList", arr("product_lines")));
        });
        server.route("client/position/set", req -> obj("status_code", 200));
        server.route("client/isblack", req -> {
            JsonElement reason = map("blacklist").get(req.p("lenovoID") == null ? "" : req.p("lenovoID"));
            return obj("status_code", 200, "data", reason == null ? obj("isBlack", false) : obj("isBlack", true, "data", obj("reason", reason)));
        });
        server.route("session/user_session", req -> {
            JsonObject bad = chatToken(req);
            if (bad != null) {
                return bad;
            }
            JsonObject s = openSession(lenovoIdOf(req), null);
            return obj("status_code", 200, "data", s == null ? new JsonObject() : obj("sessionInfo", sessionInfo(s)));
        });
        // Per engineer: this user's open session (isSession 1) or place in the queue (2), and the sessions waiting.
        server.route("session/engineer_list", req -> {
            JsonArray list = new JsonArray();
            boolean full = true;
            String lenovoId = lenovoIdOf(req);
            for (JsonElement e : arr("engineers")) {
                JsonObject en = e.getAsJsonObject();
                if (req.p("device") == null || en.getAsJsonArray("lines").contains(new com.google.gson.JsonPrimitive(req.p("device")))) {
                    String code = en.get("userCode").getAsString();
                    int waiting = queueOf(code, true);
                    JsonObject mine = openSession(lenovoId, code);
                    full &= waiting >= QUEUE_SIZE;
                    list.add(obj("isSession", mine == null ? 0 : mine.get("sessionStatus").getAsInt() == 0 ? 2 : 1, "nickName", en.get("name"), "userCode", code,
                            "headerimgurl", en.get("photo"), "wwa_skill_limit", QUEUE_SIZE, "onlineStatus", statusText(en, queueOf(code, false)),
                            "isQueue", waiting > 0, "queueNumbers", waiting, "queuePosition", mine == null ? 0 : waitingAhead(mine)));
                }
            }
            return obj("status_code", 200, "message", "ok", "data", obj("full", full && list.size() > 0, "isQueue", 0, "textOnline", list.size() > 0, "engineerList", list));
        });
        server.route("session/engineer_video_list", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("engineers")) {
                JsonObject en = e.getAsJsonObject();
                if (en.get("video").getAsBoolean() && (req.p("device") == null || en.getAsJsonArray("lines").contains(new com.google.gson.JsonPrimitive(req.p("device"))))) {
                    list.add(obj("onlineStatus", statusText(en, queueOf(en.get("userCode").getAsString(), false)), "userCode", en.get("userCode"), "bgimgurl", "", "nickName", en.get("name"), "headerimgurl", en.get("photo")));
                }
            }
            return obj("status_code", 200, "data", obj("engineerList", list));
        });
        server.route("session/create", req -> {
            JsonObject bad = chatToken(req);
            if (bad != null) {
                return bad;
            }
            String queueCode = req.p("queueCode");
            String userCode = req.p("userCode");
            JsonObject chosen = userCode == null ? null : engineer(userCode);
            if (chosen == null) {
                for (JsonElement e : arr("engineers")) {
                    if (e.getAsJsonObject().getAsJsonArray("lines").contains(new com.google.gson.JsonPrimitive(queueCode == null ? "" : queueCode))) {
                        chosen = e.getAsJsonObject();
                        break;
                    }
                }
            }
            if (chosen == null) {
                return fail(404, "没有可以服务的工程师");
            }
            if (userCode != null && !"online".equals(chosen.get("status").getAsString())) {
                return obj("status_code", 30006, "message", "工程师已离线");
            }
            if (userCode != null && queueOf(userCode, true) >= QUEUE_SIZE) {
                return obj("status_code", 30001, "message", "工程师正忙");
            }
            JsonObject line = find(arr("product_lines"), "deviceCode", queueCode == null ? "" : queueCode);
            String code = "S" + server.newId();
            JsonObject s = obj("sessionCode", code, "lenovoID", lenovoIdOf(req), "engineer", chosen.get("userCode"), "sessionType", req.p("sessionType"),
                    "queueCode", queueCode, "queueName", line == null ? "" : line.get("deviceName"),
                    "sessionStatus", "video".equals(req.p("sessionType")) && queueOf(chosen.get("userCode").getAsString(), false) == 0 ? -1 : 0, "created", now());
            map("sessions").add(code, s);
            return obj("status_code", 200, "message", "ok", "data", obj("sessionInfo", sessionInfo(s)));
        });
        server.route("session/status", req -> {
            JsonObject s = session(req.p("sessionCode"));
            if (s == null) {
                return fail(404, "会话不存在");
            }
            // Connecting, or first in the queue of a free engineer: now in service.
            if (s.get("sessionStatus").getAsInt() == -1
                    || s.get("sessionStatus").getAsInt() == 0 && waitingAhead(s) == 0 && queueOf(s.get("engineer").getAsString(), false) == queueOf(s.get("engineer").getAsString(), true)) {
                // In place of an engineer picking it up: say engineer E has session A in service
                // (1) and B waiting (0). Polling B finds nothing waiting ahead of it, but E's open
                // count 2 differs from E's waiting count 1, so B keeps waiting; once A's status
                // reaches 2 both counts are 1 and B turns to 1.
                s.addProperty("sessionStatus", 1);
            }
            return obj("status_code", 200, "data", obj("sessionInfo", sessionInfo(s)));
        });
        server.route("session/status_update", req -> {
            JsonObject s = session(req.p("sessionCode"));
            if (s == null) {
                return fail(404, "会话不存在");
            }
            s.addProperty("sessionStatus", num(req.p("sessionStatus"), 2));
            return obj("status_code", 200);
        });
        server.route("session/historyforclient", req -> {
            String lenovoId = req.p("lenovoID") != null ? req.p("lenovoID") : lenovoIdOf(req);
            JsonArray list = new JsonArray();
            for (java.util.Map.Entry<String, JsonElement> e : map("sessions").entrySet()) {
                JsonObject s = e.getValue().getAsJsonObject();
                if (!s.get("lenovoID").getAsString().equals(lenovoId)
                        || (req.p("userCode") != null && !req.p("userCode").isEmpty() && !s.get("engineer").getAsString().equals(req.p("userCode")))) {
                    continue;
                }
                JsonArray log = s.has("log") ? s.getAsJsonArray("log") : new JsonArray();
                JsonObject last = log.size() == 0 ? null : log.get(log.size() - 1).getAsJsonObject();
                list.add(obj("engineer", engineerRef(engineer(s.get("engineer").getAsString())), "sessionStatus", s.get("sessionStatus"), "sessionType", s.get("sessionType"),
                        "sessionCode", s.get("sessionCode"), "queueCode", s.get("queueCode"), "queueName", s.get("queueName"),
                        "lastMsg", last == null ? "" : last.get("text"), "lastTime", last == null ? s.get("created") : last.get("time"), "sessionCreateTime", s.get("created")));
            }
            // The chat asks for all of an engineer's sessions; the consultation list asks a page at a time.
            JsonArray newest = newestFirst(list);
            return obj("status_code", 200, "message", "ok", "data", obj("sessionList",
                    req.p("page") == null ? newest : page(newest, num(req.p("page"), 1), num(req.p("pageSize"), 10))));
        });
        // A message of an open session, either way between the user and the engineer.
        server.route("im/send", req -> {
            for (java.util.Map.Entry<String, JsonElement> e : map("sessions").entrySet()) {
                JsonObject s = e.getValue().getAsJsonObject();
                String user = s.get("lenovoID").getAsString();
                String engineer = s.get("engineer").getAsString();
                if (s.get("sessionStatus").getAsInt() < 2 && (user.equals(req.p("from")) && engineer.equals(req.p("to"))
                        || engineer.equals(req.p("from")) && user.equals(req.p("to")))) {
                    if (!s.has("log")) {
                        s.add("log", new JsonArray());
                    }
                    // The message is only appended to the log of every open session between the
                    // two parties; nothing delivers it to the other side or answers it, as a live
                    // chat would.
                    s.getAsJsonArray("log").add(obj("from", req.p("from"), "text", req.p("text"), "body", new com.google.gson.JsonParser().parse(req.p("body")), "time", now()));
                }
            }
            return ok(null);
        });
        // A picture sent in a chat is kept and served as im/picture/ID/0, its 198-pixel thumbnail as
        // im/picture/ID/198 (the app asks for the thumbnail by the address with its last character
        // replaced by 198).
        server.route("im/upload", req -> {
            String id = server.newId();
            pictures.put(id, java.util.Base64.getDecoder().decode(req.p("file")));
            return ok(obj("url", server.url() + "/im/picture/" + id + "/0"));
        });
        server.route("im/picture/", req -> {
            byte[] picture = pictures.get(req.part(2));
            if (picture == null) {
                return null;
            }
            java.awt.image.BufferedImage image = "198".equals(req.part(3)) ? javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture)) : null;
            if (image == null) {
                return new ReplacementServer.Raw("image/*", picture);
            }
            double scale = Math.min(1, 198.0 / Math.max(image.getWidth(), image.getHeight()));
            int width = Math.max(1, (int) (image.getWidth() * scale));
            int height = Math.max(1, (int) (image.getHeight() * scale));
            java.awt.image.BufferedImage thumb = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            thumb.createGraphics().drawImage(image, 0, 0, width, height, null);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(thumb, "png", png);
            return new ReplacementServer.Raw("image/png", png.toByteArray());
        });
        // Newest first, as the chat screen puts each row above the ones before it.
        server.route("session/getchatlog", req -> {
            JsonObject s = session(req.p("sessionCode"));
            JsonArray newest = newestFirst(s == null || !s.has("log") ? new JsonArray() : s.getAsJsonArray("log"));
            JsonArray logs = new JsonArray();
            for (JsonElement e : page(newest, num(req.p("page"), 1), num(req.p("pageSize"), 20))) {
                JsonObject m = e.getAsJsonObject();
                logs.add(obj("msgBody", m.get("body"), "time", m.get("time"), "fromUser", m.get("from"), "UUID", server.newId()));
            }
            return obj("status_code", 200, "data", obj("chatLogs", logs));
        });
        server.route("session/check_session", req -> {
            JsonObject s = session(req.p("sessionCode"));
            return obj("status_code", 200, "data", obj("result", s != null && s.has("review")));
        });
        server.route("client/engineer_info", req -> {
            JsonObject e = engineer(req.p("userCode"));
            return e == null ? fail(404, "工程师不存在") : obj("status_code", 200, "data", obj("hold_app", e.get("status").getAsString().equals("online") ? "1" : "0",
                    "name", e.get("name"), "photo", e.get("photo")));
        });
        server.route("client/refuse_callback", req -> obj("status_code", 200));
        server.route("client/ad", req -> obj("status_code", 200, "data", obj("url", "")));
        server.route("session/videoInfo", req -> obj("status_code", 200));
        server.route("session/bind_video", req -> obj("status_code", 200));
        server.route("log/recordAppLog", req -> obj("status_code", 200));
        // ratings and tips
        server.route("evaluate/count/", req -> {
            JsonObject e = engineer(req.part(2));
            return e == null ? fail(404, "工程师不存在") : obj("status_code", 200, "data", obj("service_count", e.get("service_count"), "rating", e.get("good_rate")));
        });
        server.route("evaluate/label/", req -> {
            JsonArray labels = new JsonArray();
            for (JsonElement l : arr("impressions")) {
                labels.add(obj("name", l));
            }
            return obj("status_code", 200, "data", labels);
        });
        server.route("evaluate/invitedid", req -> obj("status_code", 200, "data", obj("invitedid", "I" + req.p("code"))));
        server.route("evaluate/getservicetime", req -> {
            JsonObject s = session(req.p("caseid"));
            return obj("status_code", 200, "data", obj("time", s == null ? now() : s.get("created")));
        });
        server.route("evaluate/addreview", req -> {
            if (missing(req.p("EngineerCode"), req.p("StarLevel"))) {
                return fail(422, "EngineerCode and StarLevel are required");
            }
            JsonObject s = session(req.p("session_code"));
            String caseId = "C" + server.newId();
            if (s != null) {
                s.add("review", obj("case_id", caseId, "star", req.p("StarLevel"), "impression", req.p("Impression"), "evaluation", req.p("Evaluation"), "time", now()));
            }
            return obj("status_code", 200, "message", "ok", "data", obj("case_id", caseId));
        });
        server.route("evaluate/getcomment", req -> {
            // The app hands over the rated session's code as "caseid".
            JsonObject s = session(req.p("caseid"));
            JsonObject r = s != null && s.has("review") ? s.getAsJsonObject("review") : null;
            if (r == null) {
                return fail(404, "点评不存在");
            }
            JsonArray labels = new JsonArray();
            for (String label : (r.has("impression") && !r.get("impression").isJsonNull() ? r.get("impression").getAsString() : "").split(",")) {
                if (!label.isEmpty()) {
                    labels.add(new com.google.gson.JsonPrimitive(label));
                }
            }
            return obj("status_code", 200, "data", obj("StarLevel", (int) Math.round(Double.parseDouble(r.get("star").getAsString())),
                    "Evaluation", r.get("evaluation"), "ImpressLabel", labels, "servicetime_start", s.get("created"), "servicetime_end", r.get("time")));
        });
        server.route("evaluate/evaluateinfos", req -> {
            JsonObject e = engineer(req.p("engineer_code"));
            if (e == null) {
                return fail(404, "工程师不存在");
            }
            JsonArray labels = new JsonArray();
            for (JsonElement l : arr("impressions")) {
                // Each label gets a fixed count of 1 rather than a tally of the impressions in the
                // stored reviews.
                labels.add(obj("LabelName", l, "Counts", 1));
            }
            return ok(obj("queue_code", e.getAsJsonArray("lines").get(0), "engineer_name", e.get("name"), "engineer_code", e.get("userCode"),
                    "engineer_status", e.get("status"), "engineer_photo", e.get("photo"), "engineer_onlineStatus", e.get("status"),
                    "engineer_chatType", "text", "service_count", e.get("service_count"), "good_rate", e.get("good_rate"), "label", labels));
        });
        server.route("evaluate/getenginnercomment", req -> {
            JsonArray comments = new JsonArray();
            for (java.util.Map.Entry<String, JsonElement> e : map("sessions").entrySet()) {
                JsonObject s = e.getValue().getAsJsonObject();
                if (s.has("review") && s.get("engineer").getAsString().equals(req.p("engineer_code"))) {
                    JsonObject r = s.getAsJsonObject("review");
                    comments.add(obj("nickname", user(s.get("lenovoID").getAsString()).get("name"), "createtime", s.get("created"),
                            "evaluation", r.get("evaluation"), "starLevel", r.get("star"), "userimg", ""));
                }
            }
            return ok(obj("total", comments.size(), "data", page(comments, num(req.p("page"), 1), num(req.p("page_count"), 10))));
        });
        server.route("evaluate/addreward", req -> obj("status_code", 200, "data", obj("amount", req.p("amount"))));
        // A WeChat order is made, but nothing here can pay it: queries answer NOTPAY.
        server.route("award/wxpay", req -> obj("status_code", 200, "data", obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "0", "prepayid", "P" + server.newId(),
                "package", "Sign=WXPay", "noncestr", server.newId(), "timestamp", (int) (System.currentTimeMillis() / 1000), "paysign", "", "ordernum", "O" + server.newId())));
        server.route("award/selectwxorder", req -> obj("status_code", 200, "data", obj("trade_state", "NOTPAY")));
    }

    /** The list in reverse: the store keeps sessions and chat logs oldest first. */
    private static JsonArray newestFirst(JsonArray oldestFirst) {
        JsonArray newest = new JsonArray();
        for (int i = oldestFirst.size() - 1; i >= 0; i--) {
            newest.add(oldestFirst.get(i));
        }
        return newest;
    }

    /** The chat session with this code, or null. */
    private JsonObject session(String code) {
        return code != null && map("sessions").has(code) ? map("sessions").getAsJsonObject(code) : null;
    }

    /** The sessions waiting for the same engineer before this one. */
    private int waitingAhead(JsonObject session) {
        int ahead = 0;
        for (java.util.Map.Entry<String, JsonElement> e : map("sessions").entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject();
            if (s == session) {
                return session.get("sessionStatus").getAsInt() == 0 ? ahead : 0;
            }
            if (s.get("engineer").equals(session.get("engineer")) && s.get("sessionStatus").getAsInt() == 0) {
                ahead++;
            }
        }
        return 0;
    }

    /** The engineer's sessions: only those waiting, or all open ones (connecting, in service or waiting). */
    private int queueOf(String engineerCode, boolean waitingOnly) {
        int count = 0;
        for (java.util.Map.Entry<String, JsonElement> e : map("sessions").entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject();
            int status = s.get("sessionStatus").getAsInt();
            if (s.get("engineer").getAsString().equals(engineerCode) && (waitingOnly ? status == 0 : status < 2)) {
                count++;
            }
        }
        return count;
    }

    /** This user's open session with this engineer (with any engineer when null), or null. */
    private JsonObject openSession(String lenovoId, String engineerCode) {
        for (java.util.Map.Entry<String, JsonElement> e : map("sessions").entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject();
            if (s.get("lenovoID").getAsString().equals(lenovoId) && s.get("sessionStatus").getAsInt() < 2
                    && (engineerCode == null || s.get("engineer").getAsString().equals(engineerCode))) {
                return s;
            }
        }
        return null;
    }

    private void misc() {
        server.route("version.xml", req -> {
            JsonObject v = db.getAsJsonObject("version");
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n");
            xml.append("  <version>").append(v.get("version").getAsInt()).append("</version>\n");
            xml.append("  <size>").append(v.get("size").getAsString()).append("</size>\n");
            for (JsonElement note : v.getAsJsonArray("notes")) {
                xml.append("  <note>").append(note.getAsString()).append("</note>\n");
            }
            // The download address is joined to this server's own address, so the update file is
            // fetched from here rather than from the real update host.
            xml.append("  <dlurl>").append(server.url()).append(v.get("dlurl").getAsString()).append("</dlurl>\n</update>\n");
            return new ReplacementServer.Raw("text/xml; charset=utf-8", xml.toString().getBytes(Charset.forName("UTF-8")));
        });
        // The body is a short text naming the path, not an installable package, though it is
        // labelled as one, so an app that tries to install it gets no real update.
        server.route("download/", req -> new ReplacementServer.Raw("application/vnd.android.package-archive",
                ("APK " + req.path).getBytes(Charset.forName("UTF-8"))));
        server.route("collect.php", req -> {
            arr("analytics").add(new com.google.gson.Gson().toJsonTree(req.params));
            return new ReplacementServer.Raw("text/plain", "ok".getBytes(Charset.forName("UTF-8")));
        });
    }
}
