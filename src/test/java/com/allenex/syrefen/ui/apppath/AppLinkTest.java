/*
 * Each test prepares the app through Koin's own objects: it accepts the privacy policy, stores the
 * content locale and event settings for event 101, and syncs the event manager. This lets
 * MainActivity leave the splash with an open event. The first test sends a schedule link through
 * the manifest's VIEW filter and polls Flow until the tag's sessions key is on top. The second
 * reads the settings from the example data file, waits for the splash to end, then passes poll and
 * schedule links to a tracker from EventTrackerFactory, waiting for each Completable to complete
 * before reading Flow's top key.
 */
package com.allenex.syrefen.ui.apppath;

import static com.allenex.syrefen.schedule.ScheduleTestSupport.await;
import static kotlin.jvm.JvmClassMappingKt.getKotlinClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.allenex.syrefen.api.content.entities.EventSettings;
import com.allenex.syrefen.events.ContentRepository;
import com.allenex.syrefen.events.EventSettingsStore;
import com.allenex.syrefen.events.data.ContentLocale;
import com.allenex.syrefen.policy.privacy.PrivacyPolicyProvider;
import com.allenex.syrefen.schedule.ui.list.Sessions;
import com.allenex.syrefen.services.app.EventTracker;
import com.allenex.syrefen.services.app.EventTrackerFactory;
import com.allenex.syrefen.services.event.EventsManager;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.ReactKey;
import com.allenex.syrefen.ui.sessions.SessionsKey;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import flow.Flow;
import java.io.FileReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's own links: a syrefen:// link opens MainActivity through the manifest's VIEW filter, and once the
 * splash is left the router (Koin's EventTrackerFactory) opens the screen the path names, for the open event, and
 * completes (a React screen's openUrl waits for it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLinkTest {

    /**
     * The event every store write uses; it must match the id in the settings JSON and in the
     * expected keys.
     */
    private static final long EVENT = 101L;

    /**
     * Koin lookup from Java: the Kotlin class, no qualifier and no parameters.
     */
    private static <T> T get(Class<T> type) {
        return GlobalContext.get().getKoin().get(getKotlinClass(type), null, null);
    }

    @Test
    public void aScheduleLinkOpensTheTagsSessionsOfTheOpenEvent() throws InterruptedException {
        get(PrivacyPolicyProvider.class).markAccepted();
        get(ContentRepository.class).saveInfo(new ContentLocale(EVENT, "en", "en")).blockingAwait();
        get(EventSettingsStore.class).save(EVENT, "en", new Gson().fromJson("{\"id\":101}", EventSettings.class)).blockingAwait();
        get(EventsManager.class).sync(EVENT).blockingAwait();

        // A link with an empty authority, path /schedule and query tag=7; setPackage limits
        // resolution to this app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("syrefen:///schedule?tag=7"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // The link is the launching intent, so MainActivity reads it at startup rather than
        // through a later call.
        Activity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        SessionsKey expected = new SessionsKey(EVENT, 7, Sessions.Type.TAG);
        // Polls at most 100 times with a 50 ms sleep, about 5 s plus idle time, and stops early
        // once the expected key is on top. The assertion below reports the last top key on
        // timeout.
        for (int i = 0; i < 100 && !expected.equals(Flow.get(activity).getHistory().top()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(expected, Flow.get(activity).getHistory().top());
    }

    /**
     * A poll link opens the poll (a React screen) with the polls settings of the app's React Native version, a schedule
     * link the sessions of its tag; both complete.
     */
    @Test
    public void aPollAndAScheduleLinkOpenTheirScreensAndComplete() throws Exception {
        get(PrivacyPolicyProvider.class).markAccepted();
        EventSettings settings;
        // The relative path is resolved against the working directory; the settings come from
        // events[0].content["EventSettings.json"].
        try (FileReader data = new FileReader("stubs/data/events.json")) {
            settings = new Gson().fromJson(JsonParser.parseReader(data).getAsJsonObject().getAsJsonArray("events").get(0)
                    .getAsJsonObject().getAsJsonObject("content").get("EventSettings.json"), EventSettings.class);
        }
        get(ContentRepository.class).saveInfo(new ContentLocale(EVENT, "en", "en")).blockingAwait();
        get(EventSettingsStore.class).save(EVENT, "en", settings).blockingAwait();
        get(EventsManager.class).sync(EVENT).blockingAwait();
        // Started without an intent, so only its ordinary startup path runs.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tracker is created only after the splash has gone.
        await(() -> !Flow.get(activity).getHistory().top().getClass().getSimpleName().equals("SplashKey"));
        EventTracker links = get(EventTrackerFactory.class).createTracker(activity);

        // An array, so the completion lambdas can set flags that the await conditions read.
        boolean[] done = {false, false};
        // The link is the event name with null parameters; completion means the router has
        // finished opening the screen.
        links.logEvent("syrefen:///poll/701", null).subscribe(() -> done[0] = true);
        await(() -> done[0]);
        Object poll = Flow.get(activity).getHistory().top();
        // The key's toString is used as the failure message and must carry both the polls view
        // type and the poll id from the path.
        assertTrue(poll.toString(), poll instanceof ReactKey && poll.toString().contains("viewType=polls")
                && poll.toString().contains("pollId=701"));

        links.logEvent("syrefen:///schedule?tag=7", null).subscribe(() -> done[1] = true);
        await(() -> done[1]);
        // The same tracker handles a second link, and the event's tag sessions replace the poll on
        // top.
        assertEquals(new SessionsKey(EVENT, 7, Sessions.Type.TAG), Flow.get(activity).getHistory().top());
    }
}
