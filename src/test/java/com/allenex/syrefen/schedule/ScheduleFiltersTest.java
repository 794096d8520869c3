/*
 * Robolectric tests of the schedule's tag filter. The first test seeds the locale, the event
 * settings, two tags, two sessions and their tag links through the app's Koin services, then
 * starts MainActivity and moves Flow to ScheduleKey. It then drives the filter screen by clicking
 * views, waiting with await for each step to reach the screen. The second test builds
 * TagsSelectionModel directly over a stored choice, with synchronous schedulers. row, chosen and
 * confirm find views by walking the hierarchy.
 */
package com.allenex.syrefen.schedule;

import static com.allenex.syrefen.schedule.ScheduleTestSupport.await;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.get;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.idle;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.session;
import static com.allenex.syrefen.schedule.ScheduleTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.allenex.syrefen.Color;
import com.allenex.syrefen.db.sqldelight.SessionTag;
import com.allenex.syrefen.db.sqldelight.Tag2;
import com.allenex.syrefen.db.sqldelight.TagVisibility;
import com.allenex.syrefen.api.content.entities.EventSettings;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.EventSettingsStore;
import com.allenex.syrefen.events.data.CurrentLocale;
import com.allenex.syrefen.schedule.data.ScheduleRecordDao;
import com.allenex.syrefen.schedule.data.SessionDao;
import com.allenex.syrefen.schedule.ui.filters.TagItemView;
import com.allenex.syrefen.schedule.ui.filters.TagsSelectionModel;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.sessions.ScheduleKey;
import com.google.gson.Gson;
import flow.Flow;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The schedule's tag filters as a user opens them (the filter button of the schedule, ScheduleTagsKey): all of
 * the event's tags start chosen; the ones still chosen on confirming are stored as the schedule's filter, which hides
 * the sessions of the tags left out.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFiltersTest {

    /**
     * Matches the "id":101 of the settings JSON and the suffix of the component uuid
     * "c-schedule-101".
     */
    private static final long EVENT = 101L;
    /**
     * Start of the first session in epoch milliseconds; the second session starts one hour
     * (3,600,000 ms) later.
     */
    private static final long DAY1 = 1_800_000_000_000L;

    @Test
    public void untickingTheOnlyTagOfASessionHidesItFromTheSchedule() throws InterruptedException {
        get(ContentRepository.class).saveItem(new CurrentLocale(EVENT, "en")).blockingAwait();
        // The schedule component has its filter on (and one column: the sessions have no places).
        get(EventSettingsStore.class).save(EVENT, "en", new Gson().fromJson("{\"id\":101,\"components\":[{\"type\":"
                + "\"Schedule\",\"uuid\":\"c-schedule-101\",\"name\":\"Schedule\",\"settings\":{\"filterEnabled\":true,"
                + "\"singleColumn\":true}}]}",
                EventSettings.class)).blockingAwait();
        ScheduleRecordDao tags = get(ScheduleRecordDao.class);
        // (ScheduleRecordDao's saveSpeakers writes tags, SessionDao's saveSessionDetails the tags of sessions.)
        List<Tag2> eventTags = List.of(
                new Tag2.TagImpl("t11", 11, EVENT, "en", "Mobile", new Color(0xFF3F51B5), TagVisibility.VISIBLE_IN_SCHEDULE),
                new Tag2.TagImpl("t12", 12, EVENT, "en", "Hands-on", new Color(0xFFFF9800), TagVisibility.VISIBLE_IN_SCHEDULE));
        tags.saveSpeakers(eventTags).blockingAwait();
        // Session 501 is linked below only to tag 11, and 502 to tags 11 and 12, so leaving out
        // tag 11 should hide 501 and keep 502.
        session(EVENT, 501, "Opening keynote", DAY1);
        session(EVENT, 502, "Offline-first Android apps", DAY1 + 3_600_000L);
        get(SessionDao.class).saveSessionDetails(List.of(new SessionTag.Impl(EVENT, 501, 11, 0),
                new SessionTag.Impl(EVENT, 502, 11, 0), new SessionTag.Impl(EVENT, 502, 12, 1))).blockingAwait();

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the activity's startup work finish before Flow is moved to the schedule.
        idle();
        Flow.get(activity).set(new ScheduleKey(EVENT, "c-schedule-101"));
        View screen = activity.getWindow().getDecorView();
        // Waits for both the sessions and the filter button, since the button is clicked right
        // after.
        await(() -> texts(screen).contains("Opening keynote") && screen.findViewById(R.id.scheduleFilterButton) != null);
        screen.findViewById(R.id.scheduleFilterButton).performClick();
        await(() -> chosen(row(screen, "Mobile")) && chosen(row(screen, "Hands-on")));
        // With both tags chosen, the confirm button counts 2.
        assertEquals(List.of("Apply (2)"), texts(confirm(screen)));

        // The keynote's only tag, left out; the event's content update stores its tags again meanwhile.
        row(screen, "Mobile").performClick();
        tags.saveSpeakers(eventTags).blockingAwait();
        // (Time for the stored tags to come to the screen again, where they once undid the choice.)
        Thread.sleep(300);
        // The count must drop to 1 and stay there, even though tags were stored again after the
        // click.
        await(() -> texts(confirm(screen)).contains("Apply (1)"));
        // A further idle followed by a second assertion catches a late emission that would put the
        // count back to 2.
        idle();
        assertEquals(List.of("Apply (1)"), texts(confirm(screen)));
        confirm(screen).performClick();

        // (getSpeakers reads the chosen tags.)
        await(() -> ids(tags.getSpeakers(EVENT).blockingFirst()).equals(List.of(12L)));
        // After confirming, the app returns to ScheduleKey, where 502 stays visible through tag 12
        // and 501 has no chosen tag left.
        await(() -> Flow.get(activity).getHistory().top() instanceof ScheduleKey
                && texts(screen).contains("Offline-first Android apps") && !texts(screen).contains("Opening keynote"));
        assertTrue(texts(screen).contains("Offline-first Android apps"));
    }

    @Test
    public void theFiltersOpenWithTheStoredChoice() {
        get(ContentRepository.class).saveItem(new CurrentLocale(EVENT, "en")).blockingAwait();
        ScheduleRecordDao tags = get(ScheduleRecordDao.class);
        tags.saveSpeakers(List.of(
                new Tag2.TagImpl("t11", 11, EVENT, "en", "Mobile", new Color(0xFF3F51B5), TagVisibility.VISIBLE_IN_SCHEDULE),
                new Tag2.TagImpl("t12", 12, EVENT, "en", "Hands-on", new Color(0xFFFF9800), TagVisibility.VISIBLE_IN_SCHEDULE)))
                .blockingAwait();
        // The filter that an earlier confirm stored: Hands-on only.
        tags.linkSpeakers(EVENT, List.of(12L)).blockingAwait();

        // (The loads run in place, so both have landed once load returns.)
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // The third argument is passed as false for this test.
            TagsSelectionModel model = new TagsSelectionModel(RuntimeEnvironment.getApplication(), EVENT, false);
            model.load();
            // The stored choice holds one id (12), so the count is 1 rather than the 2 of a fresh
            // start.
            assertEquals(Integer.valueOf(1), model.selectedCount().blockingFirst());
        } finally {
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
        }
    }

    private static View confirm(View screen) {
        return screen.findViewById(R.id.tags_selection_confirm);
    }

    private static boolean chosen(TagItemView row) {
        // A row not rendered yet is null and counts as not chosen, so await can poll this without
        // throwing; the tag_selected view being visible is what marks a row as chosen.
        return row != null && row.findViewById(R.id.tag_selected).getVisibility() == View.VISIBLE;
    }

    private static List<Long> ids(List<? extends Tag2> tags) {
        return tags.stream().map(Tag2::getServerId).collect(Collectors.toList());
    }

    /** The shown row of the tag with that name. */
    private static TagItemView row(View view, String name) {
        // Searches depth-first and returns the first TagItemView whose texts contain the name as a
        // whole entry, so "Mobile" does not match a longer text.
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
        // No row shown yet, or no tag with that name.
        return null;
    }
}
