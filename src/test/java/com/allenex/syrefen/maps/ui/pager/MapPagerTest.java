package com.allenex.syrefen.maps.ui.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.allenex.syrefen.api.content.entities.EventSettings;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.EventSettingsStore;
import com.allenex.syrefen.events.data.CurrentLocale;
import com.allenex.syrefen.maps.ui.global.GlobalMapContent;
import com.allenex.syrefen.maps.ui.indoor.IndoorMapLayout;
import com.allenex.syrefen.ui.MapKey;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 31, the maps pager: the map component's settings in the event's content (the data file's event 101: the city
 * map and the floor plans both enabled, each with its title) give the pager one tab each, through the App's Koin.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPagerTest {

    private static final long EVENT = 101;

    private static <T> T koin(Class<T> type) {
        return GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    @Test
    public void theEnabledMapsOfTheContentAreTheTabs() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        EventSettings settings;
        try (FileReader data = new FileReader("stubs/data/events.json")) {
            settings = new Gson().fromJson(JsonParser.parseReader(data).getAsJsonObject().getAsJsonArray("events").get(0)
                    .getAsJsonObject().getAsJsonObject("content").get("EventSettings.json"), EventSettings.class);
        }
        koin(ContentRepository.class).saveItem(new CurrentLocale(EVENT, "en")).blockingAwait();
        koin(EventSettingsStore.class).save(EVENT, "en", settings).blockingAwait();

        Activity activity = Robolectric.setupActivity(AppCompatActivity.class);
        View pager = new MapKey(EVENT, "c-map-101").createView(activity);
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = pager.findViewById(com.syrefen.pager.R.id.pager_view_tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(List.of("City", "Hall A"), texts(tabs, new ArrayList<>()));
        ViewGroup pages = pager.findViewById(com.syrefen.pager.R.id.pager_view_pager);
        // Their pages: the Google map, then the floor plans.
        assertTrue(pages.getChildAt(0) instanceof GlobalMapContent);
        assertTrue(pages.getChildAt(1) instanceof IndoorMapLayout);
    }

    private static List<String> texts(View view, List<String> found) {
        if (view instanceof TextView && !((TextView) view).getText().toString().isBlank()) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), found);
        return found;
    }
}
