/*
 * Checks the upload half of question sync against an in-memory Room database and a recording
 * QuestionApi whose reply is parsed from a JSON string that each test sets. Tests seed rows
 * through the same QuestionDao the sync uses, run syncQuestions on a new QuestionSync2, block
 * until it finishes, then read the database back. The reply decides the outcome. A create entry
 * with status success gives the local row its server id and marks it synced, and the question's
 * likes take that id. A delete entry with status success removes the row.
 */
package com.allenex.syrefen.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import app.data.room.RoomTransactionsKt;

import com.allenex.syrefen.api.QuestionApi;
import com.allenex.syrefen.api.mobile.entities.Question;
import com.allenex.syrefen.api.mobile.entities.QuestionLike;
import com.allenex.syrefen.api.mobile.entities.QuestionsCount;
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsLikesRequest;
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsLikesResponse;
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsRequest;
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsResponse;
import com.allenex.syrefen.auth.data.AuthTokensRepository;
import com.allenex.syrefen.questions.data.Question2;
import com.allenex.syrefen.questions.data.QuestionLike2;
import com.allenex.syrefen.questions.data.QuestionsDatabase;
import com.allenex.syrefen.questions.sync.QuestionDao;
import com.allenex.syrefen.questions.sync.QuestionSync2;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Uploading the questions asked on this device: the server's answer decides what stays local.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionUploadSyncTest {

    private static final long EVENT = 7L;

    private QuestionsDatabase database;
    private QuestionDao dao;
    /**
     * Each batch passed to sendQuestions, in call order. JUnit makes a new test instance for each
     * test, so this list starts empty every time.
     */
    private final List<List<QuestionsRequest>> sent = new ArrayList<>();
    /**
     * The JSON reply is read only when sendQuestions runs, so it must be set before syncing. If it
     * is left null, Gson yields null and Single.just(null) throws, so any send fails a test that
     * sets no answer.
     */
    private String answer;

    @Before
    public void setUp() {
        // allowMainThreadQueries lets the blocking DAO calls below run on the test thread.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), QuestionsDatabase.class)
                .allowMainThreadQueries()
                .build();
        dao = database.interactor();
    }

    @After
    public void tearDown() {
        database.close();
    }

    private QuestionSync2 sync() {
        // Only sendQuestions is expected. Every other API call throws AssertionError and fails the
        // test.
        QuestionApi api = new QuestionApi() {
            @Override
            public Single<QuestionsResponse> sendQuestions(String token, List<QuestionsRequest> questions) {
                sent.add(questions);
                return Single.just(new Gson().fromJson(answer, QuestionsResponse.class));
            }

            @Override
            public Observable<List<Question>> observeQuestions(String token, long tag, Date date, boolean force) {
                throw new AssertionError();
            }

            @Override
            public Single<QuestionsCount> getQuestionsCount(String token, String speakerId, Date time, boolean force) {
                throw new AssertionError();
            }

            @Override
            public Observable<List<QuestionLike>> observeQuestionLikes(String token, long userId, Date date, boolean force) {
                throw new AssertionError();
            }

            @Override
            public Single<QuestionsLikesResponse> sendQuestionLikes(String token, List<QuestionsLikesRequest> likes) {
                throw new AssertionError();
            }
        };
        // Every AuthTokensRepository method answers an empty Maybe, so no user credentials are
        // found. The token comes from the last constructor argument, which maps any event id to
        // "event-token".
        AuthTokensRepository credentials = (AuthTokensRepository) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{AuthTokensRepository.class},
                (proxy, method, args) -> Maybe.empty());
        return new QuestionSync2("device", api, dao, RoomTransactionsKt.createTransactionHandler(database),
                credentials, eventId -> Maybe.just("event-token"));
    }

    private void ask(String body) {
        // A fixed time keeps the row's two timestamps the same on every run.
        Date now = new Date(1000L);
        // The second field holds the server id, null until the server accepts the question. The
        // first field is 0, and the test reads the stored id back afterwards instead of assuming
        // it.
        dao.insertQuestion(new Question2(0L, null, EVENT, 70L, null, "device", body, now, now, null,
                false, true, false, false)).blockingAwait();
    }

    @Test
    public void anAcceptedQuestionTakesTheServerIdAndItsLikesFollow() {
        ask("Why?");
        // The pending row's database id. The like below refers to it, and it must survive the sync
        // unchanged.
        long localId = dao.getUnsyncedQuestions(EVENT).blockingGet().get(0).getId();
        // The like points at the question by its local id only. Its question server id starts null
        // and must be filled from the accepted create.
        dao.insertLike(new QuestionLike2(0L, null, localId, null, EVENT, 70L, null, "device", false)).blockingAwait();
        answer = "{\"create\":[{\"id\":\"srv-1\",\"status\":\"success\",\"createdAt\":\"2020-02-03T10:00:00Z\"}],\"delete\":[]}";

        sync().syncQuestions(EVENT).blockingAwait();

        assertEquals(1, sent.size());
        assertTrue(dao.getUnsyncedQuestions(EVENT).blockingGet().isEmpty());
        Question2 stored = dao.getQuestionByServerId("srv-1").blockingGet();
        // The id is the same as before the sync, so the accepted question updated its own row
        // rather than being stored again under the server id.
        assertEquals(localId, stored.getId());
        assertTrue(stored.isSynced());
        assertEquals("srv-1", dao.getLikes(EVENT).blockingGet().get(0).getQuestionServerId());
    }

    @Test
    public void nothingPendingSendsNothing() {
        // With no pending rows nothing is sent. The answer is still null here, so any send would
        // also make the sync fail.
        sync().syncQuestions(EVENT).blockingAwait();

        assertTrue(sent.isEmpty());
    }

    @Test
    public void aSuccessfulDeletionRemovesTheLocalRow() {
        Date now = new Date(1000L);
        // Seeded already carrying server id "srv-2", which the reply's delete entry names. Its
        // trailing flags differ from the ones ask uses.
        dao.insertQuestion(new Question2(0L, "srv-2", EVENT, 70L, null, "device", "Old", now, now, null,
                false, true, true, true)).blockingAwait();
        answer = "{\"create\":[],\"delete\":[{\"id\":\"srv-2\",\"status\":\"success\"}]}";

        sync().syncQuestions(EVENT).blockingAwait();

        assertNull(dao.getQuestionByServerId("srv-2").blockingGet());
        assertTrue(dao.getQuestions(EVENT).blockingGet().isEmpty());
    }
}
