/*
 * Stand-in replacement for the app's chat server (the one app/client/GarneVanClient.kt and garnevan/ talk to),
 * used for running and testing here. This part keeps the users, direct rooms and messages in memory and runs
 * the DDP methods on them; ChatServer carries them over the websocket. Dates are EJSON: {"$date": millis}.
 */
package stubs.chatserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** Not thread-safe: ChatServer calls it under one lock. */
final class ChatStore {

    /** What the store tells the server to push to subscribers. */
    interface Events {
        void roomMessage(String roomId, JsonObject message);

        /** change: "inserted", "updated" or "removed"; room as seen by that user. */
        void roomChanged(String userId, String change, JsonObject room);

        boolean online(String userId);
    }

    /** A method error, sent as {"error": code, "reason": ..., "message": ..., "errorType": "Meteor.Error"}. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final Object code;

        Fail(Object code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    /** garnevan.data.Room.Status, sent in lower case. */
    enum Status { ACCEPTED, WAITING, PENDING, DECLINED, BLOCKED }

    private static final class User {
        final String id; // also the username: the app logs in and opens rooms with attendee ids
        User(String id) { this.id = id; }
    }

    private static final class Member {
        final User user;
        Status status;
        int unread;
        long lastSeen; // 0: never
        long updated;
        boolean hidden;
        Member(User user, Status status, long now) { this.user = user; this.status = status; this.updated = now; }
    }

    private static final class Msg {
        String id, roomId, text;
        User user;
        long ts;
    }

    /**
     * Every room this stub makes is a direct room of exactly two members, sent with "t":"d". It
     * offers no channels or groups to create or join, which the real chat server has.
     */
    private static final class Room {
        String id;
        long created;
        final Map<String, Member> members = new LinkedHashMap<>();
        final List<Msg> messages = new ArrayList<>();
    }

    private final Events events;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, Room> directRooms = new HashMap<>(); // "userA\nuserB" (sorted) -> room
    private final Map<String, Msg> messages = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(); // login token -> user id
    private long clock;

    ChatStore(Events events) { this.events = events; }

    /** Strictly increasing, so every message has its own timestamp and history bounds are exact. */
    private long now() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    // ---- login -------------------------------------------------------------------------------------------

    /**
     * [{"user":{"username":U},"password":{"digest":HEX,"algorithm":"sha-256"}}] or [{"resume":TOKEN}].
     * The chat password is issued by the backend, which this server cannot ask, so any non-empty digest is
     * taken. A resume token is one this server issued, or any "USERID.xxx" one (tokens survive a restart).
     */
    JsonObject login(JsonElement param) throws Fail {
        JsonObject p = obj(param);
        String userId;
        String token;
        if (p.has("resume")) {
            token = str(p.get("resume"));
            userId = tokens.get(token);
            if (userId == null && token.indexOf('.') > 0) userId = token.substring(0, token.indexOf('.'));
            if (userId == null) throw new Fail(403, "You've been logged out by the server. Please log in again.");
        } else {
            JsonElement u = p.get("user");
            userId = u != null && u.isJsonObject() ? str(u.getAsJsonObject().get("username")) : str(p.get("username"));
            JsonElement pw = p.get("password");
            String digest = pw != null && pw.isJsonObject() ? str(pw.getAsJsonObject().get("digest")) : str(pw);
            if (userId.isEmpty()) throw new Fail(400, "Match failed");
            if (digest.isEmpty()) throw new Fail(403, "Incorrect password");
            token = userId + "." + UUID.randomUUID().toString().replace("-", "");
        }
        tokens.put(token, userId);
        user(userId);
        JsonObject result = new JsonObject();
        result.addProperty("id", userId);
        result.addProperty("token", token);
        result.add("tokenExpires", date(System.currentTimeMillis() + 90L * 24 * 3600 * 1000));
        result.addProperty("type", p.has("resume") ? "resume" : "password");
        return result;
    }

    // ---- methods of a logged-in user ---------------------------------------------------------------------

