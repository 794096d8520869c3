/*
 * Tests WelcomePresenterImpl against a hand-written data source, router and view, each of which
 * logs into the calls list, so the asserted list is the presenter's sequence of effects. Before
 * each test, Rx's io and main-thread schedulers are replaced with trampoline, so subscriptions run
 * inside the presenter call that starts them. After each test they are reset. canSkip is supplied
 * as a Single, either fixed or failing, and it alone decides which path is taken.
 */
package com.allenex.syrefen.registration;

import static org.junit.Assert.assertEquals;

import com.allenex.syrefen.api.content.entities.EventStrings;
import com.allenex.syrefen.registration.welcome.WelcomeDataSource;
import com.allenex.syrefen.registration.welcome.WelcomePresenterImpl;
import com.allenex.syrefen.registration.welcome.WelcomeRouter;
import com.allenex.syrefen.registration.welcome.WelcomeView;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Welcome: a filled-in profile skips the onboarding, otherwise the event's texts show.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * Per instance, and JUnit makes a new instance for each test, so every test starts with an
     * empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void schedulers() {
        // With trampoline, work runs on the calling thread, so everything has been recorded by the
        // time onWelcomeShown or onContinue returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        // Restores the real schedulers so other tests in the same JVM are not left running
        // synchronously.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private WelcomePresenterImpl presenter(boolean canSkip) {
        return presenter(Single.just(canSkip));
    }

    private WelcomePresenterImpl presenter(Single<Boolean> canSkip) {
        WelcomeDataSource model = new WelcomeDataSource() {
            @Override public Single<Boolean> getCanSkip() { return canSkip; }
            @Override public Observable<EventStrings.OnboardingInfo> getOnboardingInfo() {
                return Observable.just(new EventStrings.OnboardingInfo("Hello", "Fill in your profile"));
            }
        };
        WelcomeRouter router = new WelcomeRouter() {
            @Override public void openNext() { calls.add("next"); }
            @Override public void close() { calls.add("close"); }
        };
        WelcomePresenterImpl presenter = new WelcomePresenterImpl(model, router);
        presenter.attach(new WelcomeView() {
            @Override public void showWelcome() { calls.add("welcome"); }
            @Override public void showOnboarding(EventStrings.OnboardingInfo info) { calls.add("onboarding:" + info.getTitle()); }
        });
        return presenter;
    }

    @Test
    public void anIncompleteProfileGetsTheOnboardingThenProfileEditing() {
        WelcomePresenterImpl presenter = presenter(false);
        presenter.onWelcomeShown();
        presenter.onContinue();
        // The welcome comes first, then the onboarding with the title "Hello" when canSkip is
        // false, and openNext only after onContinue.
        assertEquals(List.of("welcome", "onboarding:Hello", "next"), calls);
    }

    @Test
    public void aCompleteProfileClosesTheWelcome() {
        presenter(true).onWelcomeShown();
        // A true canSkip skips the onboarding entirely, and the router's close follows the
        // welcome.
        assertEquals(List.of("welcome", "close"), calls);
    }

    @Test
    public void aFailedProfileCheckShowsTheOnboarding() {
        // A failed check is treated like false: the onboarding is shown and close is never called.
        presenter(Single.error(new IllegalStateException("no profile fields"))).onWelcomeShown();
        assertEquals(List.of("welcome", "onboarding:Hello"), calls);
    }
}
