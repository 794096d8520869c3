/*
 * Checks ContentInfoRepository against a fresh unnamed SQLDelight database that is built before
 * every test, so no row carries over from one test to the next. resolveText picks an event's
 * content locale in a fixed order: first a stored mapping, then the supplied lookup, then the app
 * locale itself. hasUpdatedSince compares a stored content version with a date at the granularity
 * of one second. observeName keeps emitting as the current locale row changes, and it emits
 * nothing while no row exists.
 */
package com.allenex.syrefen.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allenex.syrefen.db.sqldelight.DatabaseFactory;
import com.allenex.syrefen.events.data.ContentLocale;
import com.allenex.syrefen.events.data.ContentVersion;
import com.allenex.syrefen.events.data.CurrentLocale;
import com.squareup.sqldelight.android.AndroidSqliteDriver;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which content locale an event is shown in, and whether its stored content is current. */
@RunWith(RobolectricTestRunner.class)
public class ContentInfoRepositoryTest {
    private ContentInfoRepository repository;

    @Before
    public void open() {
        repository = new ContentInfoRepository(DatabaseFactory.Companion.create(new AndroidSqliteDriver(
                DatabaseFactory.Companion.getSchema(), RuntimeEnvironment.getApplication(), null)));
    }

    @Test
    public void contentLocaleIsChosenForTheAppLocaleThenFallsBack() {
        // The event has no stored mapping and the lookup returns null, so the app locale "en"
        // comes back unchanged.
        assertEquals("en", repository.resolveText(101, "en", id -> null).blockingGet());
        // Without a stored mapping, a non-null result from the lookup wins over the app locale.
        assertEquals("de", repository.resolveText(101, "en", id -> "de").blockingGet());

        // Once a mapping is stored for event 101, it outranks the lookup: the next line still gets
        // "ru" although the lookup returns "de".
        repository.saveInfo(new ContentLocale(101, "ru", "en")).blockingAwait();
        assertEquals("ru", repository.resolveText(101, "en", id -> "de").blockingGet());
        // Another app locale without its own mapping takes any stored content locale.
        assertEquals("ru", repository.resolveText(101, "fr", id -> null).blockingGet());
    }

    @Test
    public void storedVersionIsComparedToTheSecond() {
        // No version is stored yet, so the answer is false rather than an error.
        assertFalse(repository.hasUpdatedSince(101, "ru", new Date(1_700_000_000_000L)).blockingGet());

        repository.saveUpdate(new ContentVersion(101, "ru", new Date(1_700_000_000_000L))).blockingAwait();
        // The stored time is 1_700_000_000_000 ms and the query is 999 ms later, which is still
        // within the same second, so this counts as updated.
        assertTrue(repository.hasUpdatedSince(101, "ru", new Date(1_700_000_000_999L)).blockingGet());
        // A query at 1_700_000_001_000 ms falls in the next whole second, after the stored
        // version, so the answer is false.
        assertFalse(repository.hasUpdatedSince(101, "ru", new Date(1_700_000_001_000L)).blockingGet());
    }

    @Test
    public void currentLocaleIsFollowedFromBeforeItIsStored() {
        // (The query runs in place, so the first look finds no row before the locale is stored.)
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // test() subscribes before any CurrentLocale row exists for event 102, so this checks
            // that the stream waits for the row instead of failing or completing.
            TestObserver<String> names = repository.observeName(102).test();

            repository.saveItem(new CurrentLocale(102, "en")).blockingAwait();
            // Exactly one value arrives: the missing row produced no emission, and the stream
            // stays open for later changes.
            names.assertValues("en").assertNoErrors().assertNotComplete();
        } finally {
            // The scheduler hook is global to RxJava, so it is reset even when an assertion fails,
            // to keep it out of other tests.
            RxJavaPlugins.reset();
        }
    }
}
