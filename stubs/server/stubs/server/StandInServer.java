/*
 * Stand-in for the app's backend, for development and tests (not part of the app).
 * A plain JDK HttpServer answering every endpoint the app calls, from state kept in memory and
 * seeded from stubs/server/seed.json (or the file named by the system property "stubs.seed").
 * The endpoints themselves are in Endpoints.java. Start it with
 *   java -cp <gson jar>:<classes> stubs.server.StandInServer [port]
 * or in-process with StandInServer.start(0).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StandInServer {

    /** One request as the endpoints see it. */
    static class Req {
        Map<String, String> vars = new HashMap<>();
        Map<String, String> query = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        /** Multipart parts: text fields and files (name, filename, content type, bytes). */
        Map<String, String> fields = new HashMap<>();
        List<Part> files = new ArrayList<>();

        String var(String name) {
            return vars.get(name);
        }

        String q(String name) {
            return query.get(name);
        }

        JsonObject json() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    static class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    private static class Route {
        String method;
        String[] segments;
        Handler handler;
    }

    private static class StoredFile {
        String contentType;
        byte[] data;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    /** The seed as the endpoints prepared it, which each reset copies. */
    private JsonObject seed;
    JsonObject state;

    public static StandInServer start(int port) {
        StandInServer s = new StandInServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new RuntimeException("stand-in server: cannot bind port " + port, e);
        }
        s.baseUrl = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/";
        s.state = s.loadSeed();
        Endpoints.register(s);
        s.seed = s.state.deepCopy();
        s.executor = Executors.newCachedThreadPool();
        s.server.setExecutor(s.executor);
        s.server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.serve(exchange);
            }
        });
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code that sendverifycode issued for this phone (null if none is pending). */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Back to the seed: the tests' server serves each test from the same state. */
    public synchronized void reset() {
        state = seed.deepCopy();
        files.clear();
        codes.clear();
    }

    /** The live state (seed data plus every change made since start). */
    public JsonObject state() {
        return state;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer s = start(port);
        System.out.println("stand-in server listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ seed

    private JsonObject loadSeed() {
        File f = new File(System.getProperty("stubs.seed", "stubs/server/seed.json"));
        try {
            String text = new String(readAll(new FileInputStream(f)), StandardCharsets.UTF_8);
            JsonObject seed = JsonParser.parseString(text.replace("@BASE@", baseUrl)).getAsJsonObject();
            seed.remove("_comment");
            return seed;
        } catch (IOException e) {
            throw new RuntimeException("stand-in server: cannot read seed " + f.getAbsolutePath(), e);
        }
    }

    // ------------------------------------------------------------------ routing

    void route(String method, String pattern, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.segments = pattern.split("/");
        r.handler = handler;
        routes.add(r);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            if (ex.getRequestURI().getScheme() == null && ex.getRequestURI().getRawAuthority() != null) {
                // "//a/b" (a doubled slash after the host) reads as authority "a": put it back.
                rawPath = "/" + ex.getRequestURI().getRawAuthority() + (rawPath == null ? "" : rawPath);
            }
            String path = rawPath.replaceAll("/+", "/");
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String method = ex.getRequestMethod();
            if (method.equals("GET") || method.equals("HEAD")) {
                if (path.startsWith("files/") || path.startsWith("img/")) {
                    serveFile(ex, path, method.equals("HEAD"));
                    return;
                }
            }
            byte[] raw = readAll(ex.getRequestBody());
            Req req = new Req();
            parseQuery(ex.getRequestURI().getRawQuery(), req.query);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
                parseMultipart(contentType, raw, req);
            } else if (raw.length > 0) {
                req.body = parseBody(new String(raw, StandardCharsets.UTF_8));
            }
            String[] segs = path.split("/");
            JsonObject answer = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                if (!match(r.segments, segs, req.vars)) {
                    continue;
                }
                pathKnown = true;
                if (!r.method.equals(method)) {
                    continue;
                }
                synchronized (this) {
                    answer = r.handler.handle(req);
                }
                break;
            }
            if (answer == null) {
                answer = pathKnown ? answer("405", "请求方式不支持", null) : answer("404", "接口不存在: " + path, null);
                send(ex, pathKnown ? 405 : 404, answer);
            } else {
                send(ex, 200, answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, answer("500", "服务器内部错误: " + e, null));
        }
    }

    private static boolean match(String[] pattern, String[] segs, Map<String, String> vars) {
        if (pattern.length != segs.length) {
            return false;
        }
        Map<String, String> found = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            String s = decode(segs[i]);
            if (p.startsWith("{") && p.endsWith("}")) {
                found.put(p.substring(1, p.length() - 1), s);
            } else if (!p.equals(s)) {
                return false;
            }
        }
        vars.clear();
        vars.putAll(found);
        return true;
    }

    private static JsonElement parseBody(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (Exception ex) {
            return JsonNull.INSTANCE;
        }
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decodeForm(k), decodeForm(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String decodeForm(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject answer) throws IOException {
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }

    // ------------------------------------------------------------------ multipart and files

    private static void parseMultipart(String contentType, byte[] raw, Req req) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(raw, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(raw, dataStart, data, 0, data.length);
            Part part = new Part();
            for (String h : headers.split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = headerParam(h, "name");
                    part.filename = headerParam(h, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = h.substring(h.indexOf(':') + 1).trim();
                }
            }
            part.data = data;
            // an empty file is no file
            if (part.filename != null && data.length > 0) {
                req.files.add(part);
            } else if (part.name != null) {
                req.fields.put(part.name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String header, String name) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(name + "=")) {
                return p.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Stores an uploaded file and returns its name; it is served at files/<name>. */
    String storeFile(String prefix, Part part) {
        String ext = "jpg";
        if (part.filename != null && part.filename.lastIndexOf('.') >= 0) {
            ext = part.filename.substring(part.filename.lastIndexOf('.') + 1).replaceAll("[^A-Za-z0-9]", "");
        }
        if (ext.isEmpty()) {
            ext = "jpg";
        }
        String safePrefix = prefix == null ? "file" : prefix.replaceAll("[^A-Za-z0-9]", "");
        if (safePrefix.isEmpty()) {
            safePrefix = "file";
        }
        String name = safePrefix + "_" + nextId() + "." + ext.toLowerCase();
        StoredFile f = new StoredFile();
        f.data = part.data;
        f.contentType = part.contentType != null && !part.contentType.contains("*") ? part.contentType : guessType(ext);
        files.put(name, f);
        return name;
    }

    /** Absolute URL of an uploaded file name; a URL stays as it is. */
    String fileUrl(String nameOrUrl) {
        if (nameOrUrl == null || nameOrUrl.isEmpty()) {
            return nameOrUrl;
        }
        if (nameOrUrl.startsWith("http://") || nameOrUrl.startsWith("https://")) {
            return nameOrUrl;
        }
        String n = nameOrUrl.startsWith("/") ? nameOrUrl.substring(1) : nameOrUrl;
        return n.startsWith("files/") || n.startsWith("img/") ? baseUrl + n : baseUrl + "files/" + n;
    }

    private static String guessType(String ext) {
        ext = ext.toLowerCase();
        if (ext.equals("png")) {
            return "image/png";
        }
        if (ext.equals("gif")) {
            return "image/gif";
        }
        if (ext.equals("webp")) {
            return "image/webp";
        }
        if (ext.equals("mp4")) {
            return "video/mp4";
        }
        return "image/jpeg";
    }

    private void serveFile(HttpExchange ex, String path, boolean head) throws IOException {
        byte[] data = null;
        String type = "image/png";
        if (path.startsWith("files/")) {
            String name = decode(path.substring(6));
            StoredFile f;
            synchronized (this) {
                f = files.get(name);
            }
            if (f != null) {
                data = f.data;
                type = f.contentType;
            }
        } else {
            // Seeded pictures: a small solid PNG whose colour follows the name.
            data = png(path.hashCode());
        }
        if (data == null) {
            send(ex, 404, answer("404", "文件不存在", null));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (head) {
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        os.close();
    }

    /** A 16x16 PNG of one colour. */
    static byte[] png(int seed) {
        int r = 96 + (seed & 0x7f), g = 96 + ((seed >> 8) & 0x7f), b = 96 + ((seed >> 16) & 0x7f);
        int w = 16, h = 16;
        byte[] rows = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            int o = y * (1 + w * 3);
            rows[o] = 0;
            for (int x = 0; x < w; x++) {
                rows[o + 1 + x * 3] = (byte) r;
                rows[o + 2 + x * 3] = (byte) g;
                rows[o + 3 + x * 3] = (byte) b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(rows);
        d.finish();
        byte[] buf = new byte[1024];
        int len = d.deflate(buf);
        d.end();
        byte[] idat = new byte[len];
        System.arraycopy(buf, 0, idat, 0, len);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }

    // ------------------------------------------------------------------ SMS codes

    String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    /** True when the code is the one issued for this phone; a matching code is used up. */
    boolean useCode(String phone, String code) {
        String issued = codes.get(phone);
        if (issued != null && issued.equals(code)) {
            codes.remove(phone);
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ answers

    static JsonObject ok(String msg, JsonElement data) {
        return answer("200", msg, data);
    }

    static JsonObject ok(JsonElement data) {
        return ok("成功", data);
    }

    static JsonObject fail(String msg) {
        return answer("500", msg, null);
    }

    static JsonObject answer(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    /** A BeanPage of the given rows (pageindex from 1). */
    static JsonObject page(List<? extends JsonElement> rows, int pageindex, int pagesize) {
        if (pagesize <= 0) {
            pagesize = 10;
        }
        if (pageindex <= 0) {
            pageindex = 1;
        }
        int total = rows.size();
        int pages = (total + pagesize - 1) / pagesize;
        JsonArray data = new JsonArray();
        for (int i = (pageindex - 1) * pagesize; i < Math.min(total, pageindex * pagesize); i++) {
            data.add(rows.get(i));
        }
        JsonObject p = new JsonObject();
        p.add("pagedata", data);
        p.addProperty("currentpageindex", pageindex);
        p.addProperty("totalpagecount", pages);
        p.addProperty("totalitemcount", total);
        p.addProperty("hasnextpage", pageindex < pages);
        return p;
    }

    // ------------------------------------------------------------------ state helpers

    JsonArray coll(String name) {
        JsonArray a = state.getAsJsonArray(name);
        if (a == null) {
            a = new JsonArray();
            state.add(name, a);
        }
        return a;
    }

    List<JsonObject> all(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : coll(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject find(String collection, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : all(collection)) {
            if (value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    int nextId() {
        int id = state.has("_nextid") ? state.get("_nextid").getAsInt() : 90000;
        state.addProperty("_nextid", id + 1);
        return id;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String str(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int def) {
        return toInt(str(o, key), def);
    }

    static int toInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A deep copy without the internal keys (those starting with "_"), at any depth. */
    static JsonObject pub(JsonObject o) {
        return pubElement(o).getAsJsonObject();
    }

    private static JsonElement pubElement(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject c = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (!m.getKey().startsWith("_")) {
                    c.add(m.getKey(), pubElement(m.getValue()));
                }
            }
            return c;
        }
        if (e.isJsonArray()) {
            JsonArray c = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                c.add(pubElement(x));
            }
            return c;
        }
        return e.deepCopy();
    }
}
