/*
 * Gathers diagnostics for support. It zips the .log files from the external logs directory and
 * writes a JSON device-info file beside them, with each job running in parallel on the io
 * scheduler. Single.zip waits for both files and hands them, zip first, to an email intent on the
 * main thread. Either step throws IllegalStateException when external storage is missing, and any
 * failure ends in a warning log instead of an email.
 */
package com.allenex.syrefen.services

import android.content.Context
import android.os.Build
import com.google.gson.stream.JsonWriter
import com.allenex.syrefen.camera.BrowserUtils
import com.allenex.syrefen.camera.ScreenUtils
import com.allenex.syrefen.log.Logger
import com.allenex.syrefen.util.NetworkChecks
import com.allenex.syrefen.services.app.LogSender
import com.allenex.syrefen.utils.DeviceInfo
import com.allenex.syrefen.zip
import io.fabric.sdk.android.services.common.CommonUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import ru.dumpkazan.R

class LogReporter : LogSender {

    override fun sendLogs(context: Context) {
        // zip emits only when both Singles succeed; an error in either disposes the other and goes
        // to the warning handler.
        Single.zip(createLogsZipSingle(context).subscribeOn(Schedulers.io()),
                createDeviceInfoSingle(context).subscribeOn(Schedulers.io()),
                BiFunction<File, File, Array<File>> { logs, deviceInfo -> arrayOf(logs, deviceInfo) })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ logs -> BrowserUtils.sendEmail(context, context.getString(R.string.email_support), context.getString(R.string.email_support_subject), "ru.dumpkazan", *logs) },
                        { e -> Logger.warn("Logs", "Unable to send logs", e) })
    }

    private fun createDeviceInfoSingle(context: Context): Single<File> {
        // Resolving the target file inside fromCallable turns a missing external cache into an
        // error signal rather than an exception at call time.
        return Single.fromCallable(Callable {
            context.externalLogsDir()?.let { File(it, "device_info.txt") }
                    ?: throw IllegalStateException("External storage is not available")
        })
                .flatMap { file ->
                    JsonWriter(file.outputStream().bufferedWriter()).use { writer ->
                        val format = SimpleDateFormat("dd.MM.yyyy HH:mm:ss ", Locale.getDefault())
                        writer.beginObject()
                        // The pattern ends with a space, so the zone's display name reads as a
                        // suffix after the time.
                        writer.name("Datetime").value(format.format(Date()) + format.timeZone.displayName)
                        writer.name("Android version").value(Build.VERSION.RELEASE)
                        // Byte counts are integer-divided by 1048576 (1024 * 1024), so 3221225472
                        // becomes "3072Mb" and fractions are dropped; the next line works the same
                        // way.
                        writer.name("Total RAM").value((CommonUtils.b() / 1048576L).toString() + "Mb")
                        writer.name("Free RAM").value((CommonUtils.a(context) / 1048576L).toString() + "Mb")
                        writer.name("Total Space").value(DeviceInfo.getTotalStorage().toString() + "Gb")
                        writer.name("Free Space").value(DeviceInfo.getAvailableStorage().toString() + "Gb")
                        writer.name("Device model").value(Build.MANUFACTURER + " " + Build.MODEL)
                        writer.name("Hardware").value(Build.HARDWARE)
                        writer.name("Is rooted").value(CommonUtils.m(context))
                        writer.name("Is network available").value(NetworkChecks.isNetworkAvailable(context))
                        // Rendered as width, " x ", height, for example "1080 x 1920".
                        writer.name("Screen resolution").value(ScreenUtils.sizeWithoutOrientation(context).run { "${x} x $y" })
                        writer.name("Language").value(Locale.getDefault().displayLanguage)
                        writer.name("Build number").value(Build.DISPLAY)
                        writer.name("Version name").value("7.2.0")
                        writer.name("Version code").value(10441L)
                        writer.name("Package name").value(context.packageName)
                        writer.name("Application ID").value(0L)
                        writer.name("Base URL").value("ru.confapp.example")
                        writer.endObject()
                    }
                    // Emitted only after use has closed the writer, so the file is flushed before
                    // it is attached.
                    Single.just(file)
                }
    }

    /**
     * Archives every *.log file into logs.zip in the same directory; the .log filter keeps
     * logs.zip and device_info.txt out of the archive.
     */
    private fun createLogsZipSingle(context: Context): Single<File> {
        return Single.fromCallable(Callable {
            val zipFile = context.externalLogsDir()?.let { File(it, "logs.zip") }
                    ?: throw IllegalStateException("External storage is not available")
            val logsFile = context.externalLogsDir()?.apply {
                // A missing path, or a plain file occupying it, is deleted and recreated as a
                // directory so listFiles has a folder to read.
                if (!exists() || !isDirectory) {
                    delete()
                    mkdirs()
                }
            } ?: throw IllegalStateException("External storage is not available")
            logsFile.listFiles { path -> path.absolutePath.endsWith(".log") }.zip(zipFile.absolutePath)
            zipFile
        })
    }
}
