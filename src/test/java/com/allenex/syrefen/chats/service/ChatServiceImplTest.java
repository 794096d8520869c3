/*
 * Checks when the chat service opens sessions, using one local chat server and an in-memory Room
 * database per test. Settings, content, profiles and app state come from proxies that each answer
 * a single method. This lets each case vary the event's chats component, its groups and the
 * profile's groups. The test starts the service, polls its session list and session state, and
 * then pushes BACKGROUND on a subject to see sessions end.
 */
package com.allenex.syrefen.chats.service;

import static com.allenex.syrefen.chats.service.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;

import androidx.room.Room;
import com.allenex.syrefen.api.content.entities.ChatComponent;
import com.allenex.syrefen.api.content.entities.EventSettings;
import com.allenex.syrefen.chats.data.ChatsDatabase;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.EventSettingsStore;
import com.allenex.syrefen.profile.data.ProfileEntity;
import com.allenex.syrefen.profile.data.ProfileRepository;
import com.allenex.syrefen.services.app.AppState;
import com.allenex.syrefen.services.app.AppStateSource;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.chatserver.ChatServer;

/** The chat service: a session per signed-in profile whose event has the chats component, while in the foreground. */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceImplTest {

    private static final long EVENT = 1L;
    private static final long PROFILE = 101L;

    private ChatServer server;
    private ChatsDatabase db;
    /**
     * A BehaviorSubject replays its latest value to each subscriber, so the service sees
     * FOREGROUND as soon as it subscribes.
     */
    private final BehaviorSubject<AppState> appState = BehaviorSubject.createDefault(AppState.FOREGROUND);

    @Before
    public void setUp() throws Exception {
        server = ChatServer.start(0);
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChatsDatabase.class).allowMainThreadQueries().build();
    }

    @After
    public void tearDown() {
        // The app state goes to the background first, so running sessions stop before the database
        // and the server close.
        appState.onNext(AppState.BACKGROUND);
        db.close();
        server.stop();
    }

    /** Implements an interface with the given answers by method name; other methods are not called here. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, String method, Object answer) {
        // Only the named method answers. Object methods work by identity, with the simple type
        // name as toString. Any other call throws, which exposes a dependency the service uses
        // that the test did not expect.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            if (m.getName().equals(method)) return answer;
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            throw new UnsupportedOperationException(m.getName());
        });
    }

    private ChatServiceImpl service(List<Long> componentGroups, List<Long> profileGroups) {
        ChatComponent chats = new ChatComponent();
        // A null componentGroups means the event has no chats component at all. Any list means the
        // component is present with those groups.
        EventSettings settings = componentGroups == null ? new EventSettings(null, null, null, Collections.emptyList())
                : new EventSettings(null, null, null, Collections.singletonList(withGroups(chats, componentGroups)));
        ProfileEntity profile = new ProfileEntity(PROFILE, 0L, EVENT, null, null, null, null, false, null, false, null, null, null,
                null, null, null, null, null, null, null, null, null, null, profileGroups, "secret");
        return new ChatServiceImpl(server.url(),
                fake(EventSettingsStore.class, "watch", Observable.just(settings)),
                fake(ContentRepository.class, "observeName", Observable.just("en")),
                fake(ProfileRepository.class, "observeAll", Observable.just(Collections.singletonList(profile))),
                new ChatServiceRepository(db), new ChatTestSupport.MapPreferences(),
                fake(AppStateSource.class, "getObserveState", appState), new ChatTestSupport.NoNotifications());
    }

    private static ChatComponent withGroups(ChatComponent component, List<Long> groups) {
        try {
            // The groups live in EventComponent's private _groups field, so they are set by
            // reflection; a missing field becomes an AssertionError.
            java.lang.reflect.Field field = com.allenex.syrefen.api.content.entities.EventComponent.class.getDeclaredField("_groups");
            field.setAccessible(true);
            field.set(component, groups);
            return component;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void startsASessionForTheProfileAndStopsItInTheBackground() throws Exception {
        // Empty groups on both sides, and a session is still expected.
        ChatServiceImpl service = service(Collections.emptyList(), Collections.emptyList());
        service.start();

        await("session listed", () -> service.listSessions().blockingFirst().size() == 1);
        ChatSession session = service.session(EVENT).blockingGet();
        await("session started", () -> session.observeState().blockingFirst() == ChatSession.State.STARTED);

        // Going to the background must empty the session list and take the existing session to
        // STOPPED.
        appState.onNext(AppState.BACKGROUND);
        await("sessions stopped", () -> service.listSessions().blockingFirst().isEmpty());
        await("connection closed", () -> session.observeState().blockingFirst() == ChatSession.State.STOPPED);
    }

    @Test
    public void noSessionWithoutTheChatsComponentOrOutsideItsGroups() throws Exception {
        ChatServiceImpl withoutChats = service(null, Collections.emptyList());
        withoutChats.start();
        // Component groups [7] and profile groups [8] share no group, so no session is expected.
        ChatServiceImpl otherGroup = service(Collections.singletonList(7L), Collections.singletonList(8L));
        otherGroup.start();

        // A session that never appears cannot be awaited, so the test sleeps half a second after
        // start before checking that none appeared.
        Thread.sleep(500);
        assertEquals(0, withoutChats.listSessions().blockingFirst().size());
        assertEquals(0, otherGroup.listSessions().blockingFirst().size());
    }
}
