/*
 * Checks that starting the app puts its settings into Koin as properties, and that two system
 * properties send the API and chat connections to other servers. The after-hook clears those
 * properties so that an override set in one test cannot reach a later test that expects the
 * shipped values.
 */
package com.allenex.syrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allenex.syrefen.api.network.ApiConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The application of the manifest starts Koin with the settings shipped with the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	@After
	public void clearOverrides()
	{
		// System properties live as long as the JVM, while Robolectric makes a new application for
		// each test, so they are cleared after every test.
		System.clearProperty("syrefen.api.url");
		System.clearProperty("syrefen.chats.url");
	}

	@Test
	public void startsKoinWithTheShippedSettings()
	{
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);

		final Koin koin = GlobalContext.get().getKoin();
		final ApiConfig api = koin.getProperty("api.settings");
		assertEquals("http://127.0.0.1:8080/", api.getBaseUrl());
		assertEquals("ws://127.0.0.1:8081/websocket", koin.getProperty("chats.server.url"));
		assertEquals(4, (int) koin.<Integer>getProperty("app.auth.pinLength"));
		assertEquals("ru", koin.<String[]>getProperty("app.languages.supported")[0]);
		assertEquals("core.db", koin.getProperty("core.db.name"));
	}

	@Test
	public void systemPropertiesPointTheAppAtOtherServers()
	{
		System.setProperty("syrefen.api.url", "http://127.0.0.1:9123/base");
		System.setProperty("syrefen.chats.url", "ws://127.0.0.1:9124/websocket");

		// App.settings is called directly, so the overrides are read without starting Koin again.
		final Map<String, Object> settings = App.settings(RuntimeEnvironment.getApplication());

		// The override has no trailing slash, and one is added: ".../base" becomes ".../base/".
		// The time URL follows the same API address.
		assertEquals("http://127.0.0.1:9123/base/", ((ApiConfig) settings.get("api.settings")).getBaseUrl());
		assertEquals("http://127.0.0.1:9123/base/", settings.get("api.url.time"));
		assertEquals("ws://127.0.0.1:9124/websocket", settings.get("chats.server.url"));
	}
}
