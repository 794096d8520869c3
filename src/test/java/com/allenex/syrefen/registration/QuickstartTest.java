/*
 * Registers Anna's LinkedIn profile for event 102 through AuthService, then opens event 101 and
 * starts the flow that SignInFlowFactory builds around an EventAuthNavigator on a fresh
 * MainActivity. That flow shows the quick start card for the matching event-101 record. Clicking
 * its login button must leave the quick start and store credentials for event 101 with profile
 * 1001. Services come from TestSupport.get, and the screen's progress is polled with await.
 */
package com.allenex.syrefen.registration;

import static com.allenex.syrefen.registration.TestSupport.await;
import static com.allenex.syrefen.registration.TestSupport.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.allenex.syrefen.auth.data.AuthTokensRepository;
import com.allenex.syrefen.auth.service.AuthService;
import com.allenex.syrefen.auth.service.SignInFlowFactory;
import com.allenex.syrefen.schedule.ScheduleTestSupport;
import com.allenex.syrefen.services.event.EventsManager;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.registration.QuickstartKey;
import com.allenex.syrefen.ui.registration.auth.EventAuthNavigator;

import flow.Flow;

import io.reactivex.schedulers.Schedulers;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Quick start, in the running app against the backend replacement: an attendee signed in to
 * one event who signs in to another where the same person is registered is offered that record, and
 * signing in with it takes that record up and leaves the quick start (her profile is complete, so the welcome
 * lets her through).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickstartTest {

    @BeforeClass
    public static void pointTheAppAtTheServer() throws Exception {
        System.setProperty("syrefen.api.url", TestSupport.server().baseUrl());
    }

    @AfterClass
    public static void clearServerAddress() {
        System.clearProperty("syrefen.api.url");
    }

    @Test
    public void aSignedInAttendeeTakesUpTheirRecordInAnotherEvent() throws InterruptedException {
        // Anna (2001) is signed in to event 102; she is 1001 in event 101, with the same e-mail.
        assertEquals(2001, get(AuthService.class).registerProfile(102, "linkedin", "li-token", "li-anna",
                "anna.petrova@example.org").subscribeOn(Schedulers.io()).blockingGet().getId());
        // Event 101 is opened after the registration in 102, so 101 is the event the sign-in flow
        // below works on.
        ScheduleTestSupport.openEvent(101);
        // The flow drives this activity through the navigator. Its errors are only printed, so if
        // it breaks, it is the awaits below that fail.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        get(SignInFlowFactory.class).create(new EventAuthNavigator(activity, get(EventsManager.class))).signIn()
                .subscribe(() -> { }, Throwable::printStackTrace);
        // The card and Anna's name are awaited together because the card view can exist before its
        // data is bound.
        await(() -> activity.findViewById(R.id.quickstartCardName) != null
                && "Anna Petrova".contentEquals(((TextView) activity.findViewById(R.id.quickstartCardName)).getText()));
        assertTrue(Flow.get(activity).getHistory().top() instanceof QuickstartKey);
        assertEquals("Anna Petrova", ((TextView) activity.findViewById(R.id.quickstartCardName)).getText().toString());

        // The login button signs in with the record the card offers.
        activity.findViewById(R.id.quickstartCardLoginButton).performClick();
        await(() -> !(Flow.get(activity).getHistory().top() instanceof QuickstartKey));

        assertFalse(Flow.get(activity).getHistory().top() instanceof QuickstartKey);
        // The stored credentials for event 101 carry 1001, her record in that event, not 2001 from
        // event 102.
        assertEquals(1001, get(AuthTokensRepository.class).getCredentials(101).blockingGet().getProfileId());
    }
}
