/*
 * Holds static helpers shared by the meeting tests, and all of them reach app objects through the
 * global Koin context started with the app. Sign-in depends on pin, which captures standard output
 * while it asks the server for a PIN. The screen builders sign in, store whatever data the tab
 * reads, build MainActivity, and only then drive the attendee meetings tab's presenter, waiting
 * until the Flow history shows the meeting details key. The find, tap and await helpers let tests
 * locate views by text, move wheel pickers and idle the main looper against a wall-clock limit.
 */
package com.allenex.syrefen.meetings.ui.details;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.aigestudio.wheelpicker.WheelPicker;
import com.allenex.syrefen.api.EventApi;
import com.allenex.syrefen.api.MeetingApi;
import com.allenex.syrefen.api.UserApi;
import com.allenex.syrefen.api.mobile.entities.operations.MeetingCreateRequest;
import com.allenex.syrefen.api.mobile.entities.operations.MeetingLocationRequest;
import com.allenex.syrefen.api.network.ApiConfig;
import com.allenex.syrefen.attendees.ui.details.meetings.AttendeeMeetingView;
import com.allenex.syrefen.attendees.ui.details.meetings.AttendeeMeetingsTab;
import com.allenex.syrefen.attendees.data.AttendeesRepository;
import com.allenex.syrefen.auth.data.AuthTokensRepository;
import com.allenex.syrefen.auth.service.AuthService;
import com.allenex.syrefen.auth.service.SignInFlow;
import com.allenex.syrefen.db.sqldelight.Attendee2;
import com.allenex.syrefen.db.sqldelight.AttendeeRole;
import com.allenex.syrefen.events.EventNameProvider;
import com.allenex.syrefen.events.EventSettingsStore;
import com.allenex.syrefen.meetings.data.MeetingMapperKt;
import com.allenex.syrefen.meetings.data.MeetingRepository;
import com.allenex.syrefen.meetings.data.MeetingsTimeSettingsDao;
import com.allenex.syrefen.meetings.ui.ContextAction;
import com.allenex.syrefen.schedule.ScheduleTestSupport;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.attendees.MeetingActionsImpl;
import com.allenex.syrefen.ui.meetings.MeetingDetailsKey;
import flow.Flow;
import io.reactivex.schedulers.Schedulers;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.jvm.JvmClassMappingKt;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;

/**
 * What the meeting screen tests share: the app's Koin objects, PINs the server prints, the event
 * opened, stored attendees, views found by text, wheel taps, waiting.
 */
public final class MeetingTestSupport {

    /**
     * These ids are used throughout: the event, and the two attendees who play the two phones.
     */
    public static final long EVENT = 101, ANNA = 1001, IVAN = 1002;

    /**
     * Private constructor, because the class only holds static helpers.
     */
    private MeetingTestSupport() {}

