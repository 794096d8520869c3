package com.allenex.syrefen.analytics;

import static org.junit.Assert.assertEquals;

import com.allenex.syrefen.auth.AuthMethod;
import com.allenex.syrefen.auth.AuthSource;
import com.allenex.syrefen.registration.base.RegistrationTracker;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.JvmClassMappingKt;

/**
 * The Analytics of the App's Koin sends what the screens report to Google Analytics with the shipped tracking id:
 * the screen the dispatcher shows, under the event it selected, and a sign-in as the PIN screen logs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest
{
	@Test
	public void screenViewAndSignInReachTheGoogleTracker() throws Exception
	{
		final Analytics analytics = GlobalContext.get().getKoin().get(
				JvmClassMappingKt.getKotlinClass(Analytics.class), null, null);
		final List<Map<String, String>> queued = hits();
		final int before = queued.size();

		analytics.setConfId(42L); // ContentDispatcher, on the selected event
		analytics.logChatError("Schedule"); // TransitionPicker, on the screen shown
		new RegistrationTracker(analytics).logAuthorization(AuthSource.CHAT, AuthMethod.USER_FOUND_WITH_PHONE);

		final List<Map<String, String>> sent = new ArrayList<>(queued.subList(before, queued.size()));
		assertEquals(2, sent.size());
		assertEquals("screenview", sent.get(0).get("&t"));
		assertEquals("Schedule", sent.get(0).get("&cd"));
		assertEquals("42", sent.get(0).get("&cd2"));
		assertEquals("UA-PLACEHOLDER", sent.get(0).get("&tid"));
		assertEquals("Auth", sent.get(1).get("&ec"));
		assertEquals("Logged in", sent.get(1).get("&ea"));
		assertEquals("fromChat,foundUser,byPhone", sent.get(1).get("&el"));
		assertEquals("42", sent.get(1).get("&cd2"));
	}

	/** The hits queued in the Google Analytics stand-in, read in place. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> hits() throws Exception
	{
		final Field hits = GoogleAnalytics.class.getDeclaredField("hits");
		hits.setAccessible(true);
		return (List<Map<String, String>>) hits.get(GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()));
	}
}
