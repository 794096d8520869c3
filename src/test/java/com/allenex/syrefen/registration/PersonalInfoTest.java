package com.allenex.syrefen.registration;

import static com.allenex.syrefen.registration.TestSupport.await;
import static com.allenex.syrefen.registration.TestSupport.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.allenex.syrefen.api.UserApi;
import com.allenex.syrefen.auth.service.AuthService;
import com.allenex.syrefen.profile.R;
import com.allenex.syrefen.profile.data.ProfileMappingKt;
import com.allenex.syrefen.profile.data.ProfileRepository;
import com.allenex.syrefen.profile.ui.info.PersonalInfo;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.profile.PersonalInfoKey;

import flow.Flow;

import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 41, personal info, in the running app against the backend replacement: the signed-in
 * attendee's personal info (set on the server, stored as the event's profile) is shown from the
 * menu under the event's attendee-info title, with the toolbar and without the onboarding button; in the
 * onboarding, without the toolbar, going on leads to the welcome.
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
    public void theSignedInAttendeesInfoIsShownFromTheMenu() throws InterruptedException {
        TestSupport.openEvent(101);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1002, get(AuthService.class).registerProfile(101, "linkedin", "li-token", "li-ivan",
                "ivan.sokolov@example.org").subscribeOn(Schedulers.io()).blockingGet().getId());
        get(ProfileRepository.class).saveProfile(ProfileMappingKt.toDbEntity(get(UserApi.class)
                .updateProfile(Map.of("personalInfo", "<b>Badge</b> at desk 7")).blockingGet(), 101))
                .subscribeOn(Schedulers.io()).blockingAwait();

        Flow.get(activity).set(new PersonalInfoKey(PersonalInfo.Mode.MENU));
        await(() -> activity.findViewById(R.id.personalInfoDescription) != null
                && "Badge at desk 7".contentEquals(((TextView) activity.findViewById(R.id.personalInfoDescription)).getText()));

        assertEquals("Badge at desk 7", ((TextView) activity.findViewById(R.id.personalInfoDescription)).getText().toString());
        assertEquals("About me", ((TextView) activity.findViewById(R.id.personalInfoTitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.personalInfoToolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.personalInfoButtonContinue).getVisibility());
    }

    @Test
    public void theOnboardingGoesOnToTheWelcome() throws InterruptedException {
        TestSupport.openEvent(101);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Flow.get(activity).set(new PersonalInfoKey(PersonalInfo.Mode.ONBOARDING));
        await(() -> activity.findViewById(R.id.personalInfoButtonContinue) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.personalInfoToolbar).getVisibility());

        activity.findViewById(R.id.personalInfoButtonContinue).performClick();
        await(() -> TestSupport.showsWelcome(activity));
        assertTrue(TestSupport.showsWelcome(activity));
    }
}
