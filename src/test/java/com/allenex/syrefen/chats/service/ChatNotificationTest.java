/*
 * Checks how a chat push becomes a notification and how tapping it opens the conversation, against
 * a local backend and a local chat server shared by the whole class. Before each test Ivan signs
 * in, the main activity is built and opened on the attendee list, and a second connection acting
 * as Anna opens a direct room to him. The first test builds a push by hand and feeds it to the
 * notifications receiver. It then takes the intent saved in the shown notification and hands it to
 * the activity. The second test goes straight to the chat screen's key.
 */
package com.allenex.syrefen.chats.service;

import static com.allenex.syrefen.attendees.AttendeesTestSupport.await;
import static com.allenex.syrefen.attendees.AttendeesTestSupport.openEvent;
import static com.allenex.syrefen.attendees.AttendeesTestSupport.openFromMenu;
import static com.allenex.syrefen.attendees.AttendeesTestSupport.texts;
import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.ANNA;
import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.EVENT;
import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.IVAN;
import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.get;
import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.pin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import com.allenex.syrefen.auth.service.AuthService;
import com.allenex.syrefen.services.notifications.NotificationsReceiver;
import com.allenex.syrefen.ui.ChatKey;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.attendees.AttendeeKey;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import flow.Flow;
import garnevan.api.websocket.WebSocketApi;
import garnevan.data.Message;
import io.reactivex.schedulers.Schedulers;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import ru.dumpkazan.R;
import stubs.chatserver.ChatServer;
import stubs.server.BackendServer;

/**
 * For a chat: Anna writes to Ivan through the chat server replacement; the push of her message
 * is shown as a notification, and tapping it opens the conversation with her message and her
 * invitation to the chat (on her details' chat tab, or on the chat screen for an event not open).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {

    private static BackendServer server;
    private static ChatServer chats;

    @BeforeClass
    public static void startServers() throws Exception {
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        chats = ChatServer.start(0);
        // Set for the whole class before any activity is built, and cleared after the last test.
        System.setProperty("syrefen.api.url", server.baseUrl());
        System.setProperty("syrefen.chats.url", chats.url());
    }

    @AfterClass
    public static void stopServers() {
        System.clearProperty("syrefen.api.url");
        System.clearProperty("syrefen.chats.url");
        chats.stop();
        server.stop();
    }

    /** The push of a chat message, with the fields the backend sends. */
    private static RemoteMessage push(Message message, String roomId) {
        // The message text, message id and room id come from the message Anna actually sent, while
        // the names and the title are fixed.
        JsonObject payload = new JsonObject();
        payload.addProperty("attendeeId", ANNA);
        payload.addProperty("name", "Anna Petrova");
        payload.addProperty("title", "Anna Petrova invites you to a chat");
        payload.addProperty("message", message.getMessage());
        payload.addProperty("shouldAccept", true);
        payload.addProperty("createdAt", System.currentTimeMillis());
        payload.addProperty("messageId", message.getId());
        payload.addProperty("roomId", roomId);
        // The outer data map marks the push as a chat for Ivan's profile in the event and carries
        // the payload as one JSON string.
        return new RemoteMessage(Map.of("type", "chat", "id", "push-1", "title", "Anna Petrova",
                "eventId", String.valueOf(EVENT), "profileId", String.valueOf(IVAN), "payload", payload.toString()));
    }

    private ActivityController<MainActivity> controller;
    private Activity activity;
    private WebSocketApi anna;
    private String room;

    /** Ivan signed in, on the attendee list of the open event, and Anna's first message to him on the chat server. */
    @Before
    public void annaWritesToIvan() throws Exception {
        get(AuthService.class).getProfileByToken(EVENT, pin(IVAN)).subscribeOn(Schedulers.io()).blockingGet();
        openEvent();
        // setup runs the activity through create, start and resume, so the controller can later
        // deliver a new intent to a live activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = openFromMenu(controller.get(), "Attendees");
        // Each test gets a new connection as Anna, which the After method closes.
        anna = ChatTestSupport.otherUser(chats, ANNA);
        room = anna.openDirectRoom(String.valueOf(IVAN)).blockingGet();
    }

    @After
    public void disconnect() {
        anna.disconnect();
    }

    @Test
    public void tappingTheNotificationOpensTheConversation() throws Exception {
        Message message = anna.sendMessage(room, "Shall we meet in the lounge?").blockingGet();
        // The receiver is created as a Robolectric service, so onMessageReceived runs with a
        // service context.
        Robolectric.setupService(NotificationsReceiver.class).onMessageReceived(push(message, room));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected; with a second one this wait never ends.
        await("the notification", () -> shadowOf(manager).getAllNotifications().size() == 1);
        android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The shadow of the content PendingIntent keeps the intent it was made from, which is what
        // a tap would launch.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // newIntent hands that intent to the running activity, as a tap on the notification would.
        controller.newIntent(tap);

        // Since this event is the open one, the tap must land on Anna's details with the message
        // loaded, not on a separate chat screen.
        await("the conversation", () -> Flow.get(activity).getHistory().top() instanceof AttendeeKey
                && activity.findViewById(R.id.chatMessagesItemsView) != null
                && texts(activity.findViewById(R.id.chatMessagesItemsView)).contains("Shall we meet in the lounge?"));
        // The invitation area must list its prompt and then the two buttons, in this order.
        assertEquals(List.of("The attendee wants to talk to you", "Decline", "Accept"), texts(activity.findViewById(R.id.chatMessagesInvitationView)));
    }

    /** The chat screen a tapped notification opens when its event is not the open one. */
    @Test
    public void theChatScreenShowsTheConversation() throws Exception {
        anna.sendMessage(room, "Shall we meet in the lounge?").blockingGet();
        // Setting the Flow history to the chat key opens the chat screen directly, without a
        // notification.
        Flow.get(activity).set(new ChatKey(EVENT, ANNA, "Anna Petrova"));

        await("the conversation", () -> activity.findViewById(R.id.chatMessagesItemsView) != null
                && texts(activity.findViewById(R.id.chatMessagesItemsView)).contains("Shall we meet in the lounge?"));
        // The toolbar title must equal the name passed in the key.
        assertEquals("Anna Petrova", ((Toolbar) activity.findViewById(R.id.chat_toolbar)).getTitle().toString());
    }
}
