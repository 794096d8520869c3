/*
 * Describes the session-details screen as a parcelable Flow key that is identified by session id
 * and builds the screen on demand. createView gives the Koin-injected DetailsPresenter the id, the
 * title and a set of helpers bound to the context: a toolbar badge presenter, a router factory, an
 * auth factory and a favorites interactor. The router factory's nested listeners turn taps inside
 * the details screen into Flow navigation to maps, attendees, filtered session lists, web pages,
 * local files and polls. Only sessionId and title go into a Parcel; the services are resolved
 * again from Koin after restoring.
 */
package com.allenex.syrefen.ui.sessions

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.webkit.MimeTypeMap
import androidx.appcompat.app.AlertDialog
import com.allenex.syrefen.attendees.AttendeeInfo
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.camera.BrowserUtils
import com.allenex.syrefen.camera.DeviceIdProvider
import com.allenex.syrefen.maps.data.LocationMapId
import com.allenex.syrefen.maps.data.LocationPin
import com.allenex.syrefen.polls.data.PollsSettings
import com.allenex.syrefen.react.ReactConfig
import com.allenex.syrefen.schedule.ui.details.AuthBehaviourFactory
import com.allenex.syrefen.schedule.ui.details.DetailsPresenter
import com.allenex.syrefen.schedule.ui.details.SessionRouterFactory
import com.allenex.syrefen.schedule.ui.details.info.InfoNavigator
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.AttachmentItem
import com.allenex.syrefen.schedule.ui.details.polls.PollsNavigator
import com.allenex.syrefen.schedule.ui.details.questions.AttendeeSelectionListener
import com.allenex.syrefen.schedule.ui.list.Sessions
import com.allenex.syrefen.services.badge.BadgeFormatter
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.services.favorites.FavoriteEntityInteractorSession
import com.allenex.syrefen.services.web.WebResource
import com.allenex.syrefen.ui.LocationMapKey
import com.allenex.syrefen.ui.ReactKey
import com.allenex.syrefen.ui.WebKey
import com.allenex.syrefen.ui.attendees.AttendeeKey
import com.allenex.syrefen.ui.attributes.Cached
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import com.allenex.syrefen.ui.registration.auth.SourceAuthNavigator
import flow.Flow
import java.io.File
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import ru.dumpkazan.R

