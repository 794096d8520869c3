package com.allenex.syrefen.log;

/**
 * Handlers for uncaught app crashes.
 */
public final class UncaughtHandlers {

    /**
     * Called by a tree when an uncaught exception occurs. Does nothing.
     *
     * @param tree the logging tree.
     * @param thread the thread where an error occurred.
     * @param ex the uncaught exception.
     */
    public static void onUncaughtException(LogTree tree, Thread thread, Throwable ex) {
    }
}
