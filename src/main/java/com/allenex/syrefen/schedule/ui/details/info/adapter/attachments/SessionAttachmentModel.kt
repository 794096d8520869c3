/*
 * Keeps attachments in an attachments folder under the app's files dir, each named from its title
 * and the extension of its mime type. getFile creates the folder on demand and returns null when
 * that fails or when the name resolves outside the folder. download resolves the path on
 * subscription and streams MediaApi progress for the url into it. isReady follows the app's
 * foreground state.
 */
package com.allenex.syrefen.schedule.ui.details.info.adapter.attachments

import android.content.Context
import android.webkit.MimeTypeMap
import com.allenex.syrefen.api.MediaApi
import com.allenex.syrefen.services.app.AppStateService
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable

class SessionAttachmentModel(private val context: Context) : AttachmentModel, KoinComponent {
  private val api: MediaApi by inject()

  private val appState: AppStateService by inject()

  override val isReady: Boolean
    get() = appState.isForeground

  /**
   * For title "Notes" and mime "application/pdf" this gives "Notes.pdf"; any slash or backslash in
   * the name becomes an underscore.
   */
  private fun buildFileName(attachment: AttachmentItem) =
    "${attachment.attachment.title}.${MimeTypeMap.getSingleton()
      .getExtensionFromMimeType(attachment.attachment.mime)}"
      .replace('/', '_')
      .replace('\\', '_')

  override fun getFile(attachment: AttachmentItem): File? =
    try {
      val dir = File(context.filesDir, "attachments")

      if (!dir.exists()) {
        if (!dir.mkdirs()) {
          throw IOException("Failed to create attachments dir")
        }
      }

      val file = File(dir, buildFileName(attachment))
      if (!file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
        throw IOException("Attachment file is outside of attachments dir")
      }

      file
    } catch (e: IOException) {
      null
    }

  /**
   * A null file or a null url fails the stream, which the presenter shows as the reload state.
   */
  override fun download(attachment: AttachmentItem): Observable<Float> =
    Single.fromCallable(Callable<File> { getFile(attachment) })
      .flatMapObservable { file ->
        api.observeProgress(
          requireNotNull(attachment.attachment.url) { "Attachment url cannot be null" },
          file.absolutePath
        )
      }

  companion object

}
