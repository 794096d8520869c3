/*
 * Drives the app's session search under Robolectric. Each test stores the event's content locale
 * and its sessions through ScheduleTestSupport, then search opens MainActivity, sets its Flow to
 * the search key and types the query. The first test checks that only the session whose title
 * holds the word is listed. The second checks that a favorite written to FavoriteRepository while
 * the results show ticks that row's star without a new search.
 */
package com.allenex.syrefen.schedule;

import static com.allenex.syrefen.schedule.ScheduleTestSupport.await;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.clickable;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.get;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.idle;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.session;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.texts;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import com.allenex.syrefen.camera.DeviceIdProvider;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.data.CurrentLocale;
import com.allenex.syrefen.favorites.data.FavoriteRepository;
import com.allenex.syrefen.favorites.data.FavoriteType;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.common.widget.SearchInputView;
import com.allenex.syrefen.ui.sessions.ScheduleSearchKey;
import flow.Flow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The session search as the app opens it (ScheduleSearchKey): typed words list the sessions whose titles hold them. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleSearchTest {

    /**
     * The same id is used for the locale, the sessions and the search key, so the search reads the
     * sessions stored here.
     */
    private static final long EVENT = 101L;

    @Test
    public void typedWordsListTheMatchingSessions() throws InterruptedException {
        get(ContentRepository.class).saveItem(new CurrentLocale(EVENT, "en")).blockingAwait();
        session(EVENT, 501, "Opening keynote", 1_800_000_000_000L);
        // This session starts 3_600_000 ms (one hour) after the keynote, and its title lacks the
        // query word.
        session(EVENT, 502, "Offline-first Android apps", 1_800_003_600_000L);

        View screen = search("keynote");

        // The test waits for the match first, so the list has loaded before the absence check; on
        // an empty screen that check would pass for nothing.
        await(() -> texts(screen).contains("Opening keynote"));
        assertFalse(texts(screen).contains("Offline-first Android apps"));
    }

    @Test
    public void aSessionStarredWhileTheResultsShowIsShownStarred() throws InterruptedException {
        get(ContentRepository.class).saveItem(new CurrentLocale(EVENT, "en")).blockingAwait();
        session(EVENT, 501, "Opening keynote", 1_800_000_000_000L);

        View screen = search("keynote");
        await(() -> texts(screen).contains("Opening keynote"));
        // Unchecked at first, so the later check shows that the repository write alone changed the
        // row.
        assertFalse(star(screen, "Opening keynote").isChecked());

        // (As the favorites sync stores a session starred on another device.)
        get(FavoriteRepository.class).setFavorite(EVENT, 501, FavoriteType.SESSION,
                get(DeviceIdProvider.class).getDeviceId(), true).blockingAwait();

        // No new query is typed; the shown row has to follow the stored favorite.
        await(() -> star(screen, "Opening keynote").isChecked());
    }

    /** Opens the search as the app does and types the query into it; returns the screen. */
    private static View search(String query) {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the startup work run before Flow is moved.
        idle();
        Flow.get(activity).set(new ScheduleSearchKey(EVENT));
        // Lets the search screen inflate, so the input view exists for findViewById.
        idle();
        View screen = activity.getWindow().getDecorView();
        ((SearchInputView) screen.findViewById(R.id.sessionsSearchInputView)).setText(query);
        return screen;
    }

    /**
     * Looks for the favorite checkbox inside the row that clickable finds for the title, so the
     * row must already show, as both tests await before calling this.
     */
    private static CheckBox star(View screen, String title) {
        return clickable(screen, title).findViewById(R.id.session_report_favorite);
    }
}
