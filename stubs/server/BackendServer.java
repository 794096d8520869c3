/*
 * Stand-in replacement for the app's backend REST API (MobileApi, ContentService, TimeApi and the
 * file downloads of OkHttpFileApi), used for running and testing the app here. It serves the data
 * file it is started with and keeps in memory what the app sends. It binds to 127.0.0.1 only.
 *
 *   java -cp gson-2.8.6.jar:classes stubs.server.BackendServer <data.json> [port]
 */
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.concurrent.*;
import javax.crypto.*;
import javax.crypto.spec.*;

public final class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();
    /** Written into data and stored values where this server's own address belongs; replaced on output. */
    static final String BASE = "{base}";

    /** One request handler; a null result answers 204 with no body. */
    interface Handler { Object handle(Request r) throws Exception; }

    /** A non-2xx answer; the body is the error list MeetingsExceptionKt reads. */
    static final class HttpError extends RuntimeException {
        final int code; final String errorId; final String action;
        HttpError(int code, String message) { this(code, null, null, message); }
        HttpError(int code, String errorId, String action, String message) {
            super(message); this.code = code; this.errorId = errorId; this.action = action;
        }
    }

    /** A non-JSON body (media files). */
    static final class Raw {
        final byte[] bytes; final String type;
        Raw(byte[] bytes, String type) { this.bytes = bytes; this.type = type; }
    }

    static final class Request {
        final List<String> path; final Map<String, String> query; final HttpExchange exchange; final byte[] body;
        Request(List<String> path, Map<String, String> query, HttpExchange exchange, byte[] body) {
            this.path = path; this.query = query; this.exchange = exchange; this.body = body;
        }
        String header(String name) { return exchange.getRequestHeaders().getFirst(name); }
        String q(String name) { String v = query.get(name); return v == null || v.isEmpty() ? null : v; }
        String need(String name) {
            String v = q(name);
            if (v == null) throw new HttpError(400, "Missing query parameter " + name);
            return v;
        }
        long needLong(String name) { return parseLong(need(name), name); }
        Long qLong(String name) { String v = q(name); return v == null ? null : parseLong(v, name); }
        boolean qBool(String name) { return "true".equalsIgnoreCase(q(name)); }
        JsonObject json() {
            if (body.length == 0) return new JsonObject();
            try {
                return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new HttpError(400, "Body is not a JSON object");
            }
        }
    }

    final JsonObject app;
    final Map<Long, JsonObject> events = new LinkedHashMap<>();
    private final Map<String, Raw> media = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    final Accounts accounts;
    final Activity activity;
    final Meetings meetings;
    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    boolean verbose;

    private BackendServer(JsonObject data, int port) throws IOException {
        app = data.has("app") ? data.getAsJsonObject("app") : new JsonObject();
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            if (!ev.has("attendees")) ev.add("attendees", new JsonArray());
            events.put(ev.getAsJsonObject("event").get("id").getAsLong(), ev);
        }
        if (data.has("media")) {
            for (Map.Entry<String, JsonElement> m : data.getAsJsonObject("media").entrySet()) {
                JsonObject f = m.getValue().getAsJsonObject();
                byte[] bytes = f.has("base64") ? Base64.getDecoder().decode(str(f, "base64"))
                        : str(f, "text").getBytes(StandardCharsets.UTF_8);
                media.put(m.getKey(), new Raw(bytes, f.has("type") ? str(f, "type") : "application/octet-stream"));
            }
        }
        accounts = new Accounts(this);
        activity = new Activity(this);
        meetings = new Meetings(this);

        route("GET api/mobile/multievent/v2", this::events);
        route("GET api/mobile/multievent/v2/search", this::searchEvents);
        route("GET api/events/contentUrl/*", this::contentUrl);
        route("GET content/*/*", this::contentFile);
        route("GET api/mobile/events/currentTime", r -> {
            eventByToken(r);  // needs the event's API token
            return obj("currentTime", iso(now()));
        });
        route("GET api/GetUTCTime", r -> obj("timestamp", now() / 1000));
        for (String m : new String[] {"GET", "HEAD"}) {
            route(m + " media/*", this::mediaFile);
            route(m + " media/*/*", this::mediaFile);
        }
        route("POST media/upload", r -> obj("url", putMedia("uploads/" + token(8) + ".png", "image/png",
                multipart(r, "image"))));
        accounts.register(this);
        activity.register(this);
        meetings.register(this);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts a server on the data file; port 0 picks a free port. */
    public static BackendServer start(Path dataFile, int port) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        return new BackendServer(data, port);
    }

    /** Ends with a slash, e.g. http://127.0.0.1:41234/ : the value of api.settings baseUrl and api.url.time. */
    public String baseUrl() { return baseUrl; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) throw new IllegalArgumentException("usage: BackendServer <data.json> [port]");
        BackendServer server = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        server.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("backend listening on " + server.baseUrl());
    }

    void route(String key, Handler handler) { routes.put(key, handler); }

    private void exchange(HttpExchange ex) throws IOException {
        // Empty segments are dropped, so "/content/101//Tags.json" is served. (The JDK's HttpServer itself
        // refuses a target that starts with "//" before any handler runs.)
        String target = ex.getRequestURI().toString(), rawQuery = ex.getRequestURI().getRawQuery();
        List<String> path = new ArrayList<>();
        for (String s : ex.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) path.add(decode(s.replace("+", "%2B")));
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String p : rawQuery.split("&")) {
                int eq = p.indexOf('=');
                if (!p.isEmpty()) query.put(decode(eq < 0 ? p : p.substring(0, eq)), eq < 0 ? "" : decode(p.substring(eq + 1)));
            }
        }
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        int code;
        byte[] out = null;
        String type = "application/json; charset=utf-8";
        try {
            Request r = new Request(path, query, ex, ex.getRequestBody().readAllBytes());
            Handler h = find(method, path);
            if (h == null) throw new HttpError(404, "No endpoint " + method + " /" + String.join("/", path));
            Object result;
            synchronized (this) { result = h.handle(r); }
            if (result == null) {
                code = 204;
            } else if (result instanceof Raw) {
                code = 200; out = ((Raw) result).bytes; type = ((Raw) result).type;
                ex.getResponseHeaders().set("Content-MD5", Base64.getEncoder().encodeToString(
                        MessageDigest.getInstance("MD5").digest(out)));
            } else {
                code = 200;
                out = GSON.toJson(result).replace(BASE, baseUrl).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            code = e.code;
            out = GSON.toJson(List.of(obj("errorId", e.errorId, "action", e.action, "message", e.getMessage())))
                    .getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            out = GSON.toJson(List.of(obj("message", String.valueOf(e)))).getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        if (verbose) System.out.println(method + " " + target + " -> " + code);
        if (out != null) ex.getResponseHeaders().set("Content-Type", type);
        if (out == null || method.equals("HEAD")) {
            if (out != null) ex.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        }
        ex.close();
    }

    private Handler find(String method, List<String> path) {
        for (int wild = 0; wild <= Math.min(2, path.size()); wild++) {
            List<String> key = new ArrayList<>(path);
            for (int i = 0; i < wild; i++) key.set(key.size() - 1 - i, "*");
            Handler h = routes.get(method + " " + String.join("/", key));
            if (h != null) return h;
        }
        return null;
    }

    private Object events(Request r) {
        checkApp(r.need("appPublicId"));
        // EventsApiImpl passes its event public ids in the "image" parameter; ids that name events filter the list.
        List<JsonObject> wanted = new ArrayList<>();
        for (String id : r.q("image") == null ? new String[0] : r.q("image").split(",")) {
            if (findEvent(id.trim()) != null) wanted.add(findEvent(id.trim()));
        }
        JsonArray list = new JsonArray();
        for (JsonObject ev : events.values()) if (wanted.isEmpty() || wanted.contains(ev)) list.add(ev.get("event"));
        return obj("events", list);
    }

    private Object searchEvents(Request r) {
        String appId = r.need("appPublicId"), search = r.q("search") == null ? "" : r.q("search").trim();
        checkApp(appId);
        checkSignature(r.header("X-Signature"), appId + r.query.getOrDefault("search", ""), "searchHmacKey");
        JsonArray results = new JsonArray();
        if (search.isEmpty()) return obj("results", results);
        for (JsonObject ev : events.values()) {
            JsonObject e = ev.getAsJsonObject("event");
            String status = null, token = null;
            if (search.equals(e.get("id").getAsString()) || search.equalsIgnoreCase(str(e, "publicId"))
                    || search.equalsIgnoreCase(str(e, "shortAlias"))) {
                status = "eventId";
            } else if (search.equals(str(ev, "registrationPin"))) {
                status = "pin";
            } else if ((token = str(accounts.signInWithPin(e.get("id").getAsLong(), search), "token")) != null) {
                status = "pin";  // a PIN sent to an attendee of this event: the token signs that attendee in
            } else if (str(e, "title") != null && str(e, "title").toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) {
                status = "name";
            }
            if (status != null) {
                results.add(obj("uuid", str(e, "uuid"), "id", e.get("id").getAsLong(), "publicId", str(e, "publicId"),
                        "status", status, "token", token));
            }
        }
        return obj("results", results);
    }

    private Object contentUrl(Request r) {
        JsonObject ev = findEvent(r.path.get(r.path.size() - 1));
        if (ev == null) throw new HttpError(404, "Unknown event " + r.path.get(r.path.size() - 1));
        r.need("version");
        List<String> locales = new ArrayList<>();
        if (ev.has("locales")) for (JsonElement l : ev.getAsJsonArray("locales")) locales.add(l.getAsString());
        String locale = r.q("locale") != null && locales.contains(r.q("locale")) ? r.q("locale")
                : locales.isEmpty() ? "en" : locales.get(0);
        long id = ev.getAsJsonObject("event").get("id").getAsLong();
        return obj("updateUrl", BASE + "content/" + id + "/", "locale", locale);
    }

    private Object contentFile(Request r) {
        JsonObject ev = events.get(parseLong(r.path.get(1), "event id"));
        String file = r.path.get(2);
        JsonObject content = ev == null ? null : ev.getAsJsonObject("content");
        if (content == null || !content.has(file)) throw new HttpError(404, "No content file " + file);
        JsonElement body = content.get(file).deepCopy();
        if (file.equals("EventSettings.json")) {
            // The event's API token travels encoded under settings.etag; the app reads it back with decrypt().
            JsonObject o = body.getAsJsonObject();
            if (!o.has("settings")) o.add("settings", new JsonObject());
            String eventId = ev.getAsJsonObject("event").get("id").getAsString();
            o.getAsJsonObject("settings").addProperty("etag", encrypt(str(ev, "apiToken"), eventId));
        }
        return body;
    }

    private Object mediaFile(Request r) {
        String name = String.join("/", r.path.subList(1, r.path.size()));
        Raw f = media.get(name);
        if (f == null) throw new HttpError(404, "No media file " + name);
        return f;
    }

    /** Stores a file and returns its URL on this server. */
    String putMedia(String name, String type, byte[] bytes) {
        media.put(name, new Raw(bytes, type));
        return BASE + "media/" + name;
    }

    void removeMedia(String url) {
        if (url != null && url.startsWith(BASE + "media/")) media.remove(url.substring((BASE + "media/").length()));
    }

    private void checkApp(String appPublicId) {
        if (app.has("publicId") && !str(app, "publicId").equals(appPublicId)) {
            throw new HttpError(404, "Unknown application " + appPublicId);
        }
    }

    /** Finds an event by numeric id, public id or uuid. */
    JsonObject findEvent(String key) {
        for (JsonObject ev : events.values()) {
            JsonObject e = ev.getAsJsonObject("event");
            if (key.equals(e.get("id").getAsString()) || key.equals(str(e, "publicId")) || key.equals(str(e, "uuid"))) return ev;
        }
        return null;
    }

    JsonObject event(long id) {
        JsonObject ev = events.get(id);
        if (ev == null) throw new HttpError(404, "Unknown event " + id);
        return ev;
    }

    /** The event whose API token (the decrypted settings.etag) is given in X-API-Token. */
    JsonObject eventByToken(Request r) {
        String token = r.header("X-API-Token");
        for (JsonObject ev : events.values()) if (token != null && token.equals(str(ev, "apiToken"))) return ev;
        throw new HttpError(401, "Missing or unknown X-API-Token");
    }

    /** X-Signature is the hex HMAC-SHA1 of the message under the key app.<keyName>; skipped when the data sets no key. */
    void checkSignature(String signature, String message, String keyName) {
        if (!app.has(keyName)) return;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(str(app, keyName).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            if (signature == null || !hex(mac.doFinal(message.getBytes(StandardCharsets.UTF_8))).equalsIgnoreCase(signature.trim())) {
                throw new HttpError(401, "Bad X-Signature");
            }
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The encoding decrypt() in com.allenex.syrefen reads: AES/CBC/PKCS5Padding under the SHA-256 digest of
     * the key text (the event id as decimal), the 16-byte IV first, the whole in Base64.
     */
    static String encrypt(String text, String key) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            SecretKeySpec secret = new SecretKeySpec(
                    MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(16 + sealed.length).put(iv).put(sealed).array());
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of the named part of a multipart/form-data body. */
    static byte[] multipart(Request r, String name) {
        String type = r.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw new HttpError(400, "Expected a multipart/form-data body");
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).contains("name=\"" + name + "\"")) continue;
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            return data.getBytes(StandardCharsets.ISO_8859_1);
        }
        throw new HttpError(400, "No part named " + name);
    }

    static long now() { return System.currentTimeMillis(); }

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /** The format DateAdapter writes: UTC with milliseconds and Z. */
    static String iso(long millis) { return ISO.format(Instant.ofEpochMilli(millis)); }

    static String iso(Long millis) { return millis == null ? null : iso(millis.longValue()); }

    /** Reads what DateAdapter and formatIso8601 write; a time without a zone is UTC. */
    static long parseDate(String s) {
        try {
            String t = s.trim();
            return OffsetDateTime.parse(t.matches(".*T.*(Z|[+-]\\d\\d:?\\d\\d)") ? t : t + "Z").toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            throw new HttpError(400, "Bad date " + s);
        }
    }

    static long parseLong(String v, String what) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            throw new HttpError(400, "Bad number for " + what + ": " + v);
        }
    }

    static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** One page of a list, by the count and offset query parameters. */
    static JsonArray page(List<JsonObject> list, Request r) {
        long offset = r.qLong("offset") == null ? 0 : r.qLong("offset");
        long count = r.qLong("count") == null ? Long.MAX_VALUE : r.qLong("count");
        JsonArray out = new JsonArray();
        for (long i = Math.max(0, offset); i < list.size() && out.size() < count; i++) out.add(list.get((int) i));
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Long lng(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }

    static boolean bool(JsonObject o, String key, boolean fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsBoolean();
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            if (v != null) o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }
}
