package com.allenex.syrefen;

import com.google.firebase.FirebaseApp;

/**
 * The app as the tests run it (robolectric.properties): Robolectric makes an application for each test in one
 * process, and Firebase keeps its default app across them, so it is cleared before the app starts again.
 */
public class TestApp extends App
{
	@Override
	public void onCreate()
	{
		FirebaseApp.clearInstancesForTest();
		super.onCreate();
	}
}
