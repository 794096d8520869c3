/*
 * Runs the invitation flow end to end against a local backend server that is started once for the
 * class from the stubs events file. Signed in as Anna, the test opens the invitation screen for
 * Ivan through the shared support helpers and waits for the server to suggest a place. It then
 * presses the action button and waits until the screen leaves the Flow history. Finally it checks
 * that the server holds exactly one waiting meeting with Ivan and that the local database holds
 * the same meeting id.
 */
package com.allenex.syrefen.meetings.ui.details;

import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import com.allenex.syrefen.api.MeetingApi;
import com.allenex.syrefen.api.mobile.entities.Meeting;
import com.allenex.syrefen.auth.data.AuthTokensRepository;
import com.allenex.syrefen.meetings.ViewIds;
import com.allenex.syrefen.meetings.data.MeetingDao;
import com.allenex.syrefen.ui.meetings.MeetingDetailsKey;
import flow.Flow;
import io.reactivex.schedulers.Schedulers;
import java.nio.file.Paths;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.BackendServer;

/**
 * A meeting made with an attendee: the meeting tab of Ivan's details sends Anna, signed in,
 * to the invitation screen, whose invite button creates the meeting on the backend replacement
 * and keeps it on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingInviteTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The static field is shared by the class's single test and released in stopServer.
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        // The server's base URL is published under syrefen.api.url before any test builds the app,
        // so the app's API can be pointed at the stub server.
        System.setProperty("syrefen.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared as well as the server stopped, so that a later test class does
        // not inherit the URL of a dead server.
        System.clearProperty("syrefen.api.url");
        server.stop();
    }

    @Test
    public void theInviteButtonCreatesTheMeetingOnTheServer() throws Exception {
        Activity activity = annasInvitationScreen();

        // The place the server suggests enables the invite button.
        Button invite = activity.findViewById(ViewIds.meetingDetailsButtonAction);
        // await idles the main looper until the button is both shown and enabled, or fails after
        // 30 s.
        await("a place", () -> invite.getVisibility() == View.VISIBLE && invite.isEnabled());
        invite.performClick();
        // The screen counts as closed once the top of the Flow history is anything other than a
        // MeetingDetailsKey.
        await("the screen to close", () -> !(Flow.get(activity).getHistory().top() instanceof MeetingDetailsKey));

        // Anna's stored session token for the event is used to read her meetings straight from the
        // server, bypassing the UI.
        String token = get(AuthTokensRepository.class).getCredentials(EVENT).blockingGet().getToken();
        List<Meeting> kept = get(MeetingApi.class).getMeetings(ANNA, token).blockingGet();
        // Exactly one meeting is expected, with Ivan as attendee and still awaiting his
        // confirmation.
        assertEquals(1, kept.size());
        assertEquals(Long.valueOf(IVAN), kept.get(0).getAttendeeId());
        assertEquals(Meeting.Status.WAIT_CONFIRMATION, kept.get(0).getStatus());
        // This is the local data Meeting, not the API entity; the DAO query runs on the io
        // scheduler and blockingFirst takes its first emitted list.
        List<com.allenex.syrefen.meetings.data.Meeting> stored = get(MeetingDao.class).getMeetings(ANNA, IVAN)
                .subscribeOn(Schedulers.io()).blockingFirst();
        // The local id is boxed so that it compares equal to the Long id the server returned.
        assertEquals(kept.get(0).getId(), Long.valueOf(stored.get(0).getId()));
    }
}
