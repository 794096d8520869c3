/*
 * Binds the privacy-policy view to a fake model and navigator, presses accept and checks the order
 * of effects. calls is the log shared by both fakes: the model logs the stored acceptance and the
 * sign-in, the navigator logs the screens it opens. Main-thread scheduling runs on the test
 * thread, so the whole chain has finished by the time performClick returns. Three model setups
 * check which screen follows an acceptance, and a failing acceptance checks that nothing follows
 * it.
 */
package com.allenex.syrefen.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import com.allenex.syrefen.R;
import com.allenex.syrefen.policy.ui.PrivacyPolicyContract;
import com.allenex.syrefen.policy.ui.PrivacyPolicyNavigator;
import com.allenex.syrefen.policy.ui.PrivacyPolicyPage;
import com.allenex.syrefen.policy.ui.PrivacyPolicyView;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Accepting the privacy policy: the policy is stored as accepted, then the events list
 * opens when no event is chosen, the sign-in when the chosen event has a profile, else its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyViewTest {

    /**
     * One log shared by model and navigator, so each assertion checks both what happened and its
     * order.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void schedulers() {
        // Trampoline runs the view's main-thread work within the click, before the assertions.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxAndroidPlugins.reset();
    }

    private class Model implements PrivacyPolicyContract {
        /**
         * selected and profile are the answers to hasSelectedEvent and hasEventProfile; accept is
         * the outcome of storing the acceptance.
         */
        final boolean selected, profile;
        final Completable accept;

        Model(boolean selected, boolean profile, Completable accept) {
            this.selected = selected;
            this.profile = profile;
            this.accept = accept;
        }

        @Override public Single<Boolean> hasEventProfile() { return Single.just(profile); }
        @Override public Single<CharSequence> getPolicyHtml() { return Single.just("policy"); }
        /**
         * Signing in counts only once the returned Completable is subscribed.
         */
        @Override public Completable openAuthentication() { return Completable.fromAction(() -> calls.add("signIn")); }
        @Override public Single<List<PrivacyPolicyPage>> getPages() { return Single.just(Collections.emptyList()); }
        /**
         * "accepted" is logged only when accept completes, so a failing accept leaves the log
         * empty.
         */
        @Override public Completable acceptPolicy() { return accept.doOnComplete(() -> calls.add("accepted")); }
        @Override public Single<Boolean> hasSelectedEvent() { return Single.just(selected); }
    }

    private Button accept(Model model) {
        // The view is inflated without being attached to its parent, then bound to the fake model
        // and a logging navigator, with null as the third argument.
        PrivacyPolicyView view = (PrivacyPolicyView) LayoutInflater.from(Robolectric.setupActivity(android.app.Activity.class))
                .inflate(R.layout.privacy_policy_view, new FrameLayout(Robolectric.setupActivity(android.app.Activity.class)), false);
        view.bind(model, new PrivacyPolicyNavigator() {
            @Override public void openEvents() { calls.add("events"); }
            @Override public void openMenu() { calls.add("menu"); }
        }, null);
        Button button = view.findViewById(R.id.privacy_policy_accept);
        button.performClick();
        return button;
    }

    @Test
    public void acceptingOpensTheScreenThatFitsTheChosenEvent() {
        // No event chosen: after accepting, the events list opens.
        accept(new Model(false, false, Completable.complete()));
        assertEquals(List.of("accepted", "events"), calls);

        calls.clear();
        // An event chosen that has a profile: sign-in opens.
        accept(new Model(true, true, Completable.complete()));
        assertEquals(List.of("accepted", "signIn"), calls);

        calls.clear();
        // An event chosen without a profile: its menu opens.
        accept(new Model(true, false, Completable.complete()));
        assertEquals(List.of("accepted", "menu"), calls);
    }

    @Test
    public void aFailedAcceptanceStaysOnTheScreen() {
        // A failed acceptance leads nowhere and leaves the button enabled, so the user can press
        // it again.
        Button button = accept(new Model(false, false, Completable.error(new IllegalStateException("disk"))));
        assertEquals(Collections.emptyList(), calls);
        assertTrue(button.isEnabled());
    }
}
