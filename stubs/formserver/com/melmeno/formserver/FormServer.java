package com.melmeno.formserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in for the forms server the app talks to (the pen API under CLOUDMAGICPEN_BASEURL, the
 * forms API, the record recognition, item correction and page image hosts), which
 * can't be had here. A small HTTP server on this machine (JDK com.sun.net.httpserver and gson)
 * that answers every URL the client posts to, in the JSON shapes its tasks parse, and keeps in
 * memory what it is sent: users and their tokens, records, uploaded strokes and so the written
 * pages, shares with password and expiry, record groups and corrected item values.
 * Forms, their item boxes and the app's latest version come from forms.json beside this file.
 *
 * The SMS gateway is a sign-in service it stands in for: the code it issues is written to its
 * log. Login checks the code as the client hashes it and hands out a token that every later call
 * must carry in its authorization header. Page images: one plain placeholder PNG for every page
 * URL. Handwriting recognition can't be had: it answers with the item boxes the record's stored
 * strokes fall in, carrying no text but a value the user corrected.
 *
 * Start it standalone (port 8080 unless given) and point the app at it with the system property
 * melmeno.server=http://127.0.0.1:PORT/ :
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.melmeno.formserver.FormServer -Dexec.args=8080
 */
public class FormServer {

    private static final String TAG = "[formserver] ";
    private static final String CLOUD = "/pen";
    private static final String API = "/forms/api/";

    private static FormServer shared;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final String base;
    private final JsonObject data;
    private final byte[] pageImage;

    private final Map<String, String> smsCodes = new HashMap<>();   // tel -> code sent
    private final Map<String, JsonObject> users = new HashMap<>();  // tel -> user
    private final Map<String, String> tokens = new HashMap<>();     // token -> tel
    private final List<JsonObject> records = new ArrayList<>();
    private final List<JsonObject> strokes = new ArrayList<>();
    private final Set<String> strokeKeys = new HashSet<>();
    private final List<JsonObject> groups = new ArrayList<>();
    private final List<JsonObject> shares = new ArrayList<>();
    private final Map<String, String> corrections = new HashMap<>(); // record/itemCode -> value

    /** A reply other than success: its code and message go into the reply's own shape. */
    private static class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public FormServer(int port, File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        pageImage = placeholderPng();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        log("listening on " + base + " with " + data.getAsJsonArray("forms").size() + " forms from " + dataFile);
    }

    /** The one server of this JVM, on a free loopback port. */
    public static synchronized FormServer shared() throws IOException {
        if (shared == null) {
            shared = new FormServer(0, dataFile());
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        FormServer formServer = new FormServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, dataFile());
        log("run the app with -Dmelmeno.server=" + formServer.base());
    }

    /** forms.json beside this source file, from the project directory. */
    public static File dataFile() {
        return new File("stubs/formserver/forms.json");
    }

    /** Base URL ending in '/', the value for the melmeno.server setting. */
    public String base() {
        return base;
    }

    /** The SMS code last sent to tel, as the phone would show it. */
    public synchronized String smsCode(String tel) {
        return smsCodes.get(tel);
    }

    /** Publishes an app version as the latest one. */
    public synchronized void setLatestVersion(String versionCode, String versionName) {
        JsonObject app = data.getAsJsonObject("app");
        app.addProperty("versionCode", versionCode);
        app.addProperty("versionName", versionName);
    }

