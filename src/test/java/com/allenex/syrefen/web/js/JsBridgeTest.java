/*
 * Robolectric tests of the JavaScript bridge. They check that JsToolbar calls from the page reach
 * the native WebToolbar only once the main looper runs, and that toolbar button clicks evaluate
 * page callbacks on the WebView. They check that JsAuthenticator routes a sign-in to the navigator
 * and holds the page callback until the screen appears again. They also check how evaluateCallback
 * writes its arguments as script literals. Every check reads the shadow WebView's last evaluated
 * JavaScript, so null there means no script ran at all.
 */
package com.allenex.syrefen.web.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.webkit.WebView;
import com.allenex.syrefen.web.R;
import com.allenex.syrefen.web.WebToolbar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The JavaScript bridge: page calls change the native toolbar, and native events call back into the page. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * The Robolectric application context, shared by every WebView and toolbar the tests build.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pageSetsToolbarAndHearsItsButtons() {
        WebView webView = new WebView(context);
        WebToolbar toolbar = new WebToolbar(context);
        JsToolbar js = new JsToolbar(webView, toolbar);

        // Bridge calls arrive off the main thread and are applied on the main looper.
        js.setTitle("Agenda");
        js.setEndButtonText("Save");
        js.setStartButtonImage(7);
        // Until the queued main-looper tasks are drained here, none of the three changes is
        // visible to the assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Agenda", ((TextView) toolbar.findViewById(R.id.webToolbarTitleView)).getText().toString());
        // An unknown icon type binds no listener, so the start button does not call the page.
        toolbar.findViewById(R.id.webToolbarButtonStartView).performClick();
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        toolbar.findViewById(R.id.webToolbarButtonEndView).performClick();
        // The end button is heard by the page as its right button, with no arguments passed.
        assertEquals("SyrefenCallbacks.OnRightButtonClicked()", shadowOf(webView).getLastEvaluatedJavascript());

        // After disposal, queued toolbar changes are dropped.
        js.setTitle("Later");
        // dispose comes after setTitle but before the looper runs, so the title change that is
        // already queued must be dropped too, not only calls made after disposal.
        js.dispose();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Agenda", ((TextView) toolbar.findViewById(R.id.webToolbarTitleView)).getText().toString());
    }

    @Test
    public void signInFromThePageCallsItBackWhenTheScreenShowsAgain() {
        WebView webView = new WebView(context);
        // A one-element array lets the anonymous router count calls, since inner classes can only
        // capture effectively final locals.
        int[] signIns = {0};
        JsAuthenticator js = new JsAuthenticator(webView, new JsNavigatorRouter() {
            @Override public void openMenu() { }
            @Override public void close() { }
            @Override public void navigateHome() { signIns[0]++; }
        });

        // cb7 is the page's callback id; it must come back verbatim, quoted, in the script
        // evaluated later.
        js.auth("cb7");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, signIns[0]);
        // Signing in only navigates; no script runs before the view appears.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        js.onViewAppeared();
        assertEquals("window._ev_internal.evaluateCallback(\"cb7\")", shadowOf(webView).getLastEvaluatedJavascript());

        // The callback is made once: a later appearance does not repeat it.
        webView.evaluateJavascript("marker()", null);
        js.onViewAppeared();
        assertEquals("marker()", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void callbackArgumentsAreQuotedForTheScript() {
        WebView webView = new WebView(context);

        JsCallbacksKt.evaluateCallback(webView, "cb1", "say \"hi\"\n", true, null, 2, new JsonText("{\"a\":1}"));

        // The string gets its quotes and newline escaped, while true, null and 2 stay bare
        // literals. The JsonText becomes a quoted string whose text starts with [json].
        assertEquals("window._ev_internal.evaluateCallback(\"cb1\", \"say \\\"hi\\\"\\n\", true, null, 2, \"[json]{\\\"a\\\":1}\")",
                shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test(expected = IllegalArgumentException.class)
    public void callbackRejectsArgumentsThePageCannotRead() {
        // A plain Object has no script form, so evaluateCallback must throw instead of evaluating
        // anything.
        JsCallbacksKt.evaluateCallback(new WebView(context), "cb1", new Object());
    }
}
