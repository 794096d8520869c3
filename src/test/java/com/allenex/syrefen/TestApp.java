/*
 * Runs the app's normal start-up after resetting state that the process would otherwise carry from
 * one test's application to the next.
 */
package com.allenex.syrefen;

import com.google.firebase.FirebaseApp;

/**
 * The app as the tests run it (robolectric.properties): Robolectric makes an application for each test in one
 * process, and Firebase keeps its default app across them, so it is cleared before the app starts again. The
 * platform always has a default uncaught-exception handler, which Logger2 hands crashes on to; the test JVM has
 * none, so one that prints them stands in (the timers of earlier tests' applications still run, and their errors
 * arrive in later tests).
 */
public class TestApp extends App
{
	@Override
	public void onCreate()
	{
		// Must come before super.onCreate, which would otherwise meet the default Firebase app
		// left by the previous test.
		FirebaseApp.clearInstancesForTest();
		// Installed only when none is set, so a handler that already exists is kept.
		if (Thread.getDefaultUncaughtExceptionHandler() == null)
		{
			Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
		}
		super.onCreate();
	}
}
