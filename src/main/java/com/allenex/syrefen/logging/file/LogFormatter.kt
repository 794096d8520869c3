/*
 * Formats each record as one line: the timestamp in parentheses, the level name, a slash and the
 * message, then the stack trace of any thrown exception. formatMessage fills in the record's
 * parameters.
 */
package com.allenex.syrefen.logging.file

import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.logging.Formatter
import java.util.logging.LogRecord

internal class LogFormatter : Formatter() {

    /**
     * Locale.US fixes the digits and separators whatever the default locale is.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS", Locale.US)
    private val lineSeparator = System.lineSeparator()

    override fun format(record: LogRecord): String {
        val msg = StringBuilder()

        msg.append("(")
        msg.append(dateFormat.format(Date(record.millis)))
        msg.append(") ")
        msg.append(record.level.localizedName)
        msg.append("/")
        msg.append(formatMessage(record))
        msg.append(lineSeparator)
        // Any exception raised while printing the trace is dropped, so the line built so far is
        // still returned.
        if (null != record.thrown) {
            try {
                val sw = StringWriter()
                PrintWriter(sw).use { pw -> record.thrown.printStackTrace(pw) }
                msg.append(sw.toString())
            } catch (ex: Exception) {
            }
        }

        return msg.toString()
    }
}
