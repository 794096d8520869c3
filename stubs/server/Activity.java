/*
 * Stand-in replacement for the app's backend, used for running and testing here: favorites,
 * session questions with their likes and counts, polls and notification confirmations. Everything
 * the app sends is kept in memory.
 */
package stubs.server;

import com.google.gson.*;
import java.util.*;
import static stubs.server.BackendServer.*;

final class Activity {

    static final class Favorite {
        String id, owner, type; long eventId, entityId, updatedAt; boolean deleted;
        JsonObject json(boolean created) {
            return obj("id", id, "entityId", entityId, "type", type, "updatedAt", created ? iso(updatedAt) : null);
        }
    }

    /** What questions and likes share: sent by a device, maybe by a signed-in attendee, deleted by either. */
    abstract static class Post {
        String id, deviceId; long eventId, sessionId, updatedAt; Long attendeeId; boolean deleted;
        abstract JsonObject json();
    }

    static final class Question extends Post {
        String body; long createdAt; Long moderatedAt; boolean anonymous;
        JsonObject json() {
            return obj("id", id, "eventId", eventId, "sessionId", sessionId, "deviceId", deviceId,
                    "attendeeId", anonymous ? null : attendeeId, "body", body, "createdAt", iso(createdAt),
                    "updatedAt", iso(updatedAt), "moderatedAt", iso(moderatedAt), "anonymous", anonymous, "deleted", deleted);
        }
    }

    static final class Like extends Post {
        String questionId;
        JsonObject json() {
            return obj("id", id, "eventId", eventId, "sessionId", sessionId, "questionId", questionId,
                    "attendeeId", attendeeId, "deviceId", deviceId, "deleted", deleted);
        }
    }

    private final BackendServer s;
    private final List<Favorite> favorites = new ArrayList<>();
    private final Map<String, Question> questions = new LinkedHashMap<>();
    private final Map<String, Like> likes = new LinkedHashMap<>();
    private final Set<String> confirmations = new HashSet<>();

    Activity(BackendServer s) { this.s = s; }

    void register(BackendServer b) {
        b.route("GET api/mobile/favorites", this::getFavorites);
        b.route("POST api/mobile/favorites", this::postFavorites);
        b.route("GET api/mobile/v3/questions", r -> changed(r, questions.values()));
        b.route("POST api/mobile/v3/questions", this::postQuestions);
        b.route("GET api/mobile/v3/questions/count", this::count);
        b.route("GET api/mobile/v3/questions/likes", r -> changed(r, likes.values()));
        b.route("POST api/mobile/v3/questions/likes", this::postLikes);
        b.route("GET api/mobile/polls/all", this::polls);
        b.route("POST api/mobile/notifications/confirmation", this::confirm);
    }

    private Object getFavorites(Request r) {
        Accounts.Session ses = s.accounts.session(r, false);
        long since = parseDate(r.need("since"));
        JsonArray created = new JsonArray(), deleted = new JsonArray();
        for (Favorite f : favorites) {
            if (f.owner.equals("user:" + ses.attendeeId) && f.updatedAt > since) (f.deleted ? deleted : created).add(f.json(!f.deleted));
        }
        return obj("create", created, "delete", deleted);
    }

    private Object postFavorites(Request r) {
        Accounts.Session ses = s.accounts.sessionOf(r.header("Authorization"));
        JsonObject body = r.json();
        JsonArray created = new JsonArray(), deleted = new JsonArray();
        for (JsonElement e : array(body, "create")) {
            JsonObject c = e.getAsJsonObject();
            Long eventId = lng(c, "eventId"), entityId = lng(c, "entityId");
            String type = str(c, "type"), device = str(c, "applicationId");
            String owner = ses != null ? "user:" + ses.attendeeId : device == null ? null : "device:" + device;
            if (owner == null || eventId == null || entityId == null || !exists(eventId, type, entityId)) continue;
            Favorite f = null;
            for (Favorite x : favorites) {
                if (!x.deleted && x.owner.equals(owner) && x.eventId == eventId && x.entityId == entityId && x.type.equals(type)) f = x;
            }
            if (f == null) {
                f = new Favorite();
                f.id = BackendServer.token(8); f.owner = owner; f.type = type; f.eventId = eventId; f.entityId = entityId;
                f.updatedAt = now();
                favorites.add(f);
            }
            created.add(f.json(true));
        }
        for (JsonElement e : array(body, "delete")) {
            String id = str(e.getAsJsonObject(), "id");
            for (Favorite f : favorites) {
                boolean mine = ses != null ? f.owner.equals("user:" + ses.attendeeId) || f.owner.equals("device:" + ses.deviceId)
                        : f.owner.startsWith("device:");
                if (f.id.equals(id) && mine && !f.deleted) {
                    f.deleted = true;
                    f.updatedAt = now();
                    deleted.add(f.json(false));
                }
            }
        }
        return obj("create", created, "delete", deleted);
    }