    private static void log(String line) {
        System.out.println(TAG + line);
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] body;
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                if (path.startsWith("/forms/get/")) {
                    type = "image/png";
                    body = pageImage;
                } else {
                    throw new Fail(404, "404", "没有该页面");
                }
            } else {
                body = post(exchange, path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail fail) {
            status = fail.status;
            body = gson.toJson(shape(path, fail.code, fail.getMessage(), new JsonObject())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = gson.toJson(shape(path, "500", String.valueOf(e), new JsonObject())).getBytes(StandardCharsets.UTF_8);
        }
        log(exchange.getRequestMethod() + " " + path + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String post(HttpExchange exchange, String path) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        JsonObject p = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        if (path.equals(CLOUD + "/sms/api/sendSms")) {
            return reply(path, sendSms(p));
        }
        if (path.equals(CLOUD + "/login/api/telLoginCheck")) {
            return reply(path, login(p));
        }
        String tel = tokens.get(exchange.getRequestHeaders().getFirst("authorization"));
        if (tel == null) {
            throw new Fail(401, "401", "请先登录");
        }
        if (path.startsWith(CLOUD + "/record/recognize/")) {
            String[] parts = path.substring((CLOUD + "/record/recognize/").length()).split("/");
            return reply(path, recognizedData(tel, parts[0], parts.length > 1 ? parts[1] : null));
        }
        switch (path) {
            case CLOUD + "/form/app/formList": return reply(path, one("formList", data.getAsJsonArray("forms").deepCopy()));
            case CLOUD + "/form/query/formItems": return reply(path, one("items", formItems(s(p, "formUuid"), s(p, "page"))));
            case CLOUD + "/record/query": return reply(path, recordPage(tel, p));
            case CLOUD + "/record/create": return reply(path, one("record", createRecord(tel, p)));
            case CLOUD + "/record/set/effective": return reply(path, effective(tel, p));
            case CLOUD + "/writing/stroke/query": return reply(path, one("strokes", pageStrokes(tel, p)));
            case CLOUD + "/writing/stroke/query/pageWritingData": return reply(path, one("pageWritingDataList", writtenPages(tel, p)));
            case CLOUD + "/SharesService/api/insert": return reply(path, share(tel, p));
            case CLOUD + "/SharesService/api/queryConfig": return reply(path, shareConfig(tel, p));
            case CLOUD + "/SharesService/api/shareconfig": return reply(path, setSharePassword(tel, p));
            case CLOUD + "/SharesService/api/qxfx": return reply(path, cancelShare(tel, p));
            case CLOUD + "/CommentService/api/commit": return reply(path, commitFeedBack(tel, p));
            case CLOUD + "/AppverService/api/getMaxVer": return reply(path, one("data", data.getAsJsonObject("app").deepCopy()));
            case API + "hwitem/putHasCode": return reply(path, upload(tel, json));
            case API + "hw/get": return reply(path, one("results", recordDetails(tel, p)));
            case API + "check/lastedHwDate":
            case API + "get/lastedHwDate": return reply(path, one("results", strokesAfter(tel, p)));
            case API + "records/byDay": return reply(path, one("results", recordsByDay(tel, s(p, "day"))));
            case API + "record/dailyCount": return reply(path, one("results", dailyCount(tel, p)));
            case API + "get/groupRecordGroups": return reply(path, one("results", filter(groups, g -> tel.equals(s(g, "userId")))));
            case API + "formrecordgroup/create": return reply(path, createGroup(tel, p));
            case API + "formrecordgroup/modify": return reply(path, renameGroup(tel, p));
            case API + "formrecordgroup/delete": return reply(path, deleteGroup(tel, p));
            case API + "formrecordgroup/setting": return reply(path, moveRecords(tel, p));
            case API + "hwitem/delete": return reply(path, deleteRecord(tel, p));
            case API + "hw/modify": return reply(path, markRecord(tel, p));
            case API + "user/modifyInfo": return reply(path, modifyUser(tel, p));
            case "/forms/get/record/recognize": return reply(path, one("data", recognize(tel, s(p, "uuid"))));
            case "/forms/post/recorddata/correct": return reply(path, correct(tel, p));
            default: throw new Fail(404, "404", "服务连接不存在");
        }
    }

    /** Success in the reply shape of the path. */
    private String reply(String path, JsonObject extras) {
        return gson.toJson(shape(path, "200", "成功", extras));
    }

    /**
     * The pen API puts code and message at the top, the forms API in a header object, the item
     * correction uses responseCode ("0" is success) and responseMsg.
     */
    private static JsonObject shape(String path, String code, String message, JsonObject extras) {
        if (path.startsWith("/forms/post/")) {
            extras.addProperty("responseCode", code.equals("200") ? "0" : code);
            extras.addProperty("responseMsg", message);
        } else if (path.startsWith(API)) {
            JsonObject header = new JsonObject();
            header.addProperty("code", code);
            header.addProperty("message", message);
            extras.add("header", header);
        } else {
            extras.addProperty("code", code);
            extras.addProperty("message", message);
        }
        return extras;
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static String s(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static JsonArray filter(List<JsonObject> list, Predicate<JsonObject> test) {
        JsonArray array = new JsonArray();
        for (JsonObject object : list) {
            if (test.test(object)) {
                array.add(object.deepCopy());
            }
        }
        return array;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    // ---------------------------------------------------------------- account

    private JsonObject sendSms(JsonObject p) {
        String tel = s(p, "usersTel");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(tel, code);
        log("SMS to " + tel + ": verification code " + code);
        return new JsonObject();
    }

    private JsonObject login(JsonObject p) {
        String tel = s(p, "usersTel");
        String code = smsCodes.get(tel);
        if (code == null || !hash(code).equals(s(p, "usersCode"))) {
            throw new Fail(200, "400", "验证码错误");
        }
        smsCodes.remove(tel);
        JsonObject user = users.computeIfAbsent(tel, t -> {
            JsonObject u = new JsonObject();
            u.addProperty("userTel", t);
            u.addProperty("userName", t);
            return u;
        });
        String token = UUID.randomUUID().toString();
        tokens.values().remove(tel);
        tokens.put(token, tel);
        user.addProperty("userToken", token);
        return one("data", user.deepCopy());
    }

    /** The SMS code as the client hashes it before sending (MelmeNoUtil.getSHA). */
    static String hash(String code) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(code.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject modifyUser(String tel, JsonObject p) {
        JsonObject user = users.get(tel);
        if (!empty(s(p, "userName"))) user.addProperty("userName", s(p, "userName"));
        if (!empty(s(p, "userEmail"))) user.addProperty("userEmail", s(p, "userEmail"));
        String phone = s(p, "userPhone");
        if (!empty(phone) && !phone.equals(tel)) {
            if (users.containsKey(phone)) {
                throw new Fail(200, "400", "手机号已被使用");
            }
            users.put(phone, users.remove(tel));
            user.addProperty("userTel", phone);
            tokens.replaceAll((token, owner) -> owner.equals(tel) ? phone : owner);
            for (JsonObject record : records) {
                if (tel.equals(s(record, "createUser"))) record.addProperty("createUser", phone);
            }
            for (JsonObject group : groups) {
                if (tel.equals(s(group, "userId"))) group.addProperty("userId", phone);
            }
        }
        return new JsonObject();
    }

    private JsonObject commitFeedBack(String tel, JsonObject p) {
        log("feedback from " + tel + ": " + s(p, "content"));
        return new JsonObject();
    }

    // ---------------------------------------------------------------- forms and records

    private JsonObject form(String uuid) {
        for (JsonElement form : data.getAsJsonArray("forms")) {
            if (form.getAsJsonObject().get("uuid").getAsString().equals(uuid)) {
                return form.getAsJsonObject();
            }
        }
        throw new Fail(200, "400", "表单不存在");
    }

    private JsonArray formItems(String formUuid, String page) {
        form(formUuid);
        JsonArray items = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("items")) {
            JsonObject box = item.getAsJsonObject();
            if (formUuid.equals(s(box, "formUuid")) && (empty(page) || page.equals(s(box, "page")))) {
                items.add(box.deepCopy());
            }
        }
        return items;
    }

    private JsonObject record(String tel, String uuid) {
        for (JsonObject record : records) {
            if (record.get("uuid").getAsString().equals(uuid) && tel.equals(s(record, "createUser"))) {
                return record;
            }
        }
        throw new Fail(200, "400", "记录不存在");
    }

    private JsonObject createRecord(String tel, JsonObject p) {
        JsonObject form = form(s(p, "formUuid"));
        JsonObject record = new JsonObject();
        String date = now("yyyy-MM-dd HH:mm:ss");
        record.addProperty("uuid", UUID.randomUUID().toString());
        record.addProperty("id", String.valueOf(records.size() + 1));
        record.addProperty("formUuid", s(form, "uuid"));
        record.addProperty("recordTitle", empty(s(p, "recordTitle")) ? s(form, "name") : s(p, "recordTitle"));
        record.addProperty("markValue", s(p, "markValue"));
        record.addProperty("penMac", s(p, "penMac"));
        record.addProperty("penSid", s(p, "penSid"));
        record.addProperty("createUser", tel);
        record.addProperty("createDate", date);
        record.addProperty("modifyUser", tel);
        record.addProperty("modifyDate", date);
        record.addProperty("effective", true);
        record.addProperty("recognized", "N");
        for (JsonObject group : groups) {
            if (group.get("recordGroupUuid").getAsString().equals(s(p, "recordGroupUuid"))) {
                record.addProperty("recordGroupUuid", s(group, "recordGroupUuid"));
                record.addProperty("recordGroupName", s(group, "recordGroupName"));
            }
        }
        // the new record is the form's one effective record
        for (JsonObject older : records) {
            if (tel.equals(s(older, "createUser")) && s(form, "uuid").equals(s(older, "formUuid"))) older.addProperty("effective", false);
        }
        records.add(record);
        return record.deepCopy();
    }

    /** The user's records, newest first, one page of pageSize. */
    private JsonObject recordPage(String tel, JsonObject p) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject record : records) {
            if (tel.equals(s(record, "createUser"))) mine.add(0, record);
        }
        int size = Integer.parseInt(s(p, "pageSize"));
        int from = (empty(s(p, "pageNo")) ? 0 : Integer.parseInt(s(p, "pageNo")) - 1) * size;
        JsonObject page = new JsonObject();
        page.add("list", filter(mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size())), r -> true));
        return one("recordPageInfo", page);
    }

    private JsonObject effective(String tel, JsonObject p) {
        JsonObject record = record(tel, s(p, "recordUuid"));
        record.addProperty("effective", "true".equals(s(p, "effective")));
        record.addProperty("modifyDate", now("yyyy-MM-dd HH:mm:ss"));
        return new JsonObject();
    }

    private JsonObject markRecord(String tel, JsonObject p) {
        JsonObject record = record(tel, s(p, "recordUuid"));
        record.addProperty("markValue", s(p, "markValue"));
        record.addProperty("modifyDate", now("yyyy-MM-dd HH:mm:ss"));
        return new JsonObject();
    }

    private JsonObject deleteRecord(String tel, JsonObject p) {
        JsonObject record = record(tel, s(p, "recordUuid"));
        records.remove(record);
        strokes.removeIf(stroke -> record.get("uuid").getAsString().equals(s(stroke, "recordUuid")));
        return new JsonObject();
    }

    private JsonArray recordsByDay(String tel, String day) {
        Map<String, JsonObject> byForm = new LinkedHashMap<>();
        for (JsonObject record : records) {
            if (tel.equals(s(record, "createUser")) && day != null && s(record, "createDate").startsWith(day)) {
                JsonObject entry = byForm.computeIfAbsent(s(record, "formUuid"), uuid -> {
                    JsonObject formInfo = new JsonObject();
                    formInfo.addProperty("uuid", uuid);
                    formInfo.addProperty("name", s(form(uuid), "name"));
                    JsonObject e = one("form", formInfo);
                    e.add("records", new JsonArray());
                    return e;
                });
                JsonObject info = new JsonObject();
                for (String key : new String[]{"uuid", "recordTitle", "createDate"}) info.addProperty(key, s(record, key));
                entry.getAsJsonArray("records").add(info);
            }
        }
        JsonArray results = new JsonArray();
        byForm.values().forEach(results::add);
        return results;
    }

    /** One {day: count} per day of the month with records created. */
    private JsonArray dailyCount(String tel, JsonObject p) {
        String month = s(p, "year") + "-" + String.format("%02d", Integer.parseInt(s(p, "month")));
        Map<String, Integer> counts = new TreeMap<>();
        for (JsonObject record : records) {
            if (tel.equals(s(record, "createUser")) && s(record, "createDate").startsWith(month)) {
                counts.merge(s(record, "createDate").substring(0, 10), 1, Integer::sum);
            }
        }
        JsonArray results = new JsonArray();
        counts.forEach((day, count) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty(day, String.valueOf(count));
            results.add(entry);
        });
        return results;
    }

    // ---------------------------------------------------------------- record groups

    private JsonObject group(String tel, String uuid) {
        for (JsonObject group : groups) {
            if (group.get("recordGroupUuid").getAsString().equals(uuid) && tel.equals(s(group, "userId"))) {
                return group;
            }
        }
        throw new Fail(200, "400", "记录组不存在");
    }

    private JsonObject createGroup(String tel, JsonObject p) {
        form(s(p, "formuuid"));
        JsonObject group = new JsonObject();
        group.addProperty("userId", tel);
        group.addProperty("formUuid", s(p, "formuuid"));
        group.addProperty("recordGroupUuid", UUID.randomUUID().toString());
        group.addProperty("recordGroupName", s(p, "recordGroupName"));
        groups.add(group);
        return new JsonObject();
    }

    private JsonObject renameGroup(String tel, JsonObject p) {
        JsonObject group = group(tel, s(p, "recordGroupUuid"));
        if (empty(s(p, "recordGroupName"))) {
            throw new Fail(200, "400", "记录组为空");
        }
        group.addProperty("recordGroupName", s(p, "recordGroupName"));
        for (JsonObject record : records) {
            if (s(group, "recordGroupUuid").equals(s(record, "recordGroupUuid"))) record.addProperty("recordGroupName", s(p, "recordGroupName"));
        }
        return new JsonObject();
    }

    private JsonObject deleteGroup(String tel, JsonObject p) {
        JsonObject group = group(tel, s(p, "recordGroupUuid"));
        groups.remove(group);
        for (JsonObject record : records) {
            if (s(group, "recordGroupUuid").equals(s(record, "recordGroupUuid"))) {
                record.remove("recordGroupUuid");
                record.remove("recordGroupName");
            }
        }
        return new JsonObject();
    }

    /** Moves the comma separated recordUuids into the form's group named recordGroupName. */
    private JsonObject moveRecords(String tel, JsonObject p) {
        JsonObject target = null;
        for (JsonObject group : groups) {
            if (tel.equals(s(group, "userId")) && s(group, "formUuid").equals(s(p, "formUuid")) && s(group, "recordGroupName").equals(s(p, "recordGroupName"))) {
                target = group;
            }
        }
        if (target == null || empty(s(p, "recordUuids"))) {
            throw new Fail(200, "400", "记录组不存在");
        }
        for (String uuid : s(p, "recordUuids").split(",")) {
            JsonObject record = record(tel, uuid.trim());
            record.addProperty("recordGroupUuid", s(target, "recordGroupUuid"));
            record.addProperty("recordGroupName", s(target, "recordGroupName"));
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- strokes

    /** Keeps the uploaded strokes of the user's records; a stroke sent again is kept once. */
    private JsonObject upload(String tel, JsonElement json) {
        if (!json.isJsonArray()) {
            throw new Fail(200, "400", "笔迹为空");
        }
        for (JsonElement element : json.getAsJsonArray()) {
            record(tel, s(element.getAsJsonObject(), "recordUuid"));
            if (empty(s(element.getAsJsonObject(), "page")) || empty(s(element.getAsJsonObject(), "t"))) {
                throw new Fail(200, "400", "笔迹缺少页码或时间");
            }
        }
        int kept = 0;
        for (JsonElement element : json.getAsJsonArray()) {
            JsonObject stroke = element.getAsJsonObject().deepCopy();
            for (String key : new String[]{"usersTel", "userToken", "signcode"}) stroke.remove(key);
            if (strokeKeys.add(s(stroke, "recordUuid") + "/" + s(stroke, "page") + "/" + s(stroke, "t") + "/" + s(stroke, "c") + "/" + stroke.get("d"))) {
                strokes.add(stroke);
                kept++;
            }
        }
        log("kept " + kept + " strokes");
        return new JsonObject();
    }

    private List<JsonObject> strokesOf(String tel, String recordUuid, String page) {
        record(tel, recordUuid);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject stroke : strokes) {
            if (recordUuid.equals(s(stroke, "recordUuid")) && (page == null || page.equals(s(stroke, "page")))) {
                list.add(stroke);
            }
        }
        return list;
    }

    private JsonArray pageStrokes(String tel, JsonObject p) {
        JsonArray array = new JsonArray();
        for (JsonObject stroke : strokesOf(tel, s(p, "recordUuid"), s(p, "page"))) {
            JsonObject info = new JsonObject();
            for (String key : new String[]{"p", "t", "c", "formUuid", "recordUuid", "page", "penMac", "penSid"}) info.addProperty(key, s(stroke, key));
            info.add("d", stroke.get("d"));
            array.add(info);
        }
        return array;
    }

    /** The pages that hold strokes, last page first, with the time of each page's last stroke; latest marks the newest page. */
    private JsonArray writtenPages(String tel, JsonObject p) {
        Map<Integer, JsonObject> pages = new TreeMap<>(Collections.reverseOrder());
        JsonObject latest = null;
        for (JsonObject stroke : strokesOf(tel, s(p, "recordUuid"), null)) {
            JsonObject page = pages.computeIfAbsent(Integer.parseInt(s(stroke, "page")), number -> {
                JsonObject info = new JsonObject();
                info.addProperty("page", number);
                info.addProperty("pageAddress", s(stroke, "p"));
                info.addProperty("imageUrl", base + "forms/get/getFormPDF/" + s(stroke, "formUuid") + "/" + number);
                info.addProperty("latest", false);
                info.addProperty("lastestStrokeTime", "");
                return info;
            });
            if (s(stroke, "t").compareTo(s(page, "lastestStrokeTime")) > 0) page.addProperty("lastestStrokeTime", s(stroke, "t"));
            if (latest == null || s(page, "lastestStrokeTime").compareTo(s(latest, "lastestStrokeTime")) > 0) latest = page;
        }
        if (latest != null) latest.addProperty("latest", true);
        JsonArray array = new JsonArray();
        pages.values().forEach(array::add);
        return array;
    }

    /** The record's strokes grouped by page, each as an item whose hwdata is the stroke's JSON. */
    private JsonArray recordDetails(String tel, JsonObject p) {
        Map<Integer, JsonObject> byPage = new TreeMap<>();
        for (JsonObject stroke : strokesOf(tel, s(p, "id"), null)) {
            JsonObject result = byPage.computeIfAbsent(Integer.parseInt(s(stroke, "page")), page -> {
                JsonObject r = new JsonObject();
                r.addProperty("page", page);
                r.add("items", new JsonArray());
                return r;
            });
            result.getAsJsonArray("items").add(item(stroke));
        }
        JsonArray results = new JsonArray();
        byPage.values().forEach(results::add);
        return results;
    }

    private JsonObject item(JsonObject stroke) {
        JsonObject hwdata = new JsonObject();
        for (String key : new String[]{"p", "t", "c"}) hwdata.addProperty(key, s(stroke, key));
        hwdata.add("d", stroke.get("d"));
        JsonObject item = new JsonObject();
        item.addProperty("formUuid", s(stroke, "formUuid"));
        item.addProperty("recordUuid", s(stroke, "recordUuid"));
        item.addProperty("itemcode", s(stroke, "itemUuid"));
        item.addProperty("page", s(stroke, "page"));
        item.addProperty("penMac", s(stroke, "penMac"));
        item.addProperty("penSid", s(stroke, "penSid"));
        item.addProperty("hwdata", gson.toJson(hwdata));
        return item;
    }

    /** The record's strokes written after lastedHwDate (same "yyyy-MM-dd HH:mm:ss.SSS" text order). */
    private JsonArray strokesAfter(String tel, JsonObject p) {
        JsonArray items = new JsonArray();
        for (JsonObject stroke : strokesOf(tel, s(p, "recordUuid"), null)) {
            if (s(stroke, "t").compareTo(String.valueOf(s(p, "lastedHwDate"))) > 0) {
                items.add(item(stroke));
            }
        }
        JsonArray results = new JsonArray();
        if (items.size() > 0) {
            results.add(one("items", items));
        }
        return results;
    }

    // ---------------------------------------------------------------- recognition stand-in

    /**
     * For one page of a record: one entry per item box its strokes fall in (the box the client
     * found for each stroke), whose itemData is the value the user corrected, else empty.
     */
    private JsonObject recognizedData(String tel, String recordUuid, String page) {
        JsonObject record = record(tel, recordUuid);
        JsonArray list = new JsonArray();
        for (JsonObject box : boxesWritten(strokesOf(tel, recordUuid, page), s(record, "formUuid"))) {
            JsonObject data = new JsonObject();
            data.addProperty("itemData", corrections.getOrDefault(recordUuid + "/" + s(box, "uuid"), ""));
            list.add(data);
        }
        return one("recordDataList", list);
    }

    /** Recognition of a form's (or one record's) strokes: per record the item boxes written in. */
    private JsonArray recognize(String tel, String uuid) {
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            if (tel.equals(s(record, "createUser")) && (s(record, "formUuid").equals(uuid) || s(record, "uuid").equals(uuid))) {
                for (JsonObject box : boxesWritten(strokesOf(tel, s(record, "uuid"), null), s(record, "formUuid"))) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("itemCode", s(box, "uuid"));
                    entry.addProperty("itemData", corrections.getOrDefault(s(record, "uuid") + "/" + s(box, "uuid"), ""));
                    list.add(entry);
                }
                record.addProperty("recognized", "Y");
            }
        }
        return list;
    }

    private List<JsonObject> boxesWritten(List<JsonObject> written, String formUuid) {
        Set<String> itemUuids = new HashSet<>();
        for (JsonObject stroke : written) itemUuids.add(s(stroke, "itemUuid"));
        List<JsonObject> boxes = new ArrayList<>();
        for (JsonElement item : formItems(formUuid, null)) {
            if (itemUuids.contains(s(item.getAsJsonObject(), "uuid"))) boxes.add(item.getAsJsonObject());
        }
        return boxes;
    }

    private JsonObject correct(String tel, JsonObject p) {
        JsonObject record = record(tel, s(p, "recordUuid"));
        if (!s(record, "formUuid").equals(s(p, "formUuid"))) {
            throw new Fail(200, "1", "修正项不存在");
        }
        corrections.put(s(p, "recordUuid") + "/" + s(p, "itemCode"), String.valueOf(s(p, "itemData")));
        return new JsonObject();
    }

    // ---------------------------------------------------------------- shares

    private JsonObject findShare(String tel, JsonObject p, boolean create) {
        record(tel, s(p, "recorduuid"));
        for (JsonObject share : shares) {
            if (s(share, "recorduuid").equals(s(p, "recorduuid")) && s(share, "page").equals(s(p, "page"))) {
                return share;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject share = new JsonObject();
        share.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
        for (String key : new String[]{"recorduuid", "page"}) share.addProperty(key, s(p, key));
        shares.add(share);
        return share;
    }

    private JsonObject share(String tel, JsonObject p) {
        JsonObject reply = new JsonObject();
        reply.addProperty("data", s(findShare(tel, p, true), "uuid"));
        return reply;
    }

    private JsonObject shareConfig(String tel, JsonObject p) {
        JsonObject share = findShare(tel, p, false);
        if (share == null || s(share, "password") == null) {
            return new JsonObject();
        }
        JsonObject config = new JsonObject();
        config.addProperty("SHARESCONFIG_PASSWORD", s(share, "password"));
        config.addProperty("SHARESCONFIG_EXPIRETIME", s(share, "expiretime"));
        return one("data", config);
    }

    /** Password and expiry in days (counted from now; empty or 0 is none). */
    private JsonObject setSharePassword(String tel, JsonObject p) {
        JsonObject share = findShare(tel, p, true);
        share.addProperty("password", s(p, "password"));
        share.addProperty("expiretime", s(p, "expiretime"));
        JsonObject reply = new JsonObject();
        reply.addProperty("data", s(share, "uuid"));
        return reply;
    }

    private JsonObject cancelShare(String tel, JsonObject p) {
        JsonObject share = findShare(tel, p, false);
        if (share == null) {
            throw new Fail(200, "400", "该页没有分享");
        }
        shares.remove(share);
        return new JsonObject();
    }

    /** One small plain page: a white sheet with a grey frame. */
    private static byte[] placeholderPng() throws IOException {
        BufferedImage image = new BufferedImage(210, 297, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 210, 297);
        g.setColor(Color.LIGHT_GRAY);
        g.drawRect(8, 8, 193, 280);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