@Cached
class SessionKey(val sessionId: Long, private val title: String) : ScreenState, Parcelable, KoinComponent {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionKey> = SessionKeyCreator()
    }

    /**
     * Koin resolves this lazily on first access, so a key rebuilt from a Parcel still gets its
     * presenter and badge service without them being parcelled.
     */
    private val viewFactory: DetailsPresenter by inject()

    private val badges: BadgeService by inject()

    class SessionKeyCreator : Parcelable.Creator<SessionKey> {
        // Reads in the order writeToParcel writes, the long id first and then the title string.
        // Changing one side without the other misreads saved state.
        override fun createFromParcel(inParcel: Parcel): SessionKey = SessionKey(inParcel.readLong(), inParcel.readString())
        override fun newArray(size: Int): Array<SessionKey?> = arrayOfNulls(size)
    }

    // Identity is the session id alone; the title is not compared.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SessionKey
        return sessionId == other.sessionId
    }

    /**
     * Uses only sessionId, matching equals, so two keys with the same id and different titles
     * count as one entry in hashed collections.
     */
    override fun hashCode(): Int = sessionId.hashCode()

    /**
     * Every call builds new helper objects bound to the given context. The favorites interactor
     * takes four Koin-resolved dependencies plus this device's id, scoped to this sessionId.
     */
    override fun createView(context: Context): View = viewFactory.create(
            context,
            sessionId,
            title,
            ToolbarBadgePresenter(context, BadgeFormatter.format(badges)),
            SessionViewFactory(context),
            SessionAuthFactory(context),
            FavoriteEntityInteractorSession(get(), get(), get(), get(), FavoriteEntityInteractorSession.Source.SESSION, get<DeviceIdProvider>().deviceId, sessionId)
    )

    /**
     * Each create call returns a new listener bound to the same context, so all navigation from
     * the details screen goes through that context's Flow.
     */
    private class SessionViewFactory(private val context: Context) : SessionRouterFactory {

        override fun createInfoListener(): SessionInfoListener = SessionInfoListener(context)

        override fun createAttendeeListener(): SessionAttendeeListener = SessionAttendeeListener(context)

        override fun createPollListener(): SessionPollListener = SessionPollListener(context)

    }

    override fun describeContents(): Int = 0

    /**
     * The field order here is the contract SessionKeyCreator relies on; add new fields to both
     * places in the same position.
     */
    override fun writeToParcel(output: Parcel, flags: Int) {
        output.writeLong(sessionId)
        output.writeString(title)
    }

    /**
     * Gives DetailsPresenter a sign-in behaviour for a given auth source, which navigates using
     * this context.
     */
    private class SessionAuthFactory(private val context: Context) : AuthBehaviourFactory {

        override fun createRegistration(source: AuthSource): SignInFlow.SignInBehaviour = SourceAuthNavigator(context, source)

    }

    private class SessionInfoListener(private val context: Context) : InfoNavigator {

        /**
         * map and pin may be null and are passed to LocationMapKey unchanged.
         */
        override fun openLocationMap(
                eventId: Long,
                title: String,
                map: LocationMapId?,
                pin: LocationPin?
        ) = Flow.get(context).set(LocationMapKey(
                eventId,
                title,
                map,
                pin
        ))

        /**
         * The key always gets AttendeeRole.SPEAKER, whatever role argument is passed in.
         */
        override fun openSpeaker(
                eventId: Long,
                id: Long,
                name: String,
                role: AttendeeRole
        ) = Flow.get(context).set(AttendeeKey(
                eventId = eventId,
                attendeeId = id,
                title = name,
                role = AttendeeRole.SPEAKER
        ))

        /**
         * Both this and openLocations open a filtered session list for the event. They differ only
         * in the Sessions.Type, which tells SessionsKey how to read entityId.
         */
        override fun openTags(eventId: Long, tagId: Long) = Flow.get(context).set(SessionsKey(
                eventId,
                entityId = tagId,
                type = Sessions.Type.TAG
        ))

        override fun openLocations(eventId: Long, locationId: Long) = Flow.get(context).set(SessionsKey(
                eventId,
                entityId = locationId,
                type = Sessions.Type.LOCATION
        ))

        override fun openAttachment(attachmentItem: AttachmentItem) {
            // An attachment without a URL is ignored: no screen opens and no message is shown.
            attachmentItem.attachment.url?.let { url ->
                Flow.get(context).set(WebKey(resource = WebResource.LinkResource(url, attachmentItem.attachment.title)))
            }
        }

        override fun openAttachmentFile(attachmentItem: AttachmentItem, cacheFile: File) {
            // Maps the attachment's MIME type to a file extension, for example application/pdf to
            // pdf. The result is null when the type is unknown to the platform map.
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(attachmentItem.attachment.mime)

            // The dialog appears only when an extension was found and BrowserUtils.openFile
            // reports failure. With no extension, the tap does nothing at all.
            if (extension != null && !BrowserUtils.openFile(context, cacheFile, "ru.dumpkazan", extension)) {
                AlertDialog.Builder(context)
                        .setMessage(R.string.session_unsupported_file)
                        .setPositiveButton(R.string.common_ok, null)
                        .show()
            }
        }
    }

    private class SessionAttendeeListener(private val context: Context) : AttendeeSelectionListener {
        /**
         * Opens the chosen person's profile with the ATTENDEE role, unlike openSpeaker, which uses
         * SPEAKER.
         */
        override fun onAttendeeChosen(attendee: AttendeeInfo) {
            Flow.get(context).set(AttendeeKey(
                    attendee.eventId,
                    attendee.attendeeId,
                    attendee.attendeeName,
                    AttendeeRole.ATTENDEE
            ))
        }
    }

    private class SessionPollListener(private val context: Context) : PollsNavigator {
        /**
         * Builds the React screen config from the poll settings: path, content type, view type and
         * properties are copied over, and the selected title becomes the screen title. The second
         * ReactKey argument is left null.
         */
        override fun open(selectedTitle: String, settings: PollsSettings) {
            Flow.get(context).set(ReactKey(settings.eventId, null, config = ReactConfig(
                    title = selectedTitle,
                    path = settings.path,
                    contentType = settings.contentType,
                    viewType = settings.reactViewType,
                    properties = settings.properties
            )))
        }
    }
}
