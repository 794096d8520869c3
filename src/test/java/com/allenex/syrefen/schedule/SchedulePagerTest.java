/*
 * Robolectric tests of the schedule pager. The first seeds the database directly, then switches
 * days by clicking a child of the days recycler. The second loads event 101 from a BackendServer
 * started once per class, whose address reaches the app through the system property
 * syrefen.api.url. It stars sessions, checks the "My schedule" tab, and after a background and
 * foreground cycle checks that no favorite is left unsent. The local texts counts only TextViews
 * that are shown, which the assertFalse checks rely on.
 */
package com.allenex.syrefen.schedule;

import static com.allenex.syrefen.schedule.ScheduleTestSupport.await;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.clickable;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.find;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.get;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.idle;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.openEvent;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.session;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.allenex.syrefen.api.content.entities.EventSettings;
import com.allenex.syrefen.camera.DeviceIdProvider;
import com.allenex.syrefen.db.sqldelight.Location2;
import com.allenex.syrefen.db.sqldelight.SessionLocation;
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.EventSettingsStore;
import com.allenex.syrefen.events.data.CurrentLocale;
import com.allenex.syrefen.favorites.data.FavoriteRepository;
import com.allenex.syrefen.favorites.data.FavoriteType;
import com.allenex.syrefen.schedule.data.SessionDao;
import com.allenex.syrefen.schedule.ui.pager.favorites.FavoriteSessionsView;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.sessions.ScheduleKey;
import com.google.android.material.tabs.TabLayout;
import flow.Flow;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubs.server.BackendServer;

/**
 * The schedule pager as the app opens it (ScheduleKey): one day's sessions at a time, another day chosen above;
 * the sessions starred there are "My schedule" (and reach the backend replacement).
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulePagerTest {

    private static final long EVENT = 101L;
    private static final long DAY1 = 1_800_000_000_000L;

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for the whole class; the property holds its base URL and is cleared, with the
        // server stopped, after the last test.
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        System.setProperty("syrefen.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("syrefen.api.url");
        server.stop();
    }

    @Test
    public void showsOneDayAndTheChosenDay() throws InterruptedException {
        get(ContentRepository.class).saveItem(new CurrentLocale(EVENT, "en")).blockingAwait();
        get(EventSettingsStore.class).save(EVENT, "en", new EventSettings()).blockingAwait();
        get(SyrefenDatabase.class).getLocationQueries().insertLocation(
                new Location2.LocationImpl("l301", 301, EVENT, "en", "Main stage", 1, null, null, null));
        // 504 starts exactly 24 hours after 501, so the pager has two days, both at location 301.
        session(EVENT, 501, "Opening keynote", DAY1);
        session(EVENT, 504, "Workshop: Kotlin coroutines", DAY1 + 24 * 3_600_000L);
        get(SessionDao.class).saveSessionLocations(List.of(new SessionLocation.SessionLocationImpl(EVENT, 501, 301, 0),
                new SessionLocation.SessionLocationImpl(EVENT, 504, 301, 0))).blockingAwait();

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Flow.get(activity).set(new ScheduleKey(EVENT, "c-schedule-101"));
        View screen = activity.getWindow().getDecorView();

        // At first only the first day is listed, so the second day's workshop is absent.
        await(() -> texts(screen).contains("Opening keynote"));
        assertFalse(texts(screen).contains("Workshop: Kotlin coroutines"));

        // The second day, chosen above the list.
        dayViews(screen).get(1).performClick();
        // After the click, the lists are reversed: the workshop appears and the keynote is no
        // longer shown.
        await(() -> texts(screen).contains("Workshop: Kotlin coroutines"));
        assertFalse(texts(screen).contains("Opening keynote"));
    }

    /**
     * Event 101 of the data file, opened from the backend replacement: two sessions starred in its schedule are listed
     * under "My schedule", and are sent to the backend when the app comes back to the foreground (which syncs them).
     */
    @Test
    public void starredSessionsAreMyScheduleAndReachTheBackend() throws InterruptedException {
        openEvent(EVENT);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        Flow.get(app.get()).set(new ScheduleKey(EVENT, "c-schedule-101"));
        View screen = app.get().getWindow().getDecorView();
        List<String> starred = List.of("Opening keynote", "Offline-first Android apps");
        // Both rows must be listed before their stars are clicked.
        await(() -> texts(screen).containsAll(starred));
        for (String title : starred) {
            // Clicks the star inside the clickable view that holds each title.
            clickable(screen, title).findViewById(R.id.session_report_favorite).performClick();
        }

        // (The sessions tab is titled with the schedule component's name.)
        TabLayout tabs = find(screen, TabLayout.class);
        assertEquals(List.of("Schedule", "My schedule"), texts(tabs));
        // Switches to the second tab, then lets the screen settle before reading it.
        tabs.getTabAt(1).view.performClick();
        settle(screen);
        // Reads only inside FavoriteSessionsView, so titles still shown in the other tab cannot
        // satisfy the wait.
        await(() -> texts(find(screen, FavoriteSessionsView.class)).containsAll(starred));

        // Pause and stop, then start and resume, bring the app back to the foreground, which
        // triggers the sync; idle lets the stop work finish first.
        app.pause().stop();
        idle();
        app.start().resume();
        FavoriteRepository favorites = get(FavoriteRepository.class);
        String device = get(DeviceIdProvider.class).getDeviceId();
        // (observeFavorites reads the favorites not sent yet.)
        await(() -> favorites.observeFavorites(EVENT, device).blockingGet().isEmpty());
        // The sent favorites still count as favorites on the device.
        assertTrue(favorites.isFavorite(EVENT, 501, FavoriteType.SESSION, device).blockingGet());
        assertTrue(favorites.isFavorite(EVENT, 502, FavoriteType.SESSION, device).blockingGet());
    }

    /**
     * Only the children the recycler has laid out; index 1 is the second day.
     */
    private static List<View> dayViews(View screen) {
        ViewGroup days = screen.findViewById(R.id.scheduleSessionsDaysRecycler);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < days.getChildCount(); i++) {
            views.add(days.getChildAt(i));
        }
        return views;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown leaves out views that are hidden or sit under a hidden parent.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
