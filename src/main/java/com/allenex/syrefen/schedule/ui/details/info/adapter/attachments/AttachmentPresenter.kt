package com.allenex.syrefen.schedule.ui.details.info.adapter.attachments

interface AttachmentPresenter {

  fun bind(view: AttachmentView, attachment: Item)

  fun download(attachment: Item)

  fun dispose()
}
