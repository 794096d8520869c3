package com.allenex.syrefen.multievent.ui.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Looper;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.allenex.syrefen.multievent.Ids;
import com.allenex.syrefen.ui.EventsKey;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.common.widget.TextView;
import dalbezo.appcompat.widget.TextViewSecondaryColorKt;
import flow.Flow;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubs.server.BackendServer;

/**
 * The event list and its search: the screen of EventsKey lists the app's events from the
 * backend replacement, and the search finds an event by its code through the server.
 */
@RunWith(RobolectricTestRunner.class)
// An event row sets its status as precomputed text, which TextView checks against its paint: a
// check that only Robolectric's native graphics can pass.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventsListTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        // Read by the App, which Robolectric creates before each test.
        System.setProperty("syrefen.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("syrefen.api.url");
        server.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds, for 30 s at most. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static int rows(Activity activity, int list) {
        RecyclerView view = activity.findViewById(list);
        return view == null || view.getAdapter() == null ? -1 : view.getAdapter().getItemCount();
    }

    @Test
    public void listsTheEventsAndFindsOneByItsCode() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Flow.get(activity).set(new EventsKey());

        await(() -> rows(activity, Ids.eventsItemsView) == 2);
        assertEquals(2, rows(activity, Ids.eventsItemsView));

        activity.findViewById(Ids.eventsSearchButton).performClick();
        // The event's short code: only the server's search finds it, none of the stored titles has it.
        ((EditText) activity.findViewById(Ids.eventsSearchInputView)).setText("summit27");
        await(() -> rows(activity, Ids.eventsSearchItemsView) == 1);
        assertEquals(1, rows(activity, Ids.eventsSearchItemsView));
    }

    @Test
    public void anEmptyViewTextReadsBackTheSecondaryColourItWasGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        // As EmptyViewThemeTransformer tints the empty view's icon.
        ColorStateList colour = ColorStateList.valueOf(0x80FF0000);
        TextViewSecondaryColorKt.setSecondaryTextColor(view, colour);
        assertEquals(colour, TextViewSecondaryColorKt.getSecondaryTextColor(view));
    }
}
