/*
 * Stand-in replacement for the app's backend, used for running and testing here: the networkingV2
 * meetings between attendees of one event (create, coordinate, confirm, cancel), meeting places,
 * meeting days and each attendee's enabled time. The days and places come from the data file;
 * meetings and enabled time are kept in memory.
 *
 * A meeting is pending until the partner of whoever proposed the current time and place sends the
 * same time and place back through coordinate: then it is confirmed. Whoever proposed sees
 * WaitConfirmation, the other NeedConfirmation; a confirmed meeting whose slot has passed is Finished.
 */
package stubs.server;

import com.google.gson.*;
import java.util.*;
import static stubs.server.BackendServer.*;

final class Meetings {

    static final class Meeting {
        long id, eventId, fromId, toId, proposerId, length, updatedAt; Long start, placeId; String subject, placeName, state;
        long end() { return start + length; }
        long partner(long me) { return me == fromId ? toId : fromId; }
    }

    private final BackendServer s;
    private final Map<Long, Meeting> meetings = new LinkedHashMap<>();
    private final Map<String, Map<Long, List<long[]>>> enabled = new HashMap<>();  // "event/attendee" -> day id -> ranges
    private long nextId = 1;

    Meetings(BackendServer s) { this.s = s; }

    void register(BackendServer b) {
        String p = "api/mobile/networkingV2/";
        b.route("GET " + p + "meetings", this::list);
        b.route("GET " + p + "meetings/cancel", this::cancel);
        b.route("POST " + p + "meetings/create", this::create);
        b.route("POST " + p + "meetings/coordinate", this::coordinate);
        b.route("GET " + p + "places", r -> items(places(ev(r))));
        b.route("GET " + p + "places/suggestPlace", this::suggestPlace);
        b.route("GET " + p + "places/availablePlaces", this::availablePlaces);
        b.route("GET " + p + "time", this::eventTime);
        b.route("GET " + p + "time/userEnabledTime", r -> items(dayRanges(ev(r), user(r))));
        b.route("POST " + p + "time/userEnabledTime", this::saveEnabledTime);
        b.route("GET " + p + "time/userDisabledTime", this::disabledTime);
        b.route("GET " + p + "time/userBookedTimeByDays", this::bookedTime);
        b.route("GET " + p + "time/minTimeSlotInMinutes", r -> obj("currentMeetingDuration", slot(ev(r)) / 60000));
        b.route("GET " + p + "time/suggestTime", this::suggestTime);
        b.route("GET " + p + "time/isMeetingDaysAvailable", r -> obj("meetingsDaysAvailable", available(ev(r))));
    }

    private Object list(Request r) {
        Accounts.Session me = s.accounts.session(r, true);
        JsonArray out = new JsonArray();
        for (Meeting m : meetings.values()) {
            if (m.eventId == me.eventId && (m.fromId == me.attendeeId || m.toId == me.attendeeId)) out.add(json(m, me.attendeeId));
        }
        return items(out);
    }

    private Object create(Request r) {
        Accounts.Session me = s.accounts.session(r, false);
        JsonObject ev = s.event(me.eventId), body = r.json();
        long from = Accounts.need(body, "userFromId"), to = Accounts.need(body, "userToId");
        if (from != me.attendeeId) throw new HttpError(403, "userFromId is not the signed-in attendee");
        if (to == from) throw new HttpError(400, "Cannot meet oneself");
        s.accounts.attendee(me.eventId, to);
        Meeting m = new Meeting();
        m.id = nextId++; m.eventId = me.eventId; m.fromId = from; m.toId = to; m.proposerId = from; m.state = "pending";
        m.subject = str(body, "subject"); m.length = slot(ev);
        place(ev, m, body.getAsJsonObject("placeInfo"));
        m.start = suggest(ev, from, to, m.placeId, null);
        if (m.start == null) throw noTime(ev, "create");
        m.updatedAt = now();
        meetings.put(m.id, m);
        return obj("id", m.id, "statusUpdateDateUtc", iso(m.updatedAt));
    }

