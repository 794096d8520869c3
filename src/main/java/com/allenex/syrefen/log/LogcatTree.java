/*
 * Writes log records to Android logcat, appending any exception's stack trace to the message,
 * tagging each record with the calling thread's id and mapping the library's levels to Android
 * priorities.
 */
package com.allenex.syrefen.log;

import android.util.Log;

import java.util.Locale;

/**
 * Logs into the standard Android Logger.
 */
public final class LogcatTree implements LogTree {

    @Override
    public void log(String tag, int level, String message, Throwable t) {
        String realMessage = message;
        if (t != null) {
            realMessage = message + ' ' + Log.getStackTraceString(t);
        }
        Log.println(toAndroidPriority(level), formatTag(tag), realMessage);
    }

    private static String formatTag(String tag) {
        String resultTag = String.format(Locale.US, "%s(%d)", tag, Thread.currentThread().getId());
        // Tags over 23 characters are cut to 22, so "NetworkSynchronizer" on thread 123 becomes
        // "NetworkSynchronizer(123)" (24 characters), which is logged as "NetworkSynchronizer(12"
        // and loses part of the thread id.
        if (resultTag.length() > 23) {
            resultTag = resultTag.substring(0, 22); // 23 tag limit in logcat.
        }

        return resultTag;
    }

    private static int toAndroidPriority(int logPriority) {
        switch (logPriority) {
            case Logger2.Verbose:
                return Log.VERBOSE;
            case Logger2.Debug:
                return Log.DEBUG;
            case Logger2.Info:
                return Log.INFO;
            case Logger2.Warn:
                return Log.WARN;
            case Logger2.Error:
                return Log.ERROR;
            case Logger2.Critical:
                return Log.ASSERT;
            // Unrecognised level values are logged at debug priority rather than dropped.
            default:
                return Log.DEBUG;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        UncaughtHandlers.onUncaughtException(this, thread, ex);
    }
}
