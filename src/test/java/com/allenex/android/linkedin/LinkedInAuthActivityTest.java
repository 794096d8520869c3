/*
 * Runs the sign-in activity under Robolectric and calls its web view client directly. The first
 * test checks the loaded page's host and query, that ordinary pages stay in the view, and that a
 * redirect with an error finishes the activity. The second covers the cancel page and a launch
 * without configuration.
 */
package com.allenex.android.linkedin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allenex.android.linkedin.auth.AuthActivity;
import com.allenex.android.linkedin.auth.AuthError2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LinkedIn sign-in: the sign-in page opens on LinkedIn's authorization address with the
 * app's id, redirect and scope; a redirect without a code, a missing configuration and the
 * cancel link each end the sign-in with their own result.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkedInAuthActivityTest {

    private static final String REDIRECT = "http://127.0.0.1/linkedin/callback";

    /**
     * setup() runs the activity through creation and resume, so the page is loaded, or the
     * activity already finishing, when it returns.
     */
    private Activity start(boolean withConfig) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class)
                .putExtra("com.allenex.android.linkedin.scope", "r_liteprofile r_emailaddress");
        if (withConfig) {
            intent.putExtra("com.allenex.android.linkedin.app_config", new LinkedInSdk.Config("app-id", "app-key", REDIRECT));
        }
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    /**
     * Reads the error parcelable from the result intent, and throws if the activity set none.
     */
    private static int errorCode(Activity activity) {
        AuthError2 error = shadowOf(activity).getResultIntent().getParcelableExtra("com.allenex.android.linkedin.error");
        return error.getCode();
    }

    @Test
    public void opensTheAuthorizationPageAndEndsOnARedirectWithoutCode() {
        Activity activity = start(true);
        WebView webView = activity.findViewById(R.id.webView);
        Uri page = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("www.linkedin.com", page.getHost());
        assertEquals("app-id", page.getQueryParameter("client_id"));
        assertEquals(REDIRECT, page.getQueryParameter("redirect_uri"));
        assertEquals("r_liteprofile r_emailaddress", page.getQueryParameter("scope"));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Returning false lets the web view load the page itself, and sign-in continues.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.linkedin.com/some/page"));
        assertFalse(activity.isFinishing());

        // Loading the registered redirect ends sign-in. This one carries an error instead of a
        // code.
        client.shouldOverrideUrlLoading(webView, REDIRECT + "?error=user_cancelled_login");
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(1003, errorCode(activity));
    }

    @Test
    public void theCancelLinkAndAMissingConfigurationEndTheSignIn() {
        Activity activity = start(true);
        WebView webView = activity.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The cancel path inside another page's query parameter does not end sign-in.
        client.shouldOverrideUrlLoading(webView, "https://www.linkedin.com/uas/login?cancel_redirect=%2Foauth%2Fcancel");
        assertFalse(activity.isFinishing());
        // Loading the cancel page itself finishes with RESULT_CANCELED.
        client.shouldOverrideUrlLoading(webView, "https://www.linkedin.com/oauth/cancel");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // Without the configuration extra the activity finishes during setup, with its own error
        // code.
        Activity unconfigured = start(false);
        assertTrue(unconfigured.isFinishing());
        assertEquals(1001, errorCode(unconfigured));
    }
}
