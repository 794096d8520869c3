/*
 * Writes polls and their links to sessions through the Room repository in one save call, then
 * reads them back the way the session screen does. Each test gets a fresh in-memory database. The
 * first test checks a session's order and counts; the second checks that a poll passed in the last
 * list of a later save is gone from its sessions.
 */
package com.allenex.syrefen.polls;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import com.allenex.syrefen.polls.data.Poll;
import com.allenex.syrefen.polls.data.PollSession;
import com.allenex.syrefen.polls.data.PollsDatabase;
import com.allenex.syrefen.polls.data.PollsRepository;
import com.allenex.syrefen.polls.data.RoomPollsRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The polls of a session as the session screen reads them after a sync has saved them.
 */
@RunWith(RobolectricTestRunner.class)
public class PollsRepositoryTest {

    private PollsDatabase database;
    private PollsRepository polls;

    @Before
    public void setUp() {
        // Main-thread queries are allowed because the tests read with blocking calls on the test
        // thread.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PollsDatabase.class)
                .allowMainThreadQueries()
                .build();
        polls = new RoomPollsRepository(database.getPollsDao());
    }

    @After
    public void tearDown() {
        database.close();
    }

    /**
     * Every poll gets the same fixed third argument and date; only id, name and status vary.
     */
    private static Poll poll(long id, String name, Poll.Status status) {
        return new Poll(id, name, 1L, status, new Date(1000L));
    }

    @Test
    public void savedPollsAreListedPerSessionByStatusThenName() {
        // Polls 1, 2 and 3 are linked to session 10; poll 3 is also linked to session 11.
        polls.save(1L,
                Arrays.asList(poll(1L, "zeta", Poll.Status.STARTED), poll(2L, "Alpha", Poll.Status.FINISHED),
                        poll(3L, "beta", Poll.Status.STARTED)),
                Arrays.asList(new PollSession(1L, 10L), new PollSession(2L, 10L), new PollSession(3L, 10L),
                        new PollSession(3L, 11L)),
                Collections.emptyList()).blockingAwait();

        List<Poll> forSession = polls.getPolls(1L, 10L).blockingFirst();

        // Within session 10, STARTED polls come before FINISHED: beta (3) and zeta (1) sorted by
        // name, then Alpha (2). Alpha's capital letter doesn't affect the result, since it is the
        // only FINISHED poll.
        assertEquals(Arrays.asList(3L, 1L, 2L), Arrays.asList(forSession.get(0).getId(),
                forSession.get(1).getId(), forSession.get(2).getId()));
        // Session 11 has only poll 3.
        assertEquals(Integer.valueOf(1), polls.countPolls(1L, 11L).blockingFirst());
    }

    @Test
    public void aDeletedPollLeavesEverySession() {
        polls.save(1L, Arrays.asList(poll(1L, "a", Poll.Status.STARTED), poll(2L, "b", Poll.Status.STARTED)),
                Arrays.asList(new PollSession(1L, 10L), new PollSession(2L, 10L)),
                Collections.emptyList()).blockingAwait();

        // Nothing new is saved; poll 1 is passed in the last list, which removes it.
        polls.save(1L, Collections.emptyList(), Collections.emptyList(),
                Collections.singletonList(poll(1L, "a", Poll.Status.STARTED))).blockingAwait();

        // Only poll 2 is left in session 10.
        assertEquals(Integer.valueOf(1), polls.countPolls(1L, 10L).blockingFirst());
        assertEquals(2L, polls.getPolls(1L, 10L).blockingFirst().get(0).getId());
    }
}