    /**
     * Looks the type up in the global Koin container by its Kotlin class, with no qualifier and no
     * parameters, so a Koin context must already have been started.
     */
    public static <T> T get(Class<T> type) {
        return GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /**
     * Builds a dynamic proxy for an interface whose every call, toString and hashCode included,
     * throws an AssertionError naming the method; it stands in for dependencies that the path
     * under test must never touch.
     */
    public static <T> T unused(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            throw new AssertionError("not on this path: " + m.getName());
        }));
    }

    /** Asks the server for the attendee's PIN and reads it where the server prints it. */
    public static String pin(long attendeeId) {
        // System.out is swapped for a buffer only for the duration of the server call, and the
        // finally block restores it even if the call fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            get(UserApi.class).getPinStatus(EVENT, String.valueOf(attendeeId)).blockingGet();
        } finally {
            System.setOut(out);
        }
        // Takes the first "PIN for <name>: <digits>" line in the captured output; for example "PIN
        // for 1001: 4821" yields "4821".
        Matcher pin = Pattern.compile("PIN for \\S+: (\\d+)").matcher(printed.toString());
        // When no PIN line is found, the whole captured output becomes the failure message.
        assertTrue(printed.toString(), pin.find());
        return pin.group(1);
    }

    /** An attendee of the event as the content update stores them, in the event's content locale. */
    public static void storeAttendee(long id, String firstName, String lastName, String locale) {
        get(AttendeesRepository.class).insertAttendees(List.of(new Attendee2.AttendeeImpl("att-" + id, id, firstName, lastName,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                1000L, EVENT, locale, AttendeeRole.ATTENDEE, true, false))).subscribeOn(Schedulers.io()).blockingAwait();
    }

    /**
     * Anna, signed in with her intervals set, invites Ivan (stored among the event's attendees): the
     * meeting tab of his details sends her to the invitation screen.
     */
    public static Activity annasInvitationScreen() throws Exception {
        get(AuthService.class).getProfileByToken(EVENT, pin(ANNA)).subscribeOn(Schedulers.io()).blockingGet();
        get(MeetingsTimeSettingsDao.class).setConfigured(ANNA, true).subscribeOn(Schedulers.io()).blockingAwait();
        // The event is open (its content locale chosen), with Ivan among the attendees the content update stores.
        String locale = get(EventNameProvider.class).getAppLocale(EVENT).blockingGet();
        // Ivan is stored in the event's own content locale, so the attendee is kept under the same
        // locale the app looks up.
        storeAttendee(IVAN, "Ivan", "Sokolov", locale);
        // The activity is built only after sign-in and storage, so that the screen it opens can
        // see both.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Ivan's meeting tab, as his details screen makes it: "invite" opens the invitation screen.
        AttendeeMeetingView tab = (AttendeeMeetingView) new AttendeeMeetingsTab(EVENT, IVAN, unused(SignInFlow.class),
                new MeetingActionsImpl(activity), get(ContextAction.class)).createContent(activity);
        // The invite action is driven through the tab's presenter rather than by a click; the tab
        // gets a SignInFlow proxy that fails if it is ever asked to sign in.
        tab.getPresenter().onAddAttendeeClick();
        // Returns only after the invitation screen's key is on top of the Flow history.
        await("the invitation screen", () -> Flow.get(activity).getHistory().top() instanceof MeetingDetailsKey);
        return activity;
    }

    /** Anna's phone: her session and her invitation to Ivan (the roadmap, at the Lounge). Returns her session token. */
    public static String annaInvitesIvan() {
        // refreshToken, given Anna's PIN, returns her session token.
        String annaToken = get(UserApi.class).refreshToken(EVENT, pin(ANNA)).blockingGet().getToken();
        // The shared ApiConfig is changed in place, so MeetingApi calls made after it are sent as
        // Anna, with her token in the push-token field.
        ApiConfig api = GlobalContext.get().getKoin().getProperty("api.settings");
        api.setUserId(ANNA);
        api.setPushToken(annaToken);
        get(MeetingApi.class).createMeeting(new MeetingCreateRequest(ANNA, IVAN, "Roadmap",
                new MeetingLocationRequest(1L, "Lounge", false))).blockingGet();
        // The token is returned so that callers can read Anna's meetings from the server
        // afterwards.
        return annaToken;
    }

    /**
     * Ivan's phone: signed in, the event open with its settings and attendees, and his meetings as the
     * update stores them; the meeting tab of Anna's details opens the reply screen of the invitation.
     */
    public static Activity ivansReplyScreen(String serverUrl, long invitationId) throws Exception {
        get(AuthService.class).getProfileByToken(EVENT, pin(IVAN)).subscribeOn(Schedulers.io()).blockingGet();
        // The locale decides which content the settings and attendee are stored under; both of the
        // following steps use it.
        String locale = get(EventNameProvider.class).getAppLocale(EVENT).blockingGet();
        get(EventSettingsStore.class).save(EVENT, locale,
                get(EventApi.class).getEventSettings(serverUrl + "content/101/").blockingGet()).blockingAwait();
        storeAttendee(ANNA, "Anna", "Petrova", locale);
        // Ivan's session token, which was stored by signing in above, is used to read his meetings
        // from the server.
        String token = get(AuthTokensRepository.class).getCredentials(EVENT).blockingGet().getToken();
        get(MeetingRepository.class).saveMeetings(MeetingMapperKt.mapMeetings(
                get(MeetingApi.class).getMeetings(IVAN, token).blockingGet(), IVAN, EVENT).values())
                .subscribeOn(Schedulers.io()).blockingAwait();
        // The activity is built after the meetings are saved, so the reply screen finds the
        // invitation stored locally.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Anna's tab, with a SignInFlow that must not be used; clicking the invitation's id opens
        // its reply screen.
        AttendeeMeetingView tab = (AttendeeMeetingView) new AttendeeMeetingsTab(EVENT, ANNA, unused(SignInFlow.class),
                new MeetingActionsImpl(activity), get(ContextAction.class)).createContent(activity);
        tab.getPresenter().onAttendeeClick(invitationId);
        // Returns only after the reply screen's key is on top of the Flow history.
        await("the reply screen", () -> Flow.get(activity).getHistory().top() instanceof MeetingDetailsKey);
        return activity;
    }

    /** Event 101 opened as the event list and its details screen open it: its content and settings are stored. */
    public static void openEvent() throws Exception {
        // Delegates to the schedule tests' helper, using this class's event id.
        ScheduleTestSupport.openEvent(EVENT);
    }

    /** The first shown view of the type under root (with the text, when one is given), or null. */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        // A view that is not VISIBLE hides its whole subtree, so neither it nor its children can
        // match.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Matching needs the type, and when text is given it also needs a TextView whose text is
        // exactly equal; a Button therefore matches TextView.class with the text "+".
        if (type.isInstance(root) && (text == null || root instanceof TextView && ((TextView) root).getText().toString().equals(text))) {
            return type.cast(root);
        }
        // The search is depth-first with parent before children, so the first match in child order
        // wins; views that are not groups simply skip the loop.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the wheel below its middle (the next item) or, for negative steps, above it (the previous one). */
    public static void tap(WheelPicker wheel, int steps) {
        // Zero steps send nothing, and each step is one separate touch event.
        for (int i = 0; i < Math.abs(steps); i++) {
            long now = SystemClock.uptimeMillis();
            // A lone ACTION_UP is sent at x 0, with y just below the middle (height/2 + 1) to move
            // forward or y −1, above the top, to move back; on a 200-pixel wheel, forward taps
            // land at y 101.
            wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, steps > 0 ? wheel.getHeight() / 2f + 1 : -1, 0));
        }
    }

    /** Runs the main looper (and its clock) until the condition holds, for 30 s at most. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // The 30 s limit is wall-clock time, while each turn also moves Robolectric's main looper
        // clock 100 ms forward and runs what falls due.
        for (long end = System.currentTimeMillis() + 30_000; !condition.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives background threads, such as network calls, time to
            // progress between turns.
            Thread.sleep(20);
        }
        // The condition is checked once more, so a condition that turns true at the deadline still
        // passes.
        assertTrue("timed out waiting for " + what, condition.call());
    }
}
