/*
 * Drives the intervals settings screen end to end against a local backend server shared by the
 * class. After the event is opened and Anna signs in, the test puts the settings key on the Flow
 * history and waits for the first day's full interval to appear. It edits that interval with the
 * wheel editor, then adds a second one the same way, each pass going through pick and returning to
 * the list. Confirming closes the screen, and the server's first day must then hold exactly
 * 9:00–10:00 and 12:00–13:00.
 */
package com.allenex.syrefen.meetings.ui.intervals;

import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.aigestudio.wheelpicker.WheelPicker;
import com.allenex.syrefen.api.MeetingApi;
import com.allenex.syrefen.api.mobile.entities.MeetingDayIntervals;
import com.allenex.syrefen.api.mobile.entities.MeetingInterval;
import com.allenex.syrefen.auth.service.AuthService;
import com.allenex.syrefen.meetings.ViewIds;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.meetings.MeetingsIntervalSelectionKey;
import com.allenex.syrefen.ui.meetings.MeetingsIntervalsSettingsKey;
import flow.Flow;
import io.reactivex.schedulers.Schedulers;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.BackendServer;

/**
 * My time for meetings: Anna, signed in, narrows the first day's default interval and adds
 * a second one on the interval editor; the day strip shows the days, the list under it the day's
 * intervals, and confirming keeps both on the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class IntervalsScreenTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3_600_000L;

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

    /** The class names of the rows of a list, or their texts where they are texts. */
    private static List<String> rows(Activity activity, int list) {
        // Each row is reported as the text of its interval label if it has one, as its own text if
        // it is a TextView, and otherwise by class name, so day views come out as "DayView".
        List<String> rows = new ArrayList<>();
        ViewGroup group = activity.findViewById(list);
        for (int i = 0; i < group.getChildCount(); i++) {
            View row = group.getChildAt(i);
            TextView interval = row.findViewById(ViewIds.meetingsIntervalText);
            rows.add(interval != null ? interval.getText().toString()
                    : row instanceof TextView ? ((TextView) row).getText().toString() : row.getClass().getSimpleName());
        }
        return rows;
    }

    /** Sets the editor's wheels (steps from where they stand) and saves. */
    private static void pick(Activity activity, int startSteps, int endSteps) throws Exception {
        // Opening a row or "+" first pushes the editor's key, so the wheels are only looked up
        // once that key is on top.
        await("the interval editor", () -> Flow.get(activity).getHistory().top() instanceof MeetingsIntervalSelectionKey);
        WheelPicker start = activity.findViewById(ViewIds.interval_picker_start);
        WheelPicker end = activity.findViewById(ViewIds.interval_picker_end);
        // The wheels are filled asynchronously, so the taps would do nothing until the end wheel
        // has more than one time.
        await("the times", () -> end.getData().size() > 1);
        tap(start, startSteps);
        tap(end, endSteps);
        // Saving must pop back to the settings key before the caller looks at the list again.
        activity.findViewById(ViewIds.meetingsIntervalSelectionSaveButton).performClick();
        await("the intervals", () -> Flow.get(activity).getHistory().top() instanceof MeetingsIntervalsSettingsKey);
    }

    @Test
    public void twoIntervalsSetOnTheScreenAreKeptOnTheServer() throws Exception {
        // The event has to be open and Anna signed in before the activity is built, so the screen
        // finds both.
        openEvent();
        get(AuthService.class).getProfileByToken(EVENT, pin(ANNA)).subscribeOn(Schedulers.io()).blockingGet();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second argument of the key is left null.
        Flow.get(activity).set(new MeetingsIntervalsSettingsKey(EVENT, null));
        // The first day (16 March, 9:00-14:00 GMT) is offered whole.
        await("the first day", () -> find(activity.getWindow().getDecorView(), TextView.class, "9:00 AM – 2:00 PM") != null);
        // The day strip holds two days, and it does so both before and after the edits.
        assertEquals(List.of("DayView", "DayView"), rows(activity, ViewIds.meetingsIntervalsSettingsDays));

        // Its interval narrowed to 9:00-10:00 (the end wheel from 14:00 back to 10:00).
        ((View) find(activity.getWindow().getDecorView(), TextView.class, "9:00 AM – 2:00 PM").getParent()).performClick();
        // Eight steps back take the end from 14:00 to 10:00, which makes each step half an hour.
        pick(activity, 0, -8);
        // The "+" row appearing shows that the list is back and has been rebuilt after the save.
        await("the narrowed interval", () -> find(activity.getWindow().getDecorView(), TextView.class, "+") != null);
        // And 12:00-13:00 added.
        find(activity.getWindow().getDecorView(), TextView.class, "+").performClick();
        // Counted in half-hour steps from the day's 9:00–14:00: six forward move the start to
        // 12:00, and two back move the end to 13:00.
        pick(activity, 6, -2);
        // The list holds a header, the day's intervals in time order, and then the add row.
        await("both intervals", () -> rows(activity, ViewIds.meetingsIntervalsSettingsIntervals)
                .equals(List.of("Available for meetings", "9:00 AM – 10:00 AM", "12:00 PM – 1:00 PM", "+")));
        assertEquals(List.of("DayView", "DayView"), rows(activity, ViewIds.meetingsIntervalsSettingsDays));

        activity.findViewById(ViewIds.meetingsIntervalsSettingsConfirmButton).performClick();
        // Confirming saves to the server, which the test treats as done once the settings key has
        // left the top of the Flow history.
        await("the screen to close", () -> !(Flow.get(activity).getHistory().top() instanceof MeetingsIntervalsSettingsKey));
        MeetingDayIntervals first = get(MeetingApi.class).getDayIntervals(ANNA).blockingGet().get(0);
        // The first day starts at 9:00, so 12:00–13:00 lies three to four hours after that start.
        long nine = first.getStartDayTime().getTime();
        assertEquals(List.of(new MeetingInterval(new Date(nine), new Date(nine + HOUR)),
                new MeetingInterval(new Date(nine + 3 * HOUR), new Date(nine + 4 * HOUR))), first.getAvailableTimeRanges());
    }
}
