/*
 * Drives ReactModuleNavigator with a recording EventTracker and NavigationHost, plus a Promise
 * that remembers how it was settled. Opening a path hands the name and an optional Bundle to the
 * tracker. The promise resolves with null on success and is rejected with a fixed code and message
 * when the tracker's Completable fails. close reaches the host's back press through the main
 * looper.
 */
package com.allenex.syrefen.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import com.allenex.syrefen.services.app.EventTracker;
import com.allenex.syrefen.ui.services.NavigationHost;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import io.reactivex.Completable;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The React app's "Navigator" module: app paths go to the app's tracker, and close goes back. */
@RunWith(RobolectricTestRunner.class)
public class ReactModuleNavigatorTest {

    private final List<String> paths = new ArrayList<>();
    private final List<Bundle> arguments = new ArrayList<>();
    private int backPresses;

    /**
     * Paths starting with "bad:" fail. Other paths are recorded inside fromAction, so a recorded
     * path also proves the navigator subscribed to the Completable.
     */
    private final EventTracker tracker = (name, data) -> {
        if (name.startsWith("bad:")) {
            return Completable.error(new IllegalArgumentException(name));
        }
        return Completable.fromAction(() -> {
            paths.add(name);
            arguments.add(data);
        });
    };

    private final NavigationHost host = new NavigationHost() {
        // navigateBack does nothing and only onBackPressed is counted, so the close test can tell
        // the two apart.
        @Override public void navigateBack(boolean fromSystem) { }
        @Override public void onBackPressed() { backPresses++; }
    };

    private final ReactModuleNavigator navigator = new ReactModuleNavigator(
            new ReactApplicationContext(RuntimeEnvironment.getApplication()), tracker, host);

    /** Records how a promise was settled. */
    private static class Settled implements Promise {
        final List<Object> resolved = new ArrayList<>();
        String rejectedCode;
        String rejectedMessage;

        @Override public void resolve(Object value) { resolved.add(value); }
        @Override public void reject(String code, String message) { rejectedCode = code; rejectedMessage = message; }
        @Override public void reject(String code, Throwable throwable) { rejectedCode = code; }
        @Override public void reject(String code, String message, Throwable throwable) { rejectedCode = code; rejectedMessage = message; }
        /**
         * An empty code still marks that a code-less rejection happened, since rejectedCode stays
         * null only when nothing rejected.
         */
        @Override public void reject(Throwable throwable) { rejectedCode = ""; }
    }

    @Test
    public void urlWithTitleOpensThePathWithTheTitleAsArgument() {
        Settled promise = new Settled();

        navigator.openUrlWithTitle("syrefen://schedule/5", "Keynote", promise);

        assertEquals(List.of("syrefen://schedule/5"), paths);
        assertEquals("Keynote", arguments.get(0).getString("title"));
        assertEquals(1, promise.resolved.size());
        // The navigator resolves with null, not with a value of its own.
        assertNull(promise.resolved.get(0));
    }

    @Test
    public void failingPathRejectsThePromiseAndPlainUrlHasNoArguments() {
        Settled failed = new Settled();
        // The tracker errors before its action runs, so nothing is added to paths or arguments.
        navigator.openUrl("bad:path", failed);
        assertEquals("ev_navigator_incorrect_arguments", failed.rejectedCode);
        assertEquals("Unable to open path bad:path", failed.rejectedMessage);
        assertTrue(failed.resolved.isEmpty());

        Settled opened = new Settled();
        navigator.openUrl("https://127.0.0.1/page", opened);
        // Index 0 holds this call's Bundle because the failing call above recorded none. Plain
        // openUrl passes no arguments at all.
        assertNull(arguments.get(0));
    }

    @Test
    public void closeGoesBackOnTheMainThread() {
        navigator.close();
        // close posts its work to the main looper, and idle runs it so the back press is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backPresses);
    }
}
