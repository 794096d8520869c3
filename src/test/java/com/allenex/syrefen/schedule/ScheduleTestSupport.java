/*
 * Static helpers that the Robolectric schedule tests call in a set order. get takes objects from
 * the app's Koin container, and session uses it to store sessions. openEvent loads an event
 * through its list and details models before any screen is built. await, idle and settle drive the
 * main looper while the Rx work on io threads finishes. The view helpers then walk a window
 * depth-first: find and clickable return the first shown match, and texts collects every
 * TextView's text. The class keeps no state of its own; the only shared state is the global Koin
 * graph and the main looper.
 */
package com.allenex.syrefen.schedule;

import static kotlin.jvm.JvmClassMappingKt.getKotlinClass;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.allenex.syrefen.db.sqldelight.Session2;
import com.allenex.syrefen.db.sqldelight.SessionAdvancedSettings;
import com.allenex.syrefen.db.sqldelight.SessionGroup;
import com.allenex.syrefen.db.sqldelight.SessionStyle;
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase;
import com.allenex.syrefen.multievent.ui.details.EventModel;
import com.allenex.syrefen.multievent.ui.list.EventsModel;
import com.allenex.syrefen.schedule.data.SessionDao;
import io.reactivex.schedulers.Schedulers;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.koin.core.context.GlobalContext;
import org.robolectric.RuntimeEnvironment;

/**
 * The schedule screen tests' helpers: the App's Koin, an event opened from the backend replacement, the main looper,
 * the texts a screen shows and its views, a stored session.
 */
public final class ScheduleTestSupport {

    private ScheduleTestSupport() {
    }

    public static <T> T get(Class<T> type) {
        // Looks the type up by its Kotlin class, with no qualifier and no parameters, in the
        // global Koin container; this needs the application to have started Koin, which is why
        // callers run under Robolectric's application.
        return GlobalContext.get().getKoin().get(getKotlinClass(type), null, null);
    }

    /** An hour-long session of the event, in its own group (keyed as the content update keys it: it replaces one stored). */
    public static void session(long event, long id, String title, long start) {
        // The one Date fills both start fields and the end fills both end fields, so the stored
        // times agree whichever field is read.
        Date from = new Date(start);
        // The end is the start plus 3,600,000 ms, which is one hour: a start of 0 gives an end of
        // 3,600,000.
        Date to = new Date(start + 3_600_000L);
        // SessionDao's saveAttachments writes the sessions.
        get(SessionDao.class).saveAttachments(List.of(new Session2.SessionImpl(event + "en" + id, id, event, "en", title,
                from, from, to, to, null, null, null, null, SessionStyle.REPORT,
                EnumSet.noneOf(SessionAdvancedSettings.class)))).blockingAwait();
        get(SyrefenDatabase.class).getSessionGroupQueries().insert(new SessionGroup.SessionGroupImpl(event, id, 0));
    }

    /** Opens the event as the event list and its details screen do: its content comes from the backend replacement. */
    public static void openEvent(long event) throws InterruptedException {
        // A one-element array, because the completion lambda can only change the contents of an
        // effectively final variable.
        boolean[] opened = {false};
        EventModel details = new EventModel(RuntimeEnvironment.getApplication(), event);
        // Each step starts only after the previous one completes: the event list's first emission,
        // then the refresh, then the registration check. subscribeOn puts the whole chain on io
        // threads, which leaves the test thread free to drive the looper. An error is only
        // printed, so the flag stays false and the assert below fails once the wait ends.
        new EventsModel(RuntimeEnvironment.getApplication()).observeEvents().firstOrError().ignoreElement()
                .andThen(details.refreshEvent()).andThen(details.checkRegistration()).subscribeOn(Schedulers.io())
                .subscribe(() -> opened[0] = true, Throwable::printStackTrace);
        // The main looper's clock runs meanwhile: Picasso hands its loaded images over in batches, after a delay.
        for (long end = System.currentTimeMillis() + 30_000; !opened[0] && System.currentTimeMillis() < end; ) {
            // Moves the looper clock 100 ms per pass so that delayed main-thread posts run; the
            // real 20 ms sleep gives the io threads time to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Fails when the chain errored or did not complete within 30 s of wall-clock time.
        assertTrue("event " + event + " opened", opened[0]);
    }

    public static void idle() {
        // Runs the main-looper tasks that are already due, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the loads run on Rx's io threads), for 30 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        // Each pass idles the looper before it tests the condition, so results that io threads
        // posted to the main thread are applied first.
        while (!idleAnd(condition) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // Checks once more after the loop, so a condition met right at the deadline still passes;
        // otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static boolean idleAnd(BooleanSupplier condition) {
        idle();
        return condition.getAsBoolean();
    }

    /**
     * Draws the window for a second of the main looper's clock: a ViewPager ends the smooth scroll to a chosen tab's
     * page (and tells the pager the page was reached) in draw(), which Robolectric's windows never call.
     */
    public static void settle(View window) {
        // The bitmap takes the window's size, so the window must already be laid out:
        // Bitmap.createBitmap rejects a width or height of 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms move the clock 960 ms, close to one second, with a draw after each
        // frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    /** The first shown view of that type. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The parent is tested before its children; a view must be both of the type and shown, so
        // hidden views of that type are passed over.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no shown view matches; callers wait for or assert a non-null result.
        return null;
    }

    /** The clickable view (a row, a button) that shows the text. */
    public static View clickable(View view, String text) {
        // Climbs from the matching text view to the nearest view with a click listener, testing
        // the text view itself first. The result is null if the text isn't shown or nothing up to
        // the root is clickable.
        View found = shownText(view, text);
        while (found != null && !found.hasOnClickListeners()) {
            // The root's parent is not a View, which ends the climb with null.
            found = found.getParent() instanceof View ? (View) found.getParent() : null;
        }
        return found;
    }

    private static View shownText(View view, String text) {
        // The whole text must match exactly, and the view must be shown; texts, by contrast,
        // ignores visibility.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the view and its children. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Collects texts in depth-first order whether or not the views are shown, so empty labels
        // add blank strings and hidden views count too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
