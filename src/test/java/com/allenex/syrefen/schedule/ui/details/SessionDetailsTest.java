package com.allenex.syrefen.schedule.ui.details;

import static com.allenex.syrefen.schedule.ScheduleTestSupport.await;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.clickable;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.find;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.get;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.idle;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.openEvent;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.session;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.allenex.syrefen.camera.DeviceIdProvider;
import com.allenex.syrefen.maps.data.LocationMapId;
import com.allenex.syrefen.maps.data.LocationPin;
import com.allenex.syrefen.questions.data.QuestionsRepository;
import com.allenex.syrefen.questions.sync.SyncScheduler;
import com.allenex.syrefen.schedule.R;
import com.allenex.syrefen.schedule.ui.list.Sessions;
import com.allenex.syrefen.ui.LocationMapKey;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.ReactKey;
import com.allenex.syrefen.ui.common.widget.AttendeeItemView;
import com.allenex.syrefen.ui.sessions.ScheduleKey;
import com.allenex.syrefen.ui.sessions.SessionKey;
import com.allenex.syrefen.ui.sessions.SessionsKey;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import flow.Flow;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.BackendServer;

/**
 * A session's details as a user opens them from the schedule (MainActivity's Flow, event 101 of the data file
 * opened from the backend replacement): the session with a poll shows Polls | Info | Questions; choosing Info shows the
 * session; its tag and place open their screens; questions and a like reach the backend replacement; the tab
 * chosen stays when a content write brings the session again.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionDetailsTest {

    private static final long EVENT = 101L;

    private static BackendServer server;

    private Activity activity;
    private View screen;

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

    /** The keynote (with its image, a poll, a speaker, a tag, a place and an attachment) opened from the schedule. */
    @Before
    public void openTheKeynote() throws InterruptedException {
        openEvent(EVENT);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Flow.get(activity).set(new ScheduleKey(EVENT, "c-schedule-101"));
        screen = activity.getWindow().getDecorView();
        await(() -> clickable(screen, "Opening keynote") != null);
        clickable(screen, "Opening keynote").performClick();
        await(() -> texts(screen).contains("How was the keynote?"));
        assertEquals(new SessionKey(501, "Opening keynote"), Flow.get(activity).getHistory().top());
    }

    @Test
    public void theInfoTabShowsTheSessionAndThePollOpensThePollScreen() throws InterruptedException {
        TabLayout tabs = find(screen, TabLayout.class);
        assertEquals(List.of("Polls", "Info", "Questions"),
                texts(tabs).stream().filter(text -> !text.isBlank()).collect(Collectors.toList()));

        tabs.getTabAt(1).view.performClick();
        await(() -> texts(screen).contains("Main stage"));
        assertTrue(texts(screen).containsAll(List.of("Mobile", "Agenda", "Where mobile goes next.")));
        // The speaker's row (AttendeeInfoView draws the name).
        assertNotNull(find(screen, AttendeeItemView.class));

        tabs.getTabAt(0).view.performClick();
        await(() -> clickable(screen, "How was the keynote?") != null);
        clickable(screen, "How was the keynote?").performClick();
        await(() -> Flow.get(activity).getHistory().top() instanceof ReactKey);
        Object poll = Flow.get(activity).getHistory().top();
        assertTrue(poll.toString(), poll instanceof ReactKey && poll.toString().contains("viewType=polls")
                && poll.toString().contains("pollId=701"));
    }

    /** The session's tag opens the sessions of that tag; its place, the floor plan at its pin. */
    @Test
    public void itsTagAndPlaceOpenTheirScreens() throws InterruptedException {
        find(screen, TabLayout.class).getTabAt(1).view.performClick();
        await(() -> clickable(screen, "Main stage") != null);
        storeTheKeynoteAgain();
        assertEquals(1, find(screen, TabLayout.class).getSelectedTabPosition());
        await(() -> clickable(screen, "Mobile") != null);
        clickable(screen, "Mobile").performClick();
        idle();
        assertEquals(new SessionsKey(EVENT, 11, Sessions.Type.TAG), Flow.get(activity).getHistory().top());
        // Titled with the tag, listing its sessions.
        await(() -> texts(screen).containsAll(List.of("Mobile", "Opening keynote")));

        Flow.get(activity).goBack();
        await(() -> clickable(screen, "Main stage") != null);
        clickable(screen, "Main stage").performClick();
        idle();
        assertEquals(new LocationMapKey(EVENT, "Main stage", new LocationMapId(401), new LocationPin(4011, 0)),
                Flow.get(activity).getHistory().top());
    }

    /**
     * An empty question sends nothing; two questions and a like reach the backend replacement, the Questions tab
     * staying shown meanwhile.
     */
    @Test
    public void questionsAndALikeReachTheBackend() throws Exception {
        TabLayout tabs = find(screen, TabLayout.class);
        tabs.getTabAt(2).view.performClick();
        idle();
        TextView input = screen.findViewById(R.id.sessionQuestionsInputView);
        ask(input, "  ");
        ask(input, "Will the slides be shared?");
        await(() -> texts(screen).contains("Will the slides be shared?"));
        // The like carries the question's server id as shown: liked once the question shows as sent (its time).
        await(() -> screen.findViewById(R.id.sessionQuestionTime).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.sessionQuestionLike).performClick();
        storeTheKeynoteAgain();
        assertEquals(2, tabs.getSelectedTabPosition());
        ask(input, "Is there a recording?");

        // A question asks for a sync, a like waits for the next; a sync asked for while one runs is dropped, and the
        // open session's timer asks again every 30 s: the test asks as that timer does, until all are sent.
        await(() -> {
            get(SyncScheduler.class).setIntervalMillis(EVENT);
            return posts("api/mobile/v3/questions").size() == 2 && posts("api/mobile/v3/questions/likes").size() == 1;
        });
        assertTrue(texts(screen).contains("Is there a recording?"));
        // (The blank one was not even stored.)
        assertEquals(2, get(QuestionsRepository.class).getQuestions(EVENT, 501, null, get(DeviceIdProvider.class).getDeviceId()).blockingFirst().size());
    }

    /** A content write (the keynote stored again, without its image) brings the session and its tabs again. */
    private void storeTheKeynoteAgain() throws InterruptedException {
        session(EVENT, 501, "Opening keynote", 1_805_176_800_000L);
        await(() -> screen.findViewById(R.id.sessionHeaderImageView).getVisibility() == View.GONE);
    }

    private void ask(TextView input, String question) throws InterruptedException {
        input.setText(question);
        screen.findViewById(R.id.sessionQuestionsInputSendButton).performClick();
        await(() -> input.getText().toString().isBlank());
    }

    /** What the backend replacement keeps for the event: its questions or likes (the event's API token of the data file). */
    private static JsonArray posts(String path) {
        try (FileReader data = new FileReader("stubs/data/events.json")) {
            HttpURLConnection get = (HttpURLConnection) new URL(server.baseUrl() + path
                    + "?since=1970-01-01T00:00:00.000Z&count=100&offset=0").openConnection();
            get.setRequestProperty("X-API-Token", JsonParser.parseReader(data).getAsJsonObject().getAsJsonArray("events")
                    .get(0).getAsJsonObject().get("apiToken").getAsString());
            try (InputStreamReader body = new InputStreamReader(get.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(body).getAsJsonArray();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
