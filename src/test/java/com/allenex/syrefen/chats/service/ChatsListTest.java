/*
 * Drives the chat list end to end under Robolectric, with one chat server on a free port. My side
 * is built from the app's chats Koin module, with fakes for its dependencies. The other attendee
 * is a separate ChatServiceImpl with its own in-memory database, and both sides share the
 * settings, content and app-state fakes. openChatWithMe must run first, because it starts Koin,
 * which get and showChatList read from. awaitRow then idles the main looper while polling until
 * the RecyclerView shows the expected row.
 */
package com.allenex.syrefen.chats.service;

import static com.allenex.syrefen.chats.service.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import com.allenex.syrefen.api.content.entities.ChatComponent;
import com.allenex.syrefen.api.content.entities.EventComponent;
import com.allenex.syrefen.api.content.entities.EventSettings;
import com.allenex.syrefen.attendees.data.AttendeesRepository;
import com.allenex.syrefen.chats.ChatsModuleKt;
import com.allenex.syrefen.chats.R;
import com.allenex.syrefen.chats.data.ChatsDatabase;
import com.allenex.syrefen.chats.ui.chats.Chats;
import com.allenex.syrefen.chats.ui.chats.ChatsNavigator;
import com.allenex.syrefen.chats.ui.chats.ChatsRepository;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.EventSettingsStore;
import com.allenex.syrefen.meetings.KoinTestModules;
import com.allenex.syrefen.profile.data.ProfileEntity;
import com.allenex.syrefen.profile.data.ProfileRepository;
import com.allenex.syrefen.services.app.AppState;
import com.allenex.syrefen.services.app.AppStateSource;
import com.allenex.syrefen.services.app.PreferenceStore;
import com.allenex.syrefen.services.notifications.NotificationService;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.chatserver.ChatServer;

