/*
 * Checks the maps pager against the app's global Koin container, using the settings of the first
 * event in stubs/data/events.json. The first test builds the pager view directly, runs the IO
 * scheduler in place, and reads the tab titles and page types. The second test navigates to the
 * map screen through Flow inside MainActivity, waits for the floor plan to appear, and reads its
 * markers through the presenter's private model field. Both tests depend on openEvent storing the
 * locale and the settings before any view is created.
 */
package com.allenex.syrefen.maps.ui.pager;

import static com.allenex.syrefen.schedule.ScheduleTestSupport.await;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.allenex.syrefen.Color;
import com.allenex.syrefen.api.content.entities.EventSettings;
import com.allenex.syrefen.db.sqldelight.IndoorMap2;
import com.allenex.syrefen.db.sqldelight.IndoorMapInfo2;
import com.allenex.syrefen.db.sqldelight.IndoorMapPin2;
import com.allenex.syrefen.db.sqldelight.IndoorMapToPin;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.EventSettingsStore;
import com.allenex.syrefen.events.data.CurrentLocale;
import com.allenex.syrefen.maps.data.MapStorage;
import com.allenex.syrefen.maps.ui.common.MarkerProvider;
import com.allenex.syrefen.maps.ui.global.GlobalMapContent;
import com.allenex.syrefen.maps.ui.indoor.IndoorMapLayout;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.MapKey;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import flow.Flow;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The maps pager: the map component's settings in the event's content (the data file's event 101: the city
 * map and the floor plans both enabled, each with its title) give the pager one tab each, through the App's Koin; the
 * floor plans show their pins.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPagerTest {

    private static final long EVENT = 101;

    /**
     * Resolves objects from the Koin container that the application started, so storage is shared
     * with the views the test creates.
     */
    private static <T> T koin(Class<T> type) {
        return GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    @After
    public void reset() {
        // Only the first test installs the trampoline hook, and this reset after every test keeps
        // it from carrying into the next one.
        RxJavaPlugins.reset();
    }

    /** The event's content is in English, with the settings of the data file's event 101. */
    private static void openEvent() throws Exception {
        EventSettings settings;
        try (FileReader data = new FileReader("stubs/data/events.json")) {
            // The settings are events[0].content["EventSettings.json"] from the data file, parsed
            // into EventSettings by Gson.
            settings = new Gson().fromJson(JsonParser.parseReader(data).getAsJsonObject().getAsJsonArray("events").get(0)
                    .getAsJsonObject().getAsJsonObject("content").get("EventSettings.json"), EventSettings.class);
        }
        // The locale goes first because the settings store and the views look everything up under
        // the event's current locale.
        koin(ContentRepository.class).saveItem(new CurrentLocale(EVENT, "en")).blockingAwait();
        koin(EventSettingsStore.class).save(EVENT, "en", settings).blockingAwait();
    }

    @Test
    public void theEnabledMapsOfTheContentAreTheTabs() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        openEvent();

        Activity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // "c-map-101" is passed as it stands; the pager builds its tabs from the stored settings.
        View pager = new MapKey(EVENT, "c-map-101").createView(activity);
        // The pager is attached to the activity, and the main looper is then idled so that work
        // posted while building the tabs has run.
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = pager.findViewById(com.syrefen.pager.R.id.pager_view_tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // The tab titles come in view-tree order, collected by texts().
        assertEquals(List.of("City", "Hall A"), texts(tabs, new ArrayList<>()));
        ViewGroup pages = pager.findViewById(com.syrefen.pager.R.id.pager_view_pager);
        // Their pages: the Google map, then the floor plans.
        assertTrue(pages.getChildAt(0) instanceof GlobalMapContent);
        assertTrue(pages.getChildAt(1) instanceof IndoorMapLayout);
    }

    /**
     * A floor plan of the map screen opened through Flow shows the pins of its IndoorMap.json entry (entry 1), which
     * names the plan of IndoorMapCollection.json (401) they are placed on.
     */
    @Test
    public void theFloorPlanShowsThePinsOfItsEntry() throws Exception {
        // No trampoline is installed here, so the screen loads on its normal schedulers, and the
        // test waits with await instead.
        openEvent();
        MapStorage maps = koin(MapStorage.class);
        maps.insertMapInfos(List.of(new IndoorMapInfo2.Impl(401, EVENT, "en", "media/hall.png", 1200, 800))).blockingAwait();
        maps.insertIndoorPins(List.of(
                new IndoorMapPin2.IndoorMapPinImpl(4011, EVENT, "en", 401, 300, 200, "Main stage", "Keynotes", "stage", new Color(0xFF3F51B5)),
                new IndoorMapPin2.IndoorMapPinImpl(4012, EVENT, "en", 401, 800, 220, "Room 2", "Talks", "room", new Color(0xFF009688))))
                .blockingAwait();
        // IndoorMap entry 1 puts plan 401 under the title "Hall A" and links both pins to it;
        // without these links the plan has no markers.
        maps.insertMapContent(List.of(new IndoorMap2.Impl(1, EVENT, "en", 401, "Hall A")),
                List.of(new IndoorMapToPin.IndoorMapToPinImpl(EVENT, 1, 4011), new IndoorMapToPin.IndoorMapToPinImpl(EVENT, 1, 4012)))
                .blockingAwait();

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Navigating through Flow builds the screen the same way the app does, including the pager
        // and its tabs.
        Flow.get(activity).set(new MapKey(EVENT, "c-map-101"));
        View screen = activity.getWindow().getDecorView();
        // The floor plan appears asynchronously, so the test waits until the layout can be found
        // in the window.
        await(() -> find(screen, IndoorMapLayout.class) != null);

        List<MarkerProvider.MarkerItem> pins = markers(find(screen, IndoorMapLayout.class)).getMarkers().blockingFirst();
        // Both linked pins come back in the order 4011, then 4012.
        assertEquals(List.of("Main stage", "Room 2"), pins.stream().map(MarkerProvider.MarkerItem::getTitle).collect(Collectors.toList()));
    }

    /** The model the tab gave the presenter of the floor plan. */
    private static MarkerProvider markers(IndoorMapLayout floorPlan) throws ReflectiveOperationException {
        Object presenter = floorPlan.getPresenter();
        // The presenter's private field must keep the name "model", or this lookup throws
        // NoSuchFieldException.
        Field model = presenter.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return (MarkerProvider) model.get(presenter);
    }

    /**
     * Walks the tree depth first and collects non-blank TextView texts in child order; blank
     * labels are skipped, so empty tab views do not break the expected list.
     */
    private static List<String> texts(View view, List<String> found) {
        if (view instanceof TextView && !((TextView) view).getText().toString().isBlank()) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), found);
        return found;
    }
}