    JsonElement call(String userId, String method, JsonArray params) throws Fail {
        switch (method) {
            case "rooms/get":
            case "subscriptions/get": return roomsGet(userId, date(param(params, 0)));
            case "createDirectMessage": return createDirectMessage(userId, str(param(params, 0)));
            case "getUsersOfRoom":
                JsonElement all = param(params, 1);
                return usersOfRoom(memberRoom(userId, str(param(params, 0))), !all.isJsonPrimitive() || all.getAsBoolean());
            case "sendMessage": return sendMessage(userId, obj(param(params, 0)));
            case "loadHistory": return loadHistory(userId, params);
            case "readMessages": return readMessages(userId, str(param(params, 0)));
            case "setRoomStatus": return setRoomStatus(userId, str(param(params, 0)), str(param(params, 1)));
            case "hideRoom": return hideRoom(userId, str(param(params, 0)));
            default: throw new Fail(404, "Method '" + method + "' not found");
        }
    }

    /** {"update":[room...],"remove":[{"_id","_deletedAt"}]}; with a date, only rooms changed after it. */
    private JsonObject roomsGet(String userId, Long since) {
        JsonArray update = new JsonArray();
        JsonArray remove = new JsonArray();
        for (Room r : rooms.values()) {
            Member me = r.members.get(userId);
            if (me == null || (since != null && me.updated <= since)) continue;
            if (!me.hidden) {
                update.add(roomJson(r, me));
            } else if (since != null) {
                JsonObject gone = new JsonObject();
                gone.addProperty("_id", r.id);
                gone.add("_deletedAt", date(me.updated));
                remove.add(gone);
            }
        }
        JsonObject result = new JsonObject();
        result.add("update", update);
        result.add("remove", remove);
        return result;
    }

    /** [username] -> {"rid":...}: the direct room of the two users, made on first use (WAITING / PENDING). */
    private JsonObject createDirectMessage(String userId, String other) throws Fail {
        if (other.isEmpty() || other.equals(userId)) throw new Fail("error-invalid-user", "Invalid user");
        String key = userId.compareTo(other) < 0 ? userId + "\n" + other : other + "\n" + userId;
        Room r = directRooms.get(key);
        if (r == null) {
            r = new Room();
            r.id = UUID.randomUUID().toString().replace("-", "").substring(0, 17);
            r.created = now();
            r.members.put(userId, new Member(user(userId), Status.WAITING, r.created));
            r.members.put(other, new Member(user(other), Status.PENDING, r.created));
            rooms.put(r.id, r);
            directRooms.put(key, r);
            for (Member m : r.members.values()) events.roomChanged(m.user.id, "inserted", roomJson(r, m));
        } else if (r.members.get(userId).hidden) {
            Member me = r.members.get(userId);
            me.hidden = false;
            me.updated = now();
            events.roomChanged(userId, "inserted", roomJson(r, me));
        }
        JsonObject result = new JsonObject();
        result.addProperty("rid", r.id);
        result.addProperty("_id", r.id);
        result.addProperty("t", "d");
        JsonArray names = new JsonArray();
        for (String id : r.members.keySet()) names.add(id);
        result.add("usernames", names);
        return result;
    }

