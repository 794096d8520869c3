package com.allenex.syrefen.meetings.ui.details;

import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import com.allenex.syrefen.api.EventApi;
import com.allenex.syrefen.api.MeetingApi;
import com.allenex.syrefen.api.UserApi;
import com.allenex.syrefen.api.mobile.entities.Meeting;
import com.allenex.syrefen.api.mobile.entities.operations.MeetingCreateRequest;
import com.allenex.syrefen.api.mobile.entities.operations.MeetingLocationRequest;
import com.allenex.syrefen.api.network.ApiConfig;
import com.allenex.syrefen.attendees.ui.details.meetings.AttendeeMeetingView;
import com.allenex.syrefen.attendees.ui.details.meetings.AttendeeMeetingsTab;
import com.allenex.syrefen.auth.data.AuthTokensRepository;
import com.allenex.syrefen.auth.service.AuthService;
import com.allenex.syrefen.auth.service.SignInFlow;
import com.allenex.syrefen.events.EventNameProvider;
import com.allenex.syrefen.events.EventSettingsStore;
import com.allenex.syrefen.meetings.ViewIds;
import com.allenex.syrefen.meetings.data.MeetingDao;
import com.allenex.syrefen.meetings.data.MeetingMapperKt;
import com.allenex.syrefen.meetings.data.MeetingRepository;
import com.allenex.syrefen.meetings.ui.ContextAction;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.attendees.MeetingActionsImpl;
import com.allenex.syrefen.ui.meetings.MeetingDetailsKey;
import flow.Flow;
import io.reactivex.schedulers.Schedulers;
import java.nio.file.Paths;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.BackendServer;

/**
 * Job 22, answering an invitation: Anna invites Ivan from her phone; on his, the meeting tab of
 * Anna's details opens the reply screen with the invitation's own (future) time and place, and
 * offering them back confirms the meeting on the backend replacement and on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingReplyTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        System.setProperty("syrefen.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("syrefen.api.url");
        server.stop();
    }

    @Test
    public void offeringTheInvitedTimeBackConfirmsTheMeeting() throws Exception {
        // Anna's phone: her session, her invitation.
        String annaToken = get(UserApi.class).refreshToken(EVENT, pin(ANNA)).blockingGet().getToken();
        ApiConfig api = GlobalContext.get().getKoin().getProperty("api.settings");
        api.setUserId(ANNA);
        api.setPushToken(annaToken);
        get(MeetingApi.class).createMeeting(new MeetingCreateRequest(ANNA, IVAN, "Roadmap",
                new MeetingLocationRequest(1L, "Lounge", false))).blockingGet();
        Meeting invitation = get(MeetingApi.class).getMeetings(ANNA, annaToken).blockingGet().get(0);

        // Ivan's phone: signed in, the event open with its settings and attendees, and his meetings as the update stores them.
        get(AuthService.class).getProfileByToken(EVENT, pin(IVAN)).subscribeOn(Schedulers.io()).blockingGet();
        String locale = get(EventNameProvider.class).getAppLocale(EVENT).blockingGet();
        get(EventSettingsStore.class).save(EVENT, locale,
                get(EventApi.class).getEventSettings(server.baseUrl() + "content/101/").blockingGet()).blockingAwait();
        storeAttendee(ANNA, "Anna", "Petrova", locale);
        String token = get(AuthTokensRepository.class).getCredentials(EVENT).blockingGet().getToken();
        get(MeetingRepository.class).saveMeetings(MeetingMapperKt.mapMeetings(
                get(MeetingApi.class).getMeetings(IVAN, token).blockingGet(), IVAN, EVENT).values())
                .subscribeOn(Schedulers.io()).blockingAwait();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AttendeeMeetingView tab = (AttendeeMeetingView) new AttendeeMeetingsTab(EVENT, ANNA, unused(SignInFlow.class),
                new MeetingActionsImpl(activity), get(ContextAction.class)).createContent(activity);
        tab.getPresenter().onAttendeeClick(invitation.getId());
        await("the reply screen", () -> Flow.get(activity).getHistory().top() instanceof MeetingDetailsKey);
        Button propose = activity.findViewById(ViewIds.meetingDetailsButtonAction);
        await("the invited time", () -> propose.getVisibility() == View.VISIBLE && propose.isEnabled());
        propose.performClick();
        await("the screen to close", () -> !(Flow.get(activity).getHistory().top() instanceof MeetingDetailsKey));

        // Confirmed for Anna, at the time she chose, and so kept on Ivan's phone.
        Meeting answered = get(MeetingApi.class).getMeetings(ANNA, annaToken).blockingGet().get(0);
        assertEquals(Meeting.Status.CONFIRMED, answered.getStatus());
        assertEquals(invitation.getStartTime(), answered.getStartTime());
        com.allenex.syrefen.meetings.data.Meeting stored = get(MeetingDao.class).getMeetings(IVAN, ANNA)
                .subscribeOn(Schedulers.io()).blockingFirst().get(0);
        assertEquals(com.allenex.syrefen.meetings.data.Meeting.Status.CONFIRMED, stored.getStatus());
        assertEquals(invitation.getStartTime(), stored.getStartTime());
    }
}
