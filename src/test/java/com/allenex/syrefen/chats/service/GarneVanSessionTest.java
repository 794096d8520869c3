/*
 * Exercises GarneVanSession and the raw socket client against a chat server started on a free port
 * for each test, with the chats database in memory. Each session is built as attendee 101 for
 * event 1, with its loading states collected from setUp on. Results are checked through raw SQL on
 * the tables the session fills. As these tests use them, a chat_messages status of 1 means synced
 * and 2 means failed, while a chat_rooms status of 1 means synced and 0 means pending. Other
 * attendees are played by ChatTestSupport.otherUser clients.
 */
package com.allenex.syrefen.chats.service;

import static com.allenex.syrefen.chats.service.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import androidx.room.Room;
import com.allenex.syrefen.chats.data.ChatsDatabase;
import garnevan.api.GarneVanApiException;
import garnevan.api.websocket.WebSocketApi;
import garnevan.data.Message;
import io.reactivex.disposables.Disposable;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.chatserver.ChatServer;

/** The chat session against the stand-in chat server, with the chats database in memory. */
@RunWith(RobolectricTestRunner.class)
public class GarneVanSessionTest {

    private static final long EVENT = 1L;
    private static final long ME = 101L;
    private static final long OTHER = 202L;

    private ChatServer server;
    private ChatsDatabase db;
    private GarneVanSession session;
    /**
     * Copy-on-write, because loading states are added from the session's threads while the test
     * thread reads the list.
     */
    private final List<ChatSession.LoadingState> loading = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ChatServer.start(0);
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChatsDatabase.class).allowMainThreadQueries().build();
        session = newSession(server.url());
        // Subscribed before any test starts the session, so the first LOADING is not missed.
        session.observeLoadingState().subscribe(loading::add);
    }

    private GarneVanSession newSession(String url) {
        // Each session gets fresh preferences; the config fixes the server, event and attendee it
        // serves.
        return new GarneVanSession(new ChatServerConfig(url, EVENT, ME, "secret"), new ChatServiceRepository(db),
                new ChatTestSupport.MapPreferences(), new ChatTestSupport.NoNotifications(), new RoomFetchCache());
    }

    @After
    public void tearDown() {
        // The session is stopped before its database closes and the server goes.
        session.stopSession();
        db.close();
        server.stop();
    }

    private String query(String sql, Object... args) {
        // Returns the first column of the first row as text, or null when there is no row; the
        // cursor is closed on every path. A count(*) comes back as a string such as "0".
        try (Cursor c = db.query(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Started and its first round over: the room and message streams are asked for before the rooms. */
    private void awaitStarted() throws Exception {
        // STARTED alone is not enough: the first loading round must have begun (LOADING seen) and
        // ended (last recorded state IDLE).
        await("session started", () -> session.observeState().blockingFirst() == ChatSession.State.STARTED
                && loading.contains(ChatSession.LoadingState.LOADING)
                && loading.get(loading.size() - 1) == ChatSession.LoadingState.IDLE);
    }

    @Test
    public void logsInOpensADirectRoomSendsAndReceivesMessages() throws Exception {
        session.startSession();
        awaitStarted();

        // a first message to an attendee: a pending local room, opened on the server as the direct room
        session.setAttendeeName(OTHER, "Hello").blockingAwait(10, TimeUnit.SECONDS);
        // Status 1 marks the message as synced with the server.
        await("message synced", () -> "Hello".equals(query("select message from chat_messages where status = 1")));
        String roomId = query("select room_id from chat_messages where message = 'Hello'");
        // The room is found through the message's room_id; its status turns to 1 once the server
        // has opened the direct room.
        await("room synced", () -> "1".equals(query("select status from chat_rooms where id = ?", roomId)));
        // No pending room is left behind, and the room has two members, me and the other attendee.
        assertEquals("0", query("select count(*) from chat_rooms where status = 0"));
        assertEquals("2", query("select count(*) from chat_rooms_users where room_id = ?", roomId));

        // the other attendee answers: the message is pushed to the session and stored
        WebSocketApi other = ChatTestSupport.otherUser(server, OTHER);
        // The answer is pushed by the server to my session, not fetched; the stored row keeps the
        // server's message id and the sender's attendee id.
        Message answer = other.sendMessage(roomId, "Hi there").blockingGet();
        await("answer stored", () -> answer.getId().equals(query("select id from chat_messages where message = 'Hi there'")));
        assertEquals(String.valueOf(OTHER), query("select attendee_id from chat_messages where id = ?", answer.getId()));
        other.disconnect();
    }

    @Test
    public void loadsRoomHistoryOlderThanADateAndAgainWhenAskedAgain() throws Exception {
        session.startSession();
        awaitStarted();
        WebSocketApi other = ChatTestSupport.otherUser(server, OTHER);
        String roomId = other.openDirectRoom(String.valueOf(ME)).blockingGet();
        for (int i = 1; i <= 3; i++) other.sendMessage(roomId, "m" + i).blockingGet();
        await("messages pushed", () -> "3".equals(query("select count(*) from chat_messages where room_id = ?", roomId)));
        // One minute ahead of now, so all three messages are older than this date.
        Date date = new Date(System.currentTimeMillis() + 60_000);
        // All local messages are deleted behind the session's back, so only loadHistory can bring
        // them back.
        db.getOpenHelper().getWritableDatabase().execSQL("delete from chat_messages");

        session.loadHistory(roomId, date);
        await("history loaded", () -> "3".equals(query("select count(*) from chat_messages where room_id = ?", roomId)));

        // asked again until the first load has ended: a request for the same room and date is
        // skipped only while one is in flight
        db.getOpenHelper().getWritableDatabase().execSQL("delete from chat_messages");
        // The call is repeated inside the wait. While the first load for this room and date is
        // still in flight, a new one is skipped, so only a later call refills the table.
        await("history loaded again", () -> {
            session.loadHistory(roomId, date);
            return "3".equals(query("select count(*) from chat_messages where room_id = ?", roomId));
        });
        other.disconnect();
    }

    @Test
    public void aRoomStreamKeepsGettingMessagesWhenASecondStreamOfTheRoomEnds() throws Exception {
        // No GarneVanSession here: two raw clients, the second signed in as me.
        WebSocketApi other = ChatTestSupport.otherUser(server, OTHER);
        WebSocketApi me = ChatTestSupport.otherUser(server, ME);
        String roomId = other.openDirectRoom(String.valueOf(ME)).blockingGet();
        List<String> received = new CopyOnWriteArrayList<>();
        Disposable first = me.getMessages(roomId).subscribe(m -> received.add(m.getMessage()), e -> {});
        List<String> reopened = new CopyOnWriteArrayList<>();
        Disposable second = me.getMessages(roomId).subscribe(m -> reopened.add(m.getMessage()), e -> {});
        // The server takes the subscriptions in their own time: m1 is sent again until both streams have it.
        await("both streams open", () -> {
            // Sending m1 more than once is harmless, because both lists are only checked with
            // contains.
            if (received.contains("m1") && reopened.contains("m1")) return true;
            other.sendMessage(roomId, "m1").blockingGet();
            return false;
        });

        // Once the second stream has ended, m2 must still reach the first stream.
        second.dispose();
        other.sendMessage(roomId, "m2").blockingGet();
        await("the first stream got the message", () -> received.contains("m2"));
        first.dispose();
        me.disconnect();
        other.disconnect();
    }

    @Test
    public void reconnectsAfterTheServerGoesAway() throws Exception {
        session.startSession();
        awaitStarted();
        // The port is kept so the server can come back on the address the session was configured
        // with.
        int port = server.port();
        server.stop();
        await("session stopped", () -> session.observeState().blockingFirst() == ChatSession.State.STOPPED);

        server = ChatServer.start(port);
        awaitStarted();
    }

    @Test
    public void aMessageToAnUnknownRoomFailsWithTheServersError() throws Exception {
        WebSocketApi other = ChatTestSupport.otherUser(server, OTHER);
        try {
            other.sendMessage("no-such-room", "x").blockingGet();
            throw new AssertionError("sent");
        } catch (RuntimeException e) {
            // The test expects the server's error, with its code, as the cause of the
            // RuntimeException that blockingGet throws.
            assertTrue(e.getCause() instanceof GarneVanApiException);
            assertEquals("error-invalid-room", ((GarneVanApiException) e.getCause()).getError().getCode());
        }
        other.disconnect();
    }

    @Test
    public void aMessageBeforeTheSessionStartsIsKeptMarkedAsFailed() {
        // The session was never started. Completable's blockingGet returns the error instead of
        // throwing it, and returns null if the Completable completed.
        Throwable error = session.setAttendeeName(OTHER, "early").timeout(10, TimeUnit.SECONDS).blockingGet();

        assertTrue(error instanceof ChatConnectionException);
        // The message is still stored, with status 2.
        assertEquals("2", query("select status from chat_messages where message = 'early'"));
    }

    @Test
    public void aMessageTheServerRefusesForItsUserDropsThePendingRoom() throws Exception {
        session.startSession();
        awaitStarted();

        // a direct room with oneself: the server answers error-invalid-user
        Throwable error = session.setAttendeeName(ME, "to myself").timeout(10, TimeUnit.SECONDS).blockingGet();

        // The server refuses a direct room with oneself as an invalid user. The session reports
        // ChatInvalidUserException and deletes both the message and the pending room it created.
        assertTrue(error instanceof ChatInvalidUserException);
        assertEquals("0", query("select count(*) from chat_messages where message = 'to myself'"));
        assertEquals("0", query("select count(*) from chat_rooms"));
    }
}
