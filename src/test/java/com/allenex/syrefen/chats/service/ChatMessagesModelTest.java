/*
 * Checks the chat screen's model between two real chat service instances, one per attendee. Each
 * has its own in-memory Room database, and both connect to one local chat server. The services'
 * dependencies are dynamic proxies that return fixed values by method name, and the model gets its
 * collaborators from a Koin module started in the test. The model sends the first message by
 * accepting an invitation. The test then reads the other attendee's database to find the room and
 * the message, replies through the other service, and waits for the reply in the model's message
 * state.
 */
package com.allenex.syrefen.chats.service;

import static com.allenex.syrefen.chats.service.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;

import androidx.room.Room;
import com.allenex.syrefen.api.content.entities.ChatComponent;
import com.allenex.syrefen.api.content.entities.EventSettings;
import com.allenex.syrefen.chats.contract.ChatInteractor;
import com.allenex.syrefen.chats.data.ChatsDatabase;
import com.allenex.syrefen.chats.ui.messages.ChatMessagesModel;
import com.allenex.syrefen.chats.ui.messages.MessagesRepository;
import com.allenex.syrefen.chats.ui.messages.RoomInvitation;
import com.allenex.syrefen.chats.ui.messages.item.MessageItem;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.EventSettingsStore;
import com.allenex.syrefen.meetings.KoinTestModules;
import com.allenex.syrefen.profile.data.ProfileEntity;
import com.allenex.syrefen.profile.data.ProfileRepository;
import com.allenex.syrefen.services.app.AppState;
import com.allenex.syrefen.services.app.AppStateSource;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.chatserver.ChatServer;

