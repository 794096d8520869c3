/*
 * Stand-in replacement for the app's backend, used for running and testing here: sign-in by PIN,
 * registration, social and quick-start sign-in, profile, avatar, notification settings, attendee
 * search and the attendee list. Sessions and PINs live in memory only.
 */
package stubs.server;

import com.google.gson.*;
import java.util.*;
import static stubs.server.BackendServer.*;

final class Accounts {

    /** A signed-in attendee: the token the app sends as Authorization. */
    static final class Session {
        final long eventId, attendeeId; String deviceId;
        Session(long eventId, long attendeeId) { this.eventId = eventId; this.attendeeId = attendeeId; }
    }

    /** Attendee keys of the data file that are not part of the Attendee entity. */
    private static final Set<String> PRIVATE = Set.of("registrationStatus", "showPhone", "showEmail", "acl",
            "personalInfo", "personalInfoRichText", "chatPassword");
    /** Profile keys the app may change, and the attendee key each is kept under. */
    private static final Map<String, String> EDITABLE = new LinkedHashMap<>();
    static {
        for (String k : new String[] {"firstName", "lastName", "phone", "email", "city", "company", "position",
                "interests", "skills", "description", "vk", "facebook", "twitter", "instagram", "personalInfo",
                "personalInfoRichText", "showPhone", "showEmail"}) EDITABLE.put(k, k);
        EDITABLE.put("imageUrl", "image");
        EDITABLE.put("linkedIn", "linkedin");
    }

    private final BackendServer s;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> pins = new HashMap<>();  // "eventId/attendeeId" -> PIN
    private final Map<Long, JsonObject> notificationSettings = new HashMap<>();
    private long nextAttendeeId = 1;

    Accounts(BackendServer s) {
        this.s = s;
        for (JsonObject ev : s.events.values()) {
            for (JsonElement a : ev.getAsJsonArray("attendees")) {
                JsonObject o = a.getAsJsonObject();
                nextAttendeeId = Math.max(nextAttendeeId, o.get("attendeeId").getAsLong() + 1);
                if (!o.has("updatedAt")) o.addProperty("updatedAt", iso(now()));
                if (!o.has("eventId")) o.add("eventId", ev.getAsJsonObject("event").get("id"));
            }
        }
    }

    void register(BackendServer b) {
        b.route("POST api/mobile/auth/sendPin", this::sendPin);
        b.route("POST api/mobile/auth", this::authenticate);
        b.route("POST api/mobile/auth/register", this::registerAttendee);
        b.route("POST api/mobile/auth/social", this::socialAuth);
        b.route("POST api/mobile/auth/search", this::search);
        b.route("GET api/mobile/auth/quickStart", this::quickStartInfo);
        b.route("POST api/mobile/auth/quickStart", this::quickStart);
        b.route("GET api/mobile/profile", r -> profile(me(r, true)));
        b.route("PUT api/mobile/profile", this::updateProfile);
        b.route("PUT api/mobile/profile/withdraw", this::withdraw);
        b.route("POST api/mobile/profile/chown", this::chown);
        b.route("PUT api/mobile/profile/avatar", this::uploadAvatar);
        b.route("DELETE api/mobile/profile/avatar", this::deleteAvatar);
        b.route("GET api/mobile/profile/notificationSettings", r -> settings(session(r, false).attendeeId));
        b.route("PUT api/mobile/profile/notificationSettings", this::saveSettings);
        b.route("GET api/mobile/attendees", this::attendeeList);
    }

    /** The session of the Authorization token; X-User-Id, when checked and sent, must name the same attendee. */
    Session session(Request r, boolean checkUserId) {
        Session ses = sessionOf(r.header("Authorization"));
        if (ses == null) throw new HttpError(401, "Missing or unknown Authorization token");
        String userId = r.header("X-User-Id");
        if (checkUserId && userId != null && !userId.trim().equals(String.valueOf(ses.attendeeId))) {
            throw new HttpError(401, "X-User-Id does not match the token");
        }
        return ses;
    }

    Session sessionOf(String token) {
        if (token == null) return null;
        return sessions.get(token.startsWith("Bearer ") ? token.substring(7).trim() : token.trim());
    }

    private JsonObject me(Request r, boolean checkUserId) {
        Session ses = session(r, checkUserId);
        return attendee(ses.eventId, ses.attendeeId);
    }

    private JsonObject signIn(JsonObject attendee) {
        String token = BackendServer.token(24);
        sessions.put(token, new Session(attendee.get("eventId").getAsLong(), attendee.get("attendeeId").getAsLong()));
        attendee.addProperty("authorized", true);
        attendee.addProperty("refused", false);
        touch(attendee);
        return obj("id", attendee.get("attendeeId").getAsLong(), "token", token, "status", "registered");
    }

