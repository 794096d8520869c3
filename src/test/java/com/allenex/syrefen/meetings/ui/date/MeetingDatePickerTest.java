package com.allenex.syrefen.meetings.ui.date;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import com.aigestudio.wheelpicker.WheelPicker;
import com.allenex.syrefen.meetings.ViewIds;
import com.allenex.syrefen.meetings.ui.date.picker.MeetingDatePicker;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 23: the day and time wheels of the meeting time choice. */
@RunWith(RobolectricTestRunner.class)
public class MeetingDatePickerTest {

    private static final long DAY = 24 * 3600 * 1000L;
    private static final long START = 1804550400000L; // 2027-03-09, midnight GMT

    private static void tap(WheelPicker wheel) {
        long now = SystemClock.uptimeMillis();
        // Below the middle of the wheel: the next item.
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, wheel.getHeight() / 2f + 1, 0));
    }

    @Test
    public void showsTheSelectedDayAndTimeAndReportsTheNextChoice() {
        MeetingDatePicker picker = new MeetingDatePicker(RuntimeEnvironment.getApplication());
        List<Day> chosenDays = new ArrayList<>();
        List<TimeSlot> chosenTimes = new ArrayList<>();
        picker.setOnDaySelectedListener(day -> { chosenDays.add(day); return Unit.INSTANCE; });
        picker.setOnTimeSelectedListener(time -> { chosenTimes.add(time); return Unit.INSTANCE; });

        Day first = new Day(new Date(START), false), second = new Day(new Date(START + DAY), true), third = new Day(new Date(START + 2 * DAY), false);
        picker.setDays(Arrays.asList(first, second, third));
        TimeSlot nine = new TimeSlot(new Date(START + DAY + 9 * 3600000L), MeetingDateSelection.Status.AVAILABLE, true);
        TimeSlot busy = new TimeSlot(new Date(START + DAY + 9 * 3600000L + 1800000L), MeetingDateSelection.Status.MEETING_SCHEDULED_BY_USER, false);
        picker.setTime(Arrays.asList(nine, busy));

        WheelPicker days = picker.findViewById(ViewIds.meeting_date_picker_day);
        WheelPicker times = picker.findViewById(ViewIds.meeting_date_picker_time);
        assertEquals(3, days.getData().size());
        assertEquals(1, days.getCurrentItemPosition());
        assertEquals(0, times.getCurrentItemPosition());

        tap(days);
        tap(times);
        assertEquals(Arrays.asList(third), chosenDays);
        assertEquals(Arrays.asList(busy), chosenTimes);
    }
}
