package com.allenex.syrefen.schedule.ui.details;

import static com.allenex.syrefen.schedule.ScheduleTestSupport.await;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.get;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.idle;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.allenex.syrefen.api.content.entities.EventSettings;
import com.allenex.syrefen.attendees.data.AttendeesRepository;
import com.allenex.syrefen.db.sqldelight.Attendee2;
import com.allenex.syrefen.db.sqldelight.AttendeeRole;
import com.allenex.syrefen.db.sqldelight.Location2;
import com.allenex.syrefen.db.sqldelight.Session2;
import com.allenex.syrefen.db.sqldelight.SessionAdvancedSettings;
import com.allenex.syrefen.db.sqldelight.SessionAttachment;
import com.allenex.syrefen.db.sqldelight.SessionLocation;
import com.allenex.syrefen.db.sqldelight.SessionSpeaker;
import com.allenex.syrefen.db.sqldelight.SessionStyle;
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.EventSettingsStore;
import com.allenex.syrefen.events.data.ContentLocale;
import com.allenex.syrefen.questions.data.QuestionsRepository;
import com.allenex.syrefen.schedule.R;
import com.allenex.syrefen.schedule.data.SessionDao;
import com.allenex.syrefen.services.event.EventsManager;
import com.allenex.syrefen.ui.common.widget.AttendeeInfoView;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.sessions.SessionKey;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import flow.Flow;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 14, a session's details as the app opens them (MainActivity's Flow set to a SessionKey of the open event): the
 * info tab lists the speaker, the place and the attachment; a question sent from the questions tab is stored for the
 * session and listed there.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionDetailsTest {

    private static final long EVENT = 101L;
    private static final long SESSION = 501L;

    @Before
    public void openEventWithOneSession() {
        // The event's content is in English; its settings turn the questions on.
        get(ContentRepository.class).saveInfo(new ContentLocale(EVENT, "en", "en")).blockingAwait();
        get(EventSettingsStore.class).save(EVENT, "en", new Gson().fromJson(
                "{\"id\":101,\"settings\":{\"questions\":{\"enabled\":true}}}", EventSettings.class)).blockingAwait();

        SessionDao sessions = get(SessionDao.class);
        Date start = new Date(1_800_000_000_000L);
        Date end = new Date(1_800_003_600_000L);
        // (SessionDao's writers take the rows of a neighbouring name: saveAttachments the sessions, saveTags the
        // speakers, saveSpeakers the attachments.)
        sessions.saveAttachments(List.of(new Session2.SessionImpl("s501", SESSION, EVENT, "en", "Opening keynote",
                start, start, end, end, null, null, null, "Where mobile goes next.", SessionStyle.REPORT,
                EnumSet.noneOf(SessionAdvancedSettings.class)))).blockingAwait();
        get(SyrefenDatabase.class).getColorQueries().insertLocation(
                new Location2.LocationImpl("l301", 301, EVENT, "en", "Main stage", 1, null, null, null));
        sessions.saveSessionLocations(List.of(new SessionLocation.SessionLocationImpl(EVENT, SESSION, 301, 0))).blockingAwait();
        get(AttendeesRepository.class).insertAttendees(List.of(new Attendee2.AttendeeImpl("u1003", 1003, "Ivan", "Sokolov",
                null, null, null, null, null, null, "Acme", null, null, null, null, null, null, null, null, null,
                1000L, EVENT, "en", AttendeeRole.SPEAKER, true, false))).blockingAwait();
        sessions.saveTags(List.of(new SessionSpeaker.Impl(EVENT, SESSION, 1003, 0))).blockingAwait();
        sessions.saveSpeakers(List.of(new SessionAttachment.Impl("a1", 1, EVENT, SESSION, 83L, "Agenda", "text/plain",
                "http://127.0.0.1/agenda.txt"))).blockingAwait();

        get(EventsManager.class).sync(EVENT).blockingAwait();
    }

    @Test
    public void theInfoTabShowsTheSessionAndAQuestionSentIsStoredAndListed() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Flow.get(activity).set(new SessionKey(SESSION, "Opening keynote"));
        View details = activity.getWindow().getDecorView();

        // The info tab comes first: the speaker, the place, the time, the attachment.
        await(() -> texts(details).contains("Main stage"));
        assertNotNull(find(details, AttendeeInfoView.class));
        assertTrue(texts(details).contains("Agenda"));

        // No polls: the info and the questions tabs.
        TabLayout tabs = find(details, TabLayout.class);
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        idle();
        TextView input = details.findViewById(R.id.sessionQuestionsInputView);
        input.setText("  Will the slides be shared?  ");
        details.findViewById(R.id.sessionQuestionsInputSendButton).performClick();

        QuestionsRepository questions = get(QuestionsRepository.class);
        await(() -> !questions.getQuestions(EVENT, SESSION, null).blockingFirst().isEmpty());
        assertEquals("Will the slides be shared?",
                questions.getQuestions(EVENT, SESSION, null).blockingFirst().get(0).getQuestion().getBody());
        await(() -> texts(details).contains("Will the slides be shared?") && input.getText().length() == 0);
        assertEquals("", input.getText().toString());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
