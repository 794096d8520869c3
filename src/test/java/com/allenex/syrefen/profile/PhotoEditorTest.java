package com.allenex.syrefen.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.allenex.syrefen.api.ApiKt;
import com.allenex.syrefen.api.UserApi;
import com.allenex.syrefen.api.mobile.entities.PinStatus;
import com.allenex.syrefen.api.network.ApiConfig;
import com.allenex.syrefen.auth.data.AuthDatabase;
import com.allenex.syrefen.auth.data.AuthHistoryRepositoryImpl;
import com.allenex.syrefen.auth.data.CredentialsRepositoryImpl;
import com.allenex.syrefen.auth.data.PreferencesRegistrationStatus;
import com.allenex.syrefen.auth.service.AuthServiceImpl;
import com.allenex.syrefen.auth.service.LoginRestrictions;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.EventPreferences;
import com.allenex.syrefen.events.EventStringsStore;
import com.allenex.syrefen.meetings.KoinTestModules;
import com.allenex.syrefen.profile.data.DefaultProfilesRepository;
import com.allenex.syrefen.profile.data.ProfileRepository;
import com.allenex.syrefen.profile.data.ProfilesDatabase;
import com.allenex.syrefen.profile.ui.edit.photo.PhotoEditor;
import com.allenex.syrefen.profile.ui.edit.photo.PhotoEditorScopeModel;
import com.allenex.syrefen.services.app.SharedPreferencesStore;
import com.allenex.syrefen.services.event.Event2;
import com.allenex.syrefen.services.event.Events;
import com.allenex.syrefen.ui.common.widget.ActionSheet;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/**
 * Job 43, the avatar: after a PIN sign-in (which hands the session to the API settings), a cropped
 * photo coming back to the photo editor is uploaded, and its URL is kept in the stored profile.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    private static final long EVENT = 101;

    private BackendServer server;
    private ApiConfig config;
    private ProfileRepository profiles;
    private final List<String> shown = new ArrayList<>();

    private final PhotoEditor.PhotoEditorView view = new PhotoEditor.PhotoEditorView() {
        @Override public void showErrorDialog(ActionSheet.Builder builder) { shown.add("sheet"); }
        @Override public void setPhoto(Uri photo) { shown.add("photo " + photo); }
        @Override public void setTitle(int title) { shown.add("error " + title); }
    };

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, String method, Object value) {
        return (T) Proxy.newProxyInstance(PhotoEditorTest.class.getClassLoader(), new Class<?>[]{type},
                (p, m, a) -> m.getName().equals(method) ? value : null);
    }

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        Context context = RuntimeEnvironment.getApplication();
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(context).build());
        } catch (IllegalStateException alreadySet) {
            // Another test of this sandbox has set it.
        }
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        URI base = URI.create(server.baseUrl());
        config = new ApiConfig("2", "http", base.getHost() + ":" + base.getPort(), null);
        Map<String, Object> properties = new HashMap<>();
        properties.put("api.settings", config);
        properties.put("api.url.time", server.baseUrl());
        properties.put("app.package", context.getPackageName());
        profiles = new DefaultProfilesRepository(ProfilesDatabase.Companion.create(context, "profiles-photo-test.db").profilesDao());
        new KoinTestModules()
                .with(ApiKt.getKoinModuleApi(), properties)
                .single(ProfileRepository.class, profiles)
                .single(Events.Manager.class, proxy(Events.Manager.class, "currentEvent",
                        Observable.just(proxy(Event2.class, "getId", EVENT))))
                .start();
    }

    @After
    public void tearDown() {
        KoinTestModules.stop();
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Signs attendee 1001 in by the PIN the server prints, through the app's auth service. */
    private void signIn(UserApi api, Context context) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertEquals(PinStatus.Status.SENT, api.getPinStatus(EVENT, "1001").blockingGet().getStatus());
        } finally {
            System.setOut(out);
        }
        Matcher pin = Pattern.compile("PIN for \\S+: (\\d+)").matcher(printed.toString());
        assertTrue(printed.toString(), pin.find());
        EventPreferences eventPreferences = new EventPreferences(context, "event-%d-photo");
        new AuthServiceImpl("device-1", new SharedPreferencesStore(context, "auth-photo"), profiles, api,
                new CredentialsRepositoryImpl(eventPreferences),
                new AuthHistoryRepositoryImpl(AuthDatabase.Companion.create(context, "auth-photo.db").getAuthHistoryDao()),
                new PreferencesRegistrationStatus(eventPreferences), proxy(EventStringsStore.class, "", null),
                proxy(ContentRepository.class, "", null),
                new LoginRestrictions(5, TimeUnit.MINUTES.toMillis(3), TimeUnit.MINUTES.toMillis(3)), config)
                .getProfileByToken(EVENT, pin.group(1)).blockingGet();
    }

    @Test
    public void aCroppedPhotoIsUploadedAndKeptInTheProfile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserApi api = org.koin.core.context.GlobalContext.get().getKoin()
                .get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(UserApi.class), null, null);
        signIn(api, context);

        PhotoEditor editor = new PhotoEditor(context, new PhotoEditorScopeModel(null, null));
        editor.attachView(view);
        TestObserver<String> urls = editor.getPhotoUrls().test();

        File cropped = File.createTempFile("cropped", ".png");
        Files.write(cropped.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        Uri uri = Uri.fromFile(cropped);
        editor.onActivityResult(1002, Activity.RESULT_OK, new Intent().setData(uri));

        urls.awaitCount(1);
        String url = urls.values().get(0);
        assertTrue(url, url.contains("avatars/1001-"));
        assertEquals(List.of("photo " + uri), shown);
        assertEquals(url, profiles.findById(EVENT).subscribeOn(Schedulers.single()).blockingGet().getImageUrl());
        assertEquals(url, api.getCurrentProfile(config.getPushToken()).blockingGet().getImageUrl());
    }
}
