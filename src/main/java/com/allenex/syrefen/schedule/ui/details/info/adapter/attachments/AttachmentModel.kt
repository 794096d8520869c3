/*
 * Finds an attachment's local file and downloads it, reporting progress as floats.
 */
package com.allenex.syrefen.schedule.ui.details.info.adapter.attachments

import io.reactivex.Observable
import java.io.File

interface AttachmentModel {
  val isReady: Boolean

  fun getFile(attachment: AttachmentItem): File?

  fun download(attachment: AttachmentItem): Observable<Float>
}
