package com.allenex.syrefen.schedule.ui.details.info.adapter.attachments

import java.io.File

interface AttachmentRouter {

  fun openFile(attachment: Item, file: File)

  fun openAttachment(attachment: Item)
}