    /** After chown the device's favorites belong to the attendee. */
    void moveFavorites(String device, long attendeeId) {
        for (Favorite f : favorites) {
            if (f.owner.equals("device:" + device)) { f.owner = "user:" + attendeeId; f.updatedAt = now(); }
        }
    }

    private boolean exists(long eventId, String type, long entityId) {
        if (!s.events.containsKey(eventId)) return false;
        if ("attendee".equals(type)) return s.accounts.find(eventId, String.valueOf(entityId)) != null;
        return "session".equals(type) && session(s.event(eventId), entityId) != null;
    }

    /** The event's questions or likes changed after "since", oldest first, paged by count and offset. */
    private Object changed(Request r, Collection<? extends Post> posts) {
        long eventId = s.eventByToken(r).getAsJsonObject("event").get("id").getAsLong();
        long since = parseDate(r.need("since"));
        List<JsonObject> list = new ArrayList<>();
        posts.stream().filter(p -> p.eventId == eventId && p.updatedAt > since && (!p.deleted || r.qBool("includeDeleted")))
                .sorted(Comparator.comparingLong(p -> p.updatedAt)).forEach(p -> list.add(p.json()));
        return page(list, r);
    }

    private Object postQuestions(Request r) {
        JsonObject ev = s.eventByToken(r), body = r.json();
        long eventId = ev.getAsJsonObject("event").get("id").getAsLong();
        JsonObject settings = questionSettings(ev);
        JsonArray created = new JsonArray();
        for (JsonElement e : array(body, "create")) {
            JsonObject c = e.getAsJsonObject();
            Long sessionId = lng(c, "sessionId");
            JsonObject session = sessionId == null ? null : session(ev, sessionId);
            if (session == null || str(c, "body") == null || str(c, "body").trim().isEmpty() || !bool(settings, "enabled", true)) {
                created.add(obj("status", "error"));
                continue;
            }
            Question q = new Question();
            q.id = BackendServer.token(8); q.eventId = eventId; q.sessionId = sessionId; q.deviceId = str(c, "applicationId");
            q.attendeeId = attendee(eventId, str(c, "token")); q.body = str(c, "body").trim();
            q.anonymous = bool(c, "anonymous", false) && bool(settings, "anonymous", false);
            q.createdAt = q.updatedAt = now();
            boolean premoderated = premoderation(settings, session);
            q.moderatedAt = premoderated ? null : q.createdAt;
            questions.put(q.id, q);
            created.add(obj("id", q.id, "status", premoderated ? "premoderation" : "success", "createdAt", iso(q.createdAt)));
        }
        return obj("create", created, "delete", delete(body, questions, eventId));
    }

    /** Per session, how many questions appeared (and, with includeDeleted, how many went away) after "since". */
    private Object count(Request r) {
        long eventId = s.eventByToken(r).getAsJsonObject("event").get("id").getAsLong();
        long since = parseDate(r.need("since"));
        Map<Long, Long> delta = new LinkedHashMap<>();
        for (Question q : questions.values()) {
            if (q.eventId != eventId) continue;
            if (q.createdAt > since && !q.deleted) delta.merge(q.sessionId, 1L, Long::sum);
            if (r.qBool("includeDeleted") && q.createdAt <= since && q.deleted && q.updatedAt > since) {
                delta.merge(q.sessionId, -1L, Long::sum);
            }
        }
        JsonArray counts = new JsonArray();
        delta.forEach((session, n) -> { if (n != 0) counts.add(obj("sessionId", session, "count", n)); });
        return obj("count", counts, "date", iso(now()));
    }

