/*
 * Starts the backend stub once per class and publishes its URL through a system property. Each
 * test opens an event through ScheduleTestSupport, starts MainActivity and puts MenuKey on Flow
 * directly, then polls the list under R.id.menu_view until the expected state appears. The first
 * test reads the item titles and clicks Meetings, expecting the event's NetworkingKey. The second
 * checks the toolbar background and the item tints against one colour, then opens event 102 and
 * waits for the new colour. The helpers look views up again on every call, so they see what the
 * menu shows at that moment.
 */
package com.allenex.syrefen.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.allenex.syrefen.schedule.ScheduleTestSupport;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.networking.NetworkingKey;
import flow.Flow;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ru.dumpkazan.R;
import stubs.server.BackendServer;

/**
 * The event menu: with event 101 open, MenuKey lists the components of the event's settings
 * by their names, and choosing one opens that component's screen. The menu's items and toolbar take the
 * accent colour of the open event's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Always started here; the property is overwritten and then cleared, whatever value it had
     * before.
     */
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

    @Test
    public void listsTheEventsComponentsAndOpensTheChosenOne() throws Exception {
        ScheduleTestSupport.openEvent(101L);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Navigates straight to the menu, without going through any on-screen control.
        Flow.get(activity).set(new MenuKey());
        // Items appear only after the settings load, so the test waits for one expected title
        // before asserting the others.
        await(() -> titles(activity).contains("Meetings"));
        List<String> titles = titles(activity);
        // containsAll ignores order and extra items; the list's toString is the failure message.
        assertTrue(titles.toString(), titles.containsAll(List.of("Schedule", "Speakers", "Attendees", "Meetings")));

        // The click runs synchronously, but the navigation it causes may be posted, so the test
        // waits for the top key to change.
        itemTitled(activity, "Meetings").performClick();
        await(() -> !(Flow.get(activity).getHistory().top() instanceof MenuKey));
        // Event 101 and the meetings component's id, as listed in the example data.
        assertEquals(new NetworkingKey(101L, "c-meetings-101"), Flow.get(activity).getHistory().top());
    }

    @Test
    public void drawsItsItemsAndToolbarInTheOpenEventsAccent() throws Exception {
        ScheduleTestSupport.openEvent(101L);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Flow.get(activity).set(new MenuKey());
        // Colours are ARGB ints compared exactly with the ColorDrawable colour and the tint's
        // default colour.
        ScheduleTestSupport.await(() -> drawnIn(activity, 0xFFFF5722));

        // The other event opened after it: its settings restyle the menu.
        ScheduleTestSupport.openEvent(102L);
        ScheduleTestSupport.await(() -> drawnIn(activity, 0xFFE91E63));
    }

    /** The toolbar's background and the tint of every shown component item are the colour. */
    private static boolean drawnIn(Activity activity, int color) {
        ViewGroup list = activity.findViewById(R.id.menu_view);
        View toolbar = activity.findViewById(R.id.menu_toolbar);
        // The toolbar passes only when its background is a plain ColorDrawable of exactly this
        // colour.
        boolean drawn = toolbar != null && toolbar.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) toolbar.getBackground()).getColor() == color;
        int items = 0;
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // Children that are not MenuItemView are ignored, and each item must have a tint list
            // whose default colour matches.
            if (list.getChildAt(i) instanceof MenuItemView) {
                items++;
                drawn &= list.getChildAt(i).getBackgroundTintList() != null
                        && list.getChildAt(i).getBackgroundTintList().getDefaultColor() == color;
            }
        }
        // Requiring at least one item keeps an empty list, shown before the load, from passing
        // with only the toolbar checked.
        return drawn && items > 0;
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        ViewGroup list = activity.findViewById(R.id.menu_view);
        // A missing list gives an empty result, so a waiting caller keeps polling instead of
        // throwing.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.menu_item_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    private static View itemTitled(Activity activity, String text) {
        ViewGroup list = activity.findViewById(R.id.menu_view);
        // Unlike titles, this expects the list to exist; the first item with a matching title
        // wins, and having none fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.menu_item_title);
            if (title != null && title.getText().toString().equals(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no menu item " + text);
    }

    /** Runs the main looper (and its clock) until the condition holds, for 30 s at most. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30 s of wall time. Each round advances the main looper's clock by 100
        // ms, so delayed posts run, then sleeps 20 ms so background threads can progress.
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // A timeout does not fail here; the caller's next assertion reports it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
