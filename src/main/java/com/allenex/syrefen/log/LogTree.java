package com.allenex.syrefen.log;

/**
 * Logger trees configure the destination of logs.
 */
public interface LogTree {

    /**
     * Handles log message.
     * @param tag context of the message.
     * @param logLevel level of the message.
     * @param formattedMessage message text. The message should be formatted if needed.
     * @param t if an exceptions was caught, it is passed here to provide the source
     *          of the message, it and should be logged if exists.
     */
    void log(String tag, int logLevel, String formattedMessage, Throwable t);

    /**
     * Called by default uncaught exception processor before it handles an exception.
     * @param t thread where an exception was caught.
     * @param ex the exception.
     */
    void uncaughtException(Thread t, Throwable ex);
}
