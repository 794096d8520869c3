/*
 * Drives the attendee screen end to end against a local backend and a local chat server, whose
 * URLs reach the app through system properties for the whole class. Ivan signs in with his PIN,
 * opens the event's attendee list, picks Anna and switches to her chat tab, then types through the
 * real input field and send button. A second chat connection acting as Anna checks on the server
 * what actually arrived, accepts the room and replies. The test then waits for the reply to show
 * and for the waiting notice to go.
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
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.allenex.syrefen.attendees.data.AttendeeItem;
import com.allenex.syrefen.auth.service.AuthService;
import com.allenex.syrefen.ui.attendees.AttendeeKey;
import com.google.android.material.tabs.TabLayout;
import flow.Flow;
import garnevan.api.websocket.WebSocketApi;
import io.reactivex.schedulers.Schedulers;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ru.dumpkazan.R;
import stubs.chatserver.ChatServer;
import stubs.server.BackendServer;

/**
 * From an attendee's details: on Anna's chat tab Ivan sends two messages (the first invites
 * her to the chat, which waits for her), an empty one sends nothing, and Anna's answer through the
 * chat server replacement shows in the conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationTest {

    private static BackendServer server;
    private static ChatServer chats;

    @BeforeClass
    public static void startServers() throws Exception {
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        chats = ChatServer.start(0);
        // Set once before any test opens the app, and cleared after the last test so later test
        // classes do not see them.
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

    /**
     * Reads up to 50 messages of the room's history from the server and keeps only their texts, so
     * they can be compared with a plain list.
     */
    private static List<String> history(WebSocketApi user, String room) {
        List<String> messages = new ArrayList<>();
        user.getHistory(room, null, 50, null).blockingGet().getMessages().forEach(m -> messages.add(m.getMessage()));
        return messages;
    }

    /** Anna's details from the attendee list, on her chat tab. */
    private static View annasChat(Activity activity) throws Exception {
        // The list is found by its content_list tag inside the attendees tab.
        RecyclerView list = activity.findViewById(R.id.id_tab_attendees).findViewWithTag("content_list");
        await("Anna in the list", () -> {
            @SuppressWarnings("unchecked")
            PagedListAdapter<AttendeeItem, ?> adapter = (PagedListAdapter<AttendeeItem, ?>) list.getAdapter();
            // Position 2 must hold Anna in the stub data. Waiting also for a bound view holder
            // makes sure the click below has a view to hit.
            return adapter.getItemCount() > 2 && "Anna".equals(adapter.getCurrentList().get(2).getFirstName())
                    && list.findViewHolderForAdapterPosition(2) != null;
        });
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        await("the details", () -> Flow.get(activity).getHistory().top() instanceof AttendeeKey);
        TabLayout tabs = activity.findViewById(R.id.attendeeHeaderTabLayout);
        // Three tabs mean the chat tab has appeared, and index 1 is then selected as the chat tab.
        await("the chat tab", () -> tabs.getTabCount() == 3);
        tabs.getTabAt(1).select();
        // isShown needs the input and all its parents to be visible, so the tab switch has
        // finished before the test types.
        await("the chat", () -> activity.findViewById(R.id.chatMessagesInputView) != null
                && activity.findViewById(R.id.chatMessagesInputView).isShown());
        return activity.findViewById(R.id.chatMessagesItemsView);
    }

    @Test
    public void sendsTwoMessagesAndShowsTheAnswer() throws Exception {
        get(AuthService.class).getProfileByToken(EVENT, pin(IVAN)).subscribeOn(Schedulers.io()).blockingGet();
        openEvent();
        Activity activity = openFromMenu("Attendees");
        View messages = annasChat(activity);
        EditText input = activity.findViewById(R.id.chatMessagesInputView);
        View send = activity.findViewById(R.id.chatMessagesSendButton);

        // Whitespace-only text keeps the send button disabled. The click is still made, and the
        // server history checked below confirms that nothing blank was sent.
        input.setText("   ");
        assertFalse(send.isEnabled());
        send.performClick();

        input.setText("Hello Anna");
        await("the send button", send::isEnabled);
        send.performClick();
        await("the first message and the invitation", () -> texts(messages).contains("Hello Anna")
                && texts(messages).contains("Waiting for the attendee to accept the invitation"));
        // A send clears the input, so the next text starts from empty.
        assertEquals("", input.getText().toString());
        input.setText("Are you free at three?");
        await("the send button", send::isEnabled);
        send.performClick();
        await("the second message", () -> texts(messages).contains("Are you free at three?"));

        // Anna gets the two messages (and nothing blank), accepts the chat and answers.
        WebSocketApi anna = ChatTestSupport.otherUser(chats, ANNA);
        // getStatistics is polled until its first part is non-empty, which shows Ivan's room has
        // reached the server before Anna opens it.
        await("Ivan's chat on the server", () -> !anna.getStatistics(null).blockingGet().getFirst().isEmpty());
        String room = anna.openDirectRoom(String.valueOf(IVAN)).blockingGet();
        // An exact match on the list shows that no blank message reached the server and that the
        // two texts kept their order.
        await("both messages on the server", () -> history(anna, room).equals(List.of("Hello Anna", "Are you free at three?")));
        // Anna accepts the room for Ivan's id, and the final wait expects this to remove the
        // waiting notice from his screen.
        anna.setRoomStatus(String.valueOf(IVAN), true).blockingGet();
        anna.sendMessage(room, "Hi Ivan, yes").blockingGet();
        await("Anna's answer, the invitation accepted", () -> texts(messages).contains("Hi Ivan, yes")
                && !texts(messages).contains("Waiting for the attendee to accept the invitation"));
        anna.disconnect();
    }
}
