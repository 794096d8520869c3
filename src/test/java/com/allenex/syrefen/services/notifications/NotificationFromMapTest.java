/*
 * Checks that Notification.fromMap turns a push's flat map of strings into the matching
 * Notification subtype and returns null for pushes it cannot use. Numbers arrive as strings and
 * are parsed, and the "payload" value is itself JSON that is read into nested content. The push
 * helper builds each input map, eachType walks every supported type, and the second test feeds
 * maps that each break one requirement.
 */
package com.allenex.syrefen.services.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

/** A push's data read into a notification, for each type, and what is dropped. */
public class NotificationFromMapTest {

    /**
     * Reads the arguments two at a time as key then value. An odd count makes the last key read
     * past the array end and throw ArrayIndexOutOfBoundsException. A repeated key keeps its last
     * value.
     */
    private static Map<String, String> push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        return data;
    }

    @Test
    public void eachType() {
        // The cast relies on the "type" value choosing the subtype; a different type throws
        // ClassCastException here. eventId "5" must come back as the Long 5, so fromMap does the
        // parsing itself.
        Notification.Alert alert = (Notification.Alert) Notification.fromMap(push("type", "alert", "id", "n1", "title", "Doors open",
                "message", "Hall B", "eventId", "5", "profileId", "9", "componentId", "c1"));
        assertEquals("Hall B", alert.getNotification().getMessage());
        assertEquals(Long.valueOf(5), alert.getExtra().getEventId());
        assertEquals("c1", alert.getExtra().getComponentId());

        // The chat fields live in the JSON payload. createdAt 1000 is read as a Date whose getTime
        // is 1000 milliseconds. shouldAccept is exposed through getPolicy rather than the payload.
        Notification.Chat chat = (Notification.Chat) Notification.fromMap(push("type", "chat", "id", "n2", "eventId", "5", "profileId", "9",
                "payload", "{\"attendeeId\":7,\"name\":\"Ann\",\"title\":\"Invitation\",\"message\":\"Hi\",\"shouldAccept\":true,"
                        + "\"createdAt\":1000,\"messageId\":\"m1\",\"roomId\":\"r1\"}"));
        assertEquals(7L, chat.getPayload().getAttendeeId());
        assertEquals(1000L, chat.getPayload().getCreatedAt().getTime());
        assertTrue(chat.getPolicy().getShouldAccept());

        Notification.Meeting meeting = (Notification.Meeting) Notification.fromMap(push("type", "meeting", "id", "n3",
                "payload", "{\"meeting\":{\"id\":3,\"status\":1,\"subject\":\"Coffee\",\"attendee\":{\"id\":7,\"firstName\":\"Ann\"},"
                        + "\"location\":{\"id\":2,\"name\":\"Table 2\"}}}"));
        assertEquals("Coffee", meeting.getPayload().getMeeting().getSubject());
        assertEquals("Ann", meeting.getPayload().getMeeting().getAttendee().getFirstName());

        // This type carries no id at all yet still yields a notification, whereas an alert without
        // an id is dropped in the next test.
        Notification.MeetingsTimeSettings settings = (Notification.MeetingsTimeSettings) Notification.fromMap(
                push("type", "meetingsTimeSettings", "eventId", "5", "profileId", "9", "title", "Set your time"));
        assertEquals(9L, settings.getProfileId());

        Notification.Poll poll = (Notification.Poll) Notification.fromMap(push("type", "poll", "id", "n4", "title", "Vote", "payload", "{\"pollId\":12}"));
        assertEquals(Long.valueOf(12), poll.getNotification().getPollId());

        Notification.Session session = (Notification.Session) Notification.fromMap(
                push("type", "session", "eventId", "5", "sessionId", "44", "title", "Keynote", "message", "Starts soon"));
        assertEquals(44L, session.getSessionId());

        Notification.Web web = (Notification.Web) Notification.fromMap(push("type", "web", "id", "n5", "title", "News",
                "payload", "{\"url\":\"http://127.0.0.1/news\"}"));
        assertEquals("http://127.0.0.1/news", web.getNotification().getUrl());
    }

    @Test
    public void unknownOrIncompletePushesAreDropped() {
        // Each map breaks one rule: an unknown type, no type, an alert without id, a chat payload
        // holding only attendeeId, a payload that is not JSON, a web payload without url, and a
        // sessionId of "x". Each must yield null rather than throw, including the
        // NumberFormatException that parsing "x" would raise.
        assertNull(Notification.fromMap(push("type", "sticker", "id", "n1")));
        assertNull(Notification.fromMap(push("title", "no type")));
        assertNull(Notification.fromMap(push("type", "alert", "title", "no id")));
        assertNull(Notification.fromMap(push("type", "chat", "id", "n2", "payload", "{\"attendeeId\":7}")));
        assertNull(Notification.fromMap(push("type", "chat", "id", "n2", "payload", "not json")));
        assertNull(Notification.fromMap(push("type", "web", "id", "n5", "payload", "{}")));
        assertNull(Notification.fromMap(push("type", "session", "eventId", "5", "sessionId", "x")));
    }
}