    /** Signs in the attendee of the event that was sent this PIN, consuming it: an AuthResponse, or null. */
    JsonObject signInWithPin(long eventId, String pin) {
        for (Map.Entry<String, String> p : pins.entrySet()) {
            String[] key = p.getKey().split("/");
            if (p.getValue().equals(pin) && Long.parseLong(key[0]) == eventId) {
                pins.remove(p.getKey());
                return signIn(attendee(eventId, Long.parseLong(key[1])));
            }
        }
        return null;
    }

    private Object sendPin(Request r) {
        JsonObject body = r.json();
        long eventId = need(body, "eventId");
        s.event(eventId);
        JsonObject a = find(eventId, str(body, "attendeeId"));
        if (a == null) return obj("status", "removed");
        String status = str(a, "registrationStatus");
        if ("declined".equals(status) || "premoderation".equals(status)) return obj("status", status);
        sendPin(eventId, a);
        return obj("status", "sent");
    }

    /** Makes a PIN for the attendee and "sends" it: prints it, as the contact would receive it. */
    private void sendPin(long eventId, JsonObject a) {
        StringBuilder pin = new StringBuilder();
        long length = s.app.has("pinLength") ? s.app.get("pinLength").getAsLong() : 4;
        while (pin.length() < length) pin.append(BackendServer.RANDOM.nextInt(10));
        pins.put(eventId + "/" + a.get("attendeeId").getAsLong(), pin.toString());
        String to = str(a, "email") != null ? str(a, "email") : str(a, "phone") != null ? str(a, "phone")
                : "attendee " + a.get("attendeeId").getAsLong();
        System.out.println("PIN for " + to + ": " + pin);
    }

    private Object authenticate(Request r) {
        JsonObject body = r.json();
        long eventId = need(body, "eventId");
        String pin = str(body, "pin");
        s.checkSignature(r.header("X-Signature"), eventId + (pin == null ? "" : pin), "authHmacKey");
        s.event(eventId);
        JsonObject auth = pin == null ? null : signInWithPin(eventId, pin);
        if (auth == null) throw new HttpError(401, "Invalid pin code");
        return auth;
    }

    private Object registerAttendee(Request r) {
        JsonObject body = r.json();
        long eventId = need(body, "eventId");
        JsonObject a = find(eventId, str(body, "attendeeId"));
        if (a == null) a = findByContact(eventId, str(body, "email"), str(body, "phone"));
        if (a == null) {
            if (str(body, "firstName") == null && str(body, "lastName") == null) throw new HttpError(400, "A name is required");
            a = newAttendee(eventId, body);
        }
        // A registered attendee is sent the PIN to sign in with, which the app asks for next.
        if ("registered".equals(str(a, "registrationStatus"))) sendPin(eventId, a);
        return obj("attendeeId", a.get("attendeeId").getAsString(), "status", str(a, "registrationStatus"));
    }

    private Object socialAuth(Request r) {
        JsonObject body = r.json();
        long eventId = need(body, "eventId");
        String type = String.valueOf(str(body, "type")).toLowerCase(Locale.ROOT), userId = str(body, "userId");
        if (str(body, "token") == null || userId == null) throw new HttpError(400, "token and userId are required");
        JsonObject a = null;
        for (JsonObject o : attendees(eventId)) if (userId.equals(str(o, type))) a = o;
        if (a == null) a = findByContact(eventId, str(body, "email"), null);
        if (a == null) {
            a = newAttendee(eventId, obj("email", str(body, "email"), type, userId));
        }
        a.addProperty(type, userId);
        String status = str(a, "registrationStatus");
        if (!"registered".equals(status)) return obj("status", status);
        return signIn(a);
    }

    private JsonObject newAttendee(long eventId, JsonObject fields) {
        JsonObject ev = s.event(eventId);
        JsonObject profile = component(ev, "Profile");
        if (profile != null && bool(profile.getAsJsonObject("settings"), "closed", false)) {
            throw new HttpError(403, "Registration for this event is closed");
        }
        JsonObject a = new JsonObject();
        long id = nextAttendeeId++;
        a.addProperty("id", "att-" + id);
        a.addProperty("attendeeId", id);
        a.addProperty("eventId", eventId);
        for (String k : new String[] {"firstName", "lastName", "phone", "email", "vk", "facebook", "linkedin"}) {
            if (fields.has(k) && !fields.get(k).isJsonNull()) a.add(k, fields.get(k));
        }
        a.addProperty("role", "attendee");
        a.addProperty("registrationStatus", bool(ev, "premoderation", false) ? "premoderation" : "registered");
        touch(a);
        ev.getAsJsonArray("attendees").add(a);
        return a;
    }