    /** [rid, showAll] -> {"total":n,"records":[{"_id","username","name","status"}]}; showAll false: online only. */
    private JsonObject usersOfRoom(Room r, boolean showAll) {
        JsonArray records = new JsonArray();
        for (Member m : r.members.values()) {
            boolean online = events.online(m.user.id);
            if (!showAll && !online) continue;
            JsonObject u = userJson(m.user);
            u.addProperty("status", online ? "online" : "offline");
            records.add(u);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", records.size());
        result.add("records", records);
        return result;
    }

    /** [{"_id","rid","msg"}] -> the stored message; the same _id sent again returns the stored one. */
    private JsonObject sendMessage(String userId, JsonObject p) throws Fail {
        Room r = memberRoom(userId, str(p.get("rid")));
        String text = str(p.get("msg"));
        String id = str(p.get("_id"));
        if (text.trim().isEmpty()) throw new Fail("error-invalid-message", "The message is empty");
        Msg old = messages.get(id);
        if (old != null) {
            if (old.roomId.equals(r.id) && old.user.id.equals(userId)) return messageJson(old);
            throw new Fail("error-duplicate-message", "Message id " + id + " is taken");
        }
        Member me = r.members.get(userId);
        if (me.status == Status.BLOCKED) throw new Fail("error-not-allowed", "The invitation was declined");
        if (me.status == Status.PENDING || me.status == Status.DECLINED) {
            for (Member m : r.members.values()) m.status = Status.ACCEPTED; // an answer accepts the invitation
        }
        Msg m = new Msg();
        m.id = id.isEmpty() ? UUID.randomUUID().toString() : id;
        m.roomId = r.id;
        m.text = text;
        m.user = me.user;
        m.ts = now();
        r.messages.add(m);
        messages.put(m.id, m);
        me.lastSeen = m.ts;
        JsonObject json = messageJson(m);
        events.roomMessage(r.id, json);
        for (Member member : r.members.values()) {
            if (member != me) member.unread++;
            String change = member.hidden ? "inserted" : "updated";
            member.hidden = false; // a new message reopens the room
            member.updated = m.ts;
            events.roomChanged(member.user.id, change, roomJson(r, member));
        }
        return json;
    }

    /**
     * [rid, since, count, until]: at most count messages (default 50) created before since (null: the newest)
     * and after until (null: no bound), oldest first, with unreadNotLoaded = how many more of them were left.
     */
    private JsonObject loadHistory(String userId, JsonArray params) throws Fail {
        Room r = memberRoom(userId, str(param(params, 0)));
        Long since = date(param(params, 1));
        JsonElement countParam = param(params, 2);
        int count = countParam.isJsonPrimitive() ? Math.max(0, countParam.getAsInt()) : 50;
        Long until = date(param(params, 3));
        List<Msg> found = new ArrayList<>();
        for (Msg m : r.messages) {
            if ((since == null || m.ts < since) && (until == null || m.ts > until)) found.add(m);
        }
        int from = Math.max(0, found.size() - count);
        JsonArray list = new JsonArray();
        for (Msg m : found.subList(from, found.size())) list.add(messageJson(m));
        JsonObject result = new JsonObject();
        result.add("messages", list);
        result.addProperty("unreadNotLoaded", from);
        return result;
    }

    /** [rid] -> 1: the user's unread count goes to 0 and the last seen date to now. */
    private JsonElement readMessages(String userId, String roomId) throws Fail {
        Room r = memberRoom(userId, roomId);
        Member me = r.members.get(userId);
        me.unread = 0;
        me.lastSeen = me.updated = now();
        events.roomChanged(userId, "updated", roomJson(r, me));
        return new com.google.gson.JsonPrimitive(1);
    }

    /**
     * [user id or room id, "accept"|"decline"] -> {"_id","rid","status"}. The invited user (PENDING, or who had
     * declined) accepts: both ACCEPTED. Declining makes the decliner DECLINED and the other BLOCKED.
     */
    private JsonObject setRoomStatus(String userId, String target, String action) throws Fail {
        Room r = rooms.get(target);
        if (r == null || !r.members.containsKey(userId)) {
            String key = userId.compareTo(target) < 0 ? userId + "\n" + target : target + "\n" + userId;
            r = directRooms.get(key);
        }
        if (r == null) throw new Fail("error-invalid-room", "Invalid room");
        Member me = r.members.get(userId);
        String a = action.toLowerCase(Locale.ROOT);
        if (a.startsWith("accept")) {
            if (me.status == Status.WAITING || me.status == Status.BLOCKED) {
                throw new Fail("error-not-allowed", "Only the invited user can accept");
            }
            for (Member m : r.members.values()) m.status = Status.ACCEPTED;
        } else if (a.startsWith("decline")) {
            if (me.status == Status.BLOCKED) throw new Fail("error-not-allowed", "The invitation was declined");
            for (Member m : r.members.values()) m.status = m == me ? Status.DECLINED : Status.BLOCKED;
        } else {
            throw new Fail("error-invalid-action", "Unknown room status action '" + action + "'");
        }
        long t = now();
        for (Member m : r.members.values()) {
            m.updated = t;
            if (!m.hidden) events.roomChanged(m.user.id, "updated", roomJson(r, m));
        }
        JsonObject result = new JsonObject();
        result.addProperty("_id", r.id);
        result.addProperty("rid", r.id);
        result.addProperty("status", me.status.name().toLowerCase(Locale.ROOT));
        return result;
    }

    /** [rid] -> 1: the room leaves the user's list (a "removed" change) until a new message comes. */
    private JsonElement hideRoom(String userId, String roomId) throws Fail {
        Room r = memberRoom(userId, roomId);
        Member me = r.members.get(userId);
        me.hidden = true;
        me.updated = now();
        events.roomChanged(userId, "removed", roomJson(r, me));
        return new com.google.gson.JsonPrimitive(1);
    }

    // ---- shared ------------------------------------------------------------------------------------------

    /** Throws unless the room exists and the user is in it. */
    void checkMember(String userId, String roomId) throws Fail {
        memberRoom(userId, roomId);
    }

    boolean isMember(String userId, String roomId) {
        Room r = rooms.get(roomId);
        return r != null && r.members.containsKey(userId);
    }

    /** The user's rooms as they see them, for the "subscription" publication. */
    List<JsonObject> roomsOf(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            Member me = r.members.get(userId);
            if (me != null && !me.hidden) list.add(roomJson(r, me));
        }
        return list;
    }

