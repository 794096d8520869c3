/*
 * Resolves the app's launcher intent through the package manager and starts the activity it names
 * under Robolectric. After draining the main looper, it checks that Flow's top key is no longer
 * the splash, then prints that key and every visible non-empty text. A backend stub serving the
 * example data file is started once per class, and its base URL is published through a system
 * property unless one was already given.
 */
package com.allenex.syrefen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import flow.Flow;
import stubs.server.BackendServer;

/**
 * The app starts the way a user starts it: the launcher entry of the manifest, then the splash,
 * then the first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	/**
	 * Stays null when an external URL was supplied; stopServer relies on that to leave the
	 * property untouched.
	 */
	private static BackendServer server;

	/** The backend replacement with the example data file, unless -Dsyrefen.api.url names a running one. */
	@BeforeClass
	public static void startServer() throws Exception
	{
		if (System.getProperty("syrefen.api.url") == null)
		{
			// Port 0 picks a free port; the data path is resolved against the working directory.
			server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
			System.setProperty("syrefen.api.url", server.baseUrl());
		}
	}

	@AfterClass
	public static void stopServer()
	{
		if (server != null)
		{
			// Cleared only when this class set it, so a URL passed on the command line is kept.
			System.clearProperty("syrefen.api.url");
			server.stop();
		}
	}

	@Test
	public void launcherStartsMainActivityAndLeavesTheSplash() throws Exception
	{
		final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Null when no activity in the merged manifest handles MAIN/LAUNCHER for the package.
		final ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		assertNotNull(entry);
		assertEquals("com.allenex.syrefen.ui.MainActivity", entry.activityInfo.name);

		// Loaded by the resolved name, so the started class is whatever the manifest declares;
		// asSubclass throws if it is not an Activity.
		final Class<? extends Activity> main = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
		final Activity activity = Robolectric.buildActivity(main, launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name)).setup().get();
		// Idling runs the posted work that moves the app off the splash before the history is
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		final Object top = Flow.get(activity).getHistory().top();
		// Compared by simple name, so the test needs no reference to the splash key type.
		assertNotEquals("SplashKey", top.getClass().getSimpleName());

		// What the screen shows: the screen key and its texts
		System.out.println("Screen: " + top);
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Depth-first walk that skips a whole subtree when its root is not VISIBLE and prints only
	 * TextViews that have text.
	 */
	private static void print(final View view)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
