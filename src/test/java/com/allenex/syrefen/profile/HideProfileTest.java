/*
 * Drives HideProfilePresenterImpl by reflection with every collaborator a proxy that records its
 * calls into one shared list, then compares that list for one successful and two failed hides. The
 * presenter, its source, router and view types are loaded by name; the presenter is built from its
 * first declared constructor, attached to a view proxy and told to hide. Rx schedulers are
 * replaced by trampoline before each test, so the whole chain finishes before hide returns and the
 * list can be checked at once.
 */
package com.allenex.syrefen.profile;

import static org.junit.Assert.assertEquals;

import com.allenex.syrefen.api.exception.NetworkException;
import com.allenex.syrefen.auth.service.SignInFlow;

import io.reactivex.Completable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Hiding the profile: a hidden profile is tracked and the sign-in flow runs again; a
 * failure shows the matching message and keeps the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class HideProfileTest {

    /**
     * Shared by all proxies, so it holds one order of calls across source, router, view and
     * sign-in flow; it is cleared by hand between hides in one test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void schedulers() {
        // Both the io and the main-thread scheduler run work in place on the calling thread, so no
        // waiting is needed.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        // Restores the default schedulers so later tests are not left on trampoline.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private Object proxy(String type, Completable hide) throws ClassNotFoundException {
        Class<?> c = Class.forName(type);
        // One handler serves any interface; every method not named below is recorded by name and
        // returns null, which suits void methods such as showLoading.
        return Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, (p, m, args) -> {
            switch (m.getName()) {
                case "hide": return hide;
                // "signIn" is recorded only when the returned Completable is subscribed, so its
                // presence shows the presenter ran the flow, not just asked for it.
                case "signIn": return Completable.fromAction(() -> calls.add("signIn"));
                // The message argument is a resource id, so the entry reads "error:" followed by
                // that int.
                case "showError": calls.add("error:" + args[0]); return null;
                default: calls.add(m.getName()); return null;
            }
        });
    }

    private void hide(Completable result) throws Exception {
        String pkg = "com.allenex.syrefen.profile.ui.hide.";
        Class<?> impl = Class.forName(pkg + "HideProfilePresenterImpl");
        // Assumes the first declared constructor takes source, router and sign-in flow in that
        // order; setAccessible lets a non-public constructor be called.
        Constructor<?> constructor = impl.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        // Every proxy answers hide with the same result, so whichever collaborator the presenter
        // asks gets the outcome under test.
        Object presenter = constructor.newInstance(proxy(pkg + "HideProfileSource", result),
                proxy(pkg + "HideProfileRouter", result), proxy(SignInFlow.class.getName(), result));
        // The view is attached before hide so the loading and error calls have a target.
        impl.getMethod("attach", Class.forName(pkg + "HideProfileView")).invoke(presenter, proxy(pkg + "HideProfileView", result));
        impl.getMethod("hide").invoke(presenter);
    }

    @Test
    public void aHiddenProfileIsTrackedAndSignInRunsAgain() throws Exception {
        hide(Completable.complete());
        assertEquals(List.of("showLoading", "trackHide", "signIn"), calls);
    }

    @Test
    public void aFailureShowsItsMessage() throws Exception {
        hide(Completable.error(new NetworkException(new java.io.IOException("offline"))));
        // A NetworkException maps to error_network, and loading is hidden before the message is
        // shown.
        assertEquals(List.of("showLoading", "hideLoading", "error:" + R.string.error_network), calls);

        calls.clear();
        hide(Completable.error(new IllegalStateException("500")));
        // Any other failure, here an IllegalStateException, maps to error_api.
        assertEquals(List.of("showLoading", "hideLoading", "error:" + R.string.error_api), calls);
    }
}
