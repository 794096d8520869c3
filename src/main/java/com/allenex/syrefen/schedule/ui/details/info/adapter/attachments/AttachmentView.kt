/*
 * Row view contract fed by the presenter: title, extension text, and a stream of icon, tint and
 * progress states; icon and tint default to -1 when a state leaves them out.
 */
package com.allenex.syrefen.schedule.ui.details.info.adapter.attachments

import io.reactivex.Observable

interface AttachmentView {

  fun setTitle(title: CharSequence?)

  fun setExtension(extension: CharSequence?)

  fun setStateObservable(state: Observable<ViewState>)

  data class ViewState(
    val icon: Int = -1,
    val tint: Int = -1,
    val progress: Float = 0f,
    val isProgressVisible: Boolean = false,
    val isIndeterminateProgress: Boolean = false
  )
}
