/*
 * Loads the meeting place list through the real API module against the stub backend and checks
 * which error state each kind of failure ends in. setUp starts a server per test, points the API
 * configuration at its host and port through Koin properties, and stores a profile with one local
 * place. The test first lets the server refuse the request, then stops the server so the
 * connection itself fails. await() skips the loading state and returns the first settled state.
 */
package com.allenex.syrefen.meetings.ui.locations;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import androidx.room.Room;
import com.allenex.syrefen.api.ApiKt;
import com.allenex.syrefen.api.network.ApiConfig;
import com.allenex.syrefen.meetings.KoinTestModules;
import com.allenex.syrefen.meetings.data.LocalMeetingLocation;
import com.allenex.syrefen.meetings.data.MeetingLocationDao;
import com.allenex.syrefen.meetings.data.MeetingsDatabase;
import com.allenex.syrefen.meetings.ui.locations.list.MeetingsLocationsSelection;
import com.allenex.syrefen.meetings.ui.locations.list.MeetingsLocationsSelectionModel;
import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel;
import com.allenex.syrefen.profile.data.DefaultProfilesRepository;
import com.allenex.syrefen.profile.data.ProfileEntity;
import com.allenex.syrefen.profile.data.ProfileRepository;
import com.allenex.syrefen.profile.data.ProfilesDatabase;
import java.net.URI;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.BackendServer;

/** The meeting place list, against the backend replacement: how failed loads are told apart. */
@RunWith(RobolectricTestRunner.class)
public class LocationsSelectionTest {

    /**
     * One server per test, because the test stops it part way through.
     */
    private BackendServer server;
    /**
     * Keeps tearDown from stopping the server a second time after the test has already stopped it.
     */
    private boolean stopped;
    private MeetingsDatabase meetings;
    private ProfilesDatabase profiles;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port; the host and port are read back from baseUrl.
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        URI base = URI.create(server.baseUrl());
        ApiConfig config = new ApiConfig("2", "http", base.getHost() + ":" + base.getPort(), null);
        Map<String, Object> properties = new HashMap<>();
        // The API module reads these Koin properties when it builds its network client.
        properties.put("api.settings", config);
        properties.put("api.url.time", server.baseUrl());

        Context context = RuntimeEnvironment.getApplication();
        meetings = Room.inMemoryDatabaseBuilder(context, MeetingsDatabase.class).allowMainThreadQueries().build();
        profiles = Room.inMemoryDatabaseBuilder(context, ProfilesDatabase.class).allowMainThreadQueries().build();
        ProfileRepository repository = new DefaultProfilesRepository(profiles.profilesDao());
        repository.saveProfile(new ProfileEntity(5, 1001, 101, "Anna", "Petrova", null, null, false, null, false, null, null,
                null, null, null, null, null, null, null, null, null, null, null, Collections.emptyList(), null)).blockingAwait();
        // A local place for profile 5, so the list has something local besides what the server
        // sends.
        meetings.getLocationDao().saveLocation(new LocalMeetingLocation(5, "My desk")).blockingAwait();
        new KoinTestModules()
                .with(ApiKt.getKoinModuleApi(), properties)
                .single(ProfileRepository.class, repository)
                .single(MeetingLocationDao.class, meetings.getLocationDao())
                .start();
    }

    @After
    public void tearDown() {
        KoinTestModules.stop();
        if (!stopped) server.stop();
        meetings.close();
        profiles.close();
    }

    /**
     * LOADING states are filtered out; if nothing else arrives within 20 s, the timeout raises an
     * error instead of blocking forever.
     */
    private static MeetingsLocationsSelection.State await(MeetingsLocationsSelectionModel model) {
        return model.getState().filter(state -> state != MeetingsLocationsSelection.State.LOADING)
                .timeout(20, TimeUnit.SECONDS).blockingFirst();
    }

    @Test
    public void tellsARejectedRequestFromAnUnreachableServer() {
        // Without a signed-in session the server refuses the places: a server error.
        MeetingsLocationsSelectionModel model = new MeetingsLocationsSelectionModel(101, new MeetingDetailsScopeModel(null, null, null, 0, 0));
        model.refresh();
        assertEquals(MeetingsLocationsSelection.State.SERVER_ERROR, await(model));
        // Each model is reset once its state is checked, before the next one is built.
        model.reset();

        // Without the server, a loading error.
        server.stop();
        stopped = true;
        model = new MeetingsLocationsSelectionModel(101, new MeetingDetailsScopeModel(null, null, null, 0, 0));
        model.refresh();
        assertEquals(MeetingsLocationsSelection.State.LOADING_ERROR, await(model));
        model.reset();
    }
}
