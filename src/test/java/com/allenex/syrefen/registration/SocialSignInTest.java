/*
 * Runs LinkedIn sign-in through MainActivity against the test server. signInWithLinkedIn
 * configures LinkedIn in Koin, opens event 101, shows the select-method screen, clicks LinkedIn
 * and feeds back a LinkedIn result as the answer of the started AuthActivity. The tests then wait
 * on the main looper for one of three outcomes: a welcome with stored credentials and updated API
 * settings, an analytics hit for the click, or the moderation error with the screen kept and no
 * credentials saved.
 */
package com.allenex.syrefen.registration;

import static com.allenex.syrefen.registration.TestSupport.await;
import static com.allenex.syrefen.registration.TestSupport.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.allenex.android.linkedin.auth.AuthActivity;
import com.allenex.android.linkedin.auth.AuthInfo;
import com.allenex.syrefen.analytics.AnalyticsTest;
import com.allenex.syrefen.api.network.ApiConfig;
import com.allenex.syrefen.auth.AuthSource;
import com.allenex.syrefen.auth.data.AuthTokensRepository;
import com.allenex.syrefen.registration.common.AuthUi;
import com.allenex.syrefen.schedule.ScheduleTestSupport;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.menu.MenuKey;
import com.allenex.syrefen.ui.registration.AuthSelectMethodKey;
import com.google.android.gms.analytics.GoogleAnalytics;

import flow.Flow;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Social sign-in, on the select-method screen of the running app against the backend
 * replacement: event 101 offers LinkedIn; LinkedIn's result signs the attendee in, and an attendee
 * still awaiting moderation is told so.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    @BeforeClass
    public static void pointTheAppAtTheServer() throws Exception {
        // Set once for the class, before any test runs, so each test's app gets the test server's
        // address.
        System.setProperty("syrefen.api.url", TestSupport.server().baseUrl());
    }

    @AfterClass
    public static void clearServerAddress() {
        System.clearProperty("syrefen.api.url");
    }

    /** Event 101 open (LinkedIn configured), the select-method screen shown, LinkedIn clicked and answering. */
    private Activity signInWithLinkedIn(String userId, String email) throws InterruptedException {
        Koin koin = GlobalContext.get().getKoin();
        // Both keys are set before the event opens; with them in place, the LinkedIn button is
        // expected to show and the Facebook one is not.
        koin.setProperty("app.key.linkedIn.appId", "li-app");
        koin.setProperty("app.key.linkedIn.appKey", "li-key");
        ScheduleTestSupport.openEvent(101);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Enters with mode INITIAL from the profile, with a menu key in both key lists.
        Flow.get(activity).set(new AuthSelectMethodKey(new com.allenex.syrefen.registration.common.AuthInfo(
                AuthUi.Mode.INITIAL, AuthUi.Context.DEFAULT, AuthSource.PROFILE, List.of(new MenuKey()), List.of(new MenuKey()))));
        // Runs the looper until the button exists and is visible.
        await(() -> activity.findViewById(R.id.authSocialLinkedIn) != null && activity.findViewById(R.id.authSocialLinkedIn).isShown());
        View linkedIn = activity.findViewById(R.id.authSocialLinkedIn);
        assertTrue(linkedIn.isShown());
        assertFalse(activity.findViewById(R.id.authSocialFacebook).isShown());

        linkedIn.performClick();
        // The click must start AuthActivity for a result; its intent is kept so the reply can be
        // matched to it.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AuthActivity.class.getName(), started.getComponent().getClassName());
        // Answers with RESULT_OK and an AuthInfo whose token is "li-token-" plus the user id.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("com.allenex.android.linkedin.auth_info", new AuthInfo("li-token-" + userId, userId, email)));
        return activity;
    }

    @Test
    public void aLinkedInResultSignsTheAttendeeIn() throws InterruptedException {
        Activity activity = signInWithLinkedIn("li-anna", "anna.petrova@example.org");
        await(() -> TestSupport.showsWelcome(activity));

        // Anna's record (found by her e-mail) is signed in: her token is kept and goes with the requests.
        assertTrue(TestSupport.showsWelcome(activity));
        // The credentials stored for event 101 point at profile 1001, the record the e-mail
        // matched.
        AuthTokensRepository.Credentials credentials = get(AuthTokensRepository.class).getCredentials(101).blockingGet();
        assertEquals(1001, credentials.getProfileId());
        // The API settings in Koin carry the same user, and the stored token as the push token.
        ApiConfig api = GlobalContext.get().getKoin().getProperty("api.settings");
        assertEquals(Long.valueOf(1001), api.getUserId());
        assertEquals(credentials.getToken(), api.getPushToken());
    }

    @Test
    public void theLinkedInClickIsTrackedAsSuch() throws Exception {
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).dispatchLocalHits();
        Activity activity = signInWithLinkedIn("li-olga", "olga.smirnova@example.org");

        // Read before any idling: a delayed screen view drops the queued hits a second later.
        assertTrue(AnalyticsTest.hits().stream()
                .anyMatch(hit -> "Auth".equals(hit.get("&ec")) && "By LinkedIn tapped".equals(hit.get("&ea"))));
        // This user's sign-in ends in the moderation error; waiting for it lets the flow finish
        // inside this test.
        await(activity.findViewById(R.id.authSelectMethodErrorView)::isShown);
    }

    @Test
    public void anAttendeeAwaitingModerationIsToldSo() throws InterruptedException {
        Activity activity = signInWithLinkedIn("li-olga", "olga.smirnova@example.org");
        TextView error = activity.findViewById(R.id.authSelectMethodErrorView);
        // The server keeps this user awaiting moderation, so the sign-in ends in the error view.
        await(error::isShown);

        assertEquals(activity.getString(R.string.quickstart_error_moderation), error.getText().toString());
        // The select-method screen stays on top, and no credentials are kept for event 101.
        assertTrue(Flow.get(activity).getHistory().top() instanceof AuthSelectMethodKey);
        assertFalse(get(AuthTokensRepository.class).hasCredentials(101).blockingGet());
    }
}
