/*
 * Drives RootPresenterImpl with a stub model, router and view that each append their calls to one
 * list, then compares that list in call order. The model's profile component sets whether
 * registration is closed, and the registration info supplies the title and description. A failing
 * component leaves only the texts shown and must not reach RxJava's error handler.
 */
package com.allenex.syrefen.registration;

import static org.junit.Assert.assertEquals;

import com.allenex.syrefen.api.content.entities.EventStrings;
import com.allenex.syrefen.api.content.entities.ProfileComponent;
import com.allenex.syrefen.registration.base.RegistrationTracker;
import com.allenex.syrefen.registration.root.RootModel;
import com.allenex.syrefen.registration.root.RootPresenterImpl;
import com.allenex.syrefen.registration.root.RootRouter;
import com.allenex.syrefen.registration.root.RootView;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The registration root: closed registration hides sign-up and relabels sign-in; the
 * event's own texts replace the defaults only when it has some.
 */
@RunWith(RobolectricTestRunner.class)
public class RootPresenterTest {

    /**
     * The router and the view share this list, so the order across both is checked; JUnit makes a
     * new instance, and so an empty list, for each test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void schedulers() {
        // Main-thread work runs inline, so every call is recorded before attach returns.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxAndroidPlugins.reset();
        // Also clears the error handler that the last test sets.
        RxJavaPlugins.reset();
    }

    private void attach(EventStrings.RegistrationInfo info, Boolean closed) {
        // The closed flag is the third Settings argument; the open test passes null there, and the
        // presenter treats it as open.
        attachWith(info, Maybe.just(new ProfileComponent(new ProfileComponent.Settings(null, null, closed, null, null, null))));
    }

    private void attachWith(EventStrings.RegistrationInfo info, Maybe<ProfileComponent> component) {
        RootModel model = new RootModel() {
            @Override public Observable<EventStrings.RegistrationInfo> state() { return Observable.just(info); }
            @Override public RegistrationTracker getAnalytics() { return new RegistrationTracker(TestSupport.analytics()); }
            @Override public Maybe<ProfileComponent> profileComponent() { return component; }
            @Override public Completable skipRegistration() { return Completable.complete(); }
        };
        RootRouter router = new RootRouter() {
            @Override public void openSignUp() { calls.add("signUp"); }
            @Override public void openSignIn() { calls.add("signIn"); }
            @Override public void openEvents() { }
            @Override public void returnToAuthRoot() { }
            @Override public void goBack() { }
        };
        new RootPresenterImpl(model, router).attachView(new RootView() {
            @Override public void setTitleAndDescription(String title, String description) { calls.add("texts:" + title + "/" + description); }
            @Override public void showDefaultTexts() { calls.add("defaults"); }
            // R.string.auth_root_signin is recorded as "signin", and any other title as
            // "signin_with_id".
            @Override public void setLoginButtonTitle(int title) { calls.add(title == R.string.auth_root_signin ? "signin" : "signin_with_id"); }
            @Override public void setRegisterButtonVisible(boolean visible) { calls.add("register:" + visible); }
        });
    }

    @Test
    public void closedRegistrationHidesSignUp() {
        attach(new EventStrings.RegistrationInfo(null, null), true);
        // Neither text is set, so the defaults show; registration is closed, so there is no
        // sign-up and the sign-in keeps its plain label.
        assertEquals(List.of("defaults", "register:false", "signin"), calls);
    }

    @Test
    public void openRegistrationWithTheEventsTexts() {
        attach(new EventStrings.RegistrationInfo("Welcome", null), null);
        // Only the title is set, yet the event's texts are used, with a null description.
        assertEquals(List.of("texts:Welcome/null", "register:true", "signin_with_id"), calls);
    }

    @Test
    public void unreadableEventSettingsLeaveTheButtonsAndRaiseNothing() {
        List<Throwable> undelivered = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(undelivered::add);
        attachWith(new EventStrings.RegistrationInfo(null, null), Maybe.error(new IOException("offline")));
        // Only the texts step ran: the error stops the button calls, and the presenter handled it,
        // so nothing is left undelivered.
        assertEquals(List.of("defaults"), calls);
        assertEquals(List.of(), undelivered);
    }
}
