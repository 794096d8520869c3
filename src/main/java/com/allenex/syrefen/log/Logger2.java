package com.allenex.syrefen.log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Provides methods for logging.
 */
public final class Logger2 {

    /**
     * Trees receive each message in the order they were added. Adding the same tree twice delivers
     * everything to it twice.
     */
    private static final List<LogTree> trees = new ArrayList<>();

    /**
     * Adds logging destination.
     * @param tree the logging destination.
     */
    public static void addTree(LogTree tree) {
        trees.add(tree);
    }

    public static void info(String tag, String messageFmt, Object... params) {
        log(tag, Logger2.Info, messageFmt, null, params);
    }

    public static void verbose(String tag, String messageFmt, Object... params) {
        log(tag, Logger2.Verbose, messageFmt, null, params);
    }

    public static void warn(String tag, String messageFmt, Object... params) {
        log(tag, Logger2.Warn, messageFmt, null, params);
    }

    /**
     * Wraps the default uncaught handler with a crash handler that notifies all trees
     * of a crash before the original crash handling.
     */
    public static void installUncaughtHandler() {
        /*
        Registers a handler that is called on application crash. It passes the exception
        to all trees. Then the original handler is called to process the crash.
         */

        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Every tree is told about the crash before the previous default handler runs, so trees
        // can record it before the process goes down.
        Thread.UncaughtExceptionHandler handler = (thread, ex) -> {
            for (LogTree tree : trees) {
                tree.uncaughtException(thread, ex);
            }

            old.uncaughtException(thread, ex);
        };

        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * Logs message with warning level.
     * @param tag context of the message.
     * @param e the exception cause.
     */
    public static void warn(String tag, Throwable e) {
        // The cast passes a null array rather than an array holding one null, so formatting is
        // skipped and the empty message is used as is.
        log(tag, Logger2.Warn, "", e, (Object[]) null);
    }

    /**
     * Logs message with exception cause.
     * @param tag context of the message.
     * @param messageFmt the warning message.
     * @param e the exception cause.
     * @param params message arguments.
     */
    public static void warn(String tag, String messageFmt, Throwable e, Object... params) {
        log(tag, Logger2.Warn, messageFmt, e, params);
    }

    /**
     * Logs message with error level.
     * @param tag context of the message.
     * @param messageFmt the error message.
     * @param e the exception cause.
     * @param params message arguments.
     */
    public static void error(String tag, String messageFmt, Throwable e, Object... params) {
        log(tag, Logger2.Error, messageFmt, e, params);
    }

    /**
     * Logs message with exception cause.
     * @param tag context of the message.
     * @param e the exception cause.
     */
    public static void debug(String tag, Throwable e) {
        log(tag, Logger2.Debug, "", e, (Object[]) null);
    }

    /**
     * Logs message with debug level.
     * @param tag context of the message.
     * @param messageFmt the debug message.
     * @param e the exception cause.
     * @param params message arguments.
     */
    public static void debug(String tag, String messageFmt, Throwable e, Object... params) {
        log(tag, Logger2.Debug, messageFmt, e, params);
    }

    /**
     * Logs message with debug level.
     * @param tag context of the message.
     * @param messageFmt the debug message.
     * @param params message arguments.
     */
    public static void debug(String tag, String messageFmt, Object... params) {
        log(tag, Logger2.Debug, messageFmt, null, params);
    }

    private static void log(String tag, int level, String message, Throwable t, Object... params) {
        // With no trees registered, formatting is skipped entirely.
        if (trees.isEmpty()) {
            return;
        }

        String messageForLog = message;

        // Without params the message is used verbatim, so a '%' in it is never treated as a format
        // specifier.
        if (params != null && params.length > 0) {
            try {
                messageForLog = String.format(Locale.US, message, params);
            } catch (Exception ex) {
                // A bad format or a mismatched argument never throws out of logging. For example,
                // "%d" with "x" becomes "Error logging '%d' with args [x]".
                messageForLog = String.format(Locale.US, "Error logging '%s' with args %s", message, Arrays.toString(params));
            }
        }

        for (LogTree tree : trees) {
            tree.log(tag, level, messageForLog, t);
        }
    }

    /**
     * Critical level.
     */
    static final int Critical = 6;
    /**
     * Error level.
     */
    static final int Error = 5;
    /**
     * Warning level.
     */
    static final int Warn = 4;
    /**
     * Info level.
     */
    static final int Info = 3;
    /**
     * Debug level.
     */
    static final int Debug = 2;
    /**
     * Verbose level.
     */
    static final int Verbose = 1;
}
