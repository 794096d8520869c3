/*
 * Builds the location screen of a single place through the global Koin container that the
 * application starts under Robolectric. The test stores the event's locale, the map data and the
 * place, then creates the view from a LocationMapKey. The key's pin type picks the screen: type 0
 * gives the indoor floor-plan view, and type 1 gives the Google map view. The presenter's model is
 * read by reflection, and the checks cover the map and markers it serves. A marker's pin id is the
 * place's server id, not the map pin's id.
 */
package com.allenex.syrefen.maps.ui.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import androidx.appcompat.app.AppCompatActivity;
import com.allenex.syrefen.Color;
import com.allenex.syrefen.db.sqldelight.GlobalMapPin2;
import com.allenex.syrefen.db.sqldelight.IndoorMapInfo2;
import com.allenex.syrefen.db.sqldelight.IndoorMapPin2;
import com.allenex.syrefen.db.sqldelight.Location2;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.data.CurrentLocale;
import com.allenex.syrefen.maps.R;
import com.allenex.syrefen.maps.data.IndoorItem;
import com.allenex.syrefen.maps.data.Location;
import com.allenex.syrefen.maps.data.LocationMapId;
import com.allenex.syrefen.maps.data.LocationPin;
import com.allenex.syrefen.maps.data.MapRepository;
import com.allenex.syrefen.maps.data.MapStorage;
import com.allenex.syrefen.maps.ui.common.MapCommonView;
import com.allenex.syrefen.maps.ui.common.MarkerProvider;
import com.allenex.syrefen.ui.LocationMapKey;
import com.allenex.syrefen.ui.common.widget.Toolbar;
import com.google.android.gms.maps.model.LatLng;
import java.lang.reflect.Field;
import java.util.List;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * One place on a map: the location screen of a place that the event's content puts on a floor plan (the
 * data file's "Main stage", pin 4011 on map 401) shows that plan and the place's pin, through the App's Koin.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationMapTest {

    private static final long EVENT = 101;

    /**
     * Objects come from the global Koin container, so they share the application's database and
     * store.
     */
    private static <T> T koin(Class<T> type) {
        return GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    @Test
    public void aPlaceOnAFloorPlanShowsThePlanAndItsPin() throws Exception {
        // The locale must be saved before anything is read; otherwise the map and place queries
        // have no language to filter by.
        koin(ContentRepository.class).saveItem(new CurrentLocale(EVENT, "en")).blockingAwait();
        MapStorage maps = koin(MapStorage.class);
        maps.insertMapInfos(List.of(new IndoorMapInfo2.Impl(401, EVENT, "en", "media/hall.png", 1200, 800))).blockingAwait();
        maps.insertIndoorPins(List.of(new IndoorMapPin2.IndoorMapPinImpl(4011, EVENT, "en", 401, 300, 200,
                "Main stage", "Keynotes", "stage", new Color(0xFF3F51B5)))).blockingAwait();
        MapRepository locations = koin(MapRepository.class);
        // Place 301 refers to plan 401 and pin 4011, and its last value, 0, is the pin type that
        // the key later passes on.
        locations.saveMaps(List.of(new Location2.LocationImpl("l301", 301, EVENT, "en", "Main stage", 1, 401L, 4011L, 0)))
                .blockingAwait();

        // The session details open the place as SessionInfoView does: its map, and its pin with the pin's type.
        Location place = locations.getPin(EVENT, 301).blockingFirst();
        // The key is built from the stored place the same way the session details build it, so a
        // change to the stored fields shows up here.
        LocationMapKey key = new LocationMapKey(EVENT, place.getName(), new LocationMapId(place.getMapId()),
                new LocationPin(place.getPinId(), place.getPinType()));
        ViewGroup view = (ViewGroup) key.createView(Robolectric.setupActivity(AppCompatActivity.class));

        // Pin type 0 produces the indoor view, not the Google one.
        assertTrue(view instanceof IndoorLocationMapView);
        assertEquals("Main stage", ((Toolbar) view.findViewById(R.id.locationMapToolbar)).getTitle().toString());

        // The presenter's model reads the plan that holds the pin, then the pin on it.
        LocationMapModel model = (LocationMapModel) model(view);
        // The plan's own id and its info id are both 401; the title is the place's name, and the
        // image and 1200×800 size come from the info.
        assertEquals(new IndoorItem(401, 401, "Main stage", "media/hall.png", 1200, 800), model.currentMap().blockingFirst());
        List<MarkerProvider.MarkerItem> markers = model.getMarkers().blockingFirst();
        assertEquals(1, markers.size());
        assertEquals("Keynotes", markers.get(0).getSubtitle());
        // Selecting the pin opens the sessions of the place.
        assertEquals(301L, markers.get(0).getPinId());
    }

    /** A place whose pin is of the Google map type (1) is shown on the Google map, at that pin. */
    @Test
    public void aPlaceOnTheGoogleMapShowsItsPinThere() throws Exception {
        koin(ContentRepository.class).saveItem(new CurrentLocale(EVENT, "en")).blockingAwait();
        koin(MapStorage.class).insertLayers(List.of(new GlobalMapPin2.GlobalMapPinImpl(201, EVENT, "en", 55.8219, 49.0973,
                "Kazan Expo", "Hall A, entrance 3", "venue", new Color(0xFFFF5722)))).blockingAwait();
        // Place 304 uses pin type 1 and points at global pin 201; it also names plan 401, but the
        // pin type decides which view is used.
        koin(MapRepository.class).saveMaps(List.of(new Location2.LocationImpl("l304", 304, EVENT, "en", "Expo", 4, 401L, 201L, 1)))
                .blockingAwait();

        ViewGroup view = (ViewGroup) new LocationMapKey(EVENT, "Expo", new LocationMapId(401), new LocationPin(201, 1))
                .createView(Robolectric.setupActivity(AppCompatActivity.class));

        assertTrue(view instanceof GoogleLocationMapView);
        MarkerProvider.MarkerItem marker = model(view).getMarkers().blockingFirst().get(0);
        assertEquals("Kazan Expo", marker.getTitle());
        // The marker sits at the latitude and longitude stored with global pin 201.
        assertEquals(new LatLng(55.8219, 49.0973), marker.getPosition());
        assertEquals(304L, marker.getPinId());
    }

    /** The model the factory gave the presenter of the screen's map. */
    private static MarkerProvider model(ViewGroup view) throws ReflectiveOperationException {
        // The screen's map is its first child. Its presenter keeps the model in a private field
        // named "model", so renaming that field breaks these tests.
        Object presenter = ((MapCommonView) view.getChildAt(0)).getPresenter();
        Field field = presenter.getClass().getDeclaredField("model");
        field.setAccessible(true);
        return (MarkerProvider) field.get(presenter);
    }
}
