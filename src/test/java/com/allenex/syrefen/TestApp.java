package com.allenex.syrefen;

import com.google.firebase.FirebaseApp;
import java.util.logging.Handler;
import java.util.logging.Logger;

/**
 * The app as the tests run it (robolectric.properties): Robolectric makes an application for each test in one
 * process, and Firebase keeps its default app across them, so it is cleared before the app starts again. The
 * platform always has a default uncaught-exception handler, which Logger2 hands crashes on to; the test JVM has
 * none, so one that prints them stands in (the timers of earlier tests' applications still run, and their errors
 * arrive in later tests). The file log's java.util.logging logger is one for the whole JVM, and each app adds its
 * handler to it, so the earlier apps' handlers are closed first: else every record is queued once per earlier test.
 */
public class TestApp extends App
{
	@Override
	public void onCreate()
	{
		FirebaseApp.clearInstancesForTest();
		Logger fileLog = Logger.getLogger("confapp");
		for (Handler handler : fileLog.getHandlers())
		{
			fileLog.removeHandler(handler);
			handler.close();
		}
		if (Thread.getDefaultUncaughtExceptionHandler() == null)
		{
			Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
		}
		super.onCreate();
	}
}
