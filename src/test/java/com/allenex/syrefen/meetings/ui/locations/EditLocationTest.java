package com.allenex.syrefen.meetings.ui.locations;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import androidx.room.Room;
import com.allenex.syrefen.meetings.KoinTestModules;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 25: the user's own meeting place, kept for the user's profile in the event. */
@RunWith(RobolectricTestRunner.class)
public class EditLocationTest {

    private MeetingsDatabase meetings;
    private ProfilesDatabase profiles;
    private final List<String> shown = new ArrayList<>();
    private int closed;

    private final EditLocationView view = new EditLocationView() {
        @Override public void setText(String text) { shown.add(text); }
        @Override public void hideKeyboard() { }
        @Override public void showProgress() { }
        @Override public void showKeyboard() { }
        @Override public void showContent() { }
    };

    private final EditLocationRouter router = () -> closed++;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        Context context = RuntimeEnvironment.getApplication();
        meetings = Room.inMemoryDatabaseBuilder(context, MeetingsDatabase.class).allowMainThreadQueries().build();
        profiles = Room.inMemoryDatabaseBuilder(context, ProfilesDatabase.class).allowMainThreadQueries().build();
        ProfileRepository repository = new DefaultProfilesRepository(profiles.profilesDao());
        // The user's profile in event 101 has the local id 5.
        repository.saveProfile(new ProfileEntity(5, 9001, 101, "Ann", "Lee", null, null, false, null, false, null, null,
                null, null, null, null, null, null, null, null, null, null, null, Collections.emptyList(), null)).blockingAwait();
        new KoinTestModules()
                .single(ProfileRepository.class, repository)
                .single(MeetingLocationDao.class, meetings.getLocationDao())
                .start();
    }

    @After
    public void tearDown() {
        KoinTestModules.stop();
        meetings.close();
        profiles.close();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void savesThePlaceForTheEventsProfile() {
        EditLocationPresenterImpl presenter = new EditLocationPresenterImpl(new MeetingsEditLocationModel(101), router);
        presenter.attach(view);
        assertEquals(Collections.singletonList(""), shown);

        presenter.save("Hall B, table 4");
        assertEquals(1, closed);
        assertEquals("Hall B, table 4", meetings.getLocationDao().observeLocation(5).blockingFirst().getName());

        presenter.detach();
        presenter.attach(view);
        assertEquals("Hall B, table 4", shown.get(shown.size() - 1));
    }

    @Test
    public void keepsPlacesApartPerEvent() {
        EditLocationPresenterImpl presenter = new EditLocationPresenterImpl(new MeetingsEditLocationModel(101), router);
        presenter.attach(view);
        presenter.save("Lobby");

        // Without a profile in the event nothing is stored and the field starts empty.
        EditLocationPresenterImpl other = new EditLocationPresenterImpl(new MeetingsEditLocationModel(202), router);
        other.attach(view);
        other.save("Cafe");
        assertEquals("", shown.get(shown.size() - 1));
        assertEquals("Lobby", meetings.getLocationDao().observeLocation(5).blockingFirst().getName());
        assertEquals("", meetings.getLocationDao().observeLocation(-1).blockingFirst().getName());
    }
}
