/*
 * Stand-in replacement for the app's chat server (the one app/client/GarneVanClient.kt and garnevan/ talk to),
 * used for running and testing here. A DDP-style JSON protocol over a websocket on 127.0.0.1; the rooms and
 * messages live in ChatStore, in memory.
 *
 *   java -cp ...:Java-WebSocket-1.5.3.jar:slf4j-api-1.7.25.jar:gson-2.8.6.jar stubs.chatserver.ChatServer [port]
 *   ChatServer s = ChatServer.start(0); s.url(); s.stop();
 *
 * Client to server: {"msg":"connect","version":"1","support":["1"]}, {"msg":"ping","id"?}, {"msg":"pong"},
 * {"msg":"method","method":M,"id":I,"params":[...]}, {"msg":"sub","name":N,"id":I,"params":[...]},
 * {"msg":"unsub","id":I}. Methods: login and logout here, the rest in ChatStore.call.
 * Subscriptions: "stream-room-messages" [roomId | "__my_messages__", false] and
 * "stream-notify-user" ["USERID/rooms-changed" | "USERID/subscriptions-changed", false] push
 * {"msg":"changed","collection":N,"id":"id","fields":{"eventName":...,"args":[...]}};
 * "subscription" [] sends the user's rooms as "added" (collection "rocketchat_subscription"), then keeps them
 * current with "added"/"changed"/"removed". Every sub is answered by {"msg":"ready","subs":[I]} or
 * {"msg":"nosub","id":I,"error":{...}}.
 */
