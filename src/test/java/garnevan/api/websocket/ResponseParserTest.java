/*
 * JUnit tests of ResponseParser, used through its INSTANCE singleton, which turns the Gson trees
 * of chat websocket replies into Message, Room, RoomUpdate, token and error values. The first test
 * checks field mapping and defaults on well-formed replies. The second checks that each malformed
 * or unrecognised reply gives null instead of throwing.
 */
package garnevan.api.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import garnevan.data.Message;
import garnevan.data.Room;
import garnevan.data.RoomUpdate;
import org.junit.Test;

/** Reading the chat server's replies: what is taken, what defaults, what is refused. */
public class ResponseParserTest {

    /**
     * Builds the Gson tree that every parse method takes as input.
     */
    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    @Test
    public void messagesAndRooms() {
        Message message = ResponseParser.INSTANCE.parseMessage(json(
                "{\"_id\":\"m1\",\"rid\":\"r1\",\"msg\":\"hi\",\"t\":\"uj\",\"u\":{\"_id\":\"7\",\"username\":\"7\"},\"ts\":{\"$date\":1000}}"));
        // The short type code uj must map to USER_JOINED. The ts object's $date millis become the
        // create date, and with no _updatedAt field the update date stays null.
        assertEquals(Message.Type.USER_JOINED, message.getType());
        assertEquals("7", message.getUser().getId());
        assertEquals(1000L, message.getCreateDate().getTime());
        assertNull(message.getUpdateDate());

        Room room = ResponseParser.INSTANCE.parseRoom(json("{\"_id\":\"r1\",\"t\":\"d\",\"name\":\"7\",\"unread\":2,\"status\":\"pending\"}"));
        assertEquals(Room.Type.DIRECT, room.getType());
        assertEquals(Room.Status.PENDING, room.getStatus());
        assertEquals(2, room.getUnread());
        // a room without a status (not an invitation) counts as accepted
        assertEquals(Room.Status.ACCEPTED, ResponseParser.INSTANCE.parseRoom(json("{\"_id\":\"r2\"}")).getStatus());

        JsonArray args = json("[\"removed\",{\"_id\":\"r1\"}]").getAsJsonArray();
        assertEquals(RoomUpdate.Type.REMOVED, ResponseParser.INSTANCE.parseRoomUpdate(args).getType());
        // An event name the parser does not know maps to UNKNOWN, not null.
        assertEquals(RoomUpdate.Type.UNKNOWN, ResponseParser.INSTANCE.parseRoomUpdate(json("[\"moved\",{\"_id\":\"r1\"}]").getAsJsonArray()).getType());
    }

    @Test
    public void unreadableRepliesGiveNull() {
        // A message without _id is refused, and so is an array where an object is expected.
        assertNull(ResponseParser.INSTANCE.parseMessage(json("{\"rid\":\"r1\",\"msg\":\"no id\"}")));
        assertNull(ResponseParser.INSTANCE.parseMessage(json("[1]")));
        assertNull(ResponseParser.INSTANCE.parseToken(json("{\"id\":\"7\"}")));
        // A status outside Room.Status gives null here, whereas a missing status in parseRoom
        // defaults to ACCEPTED.
        assertNull(ResponseParser.INSTANCE.parseRoomStatus(json("{\"rid\":\"r1\",\"status\":\"gone\"}")));
        assertNull(ResponseParser.INSTANCE.parseMessages(json("{\"unreadNotLoaded\":0}")));
        assertNull(ResponseParser.INSTANCE.parseError(null));
        // A numeric error code is read back in its string form.
        assertEquals("403", ResponseParser.INSTANCE.parseError(json("{\"error\":403,\"reason\":\"no\"}")).getCode());
    }
}
