/*
 * Checks the editor for the user's own meeting place in two setups. Three tests use a bare
 * presenter with an in-memory profile and place store, where the place is keyed by the local
 * profile id of the event. The fourth drives the whole invitation screen against the stub backend
 * and reads the sent meeting back from the server. The stub server is shared by the whole class;
 * its URL is published as a system property before any test creates the app. shown and closed
 * record what the presenter did to the view and the router.
 */
package com.allenex.syrefen.meetings.ui.locations;

import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import androidx.room.Room;
import com.allenex.syrefen.api.MeetingApi;
import com.allenex.syrefen.auth.data.AuthTokensRepository;
import com.allenex.syrefen.meetings.KoinTestModules;
import com.allenex.syrefen.meetings.ViewIds;
import com.allenex.syrefen.meetings.data.MeetingLocationDao;
import com.allenex.syrefen.meetings.data.MeetingsDatabase;
import com.allenex.syrefen.meetings.ui.locations.local.EditLocationPresenterImpl;
import com.allenex.syrefen.meetings.ui.locations.local.EditLocationRouter;
import com.allenex.syrefen.meetings.ui.locations.local.EditLocationView;
import com.allenex.syrefen.meetings.ui.locations.local.MeetingsEditLocationModel;
import com.allenex.syrefen.profile.data.DefaultProfilesRepository;
import com.allenex.syrefen.profile.data.ProfileEntity;
import com.allenex.syrefen.profile.data.ProfileRepository;
import com.allenex.syrefen.profile.data.ProfilesDatabase;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import com.allenex.syrefen.ui.meetings.MeetingDetailsKey;
import com.allenex.syrefen.ui.meetings.MeetingsEditLocationKey;
import com.allenex.syrefen.ui.meetings.MeetingsLocationsSelectionKey;
import flow.Flow;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ru.dumpkazan.R;
import stubs.server.BackendServer;

/**
 * The user's own meeting place, kept for the user's profile in the event; added from the
 * place list of the invitation screen, it is the place the invitation goes out with.
 */
@RunWith(RobolectricTestRunner.class)
public class EditLocationTest {

    /**
     * One server for the whole class, started before the first test and stopped after the last.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the stub bind to a free port; the data it serves comes from the events file.
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        // Set before any test runs, so the app built for the full-screen test talks to this
        // server.
        System.setProperty("syrefen.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the stop, so later test classes never see the URL of a server that has
        // been shut down.
        System.clearProperty("syrefen.api.url");
        server.stop();
    }

    private MeetingsDatabase meetings;
    private ProfilesDatabase profiles;
    /**
     * Every text the presenter puts in the input field, in order; the last entry is the current
     * field content.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Number of times the presenter asked the router to close the editor.
     */
    private int closed;

    /**
     * Only setText is recorded; keyboard and progress calls are accepted and ignored.
     */
    private final EditLocationView view = new EditLocationView() {
        @Override public void setText(String text) { shown.add(text); }
        @Override public void hideKeyboard() { }
        @Override public void showProgress() { }
        @Override public void showKeyboard() { }
        @Override public void showContent() { }
    };

    private final EditLocationRouter router = () -> closed++;

    /** The presenter's own Koin: the user's profile and the place store, in memory. */
    private void storesInMemory() {
        // Trampolines make the presenter's io and main-thread steps finish within each call, so
        // the assertions that follow see the stored result.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        Context context = RuntimeEnvironment.getApplication();
        meetings = Room.inMemoryDatabaseBuilder(context, MeetingsDatabase.class).allowMainThreadQueries().build();
        profiles = Room.inMemoryDatabaseBuilder(context, ProfilesDatabase.class).allowMainThreadQueries().build();
        // The presenter finds the place key through this repository: EVENT 101 maps to local
        // profile id 5.
        ProfileRepository repository = new DefaultProfilesRepository(profiles.profilesDao());
        // The user's profile in event 101 has the local id 5.
        repository.saveProfile(new ProfileEntity(5, 9001, 101, "Ann", "Lee", null, null, false, null, false, null, null,
                null, null, null, null, null, null, null, null, null, null, null, Collections.emptyList(), null)).blockingAwait();
        // Only the two stores the presenter needs are in Koin here; the full-screen test relies on
        // the app's own wiring.
        new KoinTestModules()
                .single(ProfileRepository.class, repository)
                .single(MeetingLocationDao.class, meetings.getLocationDao())
                .start();
    }