    private Object search(Request r) {
        JsonObject body = r.json();
        long eventId = need(body, "eventId");
        s.event(eventId);
        String q = String.valueOf(str(body, "search")).trim().toLowerCase(Locale.ROOT);
        JsonArray items = new JsonArray();
        if (q.isEmpty()) return items;
        for (JsonObject a : attendees(eventId)) {
            if (!"registered".equals(str(a, "registrationStatus"))) continue;
            String name = (str(a, "firstName") + " " + str(a, "lastName")).toLowerCase(Locale.ROOT);
            boolean match = q.equalsIgnoreCase(String.valueOf(str(a, "email")))
                    || samePhone(q, str(a, "phone"));
            if (!match) {
                match = true;
                for (String word : q.split("\\s+")) match &= name.contains(word);
            }
            if (!match) continue;
            boolean email = str(a, "email") != null;
            items.add(obj("id", a.get("attendeeId").getAsString(), "firstName", str(a, "firstName"), "lastName", str(a, "lastName"),
                    "contact", email ? str(a, "email").replaceAll("^(.)[^@]*", "$1***") : "*** " + last4(str(a, "phone")),
                    "contactType", email ? "email" : "phone",
                    "role", str(a, "role") == null ? "attendee" : str(a, "role").toLowerCase(Locale.ROOT),
                    "imageUrl", str(a, "thumbnail") != null ? str(a, "thumbnail") : str(a, "image")));
        }
        return items;
    }

    /** Quick start: a signed-in user takes up their own attendee record in another event. */
    private Object quickStartInfo(Request r) {
        JsonObject target = samePerson(me(r, true), r.needLong("eventId"), String.valueOf(r.needLong("attendeeId")));
        return obj("firstName", str(target, "firstName"), "lastName", str(target, "lastName"), "image", str(target, "image"),
                "company", str(target, "company"), "position", str(target, "position"));
    }

    private Object quickStart(Request r) {
        JsonObject body = r.json();
        String attendeeId = str(body, "attendeeId") != null ? str(body, "attendeeId") : str(body, "userId");
        return signIn(samePerson(me(r, false), need(body, "eventId"), attendeeId));
    }

    private JsonObject samePerson(JsonObject me, long eventId, String attendeeId) {
        s.event(eventId);
        // The app names the attendee by its own id from the event it is signed in to: that finds its record by contact.
        boolean own = attendeeId != null && attendeeId.equals(me.get("attendeeId").getAsString());
        JsonObject target = attendeeId != null && !own ? find(eventId, attendeeId) : findByContact(eventId, str(me, "email"), str(me, "phone"));
        if (target == null) throw new HttpError(404, "No such attendee in event " + eventId);
        if (findByContact(eventId, str(me, "email"), str(me, "phone")) != target) {
            throw new HttpError(403, "That attendee has another e-mail and phone");
        }
        return target;
    }

    /** The Profile the app reads (ProfileMapping.kt) for one attendee. */
    JsonObject profile(JsonObject a) {
        JsonObject p = new JsonObject();
        p.add("id", a.get("attendeeId"));
        p.add("externalId", a.get("attendeeId"));
        for (Map.Entry<String, String> k : EDITABLE.entrySet()) if (a.has(k.getValue())) p.add(k.getKey(), a.get(k.getValue()));
        p.addProperty("showPhone", bool(a, "showPhone", true));
        p.addProperty("showEmail", bool(a, "showEmail", true));
        p.add("acl", a.has("acl") ? a.get("acl") : new JsonArray());
        if (a.has("chatPassword")) p.add("chatPassword", a.get("chatPassword"));
        return p;
    }

    private Object updateProfile(Request r) {
        JsonObject a = me(r, false);
        for (Map.Entry<String, JsonElement> f : r.json().entrySet()) {
            String key = EDITABLE.get(f.getKey());
            if (key != null) a.add(key, f.getValue());
        }
        touch(a);
        return profile(a);
    }

    private Object withdraw(Request r) {
        Session ses = session(r, false);
        JsonObject a = attendee(ses.eventId, ses.attendeeId);
        a.addProperty("refused", true);
        a.addProperty("authorized", false);
        touch(a);
        sessions.values().removeIf(x -> x.eventId == ses.eventId && x.attendeeId == ses.attendeeId);
        return null;
    }

    private Object chown(Request r) {
        Session ses = session(r, true);
        String device = str(r.json(), "applicationId");
        if (device == null) throw new HttpError(400, "applicationId is required");
        ses.deviceId = device;
        s.activity.moveFavorites(device, ses.attendeeId);
        return null;
    }