    private Object coordinate(Request r) {
        Accounts.Session me = s.accounts.session(r, false);
        JsonObject ev = s.event(me.eventId), body = r.json();
        Meeting m = mine(me, Accounts.need(body, "meetingId"));
        if (m.state.equals("canceled")) throw new HttpError(409, null, "coordinate", "The meeting is canceled");
        if (str(body, "startDateTime") == null) throw new HttpError(400, "startDateTime is required");
        long start = parseDate(str(body, "startDateTime")), end = start + m.length;
        if (start < now()) throw new HttpError(409, "allAvailableTimeIsPassed", "coordinate", "That time has passed");
        if (dayAt(ev, start, end) == null) throw new HttpError(400, "That time is outside the meeting days");
        Meeting proposal = new Meeting();
        place(ev, proposal, body.getAsJsonObject("placeInfo"));
        if (proposal.placeId != null && placeFull(ev, proposal.placeId, start, end, m.id)) {
            throw new HttpError(409, "chosenPlaceIsBooked", "coordinate", "The place is booked at that time");
        }
        if (busy(m.eventId, m.fromId, start, end, m.id, true) || busy(m.eventId, m.toId, start, end, m.id, true)) {
            throw new HttpError(409, "alreadyExistsConfirmedMeetings", "coordinate", "A confirmed meeting takes that time");
        }
        boolean accepts = m.state.equals("pending") && m.proposerId != me.attendeeId && Objects.equals(m.start, start)
                && Objects.equals(m.placeId, proposal.placeId) && Objects.equals(m.placeName, proposal.placeName);
        if (accepts) {
            m.state = "confirmed";
        } else {
            m.state = "pending"; m.start = start; m.placeId = proposal.placeId; m.placeName = proposal.placeName;
            m.proposerId = me.attendeeId;
        }
        m.updatedAt = now();
        return obj("id", m.id, "status", status(m, me.attendeeId), "placeInfo", placeInfo(ev, m),
                "statusUpdateDateUtc", iso(m.updatedAt));
    }

    private Object cancel(Request r) {
        Accounts.Session me = s.accounts.session(r, false);
        Meeting m = mine(me, r.needLong("id"));
        m.state = "canceled";
        m.updatedAt = now();
        return obj("statusUpdateDateUtc", iso(m.updatedAt));
    }

    private Meeting mine(Accounts.Session me, long id) {
        Meeting m = meetings.get(id);
        if (m == null || m.eventId != me.eventId) throw new HttpError(404, "No meeting " + id);
        if (m.fromId != me.attendeeId && m.toId != me.attendeeId) throw new HttpError(403, "Not a participant of meeting " + id);
        return m;
    }

    private String status(Meeting m, long me) {
        if (m.state.equals("canceled")) return "Canceled";
        if (m.state.equals("confirmed")) return m.end() <= now() ? "Finished" : "Confirmed";
        return m.proposerId == me ? "WaitConfirmation" : "NeedConfirmation";
    }

    private JsonObject json(Meeting m, long me) {
        return obj("id", m.id, "attendeeId", m.partner(me), "status", status(m, me), "subject", m.subject,
                "startTime", iso(m.start), "statusUpdateDateUtc", iso(m.updatedAt), "placeInfo", placeInfo(s.event(m.eventId), m));
    }

    /** Reads a MeetingLocationRequest: a place of the event by id, or a place the user typed (id null). */
    private void place(JsonObject ev, Meeting m, JsonObject info) {
        if (info == null) throw new HttpError(400, "placeInfo is required");
        m.placeId = bool(info, "isUserCreatedPlace", false) ? null : lng(info, "id");
        m.placeName = str(info, "name");
        if (m.placeId != null) m.placeName = str(placeById(ev, m.placeId), "name");
        else if (m.placeName == null || m.placeName.trim().isEmpty()) throw new HttpError(400, "A place name is required");
    }

    private JsonObject placeInfo(JsonObject ev, Meeting m) {
        JsonObject p = m.placeId == null ? null : placeById(ev, m.placeId);
        return obj("id", m.placeId, "name", m.placeName, "tableName", str(p, "tableName"));
    }

    private JsonObject placeById(JsonObject ev, long id) {
        for (JsonElement p : places(ev)) if (p.getAsJsonObject().get("id").getAsLong() == id) return p.getAsJsonObject();
        throw new HttpError(404, "No meeting place " + id);
    }

    private JsonArray places(JsonObject ev) { return Activity.array(config(ev), "places"); }

    /** A place has "tables" seats for meetings at the same time (1 when not given). */
    private boolean placeFull(JsonObject ev, long placeId, long start, long end, Long except) {
        Long tables = lng(placeById(ev, placeId), "tables");
        return overlapping(eventId(ev), start, end, except).stream().filter(m -> Objects.equals(m.placeId, placeId)).count()
                >= (tables == null ? 1 : tables);
    }

