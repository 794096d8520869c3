/*
 * Drives WebViewPresenter with in-memory fakes. The model returns the statuses, online and eventId
 * fields set by each test; the view records every call as a string in shown; the router records
 * into routed. The io scheduler is swapped for trampoline so io work runs in place, and the main
 * looper is idled after each action. Tests compare the recorded sequences exactly, so the order of
 * the presenter's view calls is part of what they check.
 */
package com.allenex.syrefen.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import com.allenex.syrefen.auth.service.SignInFlow;
import com.allenex.syrefen.services.web.PresentationStyle;
import com.allenex.syrefen.services.web.ResourceResolver;
import com.allenex.syrefen.services.web.WebResource;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web screen's presenter: what it shows for each outcome of resolving the page, and where the menu button leads. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPresenterTest {

    /**
     * Records view calls in order and is cleared between phases of a test.
     */
    private final List<String> shown = new ArrayList<>();
    private final List<String> routed = new ArrayList<>();

    /**
     * Read each time prepareResource is called, so it must be set before appear().
     */
    private Observable<ResourceResolver.ResolverStatus> statuses;
    private boolean online = true;
    /**
     * Any non-negative id lets openMenu route to the menu; -1 makes it close instead.
     */
    private long eventId = 4L;

    private final WebDataSource model = new WebDataSource() {
        @Override public void clear() { shown.add("clear"); }
        // The field is read on every call, so a later change affects the next subscription.
        @Override public Observable<Long> getEventId() { return Observable.just(eventId); }
        @Override public Observable<ResourceResolver.ResolverStatus> prepareResource() { return statuses; }
        @Override public boolean isOnline() { return online; }
        // Its title is recorded as "title Page" when the view appears.
        @Override public WebResource getSettings() { return new WebResource.LinkResource("https://127.0.0.1/page", "Page"); }
        @Override public PresentationStyle getPresentationStyle() { return PresentationStyle.MENU; }
    };

    private final WebViewContract view = new WebViewContract() {
        @Override public void showPlaceholder() { shown.add("placeholder"); }
        @Override public void setTitle(String title) { shown.add("title " + title); }
        @Override public void showMenuButton() { shown.add("menu button"); }
        @Override public void showBackButton() { shown.add("back button"); }
        @Override public void hideKeyboard() { shown.add("keyboard hidden"); }
        @Override public void setupChromeClient() { shown.add("chrome client"); }
        @Override public void loadUrl(Uri uri) { shown.add("load " + uri); }
        @Override public void setProgress(float progress) { shown.add("progress " + progress); }
        @Override public void hideProgress() { shown.add("progress hidden"); }
    };

    private final ToolbarListener router = new ToolbarListener() {
        @Override public void onMenuClick() { routed.add("menu"); }
        @Override public void close() { routed.add("close"); }
    };

    /**
     * Sign-in completes at once, so it never holds up the page.
     */
    private final SignInFlow signIn = Completable::complete;

    /**
     * Field initialisers run in order, so model, router and signIn are already set here.
     */
    private final WebViewPresenter presenter = new WebViewPresenter(model, router, signIn);

    @Before
    public void runIoWorkInPlace() {
        // Every Schedulers.io() use runs on the calling thread until reset.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        // Restores the default schedulers so later tests are not affected.
        RxJavaPlugins.reset();
    }

    /**
     * attach must come before onViewAppeared; idling delivers work the presenter posted to the
     * main thread.
     */
    private void appear() {
        presenter.attach(view);
        presenter.onViewAppeared();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readyPageIsLoadedWhenOnlineAndReplacedByThePlaceholderOffline() {
        statuses = Observable.just(new ResourceResolver.ResolverStatus.Loading(0.5f),
                new ResourceResolver.ResolverStatus.Ready(Uri.parse("https://127.0.0.1/page")));
        appear();
        // The presenter reports progress 0.0 before the first Loading status, and float values
        // print as 0.0 and 0.5.
        assertEquals(List.of("menu button", "title Page", "clear", "chrome client", "progress 0.0",
                "progress 0.5", "load https://127.0.0.1/page"), shown);

        // Once a page was received, appearing again does not reload it.
        shown.clear();
        presenter.onViewAppeared();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), shown);

        shown.clear();
        online = false;
        // Offline, the statuses are replayed, but the placeholder takes the place of loading the
        // page.
        presenter.loadPage();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("progress 0.0", "progress 0.5", "placeholder"), shown);
    }

    @Test
    public void failedPageShowsThePlaceholder() {
        // Only the last two entries are checked, because the setup calls before them are the same
        // as in a successful load.
        statuses = Observable.error(new IllegalArgumentException("Unsupported resource"));
        appear();
        assertEquals(List.of("progress hidden", "placeholder"), shown.subList(shown.size() - 2, shown.size()));
    }

    @Test
    public void menuButtonOpensTheMenuUnlessThereIsNoEvent() {
        // A status stream that never emits, so no page work interleaves with the routing checks.
        statuses = Observable.never();
        appear();

        presenter.openMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("menu"), routed);

        // An id of -1 is read on the next getEventId call and means there is no event.
        eventId = -1L;
        presenter.openMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("menu", "close"), routed);
    }
}
