/*
 * Opens the personal info screen in onboarding mode in a fresh MainActivity, with the server
 * address passed through the "syrefen.api.url" property for the whole class. Event 101 is made the
 * open event before the activity is built, then the test checks that the toolbar is gone and that
 * Continue reaches the welcome.
 */
package com.allenex.syrefen.registration;

import static com.allenex.syrefen.registration.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.allenex.syrefen.profile.R;
import com.allenex.syrefen.profile.ui.info.PersonalInfo;
import com.allenex.syrefen.schedule.ScheduleTestSupport;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.profile.PersonalInfoKey;

import flow.Flow;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Personal info, in the running app against the backend replacement: in the onboarding, without the
 * toolbar, going on leads to the welcome.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    @BeforeClass
    public static void pointTheAppAtTheServer() throws Exception {
        System.setProperty("syrefen.api.url", TestSupport.server().baseUrl());
    }

    @AfterClass
    public static void clearServerAddress() {
        System.clearProperty("syrefen.api.url");
    }

    @Test
    public void theOnboardingGoesOnToTheWelcome() throws InterruptedException {
        // The event is opened before the activity exists, so the activity starts with event 101 as
        // the open event.
        ScheduleTestSupport.openEvent(101);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Flow.get(activity).set(new PersonalInfoKey(PersonalInfo.Mode.ONBOARDING));
        await(() -> activity.findViewById(R.id.personalInfoButtonContinue) != null);
        // In onboarding mode the toolbar is GONE and takes no space; INVISIBLE would fail this
        // check.
        assertEquals(View.GONE, activity.findViewById(R.id.personalInfoToolbar).getVisibility());

        activity.findViewById(R.id.personalInfoButtonContinue).performClick();
        // The result of the click arrives asynchronously, so the welcome is polled for before the
        // assertion.
        await(() -> TestSupport.showsWelcome(activity));
        assertTrue(TestSupport.showsWelcome(activity));
    }
}