    private Object uploadAvatar(Request r) {
        JsonObject a = me(r, false);
        byte[] image = BackendServer.multipart(r, "image");
        s.removeMedia(str(a, "image"));
        String url = s.putMedia("avatars/" + a.get("attendeeId").getAsLong() + "-" + BackendServer.token(4) + ".png", "image/png", image);
        for (String k : new String[] {"image", "thumbnail", "originalImage"}) a.addProperty(k, url);
        touch(a);
        return obj("imageUrl", url);
    }

    private Object deleteAvatar(Request r) {
        JsonObject a = me(r, false);
        s.removeMedia(str(a, "image"));
        for (String k : new String[] {"image", "thumbnail", "originalImage"}) a.remove(k);
        touch(a);
        return null;
    }

    private JsonObject settings(long attendeeId) {
        return notificationSettings.computeIfAbsent(attendeeId, id -> s.app.has("notificationSettings")
                ? s.app.getAsJsonObject("notificationSettings").deepCopy()
                : obj("sms", false, "email", true, "push", true));
    }

    private Object saveSettings(Request r) {
        JsonObject saved = settings(session(r, false).attendeeId), body = r.json();
        for (String k : new String[] {"sms", "email", "push"}) {
            if (body.has(k)) saved.addProperty(k, bool(body, k, false));
        }
        return null;
    }

    /** Registered attendees changed after "since", by attendee id, paged by count and offset. */
    private Object attendeeList(Request r) {
        JsonObject ev = s.eventByToken(r);
        long eventId = r.needLong("eventId");
        if (ev != s.event(eventId)) throw new HttpError(401, "X-API-Token belongs to another event");
        long since = BackendServer.parseDate(r.need("since"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : attendees(eventId)) {
            if ("registered".equals(str(a, "registrationStatus")) && BackendServer.parseDate(str(a, "updatedAt")) > since) list.add(a);
        }
        list.sort(Comparator.comparingLong(a -> a.get("attendeeId").getAsLong()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            JsonObject a = o.deepCopy();
            if (!bool(a, "showPhone", true)) a.remove("phone");
            if (!bool(a, "showEmail", true)) a.remove("email");
            for (String k : PRIVATE) a.remove(k);
            if (!a.has("locale")) a.addProperty("locale", r.q("locale"));
            out.add(a);
        }
        return page(out, r);
    }

    List<JsonObject> attendees(long eventId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement a : s.event(eventId).getAsJsonArray("attendees")) {
            JsonObject o = a.getAsJsonObject();
            if (!o.has("registrationStatus")) o.addProperty("registrationStatus", "registered");
            list.add(o);
        }
        return list;
    }

    /** An attendee of the event by attendee id or by its "id" string; null when there is none. */
    JsonObject find(long eventId, String key) {
        if (key == null) return null;
        for (JsonObject a : attendees(eventId)) {
            if (key.equals(a.get("attendeeId").getAsString()) || key.equals(str(a, "id"))) return a;
        }
        return null;
    }

    JsonObject attendee(long eventId, long attendeeId) {
        JsonObject a = find(eventId, String.valueOf(attendeeId));
        if (a == null) throw new HttpError(404, "No attendee " + attendeeId + " in event " + eventId);
        return a;
    }

    private JsonObject findByContact(long eventId, String email, String phone) {
        for (JsonObject a : attendees(eventId)) {
            if (email != null && email.equalsIgnoreCase(str(a, "email"))) return a;
            if (samePhone(phone, str(a, "phone"))) return a;
        }
        return null;
    }

    /** The component of the given type in the event's EventSettings.json, or null. */
    static JsonObject component(JsonObject ev, String type) {
        JsonObject settings = ev.getAsJsonObject("content").getAsJsonObject("EventSettings.json");
        if (settings == null || !settings.has("components")) return null;
        for (JsonElement c : settings.getAsJsonArray("components")) {
            if (type.equals(str(c.getAsJsonObject(), "type"))) return c.getAsJsonObject();
        }
        return null;
    }

    private static void touch(JsonObject a) { a.addProperty("updatedAt", iso(now())); }

    static long need(JsonObject body, String key) {
        Long v = lng(body, key);
        if (v == null) throw new HttpError(400, key + " is required");
        return v;
    }

    private static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    /** Phones match on their last ten digits, so "+7 900 ..." and "8 900 ..." or "900 ..." are the same. */
    private static boolean samePhone(String a, String b) {
        String x = digits(a), y = digits(b);
        return x.length() >= 7 && y.length() >= 7 && x.substring(Math.max(0, x.length() - 10)).equals(y.substring(Math.max(0, y.length() - 10)));
    }

    private static String last4(String phone) { return digits(phone).substring(Math.max(0, digits(phone).length() - 4)); }
}