    private Object suggestPlace(Request r) {
        JsonObject ev = ev(r), best = null;
        long fewest = Long.MAX_VALUE;
        for (JsonElement e : places(ev)) {
            long id = e.getAsJsonObject().get("id").getAsLong();
            long n = overlapping(eventId(ev), Long.MIN_VALUE, Long.MAX_VALUE, null).stream()
                    .filter(m -> Objects.equals(m.placeId, id)).count();
            if (n < fewest) { fewest = n; best = e.getAsJsonObject(); }
        }
        if (best == null) throw new HttpError(404, "The event has no meeting places");
        return obj("id", best.get("id").getAsLong(), "name", str(best, "name"), "tableName", str(best, "tableName"));
    }

    private Object availablePlaces(Request r) {
        JsonObject ev = ev(r);
        long start = parseDate(r.need("startDateTime"));
        long end = r.q("endDateTime") == null ? start + slot(ev) : parseDate(r.q("endDateTime"));
        JsonArray out = new JsonArray();
        for (JsonElement p : places(ev)) if (!placeFull(ev, p.getAsJsonObject().get("id").getAsLong(), start, end, null)) out.add(p);
        return items(out);
    }

    private Object eventTime(Request r) {
        JsonObject ev = ev(r);
        long from = r.qBool("fromNow") ? now() : Long.MIN_VALUE;
        JsonArray out = new JsonArray();
        for (JsonObject d : days(ev)) {
            long start = Math.max(start(d), from), end = end(d);
            if (start < end) out.add(day(d, List.of(new long[] {start, end})));
        }
        return items(out);
    }

    private Object saveEnabledTime(Request r) {
        Accounts.Session me = s.accounts.session(r, false);
        JsonObject ev = s.event(me.eventId);
        Map<Long, List<long[]>> mine = new HashMap<>(enabled.getOrDefault(me.eventId + "/" + me.attendeeId, Map.of()));
        for (JsonElement e : Activity.array(r.json(), "userAvailableTimes")) {
            long dayId = Accounts.need(e.getAsJsonObject(), "id");
            JsonObject d = days(ev).stream().filter(x -> x.get("id").getAsLong() == dayId).findFirst()
                    .orElseThrow(() -> new HttpError(404, "No meeting day " + dayId));
            List<long[]> ranges = new ArrayList<>();
            for (JsonElement t : Activity.array(e.getAsJsonObject(), "availableTimeRanges")) {
                long start = parseDate(str(t.getAsJsonObject(), "startTime")), end = parseDate(str(t.getAsJsonObject(), "endTime"));
                if (start >= end || start < start(d) || end > end(d)) {
                    throw new HttpError(400, "Time range outside meeting day " + dayId);
                }
                ranges.add(new long[] {start, end});
            }
            ranges.sort((a, b) -> Long.compare(a[0], b[0]));
            mine.put(dayId, ranges);
        }
        enabled.put(me.eventId + "/" + me.attendeeId, mine);
        return null;
    }

    private Object disabledTime(Request r) {
        JsonObject ev = ev(r);
        long user = user(r);
        JsonArray out = new JsonArray();
        for (JsonObject d : days(ev)) {
            long cursor = start(d);
            List<long[]> ranges = new ArrayList<>(enabled(ev, user, d));
            ranges.add(new long[] {end(d), end(d)});
            for (long[] range : ranges) {
                if (range[0] > cursor) out.add(obj("day", str(d, "day"), "startTime", iso(cursor), "endTime", iso(range[0])));
                cursor = Math.max(cursor, range[1]);
            }
        }
        return items(out);
    }

    private Object bookedTime(Request r) {
        JsonObject ev = ev(r);
        long user = user(r);
        JsonArray out = new JsonArray();
        for (JsonObject d : days(ev)) {
            JsonArray booked = new JsonArray();
            for (Meeting m : overlapping(eventId(ev), start(d), end(d), null)) {
                if (m.fromId == user || m.toId == user) {
                    booked.add(obj("meetingPartnerId", m.partner(user), "startTime", iso(m.start), "endTime", iso(m.end())));
                }
            }
            if (booked.size() > 0) out.add(obj("day", str(d, "day"), "meetings", booked));
        }
        return items(out);
    }

    private Object suggestTime(Request r) {
        JsonObject ev = ev(r);
        long from = r.needLong("userFromId"), to = r.needLong("userToId");
        s.accounts.attendee(eventId(ev), from);
        s.accounts.attendee(eventId(ev), to);
        Long start = suggest(ev, from, to, r.qLong("placeId"), null);
        if (start == null) throw noTime(ev, "get");
        return obj("meetingStartTime", iso(start));
    }