/**
 * The chat list: a chat another attendee opens reaches the list through the chat server, with its message, marked
 * unread; once accepted and read the mark goes, and the next message brings it back (the room's unread count).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatsListTest {

    private static final long EVENT = 1L;
    private static final long ME = 101L;
    private static final long OTHER = 202L;

    private ChatServer server;
    private ChatsDatabase otherDb;
    /**
     * One subject feeds both services' app state; it starts as FOREGROUND and is switched to
     * BACKGROUND in tearDown.
     */
    private final BehaviorSubject<AppState> appState = BehaviorSubject.createDefault(AppState.FOREGROUND);

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed here; the address actually used is read back through server.url().
        server = ChatServer.start(0);
        // Only the other attendee's service writes here; my side's database comes from the Koin
        // module, named by the chats.db.name property.
        otherDb = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChatsDatabase.class).allowMainThreadQueries().build();
    }

    @After
    public void tearDown() {
        // The state change is emitted first, while Koin, the other database and the server are
        // still running.
        appState.onNext(AppState.BACKGROUND);
        KoinTestModules.stop();
        otherDb.close();
        server.stop();
    }

    /** Implements an interface with the given answers by method name; other methods are not called here. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Object... namesAndAnswers) {
        // Arguments are read as name, answer pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at the last name, and a repeated name keeps the later
        // answer.
        Map<String, Object> answers = new HashMap<>();
        for (int i = 0; i < namesAndAnswers.length; i += 2) answers.put((String) namesAndAnswers[i], namesAndAnswers[i + 1]);
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            // Answers are matched by name only, so every overload and every argument list gets the
            // same object, for example one shared Observable.
            if (answers.containsKey(m.getName())) return answers.get(m.getName());
            // For Object's methods, equals is identity, hashCode is the identity hash, and
            // toString is the interface's simple name.
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            // Any method without an answer fails loudly, which shows which dependency a change
            // starts to need.
            throw new UnsupportedOperationException(m.getName());
        });
    }

    private static ProfileRepository profiles(long id) {
        ProfileEntity profile = new ProfileEntity(id, 0L, EVENT, null, null, null, null, false, null, false, null, null, null,
                null, null, null, null, null, null, null, null, null, null, Collections.emptyList(), "secret");
        // observeById answers with this profile whatever id is asked for.
        return fake(ProfileRepository.class, "observeAll", Observable.just(Collections.singletonList(profile)), "observeById", Observable.just(profile));
    }

    /**
     * Starts my side (the app's chats module, its chat service started with it) and the other attendee's, who opens a chat
     * with me with a first message; returns the other attendee's session.
     */
    private ChatSession openChatWithMe() throws Exception {
        ChatComponent chats = new ChatComponent();
        Field groups = EventComponent.class.getDeclaredField("_groups");
        groups.setAccessible(true);
        // The event settings below carry this component as their only one, and its _groups field,
        // declared on EventComponent, is set to an empty list by reflection.
        groups.set(chats, Collections.emptyList());
        EventSettingsStore settings = fake(EventSettingsStore.class, "watch", Observable.just(new EventSettings(null, null, null, Collections.singletonList(chats))));
        ContentRepository content = fake(ContentRepository.class, "observeName", Observable.just("en"));
        AppStateSource state = fake(AppStateSource.class, "getObserveState", appState);
        Map<String, Object> properties = new HashMap<>();
        // The chats module reads the server address and its database name from these Koin
        // properties.
        properties.put("chats.server.url", server.url());
        properties.put("chats.db.name", "chats-test.db");
        new KoinTestModules().with(ChatsModuleKt.getKoinModuleChats(), properties)
                .single(Context.class, RuntimeEnvironment.getApplication())
                .single(EventSettingsStore.class, settings)
                .single(ContentRepository.class, content)
                .single(ProfileRepository.class, profiles(ME))
                .single(PreferenceStore.class, new ChatTestSupport.MapPreferences())
                .single(AppStateSource.class, state)
                .single(NotificationService.class, new ChatTestSupport.NoNotifications())
                .single(AttendeesRepository.class, fake(AttendeesRepository.class, "getAttendees", Observable.just(Collections.emptyList())))
                .start();

        // This side is built directly rather than through Koin, as attendee 202 on otherDb, but
        // with the same settings, content and app-state fakes as my side.
        ChatServiceImpl theirs = new ChatServiceImpl(server.url(), settings, content, profiles(OTHER), new ChatServiceRepository(otherDb),
                new ChatTestSupport.MapPreferences(), state, new ChatTestSupport.NoNotifications());
        theirs.start();
        // The emptiness check comes first, so blockingGet is only called once a session exists;
        // then its current state must be STARTED.
        await("their session started", () -> !theirs.session(EVENT).isEmpty().blockingGet()
                && theirs.session(EVENT).blockingGet().observeState().blockingFirst() == ChatSession.State.STARTED);
        ChatSession session = theirs.session(EVENT).blockingGet();
        // Sends the first message to me, which opens the direct room on the server, and waits up
        // to 20 s.
        session.setAttendeeName(ME, "Hello").blockingAwait(20, TimeUnit.SECONDS);
        return session;
    }

    private static <T> T get(Class<T> type) {
        // Looks up the instance with no qualifier and no parameters; this only works after
        // openChatWithMe has started Koin.
        return GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    /** The chat list of the event, as the networking tab shows it. */
    private static RecyclerView showChatList() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The navigator ignores clicks; the tests only read what the list shows.
        View view = get(Chats.ViewFactory.class).createItemView(activity, EVENT, new ChatsNavigator() {
            @Override public void openChat(long eventId, long id, String attendeeName) {}
            @Override public void onNewChatClicked() {}
        });
        activity.setContentView(view);
        return view.findViewById(R.id.chatsItemsView);
    }

    /** Waits until the list shows one chat (after its spacer) with the text and the unread mark's visibility. */
    private static View awaitRow(RecyclerView list, String text, int unreadMark) throws Exception {
        await("the chat row: " + text, () -> {
            // Runs the work posted to the main thread, so list updates from the chat service reach
            // the RecyclerView before it is inspected.
            shadowOf(Looper.getMainLooper()).idle();
            // Child 0 is the spacer and child 1 the only chat, so exactly two children means one
            // chat. The mark's visibility is compared exactly, so GONE would not match INVISIBLE.
            return list.getChildCount() == 2
                    && text.equals(((TextView) list.getChildAt(1).findViewById(R.id.chatsItemText)).getText().toString())
                    && list.getChildAt(1).findViewById(R.id.chatsItemUnread).getVisibility() == unreadMark;
        });
        return list.getChildAt(1);
    }

    @Test
    public void aChatOpenedByAnotherAttendeeIsListedUnread() throws Exception {
        openChatWithMe();

        View row = awaitRow(showChatList(), "Hello", View.VISIBLE);
        // No attendee data is bound (getAttendees is empty), and the row's name is expected to be
        // the other attendee's id as text, "202".
        assertEquals(String.valueOf(OTHER), ((TextView) row.findViewById(R.id.chatsItemName)).getText().toString());
    }

    @Test
    public void readingTheAcceptedChatClearsItsMarkUntilTheNextMessage() throws Exception {
        ChatSession theirs = openChatWithMe();
        RecyclerView list = showChatList();
        awaitRow(list, "Hello", View.VISIBLE);

        // I accept the chat and read it (what the chat screen does)
        String room = get(ChatsRepository.class).observeChatsFor(ME).blockingFirst().get(0).getId();
        // The room id read from my chat list is used for both sides' calls. The invite is accepted
        // through the ChatService from Koin before markRead runs on my session for the event.
        ChatServiceExtensionsKt.acceptInvite(get(ChatService.class), EVENT, OTHER).blockingAwait(20, TimeUnit.SECONDS);
        get(ChatService.class).session(EVENT).blockingGet().markRead(room).blockingAwait(20, TimeUnit.SECONDS);
        // After accept and markRead, the mark becomes INVISIBLE while the text stays the last
        // message, "Hello".
        awaitRow(list, "Hello", View.INVISIBLE);

        // A new message from the other attendee, sent into the same room.
        theirs.sendMessage(room, ME, "Still there?").blockingAwait(20, TimeUnit.SECONDS);
        // The row text follows the latest message, and the unread mark shows again.
        awaitRow(list, "Still there?", View.VISIBLE);
    }
}
