/*
 * Tests RequestPinPresenterImpl on its own, with hand-written model, router and view that record
 * into fields of the test. Navigation and view changes go into calls as short strings, and every
 * enable flag goes into enabled. The phone and email subjects stand in for the text fields, so
 * typing is simulated with onNext. The model stores what the presenter sets, and
 * getRegistrationInfo answers with the current status field, so changing that field between clicks
 * changes the registration answer. The io and main-thread schedulers are replaced with trampoline
 * so all work runs synchronously on the test thread.
 */
package com.allenex.syrefen.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allenex.syrefen.api.content.entities.ProfileComponent;
import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType;
import com.allenex.syrefen.api.mobile.entities.RegistrationRequest;
import com.allenex.syrefen.api.mobile.entities.RegistrationResponse;
import com.allenex.syrefen.api.mobile.entities.RegistrationStatus;
import com.allenex.syrefen.country.ui.CountryCodeModel;
import com.allenex.syrefen.registration.base.RegistrationTracker;
import com.allenex.syrefen.registration.requestpin.PhoneInput;
import com.allenex.syrefen.registration.requestpin.RequestPinContract;
import com.allenex.syrefen.registration.requestpin.RequestPinPresenter;
import com.allenex.syrefen.registration.requestpin.RequestPinPresenterImpl;
import com.allenex.syrefen.registration.requestpin.RequestPinRouter;
import com.allenex.syrefen.registration.requestpin.RequestPinView;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Asking for a PIN (the phone path runs in OpenEventSignInTest): switching to e-mail, continuing
 * needs a valid address, and a declined or premoderated registration keeps the user on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPinPresenterTest {

    /**
     * These are hot subjects: a value sent before the presenter subscribes is lost, so input is
     * pushed only after attach.
     */
    private final PublishSubject<CharSequence> phone = PublishSubject.create();
    private final PublishSubject<CharSequence> email = PublishSubject.create();
    private final List<String> calls = new ArrayList<>();
    /**
     * Both setContinueEnabled and setRegistrationEnabled append here, and the tests read only the
     * last entry.
     */
    private final List<Boolean> enabled = new ArrayList<>();
    private ConfirmationType type;
    private String login;
    private String sentPhone;
    /**
     * The status starts as REGISTERED, and the test overwrites it before each continue click.
     */
    private RegistrationStatus status = RegistrationStatus.REGISTERED;

    private final RequestPinContract model = new RequestPinContract() {
        private final RegistrationTracker tracker = new RegistrationTracker(TestSupport.analytics());
        // The test only types e-mail addresses, so no parsed phone input is ever needed.
        @Override public PhoneInput parsePhoneInput(CharSequence input) { return null; }
        @Override public void setConfirmationType(ConfirmationType t) { type = t; }
        @Override public void setEmail(String e) { }
        @Override public void setLogin(String l) { login = l; }
        @Override public void setPhone(String p) { sentPhone = p; }
        @Override public Single<RegistrationInfo> getRegistrationInfo() {
            // The answer is built on every call, so it carries whatever status is set at the
            // moment of the click, along with the phone last passed to setPhone.
            return Single.just(new RegistrationInfo(new RegistrationRequest(101, "Anna", "Petrova", sentPhone, null, null),
                    new RegistrationResponse("1001", status)));
        }
        @Override public Maybe<ConfirmationType> observeConfirmationType() { return Maybe.empty(); }
        @Override public void setCountryCode(CountryCodeModel countryCode) { }
        @Override public Single<CountryCodeModel> observeCountrySelected() { return Single.just(new CountryCodeModel("RU", 7, 0)); }
        @Override public Observable<Set<ConfirmationType>> observeConfirmationTypes() {
            // Offering both EMAIL and SMS gives the switch something to switch to, and after
            // switching the button is expected to stay visible.
            return Observable.just(EnumSet.of(ConfirmationType.EMAIL, ConfirmationType.SMS));
        }
        @Override public RegistrationTracker getAnalytics() { return tracker; }
        @Override public Maybe<ProfileComponent> profileComponent() { return Maybe.empty(); }
        @Override public Completable skipRegistration() { return Completable.complete(); }
    };

    private final RequestPinRouter router = new RequestPinRouter() {
        @Override public void navigateToNextStep() { calls.add("next"); }
        @Override public void navigateBack() { calls.add("countries"); }
        @Override public void openEvents() { calls.add("events"); }
        @Override public void returnToAuthRoot() { calls.add("root"); }
        @Override public void goBack() { calls.add("back"); }
    };

    private final RequestPinView view = new RequestPinView() {
        @Override public void setCountryCode(CountryCodeModel countryCode) { }
        @Override public void setPhoneNumber(String number) { }
        // The string resource id is recorded, so the expected list can be built from the same
        // R.string constant.
        @Override public void setTitle(int txt) { calls.add("title:" + txt); }
        @Override public void setSwitchButtonVisible(boolean visible) { calls.add("switch:" + visible); }
        @Override public void setSwitchButtonTitle(int txt) { }
        @Override public void showPremoderationMessage() { calls.add("pending"); }
        @Override public void showError(int error) { calls.add("error:" + error); }
        @Override public void hideLoading() { }
        @Override public void showLoading() { }
        @Override public void setCountrySelectViewEnabled(boolean e) { }
        @Override public void setContinueEnabled(boolean e) { enabled.add(e); }
        @Override public Observable<CharSequence> phoneInput() { return phone; }
        @Override public Observable<CharSequence> emailInput() { return email; }
        @Override public void setPhoneInputVisible(boolean visible) { calls.add("phone:" + visible); }
        @Override public void setEmailInputVisible(boolean visible) { calls.add("email:" + visible); }
        @Override public void setRegistrationEnabled(boolean e) { enabled.add(e); }
    };

    @Before
    public void schedulers() {
        // Trampoline runs each scheduled task at once on the calling thread, so a result is
        // visible right after the call that caused it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        // Both plugin sets are reset so later tests get the real schedulers back.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * attach can already set view state, which is why the test clears calls right after it.
     */
    private RequestPinPresenter attached() {
        RequestPinPresenter presenter = new RequestPinPresenterImpl(model, router);
        presenter.attach(view);
        return presenter;
    }

    @Test
    public void switchingToEmailAndRefusedRegistrations() {
        RequestPinPresenter presenter = attached();
        // Clearing here drops what attach recorded and leaves only the effects of the switch.
        calls.clear();
        presenter.onSwitchClicked();
        assertEquals(ConfirmationType.EMAIL, type);
        // The order is part of the check: title first, then the switch visible, e-mail shown and
        // phone hidden.
        assertEquals(List.of("title:" + R.string.auth_request_pin_title_email, "switch:true", "email:true", "phone:false"), calls);
        // "anna@" has no domain, so the last enable flag must be false.
        email.onNext("anna@");
        assertFalse(enabled.get(enabled.size() - 1));
        // The surrounding spaces do not make the address invalid, so the last flag turns true.
        email.onNext(" anna.petrova@example.org ");
        assertTrue(enabled.get(enabled.size() - 1));

        calls.clear();
        // With DECLINED the presenter shows only the declined error and navigates nowhere.
        status = RegistrationStatus.DECLINED;
        presenter.onContinueClicked();
        assertEquals(List.of("error:" + R.string.auth_signup_status_declined), calls);
        // Continue is enabled again after the error, so the user can retry from the same screen.
        assertTrue(enabled.get(enabled.size() - 1));

        calls.clear();
        // With PREMODERATION only the pending message appears, with no error and no navigation.
        status = RegistrationStatus.PREMODERATION;
        presenter.onContinueClicked();
        assertEquals(List.of("pending"), calls);
    }
}
