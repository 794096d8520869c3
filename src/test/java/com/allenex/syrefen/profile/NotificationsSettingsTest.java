package com.allenex.syrefen.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allenex.syrefen.api.ApiKt;
import com.allenex.syrefen.api.mobile.entities.NotificationsSettings;
import com.allenex.syrefen.api.network.ApiConfig;
import com.allenex.syrefen.profile.ui.notifications.NotificationsSettingsModel;
import com.allenex.syrefen.profile.ui.notifications.NotificationsSettingsPresenter;
import com.allenex.syrefen.profile.ui.notifications.NotificationsSettingsPresenter2;
import com.allenex.syrefen.profile.ui.notifications.NotificationsSettingsRepository;
import com.allenex.syrefen.profile.ui.notifications.NotificationsSettingsScreen;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/**
 * Job 45, notification settings: a load the server refuses (no session) shows the server error;
 * each contact row shows its own channel and the switches are saved under their own names.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsSettingsTest {

    private BackendServer server;
    private ApiConfig config;
    private final List<String> shown = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final NotificationsSettingsScreen screen = new NotificationsSettingsScreen() {
        @Override public void showLoading() { }
        @Override public void showContent() { }
        @Override public void showSms(String phone, boolean value) { shown.add("sms " + phone + "=" + value); }
        @Override public void showEmail(String email, boolean value) { shown.add("email " + email + "=" + value); }
        @Override public void hideSms() { shown.add("no sms"); }
        @Override public void hideEmail() { shown.add("no email"); }
        @Override public void showPush(boolean value) { shown.add("push=" + value); }
        @Override public void showServerError() { shown.add("server error"); }
        @Override public void showNetworkError() { shown.add("network error"); }
        @Override public void showSaveError() { shown.add("save error"); }
    };

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        URI base = URI.create(server.baseUrl());
        config = new ApiConfig("2", "http", base.getHost() + ":" + base.getPort(), null);
        Map<String, Object> properties = new HashMap<>();
        properties.put("api.settings", config);
        properties.put("api.url.time", server.baseUrl());
        // The Application of the manifest has started the app's Koin; these tests run their own.
        GlobalContextKt.stopKoin();
        GlobalContextKt.startKoin(app -> {
            app.properties(properties);
            app.modules(ApiKt.getKoinModuleApi());
            return kotlin.Unit.INSTANCE;
        });
    }

    @After
    public void tearDown() {
        GlobalContextKt.stopKoin();
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private NotificationsSettingsPresenter presenter(List<String> closed) {
        NotificationsSettingsPresenter presenter = new NotificationsSettingsPresenter2(
                new NotificationsSettingsModel("+7 900 111-22-33", "anna.petrova@example.org"), () -> closed.add("closed"));
        presenter.attach(screen);
        return presenter;
    }

    @Test
    public void eachContactShowsItsOwnChannelAndTheChoicesAreSaved() {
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
        assertEquals(List.of("email anna.petrova@example.org=true", "sms +7 900 111-22-33=false", "push=true"), shown);

        presenter.saveSettings(false, true, true);
        assertEquals(List.of("closed"), closed);
        assertTrue(stored[0].getSms() && stored[0].getPush() && !stored[0].getEmail());
    }

    @Test
    public void withoutASessionTheServerRefuses() throws InterruptedException {
        presenter(new ArrayList<>());
        // The API answers on OkHttp's thread.
        for (int i = 0; i < 100 && shown.isEmpty(); i++) Thread.sleep(100);
        assertEquals(List.of("server error"), shown);
    }
}