    /** The first slot from now on inside both attendees' enabled time, free for both and at the place. */
    private Long suggest(JsonObject ev, long a, long b, Long placeId, Long except) {
        long slot = slot(ev);
        for (JsonObject d : days(ev)) {
            long dayStart = start(d);
            long t = Math.max(dayStart, dayStart + Math.floorDiv(now() - dayStart + slot - 1, slot) * slot);
            for (; t + slot <= end(d); t += slot) {
                if (inside(enabled(ev, a, d), t, t + slot) && inside(enabled(ev, b, d), t, t + slot)
                        && !busy(eventId(ev), a, t, t + slot, except, false) && !busy(eventId(ev), b, t, t + slot, except, false)
                        && (placeId == null || !placeFull(ev, placeId, t, t + slot, except))) return t;
            }
        }
        return null;
    }

    private HttpError noTime(JsonObject ev, String action) {
        return available(ev) ? new HttpError(409, "allDateTimeUnAvailableForInvitingUser", action, "No common free time left")
                : new HttpError(409, "allAvailableTimeIsPassed", action, "All meeting time has passed");
    }

    private boolean busy(long eventId, long user, long start, long end, Long except, boolean confirmedOnly) {
        return overlapping(eventId, start, end, except).stream()
                .anyMatch(m -> (m.fromId == user || m.toId == user) && (!confirmedOnly || m.state.equals("confirmed")));
    }

    /** Meetings of the event, not canceled, whose slot overlaps [start, end). */
    private List<Meeting> overlapping(long eventId, long start, long end, Long except) {
        List<Meeting> out = new ArrayList<>();
        for (Meeting m : meetings.values()) {
            if (m.eventId == eventId && !m.state.equals("canceled") && m.start != null && !Objects.equals(m.id, except)
                    && m.start < end && m.end() > start) out.add(m);
        }
        return out;
    }

    private List<long[]> enabled(JsonObject ev, long user, JsonObject day) {
        List<long[]> set = enabled.getOrDefault(eventId(ev) + "/" + user, Map.of()).get(day.get("id").getAsLong());
        return set != null ? set : List.of(new long[] {start(day), end(day)});
    }

    private JsonArray dayRanges(JsonObject ev, long user) {
        JsonArray out = new JsonArray();
        for (JsonObject d : days(ev)) out.add(day(d, enabled(ev, user, d)));
        return out;
    }

    private static boolean inside(List<long[]> ranges, long start, long end) {
        for (long[] range : ranges) if (range[0] <= start && end <= range[1]) return true;
        return false;
    }

    private JsonObject day(JsonObject d, List<long[]> ranges) {
        JsonArray list = new JsonArray();
        for (long[] range : ranges) list.add(obj("startTime", iso(range[0]), "endTime", iso(range[1])));
        return obj("id", d.get("id").getAsLong(), "day", str(d, "day"), "startDayTime", str(d, "start"),
                "endDayTime", str(d, "end"), "availableTimeRanges", list);
    }

    private JsonObject dayAt(JsonObject ev, long start, long end) {
        for (JsonObject d : days(ev)) if (start(d) <= start && end <= end(d)) return d;
        return null;
    }

    private boolean available(JsonObject ev) {
        if (!bool(config(ev), "enabled", true)) return false;
        for (JsonObject d : days(ev)) if (end(d) > now()) return true;
        return false;
    }

    /** The signed-in attendee's event; meetings need a session. */
    private JsonObject ev(Request r) { return s.event(s.accounts.session(r, false).eventId); }

    private long user(Request r) {
        long user = r.needLong("userId");
        s.accounts.attendee(s.accounts.session(r, false).eventId, user);
        return user;
    }

    private static long eventId(JsonObject ev) { return ev.getAsJsonObject("event").get("id").getAsLong(); }

    private static JsonObject config(JsonObject ev) {
        if (!ev.has("meetings")) throw new HttpError(404, "Meetings are not set up for event " + eventId(ev));
        return ev.getAsJsonObject("meetings");
    }

    private static long slot(JsonObject ev) {
        Long minutes = lng(config(ev), "slotMinutes");
        return (minutes == null ? 30 : minutes) * 60000;
    }

    private static List<JsonObject> days(JsonObject ev) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement d : Activity.array(config(ev), "days")) out.add(d.getAsJsonObject());
        out.sort((a, b) -> Long.compare(start(a), start(b)));
        return out;
    }

    private static long start(JsonObject day) { return parseDate(str(day, "start")); }
    private static long end(JsonObject day) { return parseDate(str(day, "end")); }
    private static JsonObject items(JsonArray list) { return obj("items", list); }
}
