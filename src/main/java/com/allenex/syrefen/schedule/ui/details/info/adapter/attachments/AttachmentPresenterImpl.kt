/*
 * Drives attachment rows. bind shows a row's title, its extension and a per-attachment state
 * relay. download opens a link, opens an existing file, or starts a model download whose progress,
 * failure and completion become ViewStates in that relay. Relays and running subscriptions are
 * keyed by serverId, and the subscription map is guarded by a lock on this presenter. dispose
 * drops all relays and cancels every running download.
 */
package com.allenex.syrefen.schedule.ui.details.info.adapter.attachments

import android.text.TextUtils
import android.util.LongSparseArray
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.AttachmentView.ViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.Executors

internal class AttachmentPresenterImpl(
  private val model: AttachmentModel,
  private val router: AttachmentRouter
) : AttachmentPresenter {
  /**
   * Server id of the most recently started download; completion auto-opens a file only for this
   * id.
   */
  private var activeId = 0L

  private val disposables = LongSparseArray<Disposable>()

  /**
   * One BehaviorRelay per attachment, so a recycled row that rebinds the same id replays the
   * latest state.
   */
  private val progressRelays = LongSparseArray<Relay<ViewState>>()

  override fun bind(view: AttachmentView, attachment: AttachmentItem) {
    view.setTitle(attachment.attachment.title)

    // The extension text comes from the url suffix, and only when a mime type is present.
    if (!TextUtils.isEmpty(attachment.attachment.mime)) {
      view.setExtension(parseExtension(attachment.attachment.url))
    } else {
      view.setExtension(null)
    }

    val attachmentId = attachment.attachment.serverId
    val relay = progressRelays.get(attachmentId) ?:
    BehaviorRelay.createDefault<ViewState>(
      getInitialState(attachment)
    ).also {
      progressRelays.put(attachmentId, it)
    }
    view.setStateObservable(relay)
  }

  private fun getInitialState(attachment: AttachmentItem): ViewState {
    // No mime gives the link icon; otherwise a missing or unresolvable file gives download and an
    // existing file gives the chevron.
    return if (TextUtils.isEmpty(attachment.attachment.mime)) {
      linkState
    } else {
      val file = model.getFile(attachment)
      if (file == null || !file.exists()) downloadState else chevronState
    }
  }

  override fun dispose() {
    // Once the relays are cleared, late download events find no relay and are dropped by the null
    // checks.
    progressRelays.clear()

    synchronized(this) {
      val count = disposables.size()
      // Snapshot, then clear, before disposing, because each dispose runs doFinally, which removes
      // its own entry from this map under the same reentrant lock.
      val pending = (0 until count).map { disposables.valueAt(it) }
      disposables.clear()
      for (d in pending) d.dispose()
    }
  }

  override fun download(attachment: AttachmentItem) {
    // A null or empty mime opens the link, matching the link icon shown by bind.
    if (TextUtils.isEmpty(attachment.attachment.mime)) {
      router.openAttachment(attachment)
      return
    }

    synchronized(this) {

      val disposable = disposables.get(attachment.attachment.serverId)
      // A still-running download for this id makes a repeated tap a no-op.
      if (disposable != null && !disposable.isDisposed) {
        return
      }
    }

    val file = model.getFile(attachment)
    if (file != null && file.exists()) {
      router.openFile(attachment, file)
    } else {
      val disposable = model.download(attachment)
        .subscribeOn(ioScheduler)
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(Action {
          synchronized(this@AttachmentPresenterImpl) {
            disposables.remove(attachment.attachment.serverId)
          }
        })
        .subscribe(
          Consumer<Float> { progress ->
            val relay = progressRelays.get(attachment.attachment.serverId)
            relay?.run {
              // Values above 0.1 give a determinate state, for example 0.25 gives progress 0.25;
              // values of 0.1 or below give the indeterminate state.
              if (java.lang.Double.compare(progress.toDouble(), 0.1) > 0) {
                accept(createProgressState(progress))
              } else {
                accept(indeterminateState)
              }
            }
          },
          Consumer<Throwable> {
            // A failed download shows the reload icon; doFinally frees the id, so the next tap
            // retries.
            progressRelays.get(attachment.attachment.serverId)?.accept(reloadState)
          },
          Action {
            progressRelays.get(attachment.attachment.serverId)?.accept(chevronState)

            val serverFile = model.getFile(attachment)
            // Opens automatically only if the file exists, the model reports ready, and no newer
            // download has started since.
            if (serverFile != null
              && serverFile.exists()
              && model.isReady && attachment.attachment.serverId == activeId
            ) {
              router.openFile(attachment, serverFile)
            }
          }
        )

      // Registering blocks duplicate taps until doFinally removes the entry, and makes this id the
      // one to auto-open.
      synchronized(this) {
        disposables.put(attachment.attachment.serverId, disposable)
        activeId = attachment.attachment.serverId
      }
    }
  }

  companion object {
    /**
     * Shared by every presenter instance; a cached pool adds threads as concurrent downloads need
     * them.
     */
    private val ioScheduler = Schedulers.from(Executors.newCachedThreadPool())

    private val linkState = ViewState(
      icon = R.drawable.icon_link_24,
      tint = R.color.lightish_blue
    )

    private val downloadState = ViewState(
      icon = R.drawable.icon_download_24,
      tint = R.color.lightish_blue
    )

    private val indeterminateState = ViewState(
      isProgressVisible = true,
      isIndeterminateProgress = true
    )

    private val reloadState = ViewState(
      icon = R.drawable.icon_reload_24,
      tint = R.color.orange_red
    )

    private val chevronState = ViewState(
      icon = R.drawable.icon_chevron_16,
      tint = R.color.blue_grey
    )

    private fun createProgressState(progress: Float) =
      ViewState(progress = progress, isProgressVisible = true)

    // Upper-cased text after the last dot, only for suffixes of up to 10 characters
    private fun parseExtension(s: String?): String? {
      val url = s ?: ""

      val begin = url.lastIndexOf('.')
      // For example, "file.pdf" has its dot at 4 and length 8, so it yields "PDF"; no dot, a
      // leading dot, a trailing dot or a suffix over 10 characters gives null.
      if (begin <= 0
        || begin <= url.length - 1 - 10
        || begin >= url.length - 1
      ) {
        return null
      }

      return url.substring(begin + 1).toUpperCase(Locale.US)
    }
  }

}
