package com.allenex.syrefen.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.allenex.syrefen.log.Logger2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The logs that the menu's "send logs" mails: the application installs the file logger, which
 * writes every message encrypted (after a 128-byte RSA key header) under the external logs folder.
 */
@RunWith(RobolectricTestRunner.class)
public class LogFilesTest
{
	@Test
	public void messagesGoEncryptedToTheLogsFolder() throws Exception
	{
		final Application app = RuntimeEnvironment.getApplication();
		final File log = new File(LogDirectoriesKt.externalLogsDir(app), "log-0.log");

		Logger2.info("LogFilesTest", "marker %s", "4711-plain");

		// The file logger writes on its own thread
		for (int i = 0; i < 50 && (!log.exists() || log.length() <= 128); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(log.exists() && log.length() > 128);
		final String content = new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1);
		assertFalse(content.contains("4711-plain"));
	}
}
