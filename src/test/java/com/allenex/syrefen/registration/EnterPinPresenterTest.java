/*
 * Drives EnterPinPresenterImpl with a model whose submit result and PIN status the test swaps
 * between steps, and with a listener and a view that log calls by name. PIN text arrives through a
 * BehaviorRelay, and each new PIN is submitted. A failure clears the field, then shows a message
 * chosen by the error type. Resend follows the status the model reports, and sign-up goes to the
 * listener.
 */
package com.allenex.syrefen.registration;

import static org.junit.Assert.assertEquals;

import com.allenex.syrefen.api.content.entities.ProfileComponent;
import com.allenex.syrefen.api.exception.UnauthorizedException;
import com.allenex.syrefen.api.mobile.entities.PinStatus;
import com.allenex.syrefen.auth.service.AuthError;
import com.allenex.syrefen.auth.service.AuthException;
import com.allenex.syrefen.registration.base.PostAuthAction;
import com.allenex.syrefen.registration.base.RegistrationTracker;
import com.allenex.syrefen.registration.enterpin.EnterPinListener;
import com.allenex.syrefen.registration.enterpin.EnterPinModel;
import com.allenex.syrefen.registration.enterpin.EnterPinPresenter;
import com.allenex.syrefen.registration.enterpin.EnterPinPresenterImpl;
import com.allenex.syrefen.registration.enterpin.EnterPinView3;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Entering the PIN (a sign-in by PIN runs in OpenEventSignInTest): a wrong PIN, a locked sign-in and
 * a failing server each show their message, and resending follows the PIN status.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterPinPresenterTest {

    private final List<String> calls = new ArrayList<>();
    private final List<String> submitted = new ArrayList<>();
    /**
     * Starts with an empty string that a new subscriber receives at once. PINs accepted later
     * reach the presenter synchronously.
     */
    private final BehaviorRelay<String> pin = BehaviorRelay.createDefault("");
    /**
     * Read by submitPin on every call, so a test sets the outcome before typing the PIN it applies
     * to.
     */
    private Single<PostAuthAction> result = Single.just(PostAuthAction.SHOW_INFO);
    /**
     * Read by pinStatus on every call. SENT is the outcome resend sees unless a test changes it.
     */
    private Single<PinStatus> pinStatus = Single.just(new PinStatus(PinStatus.Status.SENT));

    private final EnterPinModel model = new EnterPinModel() {
        private final RegistrationTracker tracker = new RegistrationTracker(TestSupport.analytics());
        // The four-digit PINs typed below match this length.
        @Override public int getPinLength() { return 4; }
        @Override public Single<PostAuthAction> submitPin(String pin) { submitted.add(pin); return result; }
        @Override public Single<Boolean> isClosed() { return Single.just(false); }
        @Override public Single<Boolean> isAuthMethodUnset() { return Single.just(true); }
        @Override public Single<PinStatus> pinStatus() { return pinStatus; }
        @Override public Single<Boolean> isPhoneAttendee() { return Single.just(true); }
        @Override public Maybe<String> getContactInformation() { return Maybe.just("+7 900 111-22-33"); }
        @Override public Single<Boolean> isPhoneAttendeeIdPresent() { return Single.just(true); }
        @Override public RegistrationTracker getAnalytics() { return tracker; }
        @Override public Maybe<ProfileComponent> profileComponent() { return Maybe.empty(); }
        @Override public Completable skipRegistration() { return Completable.complete(); }
    };

    private final EnterPinListener listener = new EnterPinListener() {
        @Override public void showNextScreen() { calls.add("next"); }
        @Override public void signUp() { calls.add("signUp"); }
        @Override public void switchMethod() { calls.add("switchMethod"); }
        @Override public void openEvents() { calls.add("events"); }
        @Override public void returnToAuthRoot() { calls.add("root"); }
        @Override public void goBack() { calls.add("back"); }
    };

    private final EnterPinView3 view = new EnterPinView3() {
        private String screenName = "";
        @Override public void setRegisterButtonTitle(int title) { }
        @Override public String getScreenName() { return screenName; }
        @Override public void setScreenName(String name) { screenName = name; }
        @Override public void setRegisterButtonVisible(boolean isVisible) { calls.add("signUpVisible:" + isVisible); }
        @Override public void setSendPinButtonVisible(boolean isVisible) { calls.add("resendVisible:" + isVisible); }
        @Override public void setSendPinButtonEnabled(boolean isEnabled) { }
        @Override public void showSignupPending() { calls.add("pending"); }
        @Override public void setPinLength(int length) { calls.add("length:" + length); }
        @Override public Observable<String> pinInput() { return pin; }
        // Logs the message resource id; the retry action is not kept.
        @Override public void showError(int message, Runnable action) { calls.add("error:" + message); }
        @Override public void showResendText(int message, Object... args) { }
        @Override public void showBlocked(long milis) { calls.add("blocked:" + milis); }
        @Override public void focusPin() { calls.add("focus"); }
        @Override public void clearPin() { calls.add("clear"); }
        @Override public void showValue(String pin) { calls.add("value:" + pin); }
        @Override public void showProgress() { }
        @Override public void hideProgress() { }
    };

    private EnterPinPresenter presenter() {
        // Logs each post-auth action the presenter hands on, so an unexpected one would break the
        // exact call lists.
        EnterPinPresenter presenter = new EnterPinPresenterImpl(model, listener, action -> {
            calls.add("action:" + action);
            return Unit.INSTANCE;
        });
        presenter.bind(view);
        // Drops the calls made while binding, such as pin length and button visibility, so each
        // test's list holds only what its own steps cause.
        calls.clear();
        return presenter;
    }

    @Before
    public void schedulers() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Both the initial and the later main-thread schedulers run in place, so a PIN's whole
        // submit-and-fail path finishes inside accept.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void failuresShowTheirMessageAndClearThePin() {
        presenter();
        // The server rejects the PIN: the field is cleared first, then the wrong-PIN message is
        // shown.
        result = Single.error(new UnauthorizedException("Invalid pin code", null));
        pin.accept("1111");
        assertEquals(List.of("clear", "error:" + R.string.auth_enter_pin_wrong), calls);

        calls.clear();
        // A locked sign-in passes its delay of 90_000 ms on unchanged, giving "blocked:90000" and
        // no error message.
        result = Single.error(new AuthException(new AuthError.DelayError(AuthError.Type.DECLINED, 90_000)));
        pin.accept("2222");
        assertEquals(List.of("clear", "blocked:90000"), calls);

        calls.clear();
        // Any other failure falls back to the generic API error message.
        result = Single.error(new IllegalStateException("500"));
        pin.accept("3333");
        assertEquals(List.of("clear", "error:" + R.string.error_api), calls);
    }

    @Test
    public void resendingFollowsThePinStatus() {
        EnterPinPresenter presenter = presenter();
        // With status SENT, resend only focuses the PIN field.
        presenter.onResend();
        assertEquals(List.of("focus"), calls);

        calls.clear();
        // With PREMODERATION, resend shows the pending notice instead of focusing.
        pinStatus = Single.just(new PinStatus(PinStatus.Status.PREMODERATION));
        presenter.onResend();
        assertEquals(List.of("pending"), calls);

        calls.clear();
        // Sign-up goes straight to the listener, with no view call.
        presenter.onSignUp();
        assertEquals(List.of("signUp"), calls);
    }
}