/** The chat screen's model: what it sends reaches the other attendee through the chat server, and the reply shows up in its list. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesModelTest {

    /**
     * Both profiles belong to event 1; 101 is the model's own attendee and 202 the other one.
     */
    private static final long EVENT = 1L;
    private static final long ME = 101L;
    private static final long OTHER = 202L;

    private ChatServer server;
    private ChatsDatabase myDb;
    private ChatsDatabase otherDb;
    /**
     * Starts in the foreground and is read by both services through the fake AppStateSource;
     * tearDown moves it to BACKGROUND before anything else is closed.
     */
    private final BehaviorSubject<AppState> appState = BehaviorSubject.createDefault(AppState.FOREGROUND);

    @Before
    public void setUp() throws Exception {
        server = ChatServer.start(0);
        // Each side gets its own in-memory database. Main-thread queries are allowed because the
        // test reads the DAOs directly from its own thread.
        myDb = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChatsDatabase.class).allowMainThreadQueries().build();
        otherDb = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChatsDatabase.class).allowMainThreadQueries().build();
    }

    @After
    public void tearDown() {
        // The app state goes to the background first, then Koin stops, then the databases close,
        // and the server stops last.
        appState.onNext(AppState.BACKGROUND);
        KoinTestModules.stop();
        myDb.close();
        otherDb.close();
        server.stop();
    }

    /** Implements an interface with the given answers by method name; other methods are not called here. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Map<String, Object> answers) {
        // A configured name returns its stored answer whatever the arguments. Object methods get
        // identity equals, identity hash code and the type's simple name as toString, so the
        // proxies can sit in collections and logs. Any other method throws
        // UnsupportedOperationException with its name.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            if (answers.containsKey(m.getName())) return answers.get(m.getName());
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            throw new UnsupportedOperationException(m.getName());
        });
    }

    private static ProfileEntity profile(long id) {
        // Only the id, the event and the last string are set, and the groups list is empty.
        return new ProfileEntity(id, 0L, EVENT, null, null, null, null, false, null, false, null, null, null,
                null, null, null, null, null, null, null, null, null, null, Collections.emptyList(), "secret");
    }

    private ProfileRepository profiles(ProfileEntity profile) {
        Map<String, Object> answers = new HashMap<>();
        // Every lookup returns the same profile, so the service and the model both see one
        // signed-in attendee.
        answers.put("observeAll", Observable.just(Collections.singletonList(profile)));
        answers.put("observeById", Observable.just(profile));
        answers.put("findByEvent", Maybe.just(profile));
        return fake(ProfileRepository.class, answers);
    }

    private AppStateSource appStateSource() {
        Map<String, Object> answers = new HashMap<>();
        answers.put("getObserveState", appState);
        answers.put("isForeground", true);
        answers.put("isBackground", false);
        return fake(AppStateSource.class, answers);
    }

    private ChatServiceImpl service(ChatsDatabase db, ProfileEntity profile) throws Exception {
        ChatComponent chats = new ChatComponent();
        // The chats component's groups are set by reflection on EventComponent's _groups field.
        // The list is empty, which ChatServiceImplTest shows still lets a session start.
        java.lang.reflect.Field groups = com.allenex.syrefen.api.content.entities.EventComponent.class.getDeclaredField("_groups");
        groups.setAccessible(true);
        groups.set(chats, Collections.emptyList());
        EventSettings settings = new EventSettings(null, null, null, Collections.singletonList(chats));
        ChatServiceImpl service = new ChatServiceImpl(server.url(),
                fake(EventSettingsStore.class, Collections.singletonMap("watch", Observable.just(settings))),
                fake(ContentRepository.class, Collections.singletonMap("observeName", Observable.just("en"))),
                profiles(profile), new ChatServiceRepository(db), new ChatTestSupport.MapPreferences(),
                appStateSource(), new ChatTestSupport.NoNotifications());
        // Sessions appear only after start. The helper then waits until exactly one session
        // reports STARTED, so the test never sends on a connection that is still opening.
        service.start();
        await("session started", () -> {
            List<ChatSession> sessions = service.listSessions().blockingFirst();
            return sessions.size() == 1 && sessions.get(0).observeState().blockingFirst() == ChatSession.State.STARTED;
        });
        return service;
    }

    /**
     * Keeps the texts of items of the given message class, cast to MessageItem for getText; items
     * of any other kind are skipped.
     */
    private static List<String> texts(ChatInteractor.MessagesState state, Class<?> kind) {
        List<String> texts = new ArrayList<>();
        for (Object item : state.getItems()) {
            if (kind.isInstance(item)) texts.add(((MessageItem) item).getText().toString());
        }
        return texts;
    }

    @Test
    public void sendsToTheAttendeeAndShowsTheReply() throws Exception {
        ChatServiceImpl mine = service(myDb, profile(ME));
        ChatServiceImpl theirs = service(otherDb, profile(OTHER));
        // The model resolves its collaborators through Koin, so the module must be started before
        // the model is built. It holds my service, my DAO and my profile.
        new KoinTestModules()
                .single(AppStateSource.class, appStateSource())
                .single(ChatService.class, mine)
                .single(MessagesRepository.class, myDb.messageDao())
                .single(ProfileRepository.class, profiles(profile(ME)))
                .start();
        // Opens the model for event 1 and the other attendee, 202.
        ChatMessagesModel model = new ChatMessagesModel(EVENT, OTHER);

        // the first message opens the chat with the attendee
        model.acceptInvitation("Hello").blockingAwait(20, TimeUnit.SECONDS);

        MessagesRepository otherMessages = otherDb.messageDao();
        // loadPage(ME, OTHER) is a Maybe here, and it stays empty until the other side has stored
        // the room.
        await("the attendee has the room", () -> !otherMessages.loadPage(ME, OTHER).isEmpty().blockingGet());
        RoomInvitation room = otherMessages.loadPage(ME, OTHER).blockingGet();
        await("the attendee got the message", () -> otherMessages.loadHistory(room.getId()).blockingFirst().size() == 1);
        assertEquals("Hello", otherMessages.loadHistory(room.getId()).blockingFirst().get(0).getMessage());

        // the reply comes back to the screen's list, after the sent message
        theirs.session(EVENT).blockingGet().sendMessage(room.getId(), ME, "Hi there").blockingAwait(20, TimeUnit.SECONDS);
        // The filter skips states until the incoming reply appears, and timeout fails the test
        // after 20 seconds without it.
        ChatInteractor.MessagesState state = model.observeMessages()
                .filter(s -> texts(s, MessageItem.IncomingMessage.class).contains("Hi there"))
                .timeout(20, TimeUnit.SECONDS)
                .blockingFirst();
        // The sent message must show as exactly one outgoing item, neither duplicated nor lost.
        assertEquals(Collections.singletonList("Hello"), texts(state, MessageItem.OutgoingMessage.class));
    }
}
