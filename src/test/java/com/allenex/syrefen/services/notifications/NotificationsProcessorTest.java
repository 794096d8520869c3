/*
 * Checks how NotificationsProcessorImpl routes notifications to handlers and to the display. It is
 * built from fakes that append to one shared call log: a display recording shown tags and
 * cancelled ids, a repository that does nothing, an app state that is always in the foreground,
 * and a handler registered only for Web. The test presents, registers and unregisters one Web and
 * one Alert notification. It then compares the whole log, so both routing and call order are
 * fixed.
 */
package com.allenex.syrefen.services.notifications;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import androidx.core.app.NotificationCompat;
import com.allenex.syrefen.services.app.AppState;
import com.allenex.syrefen.services.app.AppStateSource;
import com.allenex.syrefen.services.config.TraversalHolder;
import com.allenex.syrefen.services.notifications.data.NotificationsRepository;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push arriving and a tapped notification go to the handler of their kind. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsProcessorTest {

    /**
     * The single ordered log every fake writes to; the final assertion compares it entry by entry.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Logs the notification's tag and ignores the configurator. The expected "display n2" means
     * the alert's tag equals its id.
     */
    private final NotificationDisplay display = new NotificationDisplay() {
        @Override public void show(Notification notification, Function1<? super NotificationCompat.Builder, Unit> configurator) {
            calls.add("display " + notification.getTag());
        }
        @Override public void cancel(List<String> ids) { calls.add("cancel " + ids); }
    };

    /**
     * Every write completes at once and every query returns 0 or an empty list. Nothing the
     * processor stores or counts can therefore add to the log.
     */
    private final NotificationsRepository records = new NotificationsRepository() {
        @Override public Completable insert(com.allenex.syrefen.services.notifications.data.Notification n) { return Completable.complete(); }
        @Override public Observable<Integer> observeCountByComponent(String componentId) { return Observable.just(0); }
        @Override public Completable delete(com.allenex.syrefen.services.notifications.data.Notification n) { return Completable.complete(); }
        @Override public Single<List<String>> findIdsByComponent(String componentId) { return Single.just(Collections.emptyList()); }
        @Override public Completable deleteByComponent(String componentId) { return Completable.complete(); }
    };

    /**
     * Reports a permanent foreground state with a single FOREGROUND emission; start does nothing.
     */
    private final AppStateSource foreground = new AppStateSource() {
        @Override public boolean isForeground() { return true; }
        @Override public boolean isBackground() { return false; }
        @Override public Observable<AppState> getObserveState() { return Observable.just(AppState.FOREGROUND); }
        @Override public void start() {}
    };

    /**
     * The expected log shows present reaching show and register reaching open, each logging the
     * id.
     */
    private final NotificationHandler<Notification.Web> webHandler = new NotificationHandler<Notification.Web>() {
        @Override public void show(Context context, Notification.Web notification) { calls.add("show " + notification.getId()); }
        @Override public void open(Context context, Notification.Web notification) { calls.add("open " + notification.getId()); }
    };

    @Test
    public void eachNotificationGoesToTheHandlerOfItsKind() {
        NotificationsProcessorImpl processor = new NotificationsProcessorImpl(records, display, foreground, new TraversalHolder());
        // The handler is keyed by the Kotlin class of Notification.Web, so only Web notifications
        // reach it.
        processor.addHandler(JvmClassMappingKt.getKotlinClass(Notification.Web.class), webHandler);
        Context context = RuntimeEnvironment.getApplication();

        Notification web = new Notification.Web("n1", "News", null, new Notification.Web.Content("News", "http://127.0.0.1/news"));
        processor.present(context, web);
        processor.register(context, web);
        // no handler for alerts: shown with its title, and a tap opens nothing
        Notification alert = new Notification.Alert("n2", "Doors open", null, new Notification.Alert.Content("Doors open", null));
        // With no Alert handler, present falls back to the display, logged by tag. Register leaves
        // no entry, so a tap on it opens nothing.
        processor.present(context, alert);
        processor.register(context, alert);
        processor.unregister(Arrays.asList("n1", "n2"));

        // Four entries in this order. Both ids reach a single cancel call as one list.
        assertEquals(Arrays.asList("show n1", "open n1", "display n2", "cancel [n1, n2]"), calls);
    }
}