    private Room memberRoom(String userId, String roomId) throws Fail {
        Room r = rooms.get(roomId);
        if (r == null) throw new Fail("error-invalid-room", "Invalid room");
        if (!r.members.containsKey(userId)) throw new Fail("error-not-allowed", "Not allowed");
        return r;
    }

    private User user(String id) {
        return users.computeIfAbsent(id, User::new);
    }

    private static JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", u.id);
        o.addProperty("username", u.id);
        o.addProperty("name", u.id);
        return o;
    }

    private static JsonObject messageJson(Msg m) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", m.id);
        o.addProperty("rid", m.roomId);
        o.addProperty("msg", m.text);
        o.add("ts", date(m.ts));
        o.add("u", userJson(m.user));
        o.add("_updatedAt", date(m.ts));
        return o;
    }

    /** A direct room as one member sees it (room and subscription fields together). */
    private static JsonObject roomJson(Room r, Member me) {
        Member other = me;
        for (Member m : r.members.values()) if (m != me) other = m;
        JsonObject o = new JsonObject();
        o.addProperty("_id", r.id);
        o.addProperty("rid", r.id);
        o.addProperty("t", "d");
        o.addProperty("name", other.user.id);
        o.addProperty("fname", other.user.id);
        JsonArray names = new JsonArray();
        for (String id : r.members.keySet()) names.add(id);
        o.add("usernames", names);
        o.addProperty("open", !me.hidden);
        o.addProperty("alert", me.unread > 0);
        o.addProperty("unread", me.unread);
        o.add("ts", date(r.created));
        o.add("_updatedAt", date(me.updated));
        if (me.lastSeen > 0) o.add("ls", date(me.lastSeen));
        o.addProperty("status", me.status.name().toLowerCase(Locale.ROOT));
        if (!r.messages.isEmpty()) o.add("lastMessage", messageJson(r.messages.get(r.messages.size() - 1)));
        return o;
    }

    static JsonObject date(long millis) {
        JsonObject o = new JsonObject();
        o.addProperty("$date", millis);
        return o;
    }

    /** {"$date": millis}, a number, a numeric or ISO-8601 string; null or JSON null gives null. */
    static Long date(JsonElement e) throws Fail {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) return date(e.getAsJsonObject().get("$date"));
        try {
            String s = e.getAsString();
            return s.matches("-?\\d+") ? Long.valueOf(s) : Instant.parse(s).toEpochMilli();
        } catch (RuntimeException ex) {
            throw new Fail(400, "Bad date " + e);
        }
    }

    static JsonElement param(JsonArray params, int i) {
        return params != null && i < params.size() ? params.get(i) : JsonNull.INSTANCE;
    }

    static JsonObject obj(JsonElement e) throws Fail {
        if (e == null || !e.isJsonObject()) throw new Fail(400, "Match failed");
        return e.getAsJsonObject();
    }

    /** A primitive's text; anything else (missing, null, object, array) is "". */
    static String str(JsonElement e) {
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }
}
