// Stand-in for the app's API server: publishers, subscriptions and articles served from a local JSON data file.
package apiserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class ApiServer {
    public static final String DEFAULT_DATA = "stubs/apiserver/data.json";
    private static final int PAGE_SIZE = 10;
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Path imgDir;
    private final JsonArray categories;
    private final Map<String, JsonObject> publishers = new LinkedHashMap<>();
    private final List<JsonObject> articles = new ArrayList<>(); // sorted by orderIndex, descending
    // userId -> subscribed publisher ids, in subscription order
    private final Map<String, Set<String>> subscriptions = new HashMap<>();

    private ApiServer(int port, Path dataFile) throws IOException {
        String text = Files.readString(dataFile, StandardCharsets.UTF_8);
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        categories = root.getAsJsonArray("categories");
        for (JsonElement c : categories) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("publishers")) {
                publishers.put(str(p.getAsJsonObject(), "publisherId"), p.getAsJsonObject());
            }
        }
        for (JsonElement a : root.getAsJsonArray("articles")) {
            articles.add(a.getAsJsonObject());
        }
        Collections.sort(articles, new ByOrderIndexDesc());
        imgDir = dataFile.toAbsolutePath().getParent().resolve("img");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new Handler());
        server.start();
    }

    public static ApiServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static ApiServer start(int port, String dataFile) throws IOException {
        return new ApiServer(port, Paths.get(dataFile));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String data = args.length > 1 ? args[1] : DEFAULT_DATA;
        ApiServer s = start(port, data);
        System.out.println("http://127.0.0.1:" + s.getPort() + "/");
    }

    private static class ByOrderIndexDesc implements Comparator<JsonObject> {
        public int compare(JsonObject a, JsonObject b) {
            return Long.compare(b.get("orderIndex").getAsLong(), a.get("orderIndex").getAsLong());
        }
    }

    private class Handler implements HttpHandler {
        public void handle(HttpExchange ex) throws IOException {
            try {
                String path = ex.getRequestURI().getPath();
                if (path.startsWith("/img/")) {
                    serveImage(ex, path.substring(5));
                    return;
                }
                String user = ex.getRequestHeaders().getFirst("userId");
                if (user != null && user.trim().isEmpty()) {
                    user = null;
                }
                JsonObject body = route(path, parseQuery(ex.getRequestURI().getRawQuery()), user);
                sendJson(ex, body == null ? 404 : 200, body == null ? result(404, "no such path") : body);
            } catch (RuntimeException e) {
                sendJson(ex, 500, result(500, String.valueOf(e)));
            } finally {
                ex.close();
            }
        }
    }

    // Answers one API call; null means an unknown path.
    private synchronized JsonObject route(String path, Map<String, String> q, String user) {
        if (user == null && (path.equals("/publisher/collection") || path.equals("/user/deleteRecord"))) {
            return result(401, "not logged in");
        }
        switch (path) {
            case "/publisher/detail": {
                JsonObject p = publishers.get(q.get("publisherId"));
                if (p == null) {
                    return result(404, "publisher not found");
                }
                String id = str(p, "publisherId");
                JsonObject d = new JsonObject();
                for (String k : new String[] {"publisherId", "title", "summary", "introduction", "href"}) {
                    d.addProperty(k, str(p, k));
                }
                d.addProperty("photo", url(str(p, "photo")));
                d.addProperty("backgroundImage", url(str(p, "backgroundImage")));
                int count = 0;
                for (JsonObject a : articles) {
                    count += str(a, "publisherId").equals(id) ? 1 : 0;
                }
                d.addProperty("count", String.valueOf(count));
                d.addProperty("isSubscribe", user != null && subsOf(user).contains(id) ? 1 : 0);
                JsonObject nav = new JsonObject();
                nav.addProperty("navId", id);
                nav.addProperty("title", str(p, "title"));
                d.addProperty("navInfo", GSON.toJson(nav));
                return ok(d);
            }
            case "/publisher/all": {
                JsonArray out = new JsonArray();
                for (JsonElement e : categories) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject cat = new JsonObject();
                    cat.addProperty("categoryId", str(c, "categoryId"));
                    cat.addProperty("title", str(c, "title"));
                    cat.add("itemLists", pubs(c.getAsJsonArray("publishers"), user, ""));
                    out.add(cat);
                }
                return ok(out);
            }
            case "/publisher/search": {
                String name = q.getOrDefault("name", "").trim();
                return ok(name.isEmpty() ? new JsonArray() : pubs(publishers.values(), user, name));
            }
            case "/publisher/list":
                return ok(pubs(publishers.values(), user, ""));
            case "/publisher/attention": {
                if (user == null) {
                    JsonObject r = result(401, "not logged in");
                    r.add("data", new JsonArray());
                    return r;
                }
                List<JsonObject> subs = new ArrayList<>();
                for (String id : subsOf(user)) {
                    subs.add(publishers.get(id));
                }
                return ok(pubs(subs, user, ""));
            }
            case "/publisher/collection": {
                String id = q.get("targetId");
                if (id == null || !publishers.containsKey(id)) {
                    return result(404, "publisher not found");
                }
                subsOf(user).add(id);
                return result(200, "ok");
            }
            case "/user/deleteRecord": {
                for (String id : q.getOrDefault("ids", "").split(",")) {
                    subsOf(user).remove(id.trim());
                }
                return result(200, "ok");
            }
            case "/publisher/news":
                return ok(news("publisherId", q.get("publisherId"), q.get("orderIndex"), false));
            case "/nav/news": {
                JsonObject d = new JsonObject();
                d.add("articles", news("navId", q.get("globalId"), q.get("orderIndex"), true));
                return ok(d);
            }
            default:
                return null;
        }
    }

    // One page of the articles whose field equals value: highest orderIndex first, and
    // only those below the cursor unless it is 0 or missing (the first page).
    private JsonArray news(String field, String value, String cursorParam, boolean withStringIndex) {
        String c = cursorParam == null ? "" : cursorParam.trim();
        long cursor = c.matches("-?\\d{1,18}") ? Long.parseLong(c) : 0;
        JsonArray out = new JsonArray();
        for (JsonObject a : articles) {
            long index = a.get("orderIndex").getAsLong();
            if (out.size() < PAGE_SIZE && str(a, field).equals(value) && (cursor == 0 || index < cursor)) {
                JsonObject o = new JsonObject();
                for (String k : new String[] {"globalId", "title", "summary"}) {
                    o.addProperty(k, str(a, k));
                }
                o.addProperty("photo", url(str(a, "photo")));
                o.addProperty("orderIndex", index);
                if (withStringIndex) {
                    o.addProperty("orderIndex1", String.valueOf(index));
                }
                out.add(o);
            }
        }
        return out;
    }

    // Pub objects for those publishers whose title contains text (case-insensitive; "" = all).
    private JsonArray pubs(Iterable<? extends JsonElement> list, String user, String text) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject p = e.getAsJsonObject();
            if (!str(p, "title").toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String k : new String[] {"publisherId", "title", "categoryId", "summary"}) {
                o.addProperty(k, str(p, k));
            }
            o.addProperty("photo", url(str(p, "photo")));
            o.addProperty("isSubscribe", user != null && subsOf(user).contains(str(p, "publisherId")) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private Set<String> subsOf(String user) {
        Set<String> s = subscriptions.get(user);
        if (s == null) {
            s = new LinkedHashSet<>();
            subscriptions.put(user, s);
        }
        return s;
    }

    private String url(String rel) {
        // data paths are relative ("img/x.png"); answers carry absolute URLs on this server
        return rel.isEmpty() || rel.startsWith("http") ? rel : "http://127.0.0.1:" + getPort() + "/" + rel;
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        Path file = imgDir.resolve(name).normalize();
        if (!name.matches("[A-Za-z0-9_.-]+") || !file.startsWith(imgDir) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "image/png", Files.readAllBytes(file));
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, JSON_TYPE, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject result(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", code);
        r.addProperty("resultMsg", msg);
        return r;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", 200);
        r.add("data", data);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
