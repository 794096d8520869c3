/*
 * Robolectric tests of the app's log files. One test logs a marker, waits for the log file to grow
 * past its header and checks that the marker doesn't appear as plain text. The other opens the
 * menu, long-presses its logo, chooses the popup's first item and reads the mail intent the app
 * starts. A backend server started once per class serves the event that MeetingTestSupport's
 * openEvent opens, and its URL is passed through a system property.
 */
package com.allenex.syrefen.services;

import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.await;
import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.find;
import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.openEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allenex.syrefen.log.Logger2;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.menu.MenuKey;
import com.allenex.syrefen.ui.menu.logo.MenuLogoView;

import flow.Flow;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubs.server.BackendServer;

/**
 * The logs that the menu's "send logs" mails: the application installs the file logger, which
 * writes every message encrypted (after a 128-byte RSA key header) under the external logs folder;
 * a long press on the menu's logo offers "Send logs", which mails them zipped with a device summary.
 */
@RunWith(RobolectricTestRunner.class)
public class LogFilesTest
{
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
		System.setProperty("syrefen.api.url", server.baseUrl());
	}

	@AfterClass
	public static void stopServer()
	{
		System.clearProperty("syrefen.api.url");
		server.stop();
	}

	@Test
	public void messagesGoEncryptedToTheLogsFolder() throws Exception
	{
		final Application app = RuntimeEnvironment.getApplication();
		// The first log file in the folder that externalLogsDir gives for the app.
		final File log = new File(LogDirectoriesKt.externalLogsDir(app), "log-0.log");

		// Logs a marker whose plain text can then be searched for in the file.
		Logger2.info("LogFilesTest", "marker %s", "4711-plain");

		// The file logger writes on its own thread
		for (int i = 0; i < 50 && (!log.exists() || log.length() <= 128); i++)
		{
			// Up to 50 waits of 100 ms, 5 s in all. More than 128 bytes means something follows
			// the header described above.
			Thread.sleep(100);
		}
		assertTrue(log.exists() && log.length() > 128);
		// ISO-8859-1 maps every byte to one char, so any bytes decode, and a plain-text marker
		// would appear as the same characters.
		final String content = new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1);
		// Only the plain marker's absence is checked; the contents are not decrypted.
		assertFalse(content.contains("4711-plain"));
	}

	@Test
	public void theMenuMailsTheLogsAndADeviceSummary() throws Exception
	{
		openEvent();
		// Logs a marker so there is log output to zip.
		Logger2.info("LogFilesTest", "marker %s", "4711-plain");
		final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Flow.get(activity).set(new MenuKey());
		await("the menu's logo", () -> find(activity.getWindow().getDecorView(), MenuLogoView.class, null) != null);

		// A press of more than four seconds on the logo
		final View logo = find(activity.getWindow().getDecorView(), MenuLogoView.class, null);
		long now = SystemClock.uptimeMillis();
		// A press at (1,1). The release is stamped with a fresh uptime after a real 4.1 s sleep,
		// just over the four seconds the press needs.
		logo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Thread.sleep(4100);
		now = SystemClock.uptimeMillis();
		logo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		// Waits for a popup that contains the Send logs text.
		await("the send-logs item", () -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null
				&& find(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), TextView.class, "Send logs") != null);
		final ListView popup = find(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), ListView.class, null);
		// Clicks the first row of the popup's list, taken to be Send logs.
		popup.performItemClick(popup.getChildAt(0), 0, 0);

		final Intent[] chooser = {null};
		// getNextStartedActivity takes the intent off the list of started activities, so the
		// lambda keeps the first intent it finds through the assignment inside the condition.
		await("the mail", () -> chooser[0] != null || (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
		// The started intent is a chooser, and it carries the mail intent in EXTRA_INTENT.
		final Intent mail = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		final List<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// Two streams: the zip at index 0 and the summary at index 1.
		assertEquals(2, files.size());
		// Read as the mail app would: the zip holds the log file, the summary names the app.
		final List<String> zipped = new ArrayList<>();
		// Opens the zip through the content resolver and lists only the entry names.
		try (ZipInputStream zip = new ZipInputStream(activity.getContentResolver().openInputStream(files.get(0))))
		{
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
			{
				zipped.add(entry.getName());
			}
		}
		assertTrue(zipped.toString(), zipped.contains("log-0.log"));
		try (InputStream summary = activity.getContentResolver().openInputStream(files.get(1)))
		{
			// The summary is read as UTF-8 and must hold the package name pair.
			assertTrue(new String(summary.readAllBytes(), StandardCharsets.UTF_8).contains("\"Package name\":\"com.allenex.syrefen\""));
		}
	}
}
