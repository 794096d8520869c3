package com.allenex.syrefen.schedule;

import static com.allenex.syrefen.schedule.ScheduleTestSupport.await;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.get;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.idle;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.session;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.allenex.syrefen.api.content.entities.EventSettings;
import com.allenex.syrefen.db.sqldelight.Location2;
import com.allenex.syrefen.db.sqldelight.SessionLocation;
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.EventSettingsStore;
import com.allenex.syrefen.events.data.CurrentLocale;
import com.allenex.syrefen.schedule.data.SessionDao;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.sessions.ScheduleKey;
import flow.Flow;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10, the schedule pager as the app opens it (ScheduleKey): one day's sessions at a time, another day chosen above. */
@RunWith(RobolectricTestRunner.class)
public class SchedulePagerTest {

    private static final long EVENT = 101L;
    private static final long DAY1 = 1_800_000_000_000L;

    @Test
    public void showsOneDayAndTheChosenDay() throws InterruptedException {
        get(ContentRepository.class).saveItem(new CurrentLocale(EVENT, "en")).blockingAwait();
        get(EventSettingsStore.class).save(EVENT, "en", new EventSettings()).blockingAwait();
        get(SyrefenDatabase.class).getColorQueries().insertLocation(
                new Location2.LocationImpl("l301", 301, EVENT, "en", "Main stage", 1, null, null, null));
        session(EVENT, 501, "Opening keynote", DAY1);
        session(EVENT, 504, "Workshop: Kotlin coroutines", DAY1 + 24 * 3_600_000L);
        get(SessionDao.class).saveSessionLocations(List.of(new SessionLocation.SessionLocationImpl(EVENT, 501, 301, 0),
                new SessionLocation.SessionLocationImpl(EVENT, 504, 301, 0))).blockingAwait();

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Flow.get(activity).set(new ScheduleKey(EVENT, "c-schedule-101"));
        View screen = activity.getWindow().getDecorView();

        await(() -> texts(screen).contains("Opening keynote"));
        assertFalse(texts(screen).contains("Workshop: Kotlin coroutines"));

        // The second day, chosen above the list.
        dayViews(screen).get(1).performClick();
        await(() -> texts(screen).contains("Workshop: Kotlin coroutines"));
        assertFalse(texts(screen).contains("Opening keynote"));
    }

    private static List<View> dayViews(View screen) {
        ViewGroup days = screen.findViewById(R.id.scheduleSessionsDaysRecycler);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < days.getChildCount(); i++) {
            views.add(days.getChildAt(i));
        }
        return views;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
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
