/*
 * Tests the name-entry step of registration through AuthEnterNamePresenterImpl, with two subjects
 * supplying the first and last name text changes. The presenter enables continue only when both
 * names are non-blank after trimming, and passes the trimmed pair to the router on continue. Skip
 * runs the model's skipRegistration before routing back. Exit routes to events and logs through
 * RegistrationTracker into TestSupport.events, which the test reads.
 */
package com.allenex.syrefen.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allenex.syrefen.api.content.entities.ProfileComponent;
import com.allenex.syrefen.registration.authname.AuthEnterNamePresenter;
import com.allenex.syrefen.registration.authname.AuthEnterNameRouter;
import com.allenex.syrefen.registration.authname.AuthEnterNameView;
import com.allenex.syrefen.registration.authname.NameModel;
import com.allenex.syrefen.registration.base.RegistrationTracker;
import com.allenex.syrefen.registration.common.AuthCredentials;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Entering a name: the continue button follows both trimmed names, continuing hands them on,
 * and skipping stores the skip before leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthEnterNameTest {

    private final PublishSubject<CharSequence> firstName = PublishSubject.create();
    private final PublishSubject<CharSequence> lastName = PublishSubject.create();
    /**
     * Every value the presenter sets, oldest first. The tests check only the latest.
     */
    private final List<Boolean> continueEnabled = new ArrayList<>();
    private final List<String> routed = new ArrayList<>();
    private AuthCredentials proceeded;
    private boolean skipStored;

    private final NameModel model = new NameModel() {
        // The tracker's analytics come from TestSupport and record into the shared
        // TestSupport.events list.
        private final RegistrationTracker tracker = new RegistrationTracker(TestSupport.analytics());
        @Override public CharSequence getName() { return "Lee"; }
        @Override public RegistrationTracker getAnalytics() { return tracker; }
        @Override public Maybe<ProfileComponent> profileComponent() { return Maybe.empty(); }
        // The flag is set only when the returned Completable is subscribed, so it proves the
        // presenter subscribed, not just that it called the method.
        @Override public Completable skipRegistration() { return Completable.fromAction(() -> skipStored = true); }
    };

    private final AuthEnterNameRouter router = new AuthEnterNameRouter() {
        @Override public void proceed(AuthCredentials name) { proceeded = name; }
        @Override public void openEvents() { routed.add("events"); }
        @Override public void returnToAuthRoot() { routed.add("root"); }
        @Override public void goBack() { routed.add("back"); }
    };

    private final AuthEnterNameView view = new AuthEnterNameView() {
        @Override public void setInitialLastName(CharSequence text) { }
        @Override public void setContinueEnabled(boolean isEnabled) { continueEnabled.add(isEnabled); }
        @Override public Observable<CharSequence> firstNameChanges() { return firstName; }
        @Override public Observable<CharSequence> lastNameChanges() { return lastName; }
    };

    @Before
    public void schedulers() {
        // io and main-thread work run in place, so each name emission updates continueEnabled
        // before the next test line runs.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private AuthEnterNamePresenter presenter() throws Exception {
        // The implementation is loaded by name and its constructor opened with setAccessible,
        // because the test reaches it through reflection rather than a direct reference.
        Class<?> impl = Class.forName("com.allenex.syrefen.registration.authname.AuthEnterNamePresenterImpl");
        java.lang.reflect.Constructor<?> constructor = impl.getDeclaredConstructor(NameModel.class, AuthEnterNameRouter.class);
        constructor.setAccessible(true);
        return (AuthEnterNamePresenter) constructor.newInstance(model, router);
    }

    @Test
    public void continuingNeedsBothNamesAndSendsThemTrimmed() throws Exception {
        AuthEnterNamePresenter presenter = presenter();
        presenter.bind(view);

        // Before any name is typed, continue does nothing.
        presenter.onContinue();
        assertNull(proceeded);

        firstName.onNext("  Ann ");
        // "  Ann " trims to "Ann", but "   " trims to empty, so continue stays off.
        lastName.onNext("   ");
        assertFalse(continueEnabled.get(continueEnabled.size() - 1));

        // "Lee " trims to "Lee". Both names are now present, so continue turns on.
        lastName.onNext("Lee ");
        assertTrue(continueEnabled.get(continueEnabled.size() - 1));

        presenter.onContinue();
        // The values arrive trimmed: "  Ann " as "Ann" and "Lee " as "Lee".
        assertEquals("Ann", proceeded.getFirstValue());
        assertEquals("Lee", proceeded.getSecondValue());
    }

    @Test
    public void skipStoresTheSkipThenShowsTheCancelHistory() throws Exception {
        // events is shared static state, cleared so records from earlier tests do not count here.
        TestSupport.events.clear();
        // Never bound to a view: skip and exit work without one.
        AuthEnterNamePresenter presenter = presenter();

        presenter.skip();
        assertTrue(skipStored);
        assertEquals(List.of("back"), routed);

        presenter.exit();
        assertEquals(List.of("back", "events"), routed);
        // Across skip and exit, exactly these two analytics events arrive, in this order.
        assertEquals(List.of("logFeedbackStart", "registration:exit"), TestSupport.events);
        // The presenter does not consume the back press.
        assertFalse(presenter.onBackPressed());
    }
}
