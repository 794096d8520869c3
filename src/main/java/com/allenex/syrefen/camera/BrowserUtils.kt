/*
 * Builds and starts implicit intents for web links, map points, shared files, mail and dialing.
 * Every start goes through start, which adds FLAG_ACTIVITY_NEW_TASK for a non-Activity context and
 * turns ActivityNotFoundException into false. Files leave the app only as FileProvider content
 * URIs, with read permission granted to the receiving app.
 */
package com.allenex.syrefen.camera

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

/**
 * Hands links, files, maps, mail and calls to other apps.
 */
object BrowserUtils {

    @JvmStatic
    fun canHandle(context: Context, intent: Intent): Boolean =
        intent.resolveActivity(context.packageManager) != null

    @JvmStatic
    fun openUrl(context: Context, url: String) {
        openInBrowser(context, Uri.parse(url))
    }

    @JvmStatic
    fun openInBrowser(context: Context, uri: Uri) {
        start(context, Intent(Intent.ACTION_VIEW, uri))
    }

    @JvmStatic
    fun openMap(context: Context, latitude: Double, longitude: Double, title: String?) {
        // Example: the title "Hall A" gives the label "(Hall%20A)", appended after the coordinates
        // of the geo:0,0 query. A null title adds nothing.
        val label = title?.let { "(${Uri.encode(it)})" }.orEmpty()
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=$latitude,$longitude$label")))
    }

    /**
     * Opens a local file through the app's FileProvider (its authority); false when no
     * app can show files with this extension.
     */
    @JvmStatic
    fun openFile(context: Context, file: File, authority: String, extension: String): Boolean {
        val uri = FileProvider.getUriForFile(context, authority, file)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase()) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // If canHandle fails, && skips start; start itself can still return false.
        return canHandle(context, intent) && start(context, intent)
    }

    @JvmStatic
    fun createEmailIntent(address: String): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null))

    @JvmStatic
    fun createDialIntent(phone: String): Intent =
        Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))

    @JvmStatic
    fun createPackageIntent(packageName: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))

    /**
     * Mails the files as attachments, shared through the app's FileProvider.
     */
    @JvmStatic
    fun sendEmail(context: Context, address: String, subject: String, authority: String, vararg files: File) {
        // Every file becomes a content URI; getUriForFile throws for a file outside the provider's
        // configured paths.
        val uris = ArrayList<Uri>(files.map { FileProvider.getUriForFile(context, authority, it) })
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType("message/rfc822")
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The chooser is titled with the subject, and the result of start is ignored here.
        start(context, Intent.createChooser(intent, subject))
    }

    private fun start(context: Context, intent: Intent): Boolean = try {
        // Starting from a context that is not an Activity requires NEW_TASK. The flag is added to
        // the caller's intent object itself.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

/** Views the link in another app (a browser or a downloader). */
fun createBrowserIntent(url: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
