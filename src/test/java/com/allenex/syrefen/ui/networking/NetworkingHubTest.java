/*
 * Checks the networking hub against the backend replacement under Robolectric. openHub stores the
 * event settings fetched from the server, syncs event 101 through EventsManager, waits until the
 * event's components include a MeetingsComponent, and sets MainActivity's Flow to that component's
 * key. The tests then find the PagerLayout and check its page, toolbar title, Flow key and add
 * menu action. The local helpers get a Koin instance, search the view tree and poll while running
 * the main looper.
 */
package com.allenex.syrefen.ui.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.Toolbar;
import com.allenex.syrefen.api.EventApi;
import com.allenex.syrefen.api.content.entities.EventSettings;
import com.allenex.syrefen.attendees.data.AttendeeRole;
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch;
import com.allenex.syrefen.events.EventNameProvider;
import com.allenex.syrefen.events.EventSettingsStore;
import com.allenex.syrefen.meetings.ui.list.MeetingsView;
import com.allenex.syrefen.services.event.EventComponent;
import com.allenex.syrefen.services.event.EventComponentViewKeyFactory;
import com.allenex.syrefen.services.event.EventsManager;
import com.allenex.syrefen.services.event.MeetingsComponent;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.attendees.AttendeesSearchKey;
import com.syrefen.pager.PagerLayout;
import flow.Flow;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ru.dumpkazan.R;
import stubs.server.BackendServer;

/**
 * The networking hub: the menu's meetings component of the event (loaded from the backend
 * replacement) opens the networking pager with the meetings list as its page, titled after the component.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkingHubTest {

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

    /**
     * Resolves the type from the global Koin container that the App starts, with no qualifier and
     * no parameters.
     */
    private static <T> T get(Class<T> type) {
        return GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /**
     * Depth-first search: the view itself is checked first, then each child in order, and the
     * first match wins. Returns null when no view matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void await(String what, Callable<Boolean> condition) throws Exception {
        // Polls up to 400 times, running the main looper's due tasks and sleeping 25 ms each round
        // (about 10 s of sleep in all). The final call turns a timeout into an assertion failure
        // that names what was awaited.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }

    @Test
    public void theMeetingsComponentOpensTheHubOnTheMeetingsList() throws Exception {
        Activity activity = openHub();
        PagerLayout hub = find(activity.getWindow().getDecorView(), PagerLayout.class);

        // One tab: no tab strip, the component's name as the title, the meetings list as the page.
        await("the meetings page", () -> find(hub, MeetingsView.class) != null);
        // String.valueOf turns a null title into "null", so the wait goes on instead of throwing.
        await("the title", () -> "Meetings".equals(String.valueOf(find(hub, Toolbar.class).getTitle())));
        assertEquals(new NetworkingKey(101, "c-meetings-101"), Flow.get(activity).getHistory().top());
    }

    @Test
    public void theAddItemOnTheShownMeetingsTabSearchesMeetingAttendees() throws Exception {
        Activity activity = openHub();
        PagerLayout hub = find(activity.getWindow().getDecorView(), PagerLayout.class);
        await("the meetings page", () -> find(hub, MeetingsView.class) != null);

        // The shown meetings tab is reported to the toolbar as selected, so add searches for meetings.
        find(hub, Toolbar.class).getMenu().performIdentifierAction(R.id.menu_add, 0);
        await("the search", () -> Flow.get(activity).getHistory().top() instanceof AttendeesSearchKey);
        assertEquals(new AttendeesSearchKey(AttendeeRole.ATTENDEE, AttendeesSearch.Type.MEETING_ATTENDEE),
                Flow.get(activity).getHistory().top());
    }

    /** Opens the networking hub from the key of the event's meetings component. */
    private static Activity openHub() throws Exception {
        // The event's settings as the content update stores them, from the backend replacement.
        String locale = get(EventNameProvider.class).getAppLocale(101).blockingGet();
        // Fetches event 101's settings from the server's content path, so they can be stored under
        // the locale the app uses.
        EventSettings settings = get(EventApi.class).getEventSettings(server.baseUrl() + "content/101/").blockingGet();
        get(EventSettingsStore.class).save(101, locale, settings).blockingAwait();

        // The menu opens the key of the event's meetings component.
        EventsManager events = get(EventsManager.class);
        // Runs the sync on io without keeping the subscription; its result reaches the event
        // stream observed below.
        events.sync(101).subscribeOn(Schedulers.io()).subscribe();
        AtomicReference<EventComponent<?>> meetings = new AtomicReference<>();
        // switchMap drops the components of an earlier event each time event() emits again,
        // flatMap passes on every MeetingsComponent, and the AtomicReference keeps the last one,
        // which the main thread can read across threads.
        events.event().switchMap(event -> event.observeComponents())
                .flatMap(components -> Observable.fromIterable(components).filter(c -> c instanceof MeetingsComponent))
                .subscribe(meetings::set);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await("the event's meetings component", () -> meetings.get() != null);

        // Builds the key that the menu opens for the component; the first test expects it to be a
        // NetworkingKey.
        Flow.get(activity).set(new EventComponentViewKeyFactory().createKey(meetings.get()));
        await("the hub", () -> find(activity.getWindow().getDecorView(), PagerLayout.class) != null);
        return activity;
    }
}
