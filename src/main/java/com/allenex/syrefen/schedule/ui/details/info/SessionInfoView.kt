/*
 * A list view for one session's info tab: each row type is a plugged adapter module whose click
 * handler calls the InfoNavigator, and the rows come from SessionInfo.items while the view is
 * attached to a window. Attachment rows go through an AttachmentPresenterImpl, which calls back
 * into this view's AttachmentRouter methods, and those forward to the same navigator.
 */
package com.allenex.syrefen.schedule.ui.details.info

import android.content.Context
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.maps.data.LocationMapId
import com.allenex.syrefen.maps.data.LocationPin
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.AttachmentAdapterModule
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.AttachmentItem
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.AttachmentPresenterImpl
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.AttachmentRouter
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.SessionAttachmentModel
import com.allenex.syrefen.schedule.ui.details.info.items.LocationModule
import com.allenex.syrefen.schedule.ui.details.info.items.SpeakerModule
import com.allenex.syrefen.schedule.ui.details.info.items.TagModule
import com.allenex.syrefen.schedule.ui.details.info.items.TimeModule
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.common.adapter.createLayoutManager
import com.allenex.syrefen.ui.common.adapter.items.RichTextModule
import com.allenex.syrefen.ui.common.widget.RecyclerView
import com.minyushov.adapter.AdapterItem
import com.minyushov.adapter.AdapterItems
import com.minyushov.adapter.plug
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Info tab of a session: speakers, tags, locations, time, attachments and description, each row
 * opening what it names.
 */
internal class SessionInfoView(
        context: Context,
        private val eventId: Long,
        private val model: SessionInfo,
        private val navigator: InfoNavigator
) : RecyclerView(context), ViewLifecycle, AttachmentRouter {

    /**
     * The backing list the adapter reads; setItems replaces its contents with each emission.
     */
    private val items = AdapterItems<AdapterItem>()

    /**
     * Handles attachment downloads and binding; it is released only in onViewDestroyed.
     */
    private val attachments = AttachmentPresenterImpl(SessionAttachmentModel(context), this)

    /**
     * Holds the current items subscription between attach and detach.
     */
    private var disposable: Disposable? = null

    init {
        layoutManager = createLayoutManager(context)
        adapter = items.plug(
                SpeakerModule { item, _ ->
                    val name = listOfNotNull(item.speaker.firstName, item.speaker.lastName).joinToString(" ")
                    // The name joins the non-null first and last names with a space, so a speaker
                    // with only a first name gets that name alone, with no trailing space.
                    navigator.openSpeaker(eventId, item.speaker.attendeeId, name, AttendeeRole.SPEAKER)
                },
                TagModule { item, _ -> navigator.openTags(eventId, item.tag.serverId) },
                // A location placed on a map opens the map at its pin, else the sessions held there.
                LocationModule { item, _ ->
                    val mapId = item.location.mapId
                    // When the map is opened, the pin is built only if pinId is set, and a missing
                    // pinType falls back to 0.
                    if (mapId == null) navigator.openLocations(eventId, item.location.serverId)
                    else navigator.openLocationMap(eventId, item.location.name, LocationMapId(mapId),
                            item.location.pinId?.let { LocationPin(it, item.location.pinType ?: 0) })
                },
                TimeModule(),
                AttachmentAdapterModule({ item, _ -> attachments.download(item) }, { view, item -> attachments.bind(view, item) }),
                RichTextModule()
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach subscribes anew, loading on the io scheduler and applying on the main
        // thread; errors are ignored and the current rows stay.
        disposable = model.items
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items.setItems(it) }, {})
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the subscription so a detached view is not updated; the next attach starts another
        // one.
        disposable?.dispose()
    }

    /**
     * Only the attachment presenter is released here; the item stream is tied to window attachment
     * instead.
     */
    override fun onViewDestroyed() = attachments.dispose()

    override fun openFile(attachment: AttachmentItem, file: File) = navigator.openAttachmentFile(attachment, file)

    override fun openAttachment(attachment: AttachmentItem) = navigator.openAttachment(attachment)
}
