/*
 * Helpers the attendee screen tests build on: reaching the running app's Koin, opening event 101
 * and driving MainActivity through its screens. Every step that waits on the app goes through
 * await, which advances the main looper in 100 ms steps until a condition holds, so a click is
 * only made on a view that has already appeared. signInAsAnna walks the whole sign-up flow and
 * leaves the activity on the menu, and openFromMenu then picks a screen from that menu. find and
 * texts walk the view tree depth first and look only at shown views.
 */
package com.allenex.syrefen.attendees;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.allenex.syrefen.meetings.ui.details.MeetingTestSupport;
import com.allenex.syrefen.schedule.ScheduleTestSupport;
import com.allenex.syrefen.ui.EventKey;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.menu.MenuKey;
import flow.Flow;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.jvm.JvmClassMappingKt;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import ru.dumpkazan.R;

/** What the attendee screen tests share: event 101 opened, its menu, the app's Koin objects, views by type, waiting. */
public final class AttendeesTestSupport {

    /**
     * The event that every helper here opens.
     */
    public static final long EVENT = 101;

    private AttendeesTestSupport() {}

    public static <T> T get(Class<T> type) {
        // Reads the global Koin that the app starts, so a Robolectric application must already be
        // running.
        return GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /** Opens event 101 as the event list and its details screen do (its content and attendees come with it). */
    public static void openEvent() throws Exception {
        ScheduleTestSupport.openEvent(EVENT);
    }

    /**
     * The app's activity signed in through the screens as Anna (1001): the event's Open button, Sign up, her last
     * name, her record, the PIN the backend replacement prints; the welcome then leaves for the event's menu.
     */
    public static Activity signInAsAnna() throws Exception {
        // setup() takes the activity through create, start and resume, so its Flow can be used at
        // once.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Goes straight to the event's screen.
        Flow.get(activity).set(new EventKey(EVENT));
        // The buttons appear once the event has loaded, and the first one is taken as Open.
        await("the Open button", () -> ((ViewGroup) activity.findViewById(R.id.eventButtons)).getChildCount() > 0);
        ((ViewGroup) activity.findViewById(R.id.eventButtons)).getChildAt(0).performClick();
        await("the sign-in screen", () -> activity.findViewById(R.id.authRootSignupButton) != null);
        activity.findViewById(R.id.authRootSignupButton).performClick();
        await("the name input", () -> activity.findViewById(R.id.authSelectMethodNameInput) != null && activity.findViewById(R.id.authSelectMethodNameInput).isShown());
        ((TextView) activity.findViewById(R.id.authSelectMethodNameInput)).setText("Petrova");
        activity.findViewById(R.id.authSelectMethodContinueButton).performClick();
        // The record is found by its visible text, since it sits in a list with no fixed id.
        await("Anna's record", () -> ScheduleTestSupport.clickable(activity.getWindow().getDecorView(), "Anna Petrova") != null);
        ScheduleTestSupport.clickable(activity.getWindow().getDecorView(), "Anna Petrova").performClick();
        await("the PIN input", () -> activity.findViewById(R.id.authEnterPinEditText) != null);
        ((TextView) activity.findViewById(R.id.authEnterPinEditText)).setText(MeetingTestSupport.pin(MeetingTestSupport.ANNA));
        await("the menu", () -> Flow.get(activity).getHistory().top() instanceof MenuKey);
        return activity;
    }

    /** The app's activity on the event's menu (the one shown, as after signing in), with the menu item of that title chosen. */
    public static Activity openFromMenu(String title) throws Exception {
        return openFromMenu(Robolectric.buildActivity(MainActivity.class).setup().get(), title);
    }

    public static Activity openFromMenu(Activity activity, String title) throws Exception {
        // The menu is set only when it is not already on top.
        if (!(Flow.get(activity).getHistory().top() instanceof MenuKey)) Flow.get(activity).set(new MenuKey());
        await("the menu item " + title, () -> menuItem(activity, title) != null);
        menuItem(activity, title).performClick();
        // The wait ends once the top key is no longer the menu, whatever screen that turns out to
        // be.
        await("the screen of " + title, () -> !(Flow.get(activity).getHistory().top() instanceof MenuKey));
        return activity;
    }

    private static View menuItem(Activity activity, String title) {
        ViewGroup list = activity.findViewById(R.id.menu_view);
        // A missing menu list gives null, so await just keeps waiting.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.menu_item_title);
            // Titles are compared exactly, case included.
            if (text != null && text.getText().toString().equals(title)) return list.getChildAt(i);
        }
        return null;
    }

    /** The first shown view of the type under the view (depth first), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // isShown is false under any hidden ancestor, so nothing inside a hidden group is
        // returned, even though the walk still visits it.
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts shown under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only shown, non-empty texts count, with a parent's text before its children's.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 30 s. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // The condition and the 30 s deadline are checked before each step. idleFor moves the
        // looper clock so that delayed posts run, and the sleep gives background threads time to
        // progress.
        for (long end = System.currentTimeMillis() + 30_000; !condition.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // A last idle runs anything already due. The final check then fails with a message that
        // names what was awaited.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, condition.call());
    }
}
