/*
 * Drives the whole reminder path against a test backend served from a JSON file: opening the event
 * and MainActivity, waiting for the time service to rate the clock, signing ANNA in, finding the
 * scheduled alarm through Robolectric's AlarmManager shadow, firing it, and handing the resulting
 * notification's intent back to the activity. The server is shared by the class and its address
 * reaches the app through a system property.
 */
package com.allenex.syrefen.meetings.service;

import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import com.allenex.syrefen.auth.service.AuthService;
import com.allenex.syrefen.services.time.TimeService;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.meetings.MeetingsIntervalsSettingsKey;
import flow.Flow;
import io.reactivex.schedulers.Schedulers;
import java.nio.file.Paths;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import stubs.server.BackendServer;

/**
 * Once the app has checked the device clock against the server's, signing in
 * to an event with meetings sets the "set your intervals" reminder; when it fires, the notification
 * opens the intervals screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingsReminderTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the property is set before any test of the
        // class runs.
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        System.setProperty("syrefen.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the property keeps later classes from using the stopped server's address.
        System.clearProperty("syrefen.api.url");
        server.stop();
    }

    @Test
    public void signingInSetsTheReminderWhichOpensTheIntervals() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        openEvent();
        ActivityController<MainActivity> launched = Robolectric.buildActivity(MainActivity.class).setup();
        // A one-element array lets the lambda store the value, since it can only capture
        // effectively final locals.
        Boolean[] clockValid = {null};
        get(TimeService.class).observeValid().subscribe(valid -> clockValid[0] = valid);
        await("the server time", () -> clockValid[0] != null);
        assertTrue(clockValid[0]);

        get(AuthService.class).getProfileByToken(EVENT, pin(ANNA)).subscribeOn(Schedulers.io()).blockingGet();
        ScheduledAlarm[] reminder = {null};
        await("the reminder", () -> {
            for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
                // The login reminder is picked out by its action among all scheduled alarms; the
                // last match is kept.
                if ("alarm-meetings-time-settings/LOGIN/101/1001".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                    reminder[0] = alarm;
                }
            }
            return reminder[0] != null;
        });
        // Ten minutes after signing in.
        assertTrue(reminder[0].triggerAtTime > System.currentTimeMillis() + 9 * 60_000L);

        // Sending the pending intent delivers the broadcast as the alarm manager would.
        reminder[0].operation.send();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        await("the notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("My time for meetings", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Set the hours when you are available for meetings", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The notification's saved content intent is delivered to the running activity as a new
        // intent.
        launched.newIntent(shadowOf(shown.contentIntent).getSavedIntent());
        await("the intervals screen", () -> Flow.get(launched.get()).getHistory().top() instanceof MeetingsIntervalsSettingsKey);
    }
}
