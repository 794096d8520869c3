/*
 * Drives ReactPresenter with a ReactModel2 whose availability and app Single the test changes
 * between steps, and a ReactScreen that logs each call by name in order. When the model is not
 * available, the presenter asks for overlay permission and stops there. Once available, it hides
 * the error, shows loading and subscribes to the app. It shows the app on success, or hides
 * loading and shows the error on failure. The loaded app receives a completion that closes the
 * screen through the router, and a detached view receives no further calls.
 */
package com.allenex.syrefen.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.facebook.react.ReactRootView;
import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The React screen's presenter: overlay permission first where needed, then the app or the error view. */
@RunWith(RobolectricTestRunner.class)
public class ReactPresenterTest {

    private final List<String> shown = new ArrayList<>();
    private final List<String> routed = new ArrayList<>();

    /**
     * Read on every isAvailable call, so flipping it between calls changes the presenter's next
     * decision.
     */
    private boolean available;
    private Single<ReactApp> app;

    private final ReactModel2 model = new ReactModel2() {
        @Override public Single<ReactApp> getReactApp() { return app; }
        @Override public boolean isAvailable() { return available; }
        @Override public String getScreenName() { return "Activity feed News"; }
    };

    private final ReactScreen screen = new ReactScreen() {
        @Override public void showReactApp(ReactApp reactApp) { shown.add("app"); }
        @Override public void hideLoading() { shown.add("loading hidden"); }
        @Override public void showLoading() { shown.add("loading"); }
        @Override public void hideError() { shown.add("error hidden"); }
        @Override public void showError() { shown.add("error"); }
        @Override public void requestOverlayPermission() { shown.add("permission"); }
    };

    /** A loaded app that only keeps its back action. */
    private static class LoadedApp implements ReactApp {
        /**
         * Set by the presenter. Invoking it is how a back press the app did not handle reaches the
         * router.
         */
        Function0<Unit> completion;

        @Override public void showIn(ReactRootView view, Function0<Unit> afterInit) { }
        @Override public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }
        @Override public Function0<Unit> getCompletion() { return completion; }
        @Override public void setCompletion(Function0<Unit> completion) { this.completion = completion; }
        @Override public boolean onBackPressed() { return false; }
        @Override public boolean isStarted() { return true; }
        @Override public void onViewAppeared() { }
        @Override public void onViewDestroyed() { }
        @Override public void onViewDisappeared() { }
    }

    private final ReactPresenter presenter = new ReactPresenter(model, () -> routed.add("close"));

    @Before
    public void runIoWorkInPlace() {
        // Work subscribed on the io scheduler runs in place. Main-thread work still goes through
        // Robolectric's main looper, hence the idle calls.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void permissionIsAskedFirstThenTheAppIsShownWithItsBackAction() {
        LoadedApp loaded = new LoadedApp();
        app = Single.just(loaded);

        presenter.attachView(screen);
        // Still unavailable: after attaching and one grant there is a single permission request
        // and nothing else.
        presenter.onPermissionGranted();
        assertEquals(List.of("permission"), shown);

        available = true;
        presenter.onPermissionGranted();
        // The app is shown on the main looper, so the log grows only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        // On success there is no "loading hidden"; the log ends with the app shown.
        assertEquals(List.of("permission", "error hidden", "loading", "app"), shown);

        // Back in an app that does not handle it leaves the screen.
        loaded.completion.invoke();
        assertEquals(List.of("close"), routed);
    }

    @Test
    public void failedLoadShowsTheErrorAndDetachedViewIsLeftAlone() {
        available = true;
        // The load fails, taking the error branch.
        app = Single.error(new IllegalArgumentException("Unsupported ReactNativeComponent type"));

        presenter.attachView(screen);
        shadowOf(Looper.getMainLooper()).idle();
        // On failure, loading is hidden before the error view is shown.
        assertEquals(List.of("error hidden", "loading", "loading hidden", "error"), shown);

        presenter.detachView();
        // After detachView, a later onViewAppeared must not reach the screen, so the log stays at
        // the four calls above.
        presenter.onViewAppeared();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, shown.size());
    }
}
