/*
 * Runs the reply flow end to end against a local backend server shared by the class. Through the
 * support helpers, Anna creates an invitation on the server, and then Ivan's side is prepared: he
 * signs in, the event settings, attendees and his meetings are stored, and the reply screen opens.
 * Pressing the action button sends the invited time back. The test then checks that the server and
 * Ivan's local database both show the meeting as confirmed at the original start time.
 */
package com.allenex.syrefen.meetings.ui.details;

import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import com.allenex.syrefen.api.MeetingApi;
import com.allenex.syrefen.api.mobile.entities.Meeting;
import com.allenex.syrefen.meetings.ViewIds;
import com.allenex.syrefen.meetings.data.MeetingDao;
import com.allenex.syrefen.ui.meetings.MeetingDetailsKey;
import flow.Flow;
import io.reactivex.schedulers.Schedulers;
import java.nio.file.Paths;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.BackendServer;

/**
 * Answering an invitation: Anna invites Ivan from her phone; on his, the meeting tab of
 * Anna's details opens the reply screen with the invitation's own (future) time and place, and
 * offering them back confirms the meeting on the backend replacement and on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingReplyTest {

    /**
     * Shared for the whole class: started once before the test and stopped after it.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        // The URL must be set before the app reads its API address; stopServer clears it again.
        System.setProperty("syrefen.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("syrefen.api.url");
        server.stop();
    }

    @Test
    public void offeringTheInvitedTimeBackConfirmsTheMeeting() throws Exception {
        // Anna's token comes back from the helper so that her meetings can later be read directly
        // on the server.
        String annaToken = annaInvitesIvan();
        // The first of Anna's meetings is the invitation the helper has just created; its id and
        // start time serve as the expected values.
        Meeting invitation = get(MeetingApi.class).getMeetings(ANNA, annaToken).blockingGet().get(0);
        // The server URL is needed by the helper to fetch the event settings from the server's
        // content path.
        Activity activity = ivansReplyScreen(server.baseUrl(), invitation.getId());
        Button propose = activity.findViewById(ViewIds.meetingDetailsButtonAction);
        // The action button becomes visible and enabled once the invitation's time has loaded onto
        // the screen.
        await("the invited time", () -> propose.getVisibility() == View.VISIBLE && propose.isEnabled());
        propose.performClick();
        // The reply is treated as sent once the details key has left the top of the Flow history.
        await("the screen to close", () -> !(Flow.get(activity).getHistory().top() instanceof MeetingDetailsKey));

        // Confirmed for Anna, at the time she chose, and so kept on Ivan's phone.
        Meeting answered = get(MeetingApi.class).getMeetings(ANNA, annaToken).blockingGet().get(0);
        assertEquals(Meeting.Status.CONFIRMED, answered.getStatus());
        assertEquals(invitation.getStartTime(), answered.getStartTime());
        // The local query is keyed by owner and attendee, here Ivan then Anna, the reverse of the
        // invite test; it runs on io and its first list is used.
        com.allenex.syrefen.meetings.data.Meeting stored = get(MeetingDao.class).getMeetings(IVAN, ANNA)
                .subscribeOn(Schedulers.io()).blockingFirst().get(0);
        assertEquals(com.allenex.syrefen.meetings.data.Meeting.Status.CONFIRMED, stored.getStatus());
        // Both the server and the device must keep the invited start time unchanged, not a newly
        // picked one.
        assertEquals(invitation.getStartTime(), stored.getStartTime());
    }
}
