/*
 * Checks the map data layer over one SQLDelight database shared between a writer and a reader.
 * SqlMapRepository stores global pins, floor plans and plan infos. InternalMapsRepository reads
 * them back, keeping only the event's rows in the language that a proxied ContentRepository
 * reports through observeName. DefaultLocationsRepository stores and searches places, and its
 * lists follow the content language as it changes. The last test drives that language through a
 * BehaviorSubject and runs the IO scheduler in place, so each emission can be counted in order.
 */
package com.allenex.syrefen.maps.data;

import static org.junit.Assert.assertEquals;

import com.allenex.syrefen.Color;
import com.allenex.syrefen.db.sqldelight.DatabaseFactory;
import com.allenex.syrefen.db.sqldelight.GlobalMapPin2;
import com.allenex.syrefen.db.sqldelight.IndoorMap2;
import com.allenex.syrefen.db.sqldelight.IndoorMapInfo2;
import com.allenex.syrefen.db.sqldelight.Location2;
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase;
import com.allenex.syrefen.events.ContentRepository;
import com.squareup.sqldelight.android.AndroidSqliteDriver;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map content of an event: pins and floor plans stored from the content, read back in the event's content language. */
@RunWith(RobolectricTestRunner.class)
public class MapsRepositoryTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own unnamed
     * database.
     */
    private final SyrefenDatabase db = DatabaseFactory.Companion.create(
            new AndroidSqliteDriver(DatabaseFactory.Companion.getSchema(), RuntimeEnvironment.getApplication(), null));

    /** The event's content is in English. */
    private final ContentRepository locales = (ContentRepository) Proxy.newProxyInstance(
            ContentRepository.class.getClassLoader(), new Class<?>[]{ContentRepository.class},
            (proxy, method, args) -> method.getName().equals("observeName") ? Observable.just("en") : null);

    /**
     * The writer and the reader take query objects from the same db, so whatever storage inserts
     * is visible to reader.
     */
    private final MapStorage storage = new SqlMapRepository(db.getGlobalMapQueries(), db.getGlobalMapPinQueries(),
            db.getIndoorMapQueries(), db.getIndoorMapPinQueries(), db.getIndoorMapToPinQueries(), db.getIndoorMapInfoQueries());

    /**
     * The reader also receives locales, so everything it reads is narrowed to the language that
     * observeName reports.
     */
    private final MapReader reader = new InternalMapsRepository(db.getGlobalMapQueries(), db.getGlobalMapPinQueries(),
            db.getIndoorMapQueries(), db.getIndoorMapPinQueries(), db.getIndoorMapInfoQueries(), locales);

    /**
     * Only the id, event, locale and title change from pin to pin; the coordinates and the colour
     * are fixed.
     */
    private static GlobalMapPin2 pin(long id, long eventId, String locale, String title) {
        return new GlobalMapPin2.GlobalMapPinImpl(id, eventId, locale, 55.79, 49.12, title, null, null, new Color(0xFF3366CC));
    }

    @Test
    public void globalPinsOfTheEventInItsLanguageAreRead() {
        // Of the three pins, only pin 1 matches both event 5 and "en": pin 2 is event 5 in "ru",
        // and pin 3 belongs to event 6.
        storage.insertLayers(List.of(pin(1, 5, "en", "Main hall"), pin(2, 5, "ru", "Главный зал"), pin(3, 6, "en", "Other event")))
                .blockingAwait();

        List<GlobalMapPin> pins = reader.getGlobalMapPins(5).blockingFirst();

        assertEquals(1, pins.size());
        GlobalMapPin pin = pins.get(0);
        assertEquals(1L, pin.getServerId());
        assertEquals("Main hall", pin.getTitle());
        assertEquals(new Color(0xFF3366CC), pin.getColor());
        // A pin linked to no location reports -1.
        assertEquals(-1L, pin.getLocationId());
    }

    @Test
    public void floorPlansWithoutImageOrInfoAreLeftOut() {
        // Info 100 has an image path, and info 101 has none.
        storage.insertMapInfos(List.of(
                new IndoorMapInfo2.Impl(100, 5, "en", "maps/floor1.png", 2000, 1000),
                new IndoorMapInfo2.Impl(101, 5, "en", null, 2000, 1000))).blockingAwait();
        // Plan 10 points to a complete info. Plan 11 points to info 101, which has no image. Plan
        // 12 points to info 102, which was never stored. Plan 13 reuses info 100 but has no title.
        storage.insertMapContent(List.of(
                new IndoorMap2.Impl(10, 5, "en", 100, "Floor 1"),
                new IndoorMap2.Impl(11, 5, "en", 101, "No image"),
                new IndoorMap2.Impl(12, 5, "en", 102, "No info"),
                new IndoorMap2.Impl(13, 5, "en", 100, null)), Collections.emptyList()).blockingAwait();

        List<IndoorItem> items = reader.getIndoorItems(5).blockingFirst();

        // Only plans 10 and 13 survive. Plan 13's null title reads back as "", and both plans take
        // their image and 2000×1000 size from info 100.
        assertEquals(List.of(
                new IndoorItem(10, 100, "Floor 1", "maps/floor1.png", 2000, 1000),
                new IndoorItem(13, 100, "", "maps/floor1.png", 2000, 1000)), items);
    }

    /** The content update keeps only the event's listed locations of that language; search matches part of the name. */
    @Test
    public void updateDropsUnlistedLocationsOfItsLanguageAndSearchMatchesNames() {
        MapRepository locations = new DefaultLocationsRepository(db.getLocationQueries(), locales);
        // Locations 1 to 3 are in English, and location 4 is in Russian.
        locations.saveMaps(List.of(
                new Location2.LocationImpl("a", 1, 5, "en", "Main hall", 0, null, null, null),
                new Location2.LocationImpl("b", 2, 5, "en", "Small hall", 1, 10L, 7L, 1),
                new Location2.LocationImpl("c", 3, 5, "en", "Lobby", 2, null, null, null),
                new Location2.LocationImpl("d", 4, 5, "ru", "Зал", 0, null, null, null))).blockingAwait();

        // After this update, only 2 and 3 are listed for "en": location 1 is dropped, and the "ru"
        // location 4 is left alone.
        locations.addPins(List.of(2L, 3L), 5, "en").blockingAwait();

        // "hall" is a partial match. "Main hall" was dropped, "Lobby" does not match, so the
        // result is location 2 alone.
        assertEquals(List.of(2L), locations.getPins(5, "hall").blockingFirst().stream()
                .map(Location::getServerId).collect(Collectors.toList()));
        assertEquals(new Location("b", 2, 5, "en", "Small hall", 1, 10L, 7L, 1), locations.getPin(5, 2).blockingFirst());
        // The Russian row is read straight from the queries, which shows that the English update
        // left location 4 in place.
        assertEquals(1, db.getLocationQueries().mapLocations(4, "ru", LocationMapper.INSTANCE).executeAsList().size());
    }

    /** After the content language changes, a later update of the locations lists only the new language's ones. */
    @Test
    public void aLanguageChangeReplacesTheLocationsList() {
        // Saves and query re-runs happen synchronously on the calling thread, so every emission is
        // recorded before the next step runs.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            // The subject replays "en" to new subscribers, so getPins has a language from its very
            // first subscription.
            BehaviorSubject<String> language = BehaviorSubject.createDefault("en");
            MapRepository locations = new DefaultLocationsRepository(db.getLocationQueries(), (ContentRepository) Proxy.newProxyInstance(
                    ContentRepository.class.getClassLoader(), new Class<?>[]{ContentRepository.class},
                    (proxy, method, args) -> method.getName().equals("observeName") ? language : null));
            locations.saveMaps(List.of(
                    new Location2.LocationImpl("a", 1, 5, "en", "Main hall", 0, null, null, null),
                    new Location2.LocationImpl("d", 4, 5, "ru", "Зал", 0, null, null, null))).blockingAwait();
            // An empty search string matches every name, so each emission lists all of the event's
            // locations in the current language.
            TestObserver<List<Location>> pins = locations.getPins(5, "").test();

            // Switching to "ru" makes the list re-emit with location 4, with no new data saved.
            language.onNext("ru");
            locations.saveMaps(List.of(new Location2.LocationImpl("e", 5, 5, "ru", "Холл", 1, null, null, null))).blockingAwait();

            // Three emissions arrive: [1] in English, [4] after the switch, and [4, 5] after the
            // save. Saving location 5 alone kept location 4 in the list.
            assertEquals(List.of(List.of(1L), List.of(4L), List.of(4L, 5L)), pins.values().stream()
                    .map(list -> list.stream().map(Location::getServerId).collect(Collectors.toList()))
                    .collect(Collectors.toList()));
        } finally {
            // Reset runs in finally so that the trampoline hook cannot leak into other tests, even
            // when an assertion fails.
            RxJavaPlugins.reset();
        }
    }
}
