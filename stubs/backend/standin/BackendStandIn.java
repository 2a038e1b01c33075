/*
 * A small working stand-in for the app's HTTP backend, which can't be had here.
 * It serves the calls described in ../shared/backend.md (under /app/ and /test/code.html)
 * from the start-up state in stubs/backend/data.json (or the file named by the system property
 * "standin.data"); all changes (tokens, bindings, icons, passwords) live in memory only.
 * Passwords are kept as salt + hash, hash = lower-case hex SHA-256(salt bytes + password bytes).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendStandIn {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final Map<String, String> PAGES = Map.of("index.html", "服务", "about/introduce", "功能介绍",
            "about/protocol", "软件许可证使用协议", "about/problem", "常见问题");

    private static final class User {
        final String username, salt, name, userType;
        volatile String hash, headUrl;

        User(JsonObject o) {
            username = o.get("username").getAsString();
            salt = o.get("salt").getAsString();
            hash = o.get("hash").getAsString();
            name = o.get("name").getAsString();
            userType = o.get("userType").getAsString();
            headUrl = o.has("headUrl") ? o.get("headUrl").getAsString() : "";
        }
    }

    private record Part(String name, String filename, byte[] content) {}

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final JsonObject data;
    private final Path filesDir, uploadDir;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();   // token -> username
    private final Map<String, String> bindings = new ConcurrentHashMap<>(); // username -> cid/tag/alias
    private final Map<String, Map<String, String>> lastForms = new ConcurrentHashMap<>(); // route -> form it last got
    private final SecureRandom random = new SecureRandom();

    private BackendStandIn(int port) throws IOException {
        Path dataFile = Paths.get(System.getProperty("standin.data", "stubs/backend/data.json")).toAbsolutePath();
        data = GSON.fromJson(Files.readString(dataFile, UTF_8), JsonObject.class);
        for (JsonElement u : data.getAsJsonArray("users")) {
            User user = new User(u.getAsJsonObject());
            users.put(user.username, user);
        }
        filesDir = dataFile.getParent().resolve("files");
        uploadDir = Files.createTempDirectory("standin-upload");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn s = new BackendStandIn(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The form fields that the last call to this route carried, so that tests can see what the app sends. */
    public Map<String, String> lastForm(String route) {
        return lastForms.get(route);
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        try (var files = Files.list(uploadDir)) {
            for (Path p : (Iterable<Path>) files::iterator) Files.deleteIfExists(p);
            Files.deleteIfExists(uploadDir);
        } catch (IOException ignored) {
            // leftovers in the temp folder do no harm
        }
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9196);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop)); // removes the upload temp folder
        System.out.println("Backend stand-in at http://127.0.0.1:" + s.port() + "/app/");
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean get = ex.getRequestMethod().equals("GET"), post = ex.getRequestMethod().equals("POST");
            String rest = path.startsWith("/app/") ? path.substring(5) : "";
            String[] seg = rest.split("/", -1);
            String route = rest.matches("msg/checkUserBind/[^/]+") ? "msg/checkUserBind"
                    : rest.matches("msg/bindUser(/[^/]+){4}") ? "msg/bindUser" : rest;
            Map<String, String> form = post && !route.equals("user/upload")
                    ? parse(new String(ex.getRequestBody().readAllBytes(), UTF_8)) : Map.of();
            lastForms.put(route, form);
            if (get && path.equals("/test/code.html")) send(ex, 200, HTML, codePage());
            else if (get && PAGES.containsKey(rest)) page(ex, rest);
            else if (get && seg.length == 2 && seg[0].equals("files")) file(ex, seg[1]);
            else if (post && route.equals("user/upload")) upload(ex);
            else if (post && route.equals("loginCheck")) json(ex, loginCheck(form));
            else if (post && route.equals("login")) json(ex, login(form));
            else if (!(get && route.matches("deptList|phoneList|findNewsList"))
                    && !(post && route.matches("logout|msg/checkUserBind|msg/bindUser|user/modify|version/get"))) {
                notFound(ex, "接口不存在: " + path);
            } else {
                String token = String.valueOf(ex.getRequestHeaders().getFirst("token"));
                String username = tokens.get(token);
                JsonObject stale = obj("code", 401, "msg", "登录已失效");
                if (route.equals("phoneList")) stale.addProperty("type", "0"); // every phoneList answer carries type; the app reads it first
                json(ex, username == null ? stale : withToken(ex, route, seg, token, username, form));
            }
        } catch (RuntimeException e) {
            send(ex, 500, JSON, bytes(obj("code", 500, "msg", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private JsonObject withToken(HttpExchange ex, String route, String[] seg, String token, String username,
                                 Map<String, String> form) {
        switch (route) {
            case "logout":
                tokens.remove(token);
                return obj("code", 0, "msg", "退出成功");
            case "deptList": {
                JsonArray list = new JsonArray();
                for (JsonElement d : data.getAsJsonArray("departments")) {
                    JsonObject o = d.getAsJsonObject();
                    list.add(obj("icon", o.has("icon") ? o.get("icon").getAsString() : "",
                            "name", o.get("name").getAsString(), "id", o.get("id").getAsInt()));
                }
                return obj("code", 0, "list", list);
            }
            case "phoneList":
                return phoneList(parse(ex.getRequestURI().getRawQuery()).get("id"));
            case "findNewsList": {
                JsonArray list = new JsonArray();
                for (JsonElement n : data.getAsJsonArray("news")) {
                    JsonObject item = n.getAsJsonObject().deepCopy();
                    LocalDate day = LocalDate.now().minusDays(item.remove("daysAgo").getAsLong());
                    item.addProperty("createDate", day + " " + item.remove("time").getAsString());
                    list.add(item);
                }
                return obj("code", 0, "msg", "", "newsList", list);
            }
            case "msg/checkUserBind":
                return bindings.containsKey(seg[2])
                        ? obj("code", 1, "msg", "已绑定") : obj("code", 0, "msg", "未绑定");
            case "msg/bindUser":
                bindings.put(seg[2], seg[3] + "/" + seg[4] + "/" + seg[5]);
                return obj("code", "success", "msg", "绑定成功");
            case "user/modify": {
                User user = users.get(username);
                if (!same(user.hash, form.get("oldPass"))) return obj("code", 1, "msg", "原密码错误");
                user.hash = form.get("newPass");
                return obj("code", 0, "msg", "修改成功");
            }
            default: { // version/get
                JsonObject v = data.getAsJsonObject("version");
                return obj("code", 0, "msg", "", "vcode", v.get("vcode").getAsInt(),
                        "url", base(ex) + "files/" + v.get("file").getAsString(),
                        "mustUpdate", v.has("mustUpdate") && v.get("mustUpdate").getAsBoolean());
            }
        }
    }

    // ---- calls ----

    private JsonObject loginCheck(Map<String, String> form) {
        User user = users.get(form.getOrDefault("username", ""));
        return user == null ? obj("code", 1, "msg", "用户不存在") : obj("code", 0, "salt", user.salt);
    }

    private JsonObject login(Map<String, String> form) {
        User user = users.get(form.getOrDefault("username", ""));
        if (user == null) return obj("code", 1, "msg", "用户不存在");
        if (!same(user.hash, form.get("password"))) return obj("code", 1, "msg", "密码错误");
        byte[] raw = new byte[16];
        random.nextBytes(raw);
        String token = HexFormat.of().formatHex(raw);
        tokens.put(token, user.username);
        return obj("code", 0, "msg", "", "token", token, "name", user.name, "username", user.username,
                "userType", user.userType, "headUrl", user.headUrl);
    }

    private JsonObject phoneList(String id) {
        JsonObject dept = id != null && id.matches("-?\\d{1,9}")
                ? findDept(data.getAsJsonArray("departments"), Integer.parseInt(id)) : null;
        if (dept == null) return obj("code", 1, "type", "0", "msg", "部门不存在");
        if (dept.has("children")) {
            JsonArray list = new JsonArray();
            for (JsonElement c : dept.getAsJsonArray("children")) {
                JsonObject o = c.getAsJsonObject();
                list.add(obj("id", o.get("id").getAsInt(), "name", o.get("name").getAsString()));
            }
            return obj("code", 0, "type", "1", "list", list);
        }
        return obj("code", 0, "type", "2", "list", dept.has("people") ? dept.get("people").deepCopy() : new JsonArray());
    }

    private static JsonObject findDept(JsonArray depts, int id) {
        for (JsonElement d : depts) {
            JsonObject o = d.getAsJsonObject();
            if (o.get("id").getAsInt() == id) return o;
            JsonObject found = o.has("children") ? findDept(o.getAsJsonArray("children"), id) : null;
            if (found != null) return found;
        }
        return null;
    }

    private void upload(HttpExchange ex) throws IOException {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?")
                .matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        List<Part> parts = m.find() ? multipart(ex.getRequestBody().readAllBytes(), m.group(1)) : List.of();
        String token = "";
        for (Part p : parts) if (p.filename() == null && "token".equals(p.name())) token = new String(p.content(), UTF_8);
        User user = users.get(tokens.getOrDefault(token, ""));
        if (user == null) {
            json(ex, obj("code", 401, "msg", "登录已失效"));
            return;
        }
        String url = null; // with several files, the last one becomes the head icon
        for (Part p : parts) {
            if (p.filename() == null) continue;
            Matcher ext = Pattern.compile("\\.[A-Za-z0-9]{1,10}$").matcher(p.filename());
            String stored = UUID.randomUUID() + (ext.find() ? ext.group() : "");
            Files.write(uploadDir.resolve(stored), p.content());
            url = base(ex) + "files/" + stored;
        }
        if (url != null) user.headUrl = url;
        json(ex, url == null ? obj("code", 1, "msg", "没有文件") : obj("code", 0, "msg", "", "url", url));
    }

    /** Splits a multipart body; bytes are mapped 1:1 to chars through ISO-8859-1 for searching. */
    private static List<Part> multipart(byte[] body, String boundary) {
        String s = new String(body, ISO_8859_1), delim = "--" + boundary;
        List<Part> parts = new ArrayList<>();
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = s.indexOf("\r\n", pos) + 2, next = s.indexOf("\r\n" + delim, start);
            if (start < 2 || next < 0) break;
            String part = s.substring(start, next);
            int sep = part.indexOf("\r\n\r\n");
            if (sep >= 0) {
                String headers = new String(part.substring(0, sep).getBytes(ISO_8859_1), UTF_8);
                parts.add(new Part(param(headers, "name"), param(headers, "filename"),
                        part.substring(sep + 4).getBytes(ISO_8859_1)));
            }
            pos = next + 2;
        }
        return parts;
    }

    private static String param(String headers, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private void file(HttpExchange ex, String name) throws IOException {
        boolean safe = !name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.contains("..");
        Path p = safe && Files.isRegularFile(filesDir.resolve(name)) ? filesDir.resolve(name) : uploadDir.resolve(name);
        if (!safe || !Files.isRegularFile(p)) {
            notFound(ex, "文件不存在");
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        if (type != null && type.startsWith("text/")) type += "; charset=utf-8";
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(p));
    }

    // ---- pages ----

    private void page(HttpExchange ex, String route) throws IOException {
        String title = PAGES.get(route);
        User user = users.get(tokens.getOrDefault(parse(ex.getRequestURI().getRawQuery()).getOrDefault("token", ""), ""));
        String body;
        if (user == null) {
            body = "<p>登录已失效</p><p><a href=\"protocol://android?code=toLogin&amp;data=\">重新登录</a></p>";
        } else if (route.equals("index.html")) {
            String order = GSON.toJson(obj("fileId", "1", "fileUrl", base(ex) + "files/notice.txt",
                    "fileName", URLEncoder.encode("notice.txt", UTF_8)));
            body = "<p>用户：" + esc(user.name) + "</p>\n<p><a id=\"down\" href=\"protocol://android?code=downFile&amp;data="
                    + URLEncoder.encode(order, UTF_8) + "\">下载附件 notice.txt</a></p>\n<p id=\"state\"></p>\n<script>\n"
                    + "function downloadProgress(s){document.getElementById('state').textContent='下载进度：'+s;}\n"
                    + "function downloadError(id){document.getElementById('state').textContent='下载失败：'+id;}\n</script>";
        } else {
            body = "<p>用户：" + esc(user.name) + "</p><p>这是“" + title + "”页面（替身服务）。</p>";
        }
        send(ex, 200, HTML, html(title, body));
    }

    private static byte[] codePage() { // an illustrative card, not a scannable code
        String finder = "<rect x=\"%d.5\" y=\"%d.5\" width=\"6\" height=\"6\" fill=\"none\" stroke=\"#000\"/>"
                + "<rect x=\"%d\" y=\"%d\" width=\"3\" height=\"3\"/>";
        String svg = "<svg width=\"150\" height=\"150\" viewBox=\"0 0 15 15\">" + String.format(finder, 0, 0, 2, 2)
                + String.format(finder, 8, 0, 10, 2) + String.format(finder, 0, 8, 2, 10)
                + "<rect x=\"9\" y=\"9\" width=\"2\" height=\"2\"/><rect x=\"12\" y=\"11\" width=\"3\" height=\"3\"/></svg>";
        return html("二维码名片", "<div>" + svg + "</div><p>扫码下载应用（替身服务）</p>");
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body>\n<h1>"
                + title + "</h1>\n" + body + "\n</body></html>\n").getBytes(UTF_8);
    }

    // ---- helpers ----

    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/app/";
    }

    private static boolean same(String kept, String sent) {
        return sent != null && MessageDigest.isEqual(kept.getBytes(UTF_8), sent.getBytes(UTF_8));
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.putIfAbsent(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
        return map;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) o.add((String) kv[i], e);
            else if (v instanceof Number n) o.addProperty((String) kv[i], n);
            else if (v instanceof Boolean b) o.addProperty((String) kv[i], b);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] bytes(JsonObject o) {
        return GSON.toJson(o).getBytes(UTF_8);
    }

    private static void notFound(HttpExchange ex, String msg) throws IOException {
        send(ex, 404, JSON, bytes(obj("code", 404, "msg", msg)));
    }

    private static void json(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, JSON, bytes(o));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