    @After
    public void tearDown() {
        KoinTestModules.stop();
        // The databases stay null in the full-screen test, which never calls storesInMemory.
        if (meetings != null) meetings.close();
        if (profiles != null) profiles.close();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void savesThePlaceForTheEventsProfile() {
        storesInMemory();
        EditLocationPresenterImpl presenter = new EditLocationPresenterImpl(new MeetingsEditLocationModel(101), router);
        presenter.attach(view);
        // Nothing is stored yet, so attaching fills the field with the empty string.
        assertEquals(Collections.singletonList(""), shown);

        // Saving writes under profile id 5 and closes the editor exactly once.
        presenter.save("Hall B, table 4");
        assertEquals(1, closed);
        assertEquals("Hall B, table 4", meetings.getLocationDao().observeLocation(5).blockingFirst().getName());

        // Attaching again after detach reads the stored place back into the field.
        presenter.detach();
        presenter.attach(view);
        assertEquals("Hall B, table 4", shown.get(shown.size() - 1));
    }

    @Test
    public void keepsPlacesApartPerEvent() {
        storesInMemory();
        EditLocationPresenterImpl presenter = new EditLocationPresenterImpl(new MeetingsEditLocationModel(101), router);
        presenter.attach(view);
        presenter.save("Lobby");

        // Without a profile in the event nothing is stored and the field starts empty.
        EditLocationPresenterImpl other = new EditLocationPresenterImpl(new MeetingsEditLocationModel(202), router);
        other.attach(view);
        other.save("Cafe");
        // The field for 202 starts empty rather than showing the "Lobby" saved for 101.
        assertEquals("", shown.get(shown.size() - 1));
        assertEquals("Lobby", meetings.getLocationDao().observeLocation(5).blockingFirst().getName());
        // The row read for key -1 holds no "Cafe", so the save for 202 did not fall back to some
        // default key.
        assertEquals("", meetings.getLocationDao().observeLocation(-1).blockingFirst().getName());
    }

    @Test
    public void aFailedSaveKeepsTheEditorOpenWithoutUnhandledErrors() {
        storesInMemory();
        // Collects any error that reaches RxJava's global handler instead of its default handling;
        // RxJavaPlugins.reset in tearDown removes it.
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        EditLocationPresenterImpl presenter = new EditLocationPresenterImpl(new MeetingsEditLocationModel(101), router);
        presenter.attach(view);

        // The place can't be stored.
        meetings.getOpenHelper().getWritableDatabase().execSQL("DROP TABLE meetings_locations_local");
        presenter.save("Lobby");
        // On failure the router is not called, and no error escapes the presenter's subscription.
        assertEquals(0, closed);
        assertEquals(List.of(), unhandled);
    }

    @Test
    public void anOwnPlaceAddedFromThePlaceListIsTheInvitationsPlace() throws Exception {
        // Runs the whole app against the stub server; await and find poll and search the live view
        // tree.
        Activity activity = annasInvitationScreen();
        // The invitation first shows the place the server suggests.
        await("the suggested place", () -> "Lounge".equals(text(activity, ViewIds.meetingDetailsLocationText)));
        activity.findViewById(ViewIds.meetingDetailsLocation).performClick();
        await("the place list", () -> find(activity.getWindow().getDecorView(), TextView.class, "Add your own place") != null);

        // Saved empty, nothing is kept: the list still offers to add a place.
        find(activity.getWindow().getDecorView(), TextView.class, "Add your own place").performClick();
        await("the editor", () -> Flow.get(activity).getHistory().top() instanceof MeetingsEditLocationKey);
        // Applying with an empty field returns to the list without storing anything, so the add
        // entry is still offered.
        activity.findViewById(R.id.menu_apply).performClick();
        await("the place list", () -> Flow.get(activity).getHistory().top() instanceof MeetingsLocationsSelectionKey);
        assertNotNull(find(activity.getWindow().getDecorView(), TextView.class, "Add your own place"));

        find(activity.getWindow().getDecorView(), TextView.class, "Add your own place").performClick();
        await("the editor", () -> Flow.get(activity).getHistory().top() instanceof MeetingsEditLocationKey);
        ((TextView) activity.findViewById(R.id.meetingLocationEditInput)).setText(" Hall B, table 4 ");
        activity.findViewById(R.id.menu_apply).performClick();
        // The new place must be listed and also marked as chosen: the check icon in the same row
        // as its name is visible.
        await("the own place, chosen", () -> {
            TextView name = find(activity.getWindow().getDecorView(), TextView.class, "Hall B, table 4");
            View chosen = name == null ? null : ((View) name.getParent()).findViewById(R.id.meetingsLocationSelectedIcon);
            return chosen != null && chosen.getVisibility() == View.VISIBLE;
        });

        activity.onBackPressed();
        // Going back, the invitation must show the own place, not the suggested "Lounge".
        await("the invitation with the own place", () -> Flow.get(activity).getHistory().top() instanceof MeetingDetailsKey
                && "Hall B, table 4".equals(text(activity, ViewIds.meetingDetailsLocationText)));
        // Sending the invitation closes the screen.
        activity.findViewById(ViewIds.meetingDetailsButtonAction).performClick();
        await("the screen to close", () -> !(Flow.get(activity).getHistory().top() instanceof MeetingDetailsKey));
        // Reads the app's stored token and asks the server for ANNA's meetings; the first one must
        // carry the own place, which proves the place travelled with the invitation.
        String token = get(AuthTokensRepository.class).getCredentials(EVENT).blockingGet().getToken();
        assertEquals("Hall B, table 4", get(MeetingApi.class).getMeetings(ANNA, token).blockingGet().get(0).getLocation().getName());
    }

    /**
     * Returns null while the view is not in the layout, so the await conditions keep polling
     * instead of throwing.
     */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
