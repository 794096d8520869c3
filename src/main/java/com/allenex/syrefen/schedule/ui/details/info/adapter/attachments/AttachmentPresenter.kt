/*
 * Binds attachment rows, starts downloads or opens attachments, and releases subscriptions.
 */
package com.allenex.syrefen.schedule.ui.details.info.adapter.attachments

interface AttachmentPresenter {

  fun bind(view: AttachmentView, attachment: AttachmentItem)

  fun download(attachment: AttachmentItem)

  fun dispose()
}