    private Object postLikes(Request r) {
        JsonObject ev = s.eventByToken(r), body = r.json();
        long eventId = ev.getAsJsonObject("event").get("id").getAsLong();
        JsonArray created = new JsonArray();
        for (JsonElement e : array(body, "create")) {
            JsonObject c = e.getAsJsonObject();
            Question q = questions.get(str(c, "questionId"));
            if (q == null || q.deleted || q.eventId != eventId) {
                created.add(obj("status", "error"));
                continue;
            }
            Like like = new Like();
            like.id = BackendServer.token(8); like.eventId = eventId; like.sessionId = q.sessionId; like.questionId = q.id;
            like.deviceId = str(c, "applicationId"); like.attendeeId = attendee(eventId, str(c, "token"));
            boolean duplicate = false;
            for (Like l : likes.values()) {
                duplicate |= !l.deleted && l.questionId.equals(q.id) && (like.attendeeId != null
                        ? like.attendeeId.equals(l.attendeeId)
                        : l.attendeeId == null && String.valueOf(like.deviceId).equals(l.deviceId));
            }
            if (duplicate) {
                created.add(obj("status", "error", "reason", "duplicate"));
                continue;
            }
            like.updatedAt = now();
            likes.put(like.id, like);
            created.add(obj("id", like.id, "status", "success"));
        }
        return obj("create", created, "delete", delete(body, likes, eventId));
    }

    /** The attendee signed in with this token (the "token" of question requests) in this event, or null. */
    private Long attendee(long eventId, String token) {
        Accounts.Session ses = s.accounts.sessionOf(token);
        return ses != null && ses.eventId == eventId ? ses.attendeeId : null;
    }

    /** Deletes the posts named in "delete" that this device, or the attendee of the given token, sent. */
    private JsonArray delete(JsonObject body, Map<String, ? extends Post> posts, long eventId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(body, "delete")) {
            JsonObject d = e.getAsJsonObject();
            Post p = posts.get(str(d, "id"));
            Long who = attendee(eventId, str(d, "token"));
            boolean ok = p != null && p.eventId == eventId && !p.deleted && (p.attendeeId != null
                    ? p.attendeeId.equals(who) : p.deviceId != null && p.deviceId.equals(str(d, "applicationId")));
            if (ok) { p.deleted = true; p.updatedAt = now(); }
            out.add(obj("id", str(d, "id"), "status", ok ? "success" : "error"));
        }
        return out;
    }

    private static JsonObject questionSettings(JsonObject ev) {
        JsonObject settings = ev.getAsJsonObject("content").getAsJsonObject("EventSettings.json");
        settings = settings == null ? null : settings.getAsJsonObject("settings");
        return settings == null || !settings.has("questions") ? new JsonObject() : settings.getAsJsonObject("questions");
    }

    /** The session's AdvancedSettings decide when their "AdvancedSettingsEnabled" feature is on; else the event's. */
    private static boolean premoderation(JsonObject questions, JsonObject session) {
        Set<String> features = new HashSet<>();
        for (JsonElement f : array(session, "AdvancedSettings")) {
            JsonObject o = f.getAsJsonObject();
            if (bool(o, "Enabled", false)) {
                features.add(String.valueOf(str(o, "Feature")).replaceAll("[^A-Za-z]", "").toLowerCase(Locale.ROOT));
            }
        }
        return features.contains("advancedsettingsenabled") ? features.contains("premoderation")
                : bool(questions, "premoderation", false);
    }

    private Object polls(Request r) {
        long eventId = r.needLong("eventId");
        JsonObject ev = s.event(eventId);
        Long sessionId = r.qLong("sessionId");
        long since = parseDate(r.need("since"));
        JsonArray out = new JsonArray();
        for (JsonElement e : array(ev, "polls")) {
            JsonObject p = e.getAsJsonObject();
            boolean inSession = sessionId == null;
            for (JsonElement id : array(p, "sessions")) inSession |= sessionId != null && id.getAsLong() == sessionId;
            if (inSession && (str(p, "updatedDate") == null || parseDate(str(p, "updatedDate")) > since)) {
                JsonObject copy = p.deepCopy();
                copy.addProperty("eventId", eventId);
                out.add(copy);
            }
        }
        return out;
    }

    private Object confirm(Request r) {
        JsonObject body = r.json();
        s.event(Accounts.need(body, "eventId"));
        if (str(body, "id") == null) throw new HttpError(400, "id is required");
        confirmations.add(body.get("eventId").getAsLong() + "/" + str(body, "profileId") + "/" + str(body, "id"));
        return null;
    }

    /** The schedule session with this id in the event's UpdatedContent.json, or null. */
    static JsonObject session(JsonObject ev, long id) {
        for (JsonElement e : array(ev.getAsJsonObject("content").getAsJsonObject("UpdatedContent.json"), "sessions")) {
            Long sid = lng(e.getAsJsonObject(), "Id");
            if (sid != null && sid == id) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }
}
