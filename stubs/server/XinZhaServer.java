/*
 * Stand-in for the app's own server, which cannot be had: a small working replacement on the JDK's
 * com.sun.net.httpserver, with no other library. It answers the form POSTs the app sends to /api/...
 * (application/x-www-form-urlencoded, UTF-8) and keeps users, notes, VIP records and feedback in
 * memory, answering from what it stored, in the shapes the app's clients parse: OBJ endpoints answer
 * one JSON object (the client wraps it in [ ] itself), the others a JSON array of objects.
 *
 * Run:   java stubs/server/XinZhaServer.java [port]        (default port 3006, on 127.0.0.1)
 * Tests: XinZhaServer s = XinZhaServer.start(0); ... s.port() ... s.stop();
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class XinZhaServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();

    // PhoneNumber -> user fields (SyraRiaID, Nickname, PhoneNumber, LoginTime, UserRegisterTime, Avatar, DeleteTag)
    private final Map<String, Map<String, String>> usersByPhone = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> usersById = new HashMap<>();
    private final Map<String, String> messageCodes = new HashMap<>();
    // SyraRiaID -> DatabaseName -> note fields (DocTitle, DocContent, TimeTag, DatabaseName, DocTagStr, TagDatabase, EditCount, UsageTime, DeleteTag)
    private final Map<String, Map<String, Map<String, String>>> notes = new HashMap<>();
    // SyraRiaID -> VIP records (Purchased, VIPType, VIPTime), oldest first
    private final Map<String, List<Map<String, String>>> vips = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private int nextId = 100001;

    private XinZhaServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/api/", this::handle);
    }

    /** Starts on 127.0.0.1; port 0 picks a free port (see port()). */
    public static XinZhaServer start(int port) throws IOException {
        XinZhaServer server = new XinZhaServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's xinzha.server setting, e.g. http://127.0.0.1:3006 */
    public String address() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        XinZhaServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 3006);
        System.out.println("XinZhaServer (stand-in) listening on " + server.address() + "/api/");
    }

    // ---- what it stored (copies), for tests ----

    /** The last code SendMessageCode gave this number and no login or registration has used yet, or null. */
    public synchronized String messageCode(String phoneNumber) {
        return messageCodes.get(phoneNumber);
    }

    /** The user with this number (SyraRiaID, Nickname, PhoneNumber, LoginTime, UserRegisterTime, Avatar, DeleteTag), or null. */
    public synchronized Map<String, String> user(String phoneNumber) {
        Map<String, String> user = usersByPhone.get(phoneNumber);
        return user == null ? null : new LinkedHashMap<>(user);
    }

    /** This user's notes, as sent, each with its DeleteTag (未删除 / 已删除). */
    public synchronized List<Map<String, String>> notes(String syraRiaID) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> note : notes.getOrDefault(syraRiaID, new LinkedHashMap<>()).values()) {
            list.add(new LinkedHashMap<>(note));
        }
        return list;
    }

    /** This user's VIP records (Purchased, VIPType, VIPTime), oldest first. */
    public synchronized List<Map<String, String>> vipRecords(String syraRiaID) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> record : vips.getOrDefault(syraRiaID, new ArrayList<>())) {
            list.add(new LinkedHashMap<>(record));
        }
        return list;
    }

    /** Feedback received (TingID, FeedBackContent, ContactWay), oldest first. */
    public synchronized List<Map<String, String>> feedback() {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> item : feedback) {
            list.add(new LinkedHashMap<>(item));
        }
        return list;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/api/".length());
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, array(object("code", "只接受POST")));
                return;
            }
            Map<String, String> form = parseForm(exchange.getRequestBody().readAllBytes());
            String answer;
            synchronized (this) {
                answer = answer(name, form);
            }
            if (answer == null) {
                reply(exchange, 404, array(object("code", "接口不存在")));
            } else {
                reply(exchange, 200, answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, array(object("code", "服务器错误")));
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** application/x-www-form-urlencoded, UTF-8 (as OkHttp's FormBody writes it). */
    private static Map<String, String> parseForm(byte[] body) {
        Map<String, String> form = new HashMap<>();
        String text = new String(body, StandardCharsets.UTF_8);
        if (text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    // ---- the endpoints ----

    private String answer(String name, Map<String, String> form) {
        String id = form.getOrDefault("SyraRiaID", "");
        Map<String, String> user = usersById.get(id);
        switch (name) {
            case "SendMessageCode": {
                String phone = form.getOrDefault("PhoneNumber", "");
                String code = String.format("%06d", random.nextInt(1000000));
                messageCodes.put(phone, code);
                System.out.println("XinZhaServer: verification code for " + phone + ": " + code);
                return object("code", usersByPhone.containsKey(phone) ? "登陆" : "注册");
            }
            case "SyraRiaRegister": {
                String phone = form.getOrDefault("PhoneNumber", "");
                if (!messageCodes.remove(phone, form.get("MessageCode"))) { // the code sent to this number, good once
                    return object("code", "验证码错误");
                }
                if (usersByPhone.containsKey(phone)) {
                    return object("code", "账号已存在");
                }
                String now = now();
                Map<String, String> created = new LinkedHashMap<>();
                created.put("SyraRiaID", String.valueOf(nextId++));
                created.put("Nickname", "心札用户" + phone.substring(Math.max(0, phone.length() - 4)));
                created.put("PhoneNumber", phone);
                created.put("LoginTime", now);
                created.put("UserRegisterTime", now);
                created.put("Avatar", "data:image/png;base64," + Base64.getEncoder().encodeToString(avatarPng()));
                created.put("DeleteTag", "未注销");
                usersByPhone.put(phone, created);
                usersById.put(created.get("SyraRiaID"), created);
                return userObject("注册成功", created, false);
            }
            case "SyraRiaLogin": {
                String phone = form.getOrDefault("PhoneNumber", "");
                Map<String, String> known = usersByPhone.get(phone);
                if (known != null && !form.containsKey("MessageCode")) {
                    // the profile screen's refresh (SyncUserInfo) asks with the number alone: it gets
                    // what that screen shows, no SyraRiaID, and it is no login
                    return object("code", "用户资料", "Nickname", known.get("Nickname"),
                            "LoginTime", known.get("LoginTime"), "Avatar", known.get("Avatar"));
                }
                if (!messageCodes.remove(phone, form.get("MessageCode"))) { // the code sent to this number, good once
                    return object("code", "验证码错误");
                }
                if (known == null) {
                    return object("code", "账号不存在");
                }
                known.put("LoginTime", now());
                return userObject("登录成功", known, true);
            }
            case "AppCreateXinZhaMarkdownTable": {
                if (user == null) {
                    return array(object("ServeXinZhaMarkdownDocDatabaseCode", "NotExist", "code", "用户不存在"));
                }
                boolean existed = notes.containsKey(id);
                notes.putIfAbsent(id, new LinkedHashMap<>());
                return array(object("ServeXinZhaMarkdownDocDatabaseCode", "Exist", "code", existed ? "已存在" : "创建成功"));
            }
            case "AppCreateVipTable": {
                if (user == null) {
                    return array(object("ServerXZVIPCode", "NotExist", "code", "用户不存在"));
                }
                boolean existed = vips.containsKey(id);
                vips.putIfAbsent(id, new ArrayList<>());
                return array(object("ServerXZVIPCode", "Exist", "code", existed ? "已存在" : "创建成功"));
            }
            case "AppUserVIP": {
                if (user == null) {
                    return array();
                }
                List<Map<String, String>> records = vips.getOrDefault(id, new ArrayList<>());
                if (records.isEmpty()) {
                    return array(object("VIPType", "无", "VIPTime", "无"));
                }
                Map<String, String> last = records.get(records.size() - 1);
                return array(object("VIPType", last.get("VIPType"), "VIPTime", last.get("VIPTime")));
            }
            case "AppVipPurchased": {
                if (user == null) {
                    return array(object("code", "用户不存在"));
                }
                Map<String, String> record = new LinkedHashMap<>();
                record.put("Purchased", form.getOrDefault("Purchased", ""));
                record.put("VIPType", form.getOrDefault("VIPType", ""));
                record.put("VIPTime", form.getOrDefault("VIPTime", ""));
                vips.computeIfAbsent(id, k -> new ArrayList<>()).add(record);
                return array(object("code", "购买成功"));
            }
            case "UpdateAvatar":
            case "AppChangeNickname": {
                if (user == null) {
                    return array(object("code", "用户不存在"));
                }
                String field = name.equals("UpdateAvatar") ? "Avatar" : "Nickname";
                user.put(field, form.getOrDefault(field, ""));
                return array(object("code", "Exist"));
            }
            case "SyraRiaCancellation": {
                if (user == null) {
                    return array(object("code", "用户不存在"));
                }
                user.put("DeleteTag", "已注销");
                return array(object("code", "Exist"));
            }
            case "AddOrUpdateXinZhaMarkdownDoc": {
                if (user == null) {
                    return array(object("code", "用户不存在"));
                }
                Map<String, Map<String, String>> docs = notes.computeIfAbsent(id, k -> new LinkedHashMap<>());
                String databaseName = form.getOrDefault("DatabaseName", "");
                boolean existed = docs.containsKey(databaseName);
                Map<String, String> note = new LinkedHashMap<>();
                for (String field : new String[]{"DatabaseName", "DocTitle", "DocContent", "TimeTag", "DocTagStr", "TagDatabase", "EditCount", "UsageTime"}) {
                    note.put(field, form.getOrDefault(field, ""));
                }
                note.put("DeleteTag", "未删除");
                docs.put(databaseName, note);
                return array(object("code", existed ? "更新成功" : "添加成功"));
            }
            case "AppDeleteXinZhaMarkdownDoc": {
                Map<String, String> note = user == null ? null
                        : notes.getOrDefault(id, new LinkedHashMap<>()).get(form.getOrDefault("DatabaseName", ""));
                if (note == null) {
                    return array(object("code", user == null ? "用户不存在" : "札记不存在"));
                }
                note.put("DeleteTag", "已删除");
                note.put("TimeTag", form.getOrDefault("TimeTag", note.get("TimeTag")));
                return array(object("code", "删除成功"));
            }
            case "AppGetXinZhaMarkdownCoDocList": {
                List<String> items = new ArrayList<>();
                for (Map<String, String> note : notes.getOrDefault(id, new LinkedHashMap<>()).values()) {
                    items.add(object("DatabaseName", note.get("DatabaseName"), "TimeTag", note.get("TimeTag"),
                            "DeleteTag", note.get("DeleteTag")));
                }
                return array(items.toArray(new String[0]));
            }
            case "AppGetOneOfXinZhaMarkdownDoc": {
                Map<String, String> note = notes.getOrDefault(id, new LinkedHashMap<>()).get(form.getOrDefault("DatabaseName", ""));
                if (note == null) {
                    return array();
                }
                return array(object("DatabaseName", note.get("DatabaseName"), "DocTitle", note.get("DocTitle"),
                        "DocContent", note.get("DocContent"), "TimeTag", note.get("TimeTag"),
                        "DocTagStr", note.get("DocTagStr"), "TagDatabase", note.get("TagDatabase"),
                        "EditCount", number(note.get("EditCount")), "UsageTime", note.get("UsageTime")));
            }
            case "AppFeedBack": {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("TingID", form.getOrDefault("TingID", ""));
                item.put("FeedBackContent", form.getOrDefault("FeedBackContent", ""));
                item.put("ContactWay", form.getOrDefault("ContactWay", ""));
                feedback.add(item);
                System.out.println("XinZhaServer: feedback from " + item.get("TingID") + " (" + item.get("ContactWay") + "): " + item.get("FeedBackContent"));
                return array(object("code", "反馈成功"));
            }
            default:
                return null;
        }
    }

    private static String userObject(String code, Map<String, String> user, boolean withDeleteTag) {
        List<Object> fields = new ArrayList<>(List.of("code", code, "SyraRiaID", user.get("SyraRiaID"),
                "Nickname", user.get("Nickname"), "PhoneNumber", user.get("PhoneNumber"), "LoginTime", user.get("LoginTime"),
                "UserRegisterTime", user.get("UserRegisterTime"), "Avatar", user.get("Avatar")));
        if (withDeleteTag) {
            fields.addAll(List.of("DeleteTag", user.get("DeleteTag")));
        }
        return object(fields.toArray());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss").format(new Date());
    }

    // ---- JSON, by hand ----

    /** A whole number is written as a JSON number, anything else as a string. */
    private static Object number(String value) {
        return value != null && value.matches("-?\\d{1,9}") ? (Object) Integer.valueOf(value) : value;
    }

    private static String object(Object... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (i > 0) {
                json.append(',');
            }
            Object value = keysAndValues[i + 1];
            json.append(quote((String) keysAndValues[i])).append(':')
                    .append(value instanceof Number ? value.toString() : quote(value == null ? "" : value.toString()));
        }
        return json.append('}').toString();
    }

    private static String array(String... objects) {
        return "[" + String.join(",", objects) + "]";
    }

    private static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"': json.append("\\\""); break;
                case '\\': json.append("\\\\"); break;
                case '\n': json.append("\\n"); break;
                case '\r': json.append("\\r"); break;
                case '\t': json.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        json.append(String.format("\\u%04x", (int) c));
                    } else {
                        json.append(c);
                    }
            }
        }
        return json.append('"').toString();
    }

    // ---- the default avatar: a small PNG (a purple disc on transparent), encoded here ----

    private static byte[] avatarPng() {
        int size = 64;
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        double centre = (size - 1) / 2.0;
        for (int y = 0; y < size; y++) {
            rows.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                boolean inside = Math.hypot(x - centre, y - centre) <= size / 2.0;
                rows.write(0xA7);
                rows.write(0x00);
                rows.write(0xFF);
                rows.write(inside ? 0xFF : 0x00);
            }
        }
        Deflater deflater = new Deflater(9);
        deflater.setInput(rows.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 6, 0, 0, 0}; // 8-bit RGBA
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(png, data.length);
        png.writeBytes(typeBytes);
        png.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
