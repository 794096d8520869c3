package com.allenex.syrefen.schedule;

import static com.allenex.syrefen.schedule.ScheduleTestSupport.await;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.get;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.idle;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.texts;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.allenex.syrefen.Color;
import com.allenex.syrefen.db.sqldelight.Tag2;
import com.allenex.syrefen.db.sqldelight.TagVisibility;
import com.allenex.syrefen.api.content.entities.EventSettings;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.EventSettingsStore;
import com.allenex.syrefen.events.data.CurrentLocale;
import com.allenex.syrefen.schedule.data.ScheduleRecordDao;
import com.allenex.syrefen.schedule.ui.filters.TagItemView;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.sessions.ScheduleTagsKey;
import flow.Flow;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 13, the schedule's tag filters as the app opens them (ScheduleTagsKey): all of the event's tags start chosen;
 * the ones still chosen on confirming are stored as the schedule's filter.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFiltersTest {

    private static final long EVENT = 101L;

    @Test
    public void theTagsLeftChosenAreStoredOnConfirm() throws InterruptedException {
        get(ContentRepository.class).saveItem(new CurrentLocale(EVENT, "en")).blockingAwait();
        get(EventSettingsStore.class).save(EVENT, "en", new EventSettings()).blockingAwait();
        ScheduleRecordDao tags = get(ScheduleRecordDao.class);
        // (ScheduleRecordDao's saveSpeakers writes tags; the event has its settings, as every open schedule has.)
        tags.saveSpeakers(List.of(
                new Tag2.TagImpl("t11", 11, EVENT, "en", "Mobile", new Color(0xFF3F51B5), TagVisibility.VISIBLE_IN_SCHEDULE),
                new Tag2.TagImpl("t13", 13, EVENT, "en", "Break", new Color(0xFF9E9E9E), TagVisibility.VISIBLE_IN_SCHEDULE)))
                .blockingAwait();

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Flow.get(activity).set(new ScheduleTagsKey(EVENT, "c-schedule-101", false));
        View screen = activity.getWindow().getDecorView();
        await(() -> chosen(row(screen, "Break")) && chosen(row(screen, "Mobile")));

        row(screen, "Break").performClick();
        idle();
        screen.findViewById(R.id.tags_selection_confirm).performClick();

        // (getSpeakers reads the chosen tags.)
        await(() -> ids(tags.getSpeakers(EVENT).blockingFirst()).equals(List.of(11L)));
    }

    private static boolean chosen(TagItemView row) {
        return row != null && row.findViewById(R.id.tag_selected).getVisibility() == View.VISIBLE;
    }

    private static List<Long> ids(List<? extends Tag2> tags) {
        return tags.stream().map(Tag2::getServerId).collect(Collectors.toList());
    }

    /** The shown row of the tag with that name. */
    private static TagItemView row(View view, String name) {
        if (view instanceof TagItemView && texts(view).contains(name)) {
            return (TagItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TagItemView found = row(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
