/*
 * Checks the meeting time choice twice: first the picker alone, fed three days and two slots and
 * moved directly, then end to end against a test backend, where IVAN replies to ANNA's invitation,
 * picks the next slot, and the backend is read for the new start time.
 */
package com.allenex.syrefen.meetings.ui.date;

import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;
import com.aigestudio.wheelpicker.WheelPicker;
import com.allenex.syrefen.api.MeetingApi;
import com.allenex.syrefen.api.mobile.entities.Meeting;
import com.allenex.syrefen.meetings.ViewIds;
import com.allenex.syrefen.meetings.ui.date.picker.MeetingDatePicker;
import com.allenex.syrefen.ui.meetings.MeetingDateSelectionKey;
import com.allenex.syrefen.ui.meetings.MeetingDetailsKey;
import flow.Flow;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ru.dumpkazan.R;
import stubs.server.BackendServer;

/**
 * The day and time wheels of the meeting time choice; on the reply screen, the time chosen
 * there is shown (day and time) and goes back to the one who invited.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingDatePickerTest {

    /**
     * Milliseconds in a day: 24 × 3,600 × 1,000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private static final long START = 1804550400000L; // 2027-03-09, midnight GMT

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
    public void showsTheSelectedDayAndTimeAndReportsTheNextChoice() {
        MeetingDatePicker picker = new MeetingDatePicker(RuntimeEnvironment.getApplication());
        List<Day> chosenDays = new ArrayList<>();
        List<TimeSlot> chosenTimes = new ArrayList<>();
        picker.setOnDaySelectedListener(day -> { chosenDays.add(day); return Unit.INSTANCE; });
        picker.setOnTimeSelectedListener(time -> { chosenTimes.add(time); return Unit.INSTANCE; });

        // The day flagged true, the second, is the one the wheel starts on, as position 1 below
        // shows.
        Day first = new Day(new Date(START), false), second = new Day(new Date(START + DAY), true), third = new Day(new Date(START + 2 * DAY), false);
        picker.setDays(Arrays.asList(first, second, third));
        // Nine is 9:00 on the second day and flagged; busy is 30 minutes (1,800,000 ms) later and
        // already taken by the user, yet it is still on the wheel.
        TimeSlot nine = new TimeSlot(new Date(START + DAY + 9 * 3600000L), MeetingDateSelection.Status.AVAILABLE, true);
        TimeSlot busy = new TimeSlot(new Date(START + DAY + 9 * 3600000L + 1800000L), MeetingDateSelection.Status.MEETING_SCHEDULED_BY_USER, false);
        picker.setTime(Arrays.asList(nine, busy));

        WheelPicker days = picker.findViewById(ViewIds.meeting_date_picker_day);
        WheelPicker times = picker.findViewById(ViewIds.meeting_date_picker_time);
        // All three days are listed, and the wheels start at the flagged day and slot.
        assertEquals(3, days.getData().size());
        assertEquals(1, days.getCurrentItemPosition());
        assertEquals(0, times.getCurrentItemPosition());

        tap(days, 1);
        tap(times, 1);
        // Only the taps reach the listeners, not the selection set with the data, and each moves
        // one item on: day to third, time to busy, even though busy is taken.
        assertEquals(Arrays.asList(third), chosenDays);
        assertEquals(Arrays.asList(busy), chosenTimes);
    }

    @Test
    public void anotherTimeChosenOnTheReplyScreenIsShownAndProposed() throws Exception {
        String annaToken = annaInvitesIvan();
        // The invitation is the first of ANNA's meetings on the backend; her token is kept to read
        // it again at the end.
        Meeting invitation = get(MeetingApi.class).getMeetings(ANNA, annaToken).blockingGet().get(0);
        // The reply screen opens for that invitation's id, against the test server's address.
        Activity activity = ivansReplyScreen(server.baseUrl(), invitation.getId());
        // The invitation is at 9:00 GMT on 16 March.
        Callable<String> date = () -> ((TextView) activity.findViewById(ViewIds.meetingDetailsDateText)).getText().toString();
        await("the invited time", () -> "16 March, 9:00 AM".equals(date.call()));

        // Tapping the date opens the time choice; the times wheel is then waited on until it holds
        // more than one slot, so the tap has a next slot to move to.
        activity.findViewById(ViewIds.meetingDetailsDate).performClick();
        await("the date picker", () -> Flow.get(activity).getHistory().top() instanceof MeetingDateSelectionKey);
        WheelPicker times = activity.findViewById(ViewIds.meeting_date_picker_time);
        await("the free times", () -> times.getData().size() > 1);
        tap(times, 1);
        activity.findViewById(R.id.meetingDateSelectionButtonSave).performClick();
        // Saving returns to the reply screen, which now shows the next slot, 9:30.
        await("the chosen time", () -> Flow.get(activity).getHistory().top() instanceof MeetingDetailsKey
                && "16 March, 9:30 AM".equals(date.call()));

        await("the button", () -> activity.findViewById(ViewIds.meetingDetailsButtonAction).isEnabled());
        activity.findViewById(ViewIds.meetingDetailsButtonAction).performClick();
        // The reply screen closing marks the answer as sent; the backend is then read again as
        // ANNA.
        await("the screen to close", () -> !(Flow.get(activity).getHistory().top() instanceof MeetingDetailsKey));
        Meeting answered = get(MeetingApi.class).getMeetings(ANNA, annaToken).blockingGet().get(0);
        // The proposed start is the invited one plus 30 × 60,000 = 1,800,000 ms, the 9:30 slot.
        assertEquals(invitation.getStartTime().getTime() + 30 * 60_000L, answered.getStartTime().getTime());
    }
}
