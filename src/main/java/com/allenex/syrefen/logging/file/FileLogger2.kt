/*
 * Sends LogTree calls to java.util.logging, which writes them to files in a directory supplied by
 * the settings. The Logger is built lazily on first use and then kept. Its single handler wraps
 * either EncryptedRotatingHandler or the standard FileHandler in AsyncHandler, which hands every
 * publish and flush to one worker thread so callers do not wait for disk or encryption. Messages
 * are prefixed with the tag and the calling thread id, and uncaught exceptions are logged at
 * SEVERE.
 */
package com.allenex.syrefen.logging.file

import com.allenex.syrefen.log.LogTree

import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.logging.FileHandler
import java.util.logging.Formatter
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger

class FileLogger2(private val settings: LoggerSettings) : LogTree {

    private var logger: Logger? = null

    /**
     * The method is synchronized so that concurrent first calls build one Logger with one handler.
     * If dir returns null or setup throws, it returns null and the next call tries again.
     */
    @Synchronized
    private fun getOrCreateLogger(): Logger? {
        if (logger == null) {
            val directory = settings.dir()
            if (directory != null) {
                // A plain file sitting on the path is deleted so the directory can be created in
                // its place.
                if (!directory.exists() || !directory.isDirectory) {
                    directory.delete()
                    directory.mkdirs()
                }

                try {
                    logger = Logger.getLogger(settings.name).apply {
                        // With parent handlers switched off, records go only to the file handler
                        // added below.
                        useParentHandlers = false
                        level = Level.ALL
                        if (settings.rotating) {
                            val baseName = "log"
                            // The total budget is split evenly. With the defaults of 20 MiB and 4
                            // files, each file holds up to 5242880 bytes.
                            val maxBytes = settings.totalSize / settings.fileCount
                            addHandler(
                                    AsyncHandler(
                                            EncryptedRotatingHandler(directory.absolutePath, baseName, maxBytes, settings.fileCount).apply {
                                                formatter = settings.formatter
                                            },
                                            ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())
                                    )
                            )
                        } else {
                            // FileHandler replaces %g with the generation number and %u with a
                            // unique number that avoids clashes with another lock holder.
                            val fileName = directory.absolutePath + "/" + "log" + "-%g-%u.log"
                            val maxBytes = settings.totalSize / settings.fileCount
                            addHandler(
                                    AsyncHandler(
                                            FileHandler(fileName, maxBytes, settings.fileCount, true).apply {
                                                formatter = settings.formatter
                                            },
                                            ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())
                                    )
                            )
                        }
                    }
                } catch (e: Throwable) {
                    // logger stays null; creation is retried on the next call
                }
            }
        }
        return logger
    }

    override fun log(tag: String?, priority: Int, message: String?, throwable: Throwable?) {
        // The stack trace is appended to the message text rather than passed as the record's
        // thrown value.
        val errorDetails = throwable?.let { " " + it.stackTraceToString() } ?: ""

        val logger = getOrCreateLogger()

        logger?.let {
            val messageLevel = priority.toLevel()
            val threadId = Thread.currentThread().id
            it.log(
                    messageLevel,
                    tag + "(" + threadId + "): " + message + errorDetails
            )
        }
    }

    override fun uncaughtException(thread: Thread?, throwable: Throwable?) {
        throwable?.let {
            getOrCreateLogger()?.log(
                    Level.SEVERE,
                    "FATAL EXCEPTION: ${throwable.stackTraceToString()}"
            )
        }
    }

    /**
     * Example: priority 4 maps to WARNING, 5 and 6 both map to SEVERE, and any unlisted value
     * falls back to FINE.
     */
    private fun Int.toLevel() = when (this) {
        1 -> Level.FINER
        2 -> Level.FINE
        3 -> Level.INFO
        4 -> Level.WARNING
        5 -> Level.SEVERE
        6 -> Level.SEVERE
        else -> Level.FINE
    }

    /**
     * The use block closes the StringWriter, which does not clear its buffer, so the trace text is
     * still returned.
     */
    private fun Throwable.stackTraceToString(): String = StringWriter().use { sw ->
        val pw = PrintWriter(sw, false)
        printStackTrace(pw)
        pw.flush()
        sw.toString()
    }

    private class AsyncHandler(
            val handler: Handler,
            private val executor: ThreadPoolExecutor
            ) : Handler() {
        /**
         * shutdownNow stops the worker and returns the queued tasks that had not started. Running
         * them here on the closing thread writes out pending records before the wrapped handler
         * closes. A task that throws is skipped so the rest still run.
         */
        override fun close() {
            executor.shutdownNow().forEach {
                try {
                    it.run()
                } catch (e: Exception) {

                }
            }
            handler.close()
        }

        override fun flush() {
            // The flush task queues behind earlier publishes, so it runs after them. After close,
            // the executor's default policy rejects new tasks with RejectedExecutionException.
            executor.execute { handler.flush() }
        }

        override fun publish(record: LogRecord?) {
            executor.execute { handler.publish(record) }
        }
    }

    /**
     * totalSize and fileCount set the per-file maxBytes, and dir is called on each creation
     * attempt until a Logger is built.
     */
    class LoggerSettings(
            val name: String,
            val dir: () -> File?,
            val rotating: Boolean,
            val totalSize: Int = 20 * 1024 * 1024,
            val fileCount: Int = 4,
            val formatter: Formatter = LogFormatter()
    )
}
