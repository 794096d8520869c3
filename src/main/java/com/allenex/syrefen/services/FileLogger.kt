package com.allenex.syrefen.services

import android.content.Context
import com.allenex.syrefen.log.LogTree
import com.allenex.syrefen.logging.file.FileLogger2

/**
 * Log sink that hands every call to one FileLogger2 whose files sit under the app's external
 * logs directory.
 */
class FileLogger(private val appContext: Context) : LogTree {

    private val logger = FileLogger2(
        FileLogger2.LoggerSettings(
            "confapp",
            appContext::externalLogsDir,
            "release" == "release"
        )
    )

    override fun log(tag: String?, priority: Int, message: String?, t: Throwable?) {
        logger.log(tag, priority, message, t)
    }

    override fun uncaughtException(thread: Thread?, throwable: Throwable?) {
        logger.uncaughtException(thread, throwable)
    }
}
