/*
 * Tests NotificationsSettingsPresenter2 three ways: with a hand-written repository whose settings
 * live in a one-element array, with the real model calling the stub backend without a session, and
 * on MainActivity through Flow against the stub server. The anonymous screen writes each show or
 * hide call into a list as text, so assertions compare the exact sequence; loading and content
 * calls record nothing. The stub is started once for the class and its URL published through a
 * system property, presenter tests must call onThisThread first, and tearDown resets the Rx hooks
 * after each test.
 */
package com.allenex.syrefen.profile;

import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Switch;
import com.allenex.syrefen.api.UserApi;
import com.allenex.syrefen.api.mobile.entities.NotificationsSettings;
import com.allenex.syrefen.auth.service.AuthService;
import com.allenex.syrefen.profile.data.ProfileEntity;
import com.allenex.syrefen.profile.ui.notifications.NotificationsSettingsModel;
import com.allenex.syrefen.profile.ui.notifications.NotificationsSettingsPresenter;
import com.allenex.syrefen.profile.ui.notifications.NotificationsSettingsPresenter2;
import com.allenex.syrefen.profile.ui.notifications.NotificationsSettingsRepository;
import com.allenex.syrefen.profile.ui.notifications.NotificationsSettingsScreen;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.profile.NotificationsSettingsKey;
import flow.Flow;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ru.dumpkazan.R;

import stubs.server.BackendServer;

