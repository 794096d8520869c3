/*
 * Writes sign-in accesses through the history repository into an in-memory Room database and reads
 * back the event id to resume from. That is null before any access, and otherwise the event
 * accessed most recently. Deleting an event falls back to the next most recent.
 */
package com.allenex.syrefen.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import com.allenex.syrefen.auth.data.AuthDatabase;
import com.allenex.syrefen.auth.data.AuthHistoryRepository;
import com.allenex.syrefen.auth.data.AuthHistoryRepositoryImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sign-in history that quick sign-in resumes from: the event signed into last comes first.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthHistoryTest {

    /**
     * In-memory and rebuilt for each test instance, with main-thread queries allowed so the
     * blocking calls below can run on the test thread.
     */
    private final AuthDatabase database = Room
            .inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AuthDatabase.class)
            .allowMainThreadQueries()
            .build();

    private final AuthHistoryRepository history = new AuthHistoryRepositoryImpl(database.getAuthHistoryDao());

    @After
    public void close() {
        database.close();
    }

    @Test
    public void theLatestEventComesFirstAndDeletedEventsAreGone() throws InterruptedException {
        // An empty history gives null rather than an error.
        assertNull(history.getEventIds().blockingGet());

        history.addAccess(1, 10).blockingAwait();
        // The pauses give the accesses distinct times, so "latest" is well defined.
        Thread.sleep(5);
        history.addAccess(2, 20).blockingAwait();
        assertEquals(Long.valueOf(2), history.getEventIds().blockingGet());

        Thread.sleep(5);
        // Accessing event 1 again moves it back in front of event 2.
        history.addAccess(1, 10).blockingAwait();
        assertEquals(Long.valueOf(1), history.getEventIds().blockingGet());

        history.deleteEvent(1).blockingAwait();
        assertEquals(Long.valueOf(2), history.getEventIds().blockingGet());
    }
}