package stubs.chatserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class ChatServer implements ChatStore.Events {

    /** One websocket connection. */
    private static final class Session {
        final String id = UUID.randomUUID().toString();
        boolean connected;
        String userId;
        final Map<String, String[]> subs = new LinkedHashMap<>(); // sub id -> {name, key}
    }

    private final ChatStore store = new ChatStore(this);
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;
    private final WebSocketServer ws;

    private ChatServer(int port) {
        ws = new WebSocketServer(new InetSocketAddress("127.0.0.1", port)) {
            @Override public void onStart() { started.countDown(); }

            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { conn.setAttachment(new Session()); }

            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }

            @Override public void onMessage(WebSocket conn, String text) { receive(conn, text); }

            @Override public void onError(WebSocket conn, Exception ex) {
                if (conn == null) { // the server itself failed (e.g. the port is taken)
                    startError = ex;
                    started.countDown();
                }
            }
        };
        ws.setReuseAddr(true);
    }

    /** Starts a server on 127.0.0.1 (port 0: a free one) and returns once it listens. */
    public static ChatServer start(int port) throws Exception {
        ChatServer server = new ChatServer(port);
        server.ws.start();
        if (!server.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("chat server did not start");
        if (server.startError != null) throw server.startError;
        return server;
    }

    public int port() { return ws.getPort(); }

    public String url() { return "ws://127.0.0.1:" + port() + "/websocket"; }

    public void stop() {
        try {
            ws.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws Exception {
        ChatServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("chat server listening on " + server.url());
    }

    // ---- incoming --------------------------------------------------------------------------------------------

    private void receive(WebSocket conn, String text) {
        JsonObject in;
        try {
            JsonElement parsed = JsonParser.parseString(text);
            if (!parsed.isJsonObject()) throw new JsonParseException("not an object");
            in = parsed.getAsJsonObject();
        } catch (JsonParseException e) {
            send(conn, error("Bad request", null));
            return;
        }
        Session s = conn.getAttachment();
        String msg = ChatStore.str(in.get("msg"));
        synchronized (store) {
            if (msg.equals("ping")) {
                JsonObject pong = msg("pong");
                if (in.has("id")) pong.add("id", in.get("id"));
                send(conn, pong);
            } else if (msg.equals("pong")) {
                return;
            } else if (msg.equals("connect")) {
                String version = ChatStore.str(in.get("version"));
                if (!version.isEmpty() && !version.equals("1") && !version.startsWith("pre")) {
                    JsonObject failed = msg("failed");
                    failed.addProperty("version", "1");
                    send(conn, failed);
                    return;
                }
                s.connected = true;
                JsonObject connected = msg("connected");
                connected.addProperty("session", s.id);
                send(conn, connected);
            } else if (!s.connected) {
                send(conn, error("Must connect first", in));
            } else if (msg.equals("method")) {
                method(conn, s, in);
            } else if (msg.equals("sub")) {
                sub(conn, s, in);
            } else if (msg.equals("unsub")) {
                String id = ChatStore.str(in.get("id"));
                s.subs.remove(id);
                JsonObject nosub = msg("nosub");
                nosub.addProperty("id", id);
                send(conn, nosub);
            } else {
                send(conn, error("Bad request", in));
            }
        }
    }

    /** Answers {"msg":"result","id":I,"result":R} or {"msg":"result","id":I,"error":{...}}. */
    private void method(WebSocket conn, Session s, JsonObject in) {
        String method = ChatStore.str(in.get("method"));
        JsonArray params = in.get("params") != null && in.get("params").isJsonArray() ? in.getAsJsonArray("params") : new JsonArray();
        JsonObject out = msg("result");
        out.addProperty("id", ChatStore.str(in.get("id")));
        try {
            JsonElement result;
            if (method.equals("login")) {
                JsonObject token = store.login(ChatStore.param(params, 0));
                s.userId = token.get("id").getAsString();
                result = token;
            } else if (s.userId == null) {
                throw new ChatStore.Fail("error-not-authorized", "Not authorized");
            } else if (method.equals("logout")) {
                s.userId = null;
                s.subs.clear();
                result = com.google.gson.JsonNull.INSTANCE;
            } else {
                result = store.call(s.userId, method, params);
            }
            out.add("result", result);
        } catch (ChatStore.Fail f) {
            out.add("error", failJson(f));
        } catch (RuntimeException e) {
            // Any other exception becomes error 500 whose reason includes the exception's text; a
            // Meteor server instead hides such details and sends only "Internal server error".
            out.add("error", failJson(new ChatStore.Fail(500, "Internal server error: " + e)));
        }
        send(conn, out);
    }

    private void sub(WebSocket conn, Session s, JsonObject in) {
        String id = ChatStore.str(in.get("id"));
        String name = ChatStore.str(in.get("name"));
        JsonArray params = in.get("params") != null && in.get("params").isJsonArray() ? in.getAsJsonArray("params") : new JsonArray();
        String key = ChatStore.str(ChatStore.param(params, 0));
        try {
            if (s.userId == null) throw new ChatStore.Fail("error-not-authorized", "Not authorized");
            switch (name) {
                case "stream-room-messages":
                    if (!key.equals("__my_messages__")) store.checkMember(s.userId, key);
                    break;
                case "stream-notify-user":
                    if (key.indexOf('/') < 0) key = key + "/rooms-changed"; // a bare user id
                    String event = key.substring(key.indexOf('/') + 1);
                    if (!key.startsWith(s.userId + "/") || !(event.equals("rooms-changed") || event.equals("subscriptions-changed"))) {
                        throw new ChatStore.Fail("error-not-allowed", "Not allowed");
                    }
                    break;
                case "subscription":
                    for (JsonObject room : store.roomsOf(s.userId)) send(conn, collectionEvent("added", room));
                    break;
                default:
                    throw new ChatStore.Fail(404, "Subscription '" + name + "' not found");
            }
        } catch (ChatStore.Fail f) {
            JsonObject nosub = msg("nosub");
            nosub.addProperty("id", id);
            nosub.add("error", failJson(f));
            send(conn, nosub);
            return;
        }
        s.subs.put(id, new String[] {name, key});
        JsonObject ready = msg("ready");
        JsonArray subs = new JsonArray();
        subs.add(id);
        ready.add("subs", subs);
        send(conn, ready);
    }

    // ---- pushed to subscribers (called under the store lock) ----------------------------------------------

    @Override
    public void roomMessage(String roomId, JsonObject message) {
        for (WebSocket conn : ws.getConnections()) {
            Session s = conn.getAttachment();
            if (s == null || s.userId == null) continue;
            for (String[] sub : s.subs.values()) {
                boolean mine = sub[1].equals("__my_messages__") && store.isMember(s.userId, roomId);
                if (sub[0].equals("stream-room-messages") && (sub[1].equals(roomId) || mine)) {
                    send(conn, streamEvent(sub[0], sub[1], message));
                }
            }
        }
    }

    @Override
    public void roomChanged(String userId, String change, JsonObject room) {
        for (WebSocket conn : ws.getConnections()) {
            Session s = conn.getAttachment();
            if (s == null || !userId.equals(s.userId)) continue;
            for (String[] sub : s.subs.values()) {
                if (sub[0].equals("stream-notify-user")) {
                    JsonObject event = streamEvent(sub[0], sub[1], new com.google.gson.JsonPrimitive(change));
                    event.getAsJsonObject("fields").getAsJsonArray("args").add(room);
                    send(conn, event);
                } else if (sub[0].equals("subscription")) {
                    send(conn, collectionEvent(change.equals("inserted") ? "added" : change.equals("updated") ? "changed" : "removed", room));
                }
            }
        }
    }

    @Override
    public boolean online(String userId) {
        for (WebSocket conn : ws.getConnections()) {
            Session s = conn.getAttachment();
            if (s != null && userId.equals(s.userId)) return true;
        }
        return false;
    }

    // ---- messages -----------------------------------------------------------------------------------------

    private static JsonObject msg(String kind) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", kind);
        return o;
    }

    private static JsonObject error(String reason, JsonObject offending) {
        JsonObject o = msg("error");
        o.addProperty("reason", reason);
        if (offending != null) o.add("offendingMessage", offending);
        return o;
    }

    private static JsonObject failJson(ChatStore.Fail f) {
        JsonObject o = new JsonObject();
        o.addProperty("isClientSafe", true);
        if (f.code instanceof Number) o.addProperty("error", (Number) f.code); else o.addProperty("error", f.code.toString());
        o.addProperty("reason", f.getMessage());
        o.addProperty("message", f.getMessage() + " [" + f.code + "]");
        o.addProperty("errorType", "Meteor.Error");
        return o;
    }

    /** {"msg":"changed","collection":NAME,"id":"id","fields":{"eventName":EVENT,"args":[arg]}} */
    private static JsonObject streamEvent(String collection, String eventName, JsonElement arg) {
        JsonObject fields = new JsonObject();
        fields.addProperty("eventName", eventName);
        JsonArray args = new JsonArray();
        args.add(arg);
        fields.add("args", args);
        JsonObject o = msg("changed");
        o.addProperty("collection", collection);
        o.addProperty("id", "id");
        o.add("fields", fields);
        return o;
    }

    /** {"msg":"added"|"changed"|"removed","collection":"rocketchat_subscription","id":ROOMID,"fields":ROOM} */
    private static JsonObject collectionEvent(String kind, JsonObject room) {
        JsonObject o = msg(kind);
        o.addProperty("collection", "rocketchat_subscription");
        o.addProperty("id", room.get("_id").getAsString());
        if (!kind.equals("removed")) o.add("fields", room);
        return o;
    }

    private static void send(WebSocket conn, JsonObject o) {
        if (conn.isOpen()) conn.send(o.toString());
    }
}