/**
 * Notification settings: a load the server refuses (no session) shows the server error;
 * each contact row shows its own channel and the switches are saved under their own names; on the
 * screen, two switches toggled by a signed-in attendee are kept by the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsSettingsTest {

    /**
     * Static because it is started once in startServer and stopped in stopServer for the whole
     * class.
     */
    private static BackendServer server;
    /**
     * A copy-on-write list because in the no-session test the screen is called on OkHttp's thread
     * while the test thread polls the list.
     */
    private final List<String> shown = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final NotificationsSettingsScreen screen = new NotificationsSettingsScreen() {
        @Override public void showLoading() { }
        @Override public void showContent() { }
        // Entries look like "sms +7 900 111-22-33=false", so one comparison checks channel,
        // contact and value together.
        @Override public void showSms(String phone, boolean value) { shown.add("sms " + phone + "=" + value); }
        @Override public void showEmail(String email, boolean value) { shown.add("email " + email + "=" + value); }
        @Override public void hideSms() { shown.add("no sms"); }
        @Override public void hideEmail() { shown.add("no email"); }
        @Override public void showPush(boolean value) { shown.add("push=" + value); }
        @Override public void showServerError() { shown.add("server error"); }
        @Override public void showNetworkError() { shown.add("network error"); }
        @Override public void showSaveError() { shown.add("save error"); }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        // Published before any test runs and cleared in stopServer so the address does not leak
        // into later test classes.
        System.setProperty("syrefen.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("syrefen.api.url");
        server.stop();
    }

    /** The presenter's work on the test's thread. */
    private static void onThisThread() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The init handler covers the first creation of the main-thread scheduler, the other
        // covers each later lookup; both are needed for the presenter to run on the test thread.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Uses the real model with fixed contacts, so the load goes to the stub server; closing the
     * screen appends "closed".
     */
    private NotificationsSettingsPresenter presenter(List<String> closed) {
        NotificationsSettingsPresenter presenter = new NotificationsSettingsPresenter2(
                new NotificationsSettingsModel("+7 900 111-22-33", "anna.petrova@example.org"), () -> closed.add("closed"));
        presenter.attach(screen);
        return presenter;
    }

    @Test
    public void eachContactShowsItsOwnChannelAndTheChoicesAreSaved() {
        onThisThread();
        // A one-element array so the repository's lambda can replace the stored value; the flags
        // here are read back as sms=false, email=true, push=true.
        NotificationsSettings[] stored = {new NotificationsSettings(false, true, true)};
        NotificationsSettingsRepository repository = new NotificationsSettingsRepository() {
            @Override public String getPhone() { return "+7 900 111-22-33"; }
            @Override public String getEmail() { return "anna.petrova@example.org"; }
            @Override public Single<NotificationsSettings> getSettings() { return Single.just(stored[0]); }
            @Override public Completable saveSettings(NotificationsSettings settings) {
                return Completable.fromAction(() -> stored[0] = settings);
            }
        };
        List<String> closed = new ArrayList<>();
        NotificationsSettingsPresenter presenter = new NotificationsSettingsPresenter2(repository, () -> closed.add("closed"));
        presenter.attach(screen);
        // The screen shows email, then sms, then push, each with its own contact.
        assertEquals(List.of("email anna.petrova@example.org=true", "sms +7 900 111-22-33=false", "push=true"), shown);

        // The presenter takes email, sms, push in that order, unlike the NotificationsSettings
        // constructor, so (false, true, true) must come out as sms and push on, email off; mixing
        // up the orders would fail the check below.
        presenter.saveSettings(false, true, true);
        // A finished save closes the screen once.
        assertEquals(List.of("closed"), closed);
        assertTrue(stored[0].getSms() && stored[0].getPush() && !stored[0].getEmail());
    }

    @Test
    public void aSaveCutOffByTheScreenLeavingRunsAgainWhenItComesBack() {
        onThisThread();
        NotificationsSettings[] stored = {new NotificationsSettings(false, true, true)};
        // Counts calls to saveSettings so the first save can hang with Completable.never and later
        // ones store.
        int[] saves = {0};
        NotificationsSettingsRepository repository = new NotificationsSettingsRepository() {
            @Override public String getPhone() { return "+7 900 111-22-33"; }
            @Override public String getEmail() { return "anna.petrova@example.org"; }
            @Override public Single<NotificationsSettings> getSettings() { return Single.just(stored[0]); }
            @Override public Completable saveSettings(NotificationsSettings settings) {
                // The first save is still on its way when the screen disappears.
                return saves[0]++ == 0 ? Completable.never() : Completable.fromAction(() -> stored[0] = settings);
            }
        };
        List<String> closed = new ArrayList<>();
        NotificationsSettingsPresenter presenter = new NotificationsSettingsPresenter2(repository, () -> closed.add("closed"));
        presenter.attach(screen);
        presenter.saveSettings(false, true, true);
        // The screen disappears before the save is done, and comes back.
        presenter.detach();
        // After the repeated attach the save runs again and completes on trampoline before the
        // assertions.
        presenter.attach(screen);

        // Only the second save finishes, so the screen is closed exactly once and the values are
        // those passed to saveSettings.
        assertEquals(List.of("closed"), closed);
        assertTrue(stored[0].getSms() && stored[0].getPush() && !stored[0].getEmail());
    }

    @Test
    public void withoutASessionTheServerRefuses() throws InterruptedException {
        onThisThread();
        // The model talks to the stub with no signed-in session.
        presenter(new ArrayList<>());
        // The API answers on OkHttp's thread.
        for (int i = 0; i < 100 && shown.isEmpty(); i++) Thread.sleep(100);
        // Polls up to 100 times at 100 ms, about 10 seconds, until something is shown; the refusal
        // must show the server error and nothing else, not the network error.
        assertEquals(List.of("server error"), shown);
    }

    @Test
    public void twoSwitchesToggledOnTheScreenAreReadBackFromTheServer() throws Exception {
        openEvent();
        // Signs Anna in by her PIN and keeps her profile for its phone and email.
        ProfileEntity anna = get(AuthService.class).getProfileByToken(EVENT, pin(ANNA)).subscribeOn(Schedulers.io()).blockingGet();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As the profile editor opens it, with the contacts of the profile.
        Flow.get(activity).set(new NotificationsSettingsKey(anna.getPhone(), anna.getEmail()));
        // The email switch showing the profile's email means the settings have loaded and been
        // bound.
        await("the settings", () -> activity.findViewById(R.id.notificationSettingsEmailSwitch) != null
                && ((Switch) activity.findViewById(R.id.notificationSettingsEmailSwitch)).getText().toString().equals(anna.getEmail()));
        Switch push = activity.findViewById(R.id.notificationSettingsPushSwitch);
        Switch sms = activity.findViewById(R.id.notificationSettingsSmsSwitch);
        Switch email = activity.findViewById(R.id.notificationSettingsEmailSwitch);
        assertEquals(anna.getPhone(), sms.getText().toString());
        // Initial state read as push on, sms off, email on.
        assertEquals(List.of(true, false, true), List.of(push.isChecked(), sms.isChecked(), email.isChecked()));

        // Clicking flips push and sms, so after apply the server should hold push off, sms on and
        // email still on.
        push.performClick();
        sms.performClick();
        activity.findViewById(R.id.notificationSettingsApplyButton).performClick();
        // The apply has finished once the settings key is no longer on top of Flow's history.
        await("the screen to close", () -> !(Flow.get(activity).getHistory().top() instanceof NotificationsSettingsKey));
        // Read straight from the API registered in the app's container, not from the screen.
        NotificationsSettings kept = get(UserApi.class).getNotificationsSettings().blockingGet();
        assertEquals(List.of(false, true, true), List.of(kept.getPush(), kept.getSms(), kept.getEmail()));
    }
}
