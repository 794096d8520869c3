/*
 * Opens a downloaded file, or an attachment without a mime type.
 */
package com.allenex.syrefen.schedule.ui.details.info.adapter.attachments

import java.io.File

interface AttachmentRouter {

  fun openFile(attachment: AttachmentItem, file: File)

  fun openAttachment(attachment: AttachmentItem)
}
