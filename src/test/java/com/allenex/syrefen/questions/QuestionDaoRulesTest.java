/*
 * Pins the storage rules of the question sync on an in-memory Room QuestionsDatabase. It covers
 * which unsent questions count as creations or deletions, that deleting by server id stays within
 * its own table, when a local like makes hasLike false, and how a viewer with no attendee id sees
 * their like. Each test starts from an empty database, and question() and like() fill in the same
 * event, session, attendee and device values.
 */
package com.allenex.syrefen.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.allenex.syrefen.questions.data.Question2;
import com.allenex.syrefen.questions.data.QuestionLike2;
import com.allenex.syrefen.questions.data.QuestionsDatabase;
import com.allenex.syrefen.questions.sync.QuestionDao;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The storage rules the question sync rests on, on the Room database the app builds.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionDaoRulesTest {

    private static final long EVENT = 7L;
    private static final long SESSION = 70L;

    private QuestionsDatabase database;
    private QuestionDao dao;

    @Before
    public void setUp() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), QuestionsDatabase.class)
                .allowMainThreadQueries()
                .build();
        dao = database.interactor();
    }

    @After
    public void tearDown() {
        database.close();
    }

    /**
     * A null serverId means the question is not yet sent; the last flag follows serverId, and both
     * dates are fixed at 1000 ms.
     */
    private static Question2 question(String serverId, boolean deleted) {
        Date now = new Date(1000L);
        return new Question2(0L, serverId, EVENT, SESSION, 3L, "device", "Why?", now, now, null,
                false, true, deleted, serverId != null);
    }

    private static QuestionLike2 like(String serverId, String questionServerId, boolean deleted) {
        return new QuestionLike2(0L, serverId, null, questionServerId, EVENT, SESSION, 3L, "device", deleted);
    }

    @Test
    public void pendingQuestionsAreSplitIntoCreationsAndDeletions() {
        // Three rows: unsent, sent but marked deleted, and sent and live.
        dao.insertQuestion(question(null, false)).blockingAwait();
        dao.insertQuestion(question("q-deleted", true)).blockingAwait();
        dao.insertQuestion(question("q-synced", false)).blockingAwait();

        // Creations are the rows without a server id, and deletions are the sent rows marked
        // deleted, so the live row appears in neither list.
        List<Question2> creations = dao.getUnsyncedQuestions(EVENT).blockingGet();
        List<Question2> deletions = dao.getQuestions(EVENT).blockingGet();

        assertEquals(1, creations.size());
        assertNull(creations.get(0).getServerId());
        assertEquals(1, deletions.size());
        assertEquals("q-deleted", deletions.get(0).getServerId());
    }

    @Test
    public void deletingByServerIdTouchesOnlyItsOwnTable() {
        // The question and the like share one server id, so a delete that hit both tables would
        // show up.
        dao.insertQuestion(question("same-id", false)).blockingAwait();
        dao.insertLike(like("same-id", "same-id", false)).blockingAwait();

        dao.deleteLikeByServerId("same-id").blockingAwait();

        assertEquals("same-id", dao.getQuestionByServerId("same-id").blockingGet().getServerId());

        // A like marked deleted is inserted before the question goes, and it survives as the one
        // unsynced like.
        dao.insertLike(like("same-id", "same-id", true)).blockingAwait();
        dao.deleteQuestionByServerId("same-id").blockingAwait();

        assertNull(dao.getQuestionByServerId("same-id").blockingGet());
        assertEquals(1, dao.getUnsyncedLikes(EVENT).blockingGet().size());
    }

    @Test
    public void aLikePendingDeletionBlocksTheServerCopy() {
        // With no likes stored, hasLike answers true.
        assertTrue(dao.hasLike(null, "q1", 3L, "device").blockingGet());

        // A like for q1 that is pending deletion turns hasLike false for q1 only; q2 is untouched.
        dao.insertLike(like(null, "q1", true)).blockingAwait();

        assertFalse(dao.hasLike(null, "q1", 3L, "device").blockingGet());
        assertTrue(dao.hasLike(null, "q2", 3L, "device").blockingGet());
    }

    @Test
    public void aViewerWithoutAnAttendeeSeesTheLikeOfTheirOwnDevice() {
        dao.insertQuestion(question("q1", false)).blockingAwait();
        // This like has no attendee id, only the device "viewer".
        dao.insertLike(new QuestionLike2(0L, null, null, "q1", EVENT, SESSION, null, "viewer", false)).blockingAwait();

        // database.dao() is a different DAO from interactor(). With a null attendee, the like is
        // matched by device, so a different device sees no like id.
        assertNotNull(database.dao().getQuestions(EVENT, SESSION, null, "viewer").blockingFirst().get(0).getLikeId());
        assertNull(database.dao().getQuestions(EVENT, SESSION, null, "device").blockingFirst().get(0).getLikeId());
    }
}
