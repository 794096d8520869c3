/*
 * Turns a meeting push notification into stored data and a displayed message, and routes a tap on
 * it to the attendee's meeting tab. show saves a notification record and makes sure the meeting's
 * attendee exists locally, inserting one built from the payload when none is found. It then
 * replaces the stored meeting, and only after that hands the text to NotificationDisplay. open
 * first checks that the notification's profile is the one stored for its event, then that the
 * event is among the current events, and shows an event-login alert when either check fails.
 */
package com.allenex.syrefen.services.notifications

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.allenex.syrefen.attendees.NameJoiner
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.data.NameFormatter
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsTab
import com.allenex.syrefen.db.sqldelight.Attendee2
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.meetings.data.Meeting
import com.allenex.syrefen.meetings.data.MeetingRepository
import com.allenex.syrefen.meetings.data.fromOrdinal
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.services.notifications.data.Notification2
import com.allenex.syrefen.services.notifications.data.NotificationsRepository
import com.allenex.syrefen.ui.attendees.AttendeeKey
import flow.Flow
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date
import ru.dumpkazan.R

/**
 * Handles a meeting-related notification by showing it in the UI and opening the corresponding data.
 */
class NotificationHandlerMeeting(
        private val events: EventsManager,
        private val eventInfo: EventsRepository,
        private val attendees: AttendeesRepository,
        private val profiles: ProfileRepository,
        private val notifications: NotificationsRepository,
        private val meetings: MeetingRepository,
        private val notificationsPresenter: NotificationDisplay) :
        NotificationHandler<Notification.Meeting> {

    /**
     * Returns silently when the extra is null or lacks a profile or event id. It also returns when
     * buildMeeting rejects the status, so nothing is stored or shown for such a notification.
     */
    override fun show(context: Context, data: Notification.Meeting) {
        val profileId = data.extra?.profileId ?: return
        val eventId = data.extra?.eventId ?: return

        val meeting = buildMeeting(data, profileId, eventId) ?: return

        // The record is written fire-and-forget and does not depend on the chain below. Its
        // component id is the prefix joined with the attendee id, so attendee 42 gives
        // MeetingNotificationComponentId42.
        notifications
                .insert(Notification2(data.id,
                                     "MeetingNotificationComponentId" + meeting.attendeeId))
                .subscribe()

        // When the attendee is already stored, the name comes from the payload but the photo comes
        // from the stored thumbnail. When the lookup is empty, the payload-built attendee is
        // inserted before the meeting is replaced. Single.just calls buildAttendee as soon as the
        // chain is assembled, whether or not the lookup finds anyone.
        attendees
                .findAttendee(data.payload.meeting.attendee.id)
                .map { attendee ->
                    MeetingNotificationData(
                            meeting,
                            attendee.attendeeId,
                            NameFormatter.format(data.payload.meeting.attendee.firstName, data.payload.meeting.attendee.lastName),
                            attendee.thumbnail)
                }
                .switchIfEmpty(Single.just(buildAttendee(data, eventId))
                        .flatMap { attendeeFromMeetingData ->
                            attendees.insertAttendees(listOf(attendeeFromMeetingData))
                                    .toSingleDefault(MeetingNotificationData(
                                            meeting,
                                            attendeeFromMeetingData.attendeeId,
                                            NameFormatter.format(attendeeFromMeetingData.firstName, attendeeFromMeetingData.lastName),
                                            attendeeFromMeetingData.thumbnail))
                        })
                .flatMap { notificationData ->
                    meetings.replaceMeeting(
                            profileId,
                            notificationData.attendeeId,
                            notificationData.meeting.id,
                            notificationData.meeting)
                            .toSingleDefault(notificationData)
                }
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer<MeetingNotificationData> { notificationData ->
                    notificationsPresenter.show(data) {
                        // The timestamp is the moment of display, not the meeting's start or
                        // update time, and a null title becomes empty text. A failure in the
                        // lookup, insert or replace skips the display and is only logged.
                        setMessage(
                                context,
                                notificationData.attendeeFullName,
                                data.title.orEmpty(),
                                System.currentTimeMillis(),
                                notificationData.attendeePhoto)
                    }
                }, Consumer<Throwable> { Logger2.error("Notifications", "", it) })
    }

    /**
     * The meeting opens only when the profile stored for the event has the notification's profile
     * id. A missing profile maps to -1, which never matches, so the login alert is shown instead.
     */
    override fun open(context: Context, data: Notification.Meeting) {
        val eventId = data.extra?.eventId ?: return
        val profileId = data.extra?.profileId ?: return

        val gotoMeeting = Consumer<Boolean> { if (it) openMeeting(context, data) else showEventLoginAlert(context, eventId) }

        profiles
                .findByEvent(eventId)
                .map { it.id }
                .toSingle(-1L)
                .map { it != -1L && it == profileId }
                .subscribeOn(Schedulers.io())
                .subscribe(gotoMeeting)
    }

    /**
     * This is the second gate: the event must be among the current events. An empty result becomes
     * -1, so the check fails and the login alert is shown. The result is observed on the main
     * thread because it either navigates or shows a dialog.
     */
    private fun openMeeting(context: Context, data: Notification.Meeting) {
        val eventId = data.extra?.eventId ?: return

        events.currentEvents()
                .map { it.id }
                .defaultIfEmpty(-1L)
                .map { it == eventId }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Navigates to the attendee details screen with the meeting tab selected. It
                    // uses the payload's attendee id and joined name, with the role fixed to
                    // ATTENDEE.
                    if (it) {
                        Flow
                                .get(context)
                                .set(
                                        AttendeeKey(
                                                eventId,
                                                data.payload.meeting.attendee.id,
                                                NameJoiner.join(data.payload.meeting.attendee.firstName, data.payload.meeting.attendee.lastName),
                                                AttendeeRole.ATTENDEE,
                                                AttendeeDetailsTab.Type.MEETING))
                    } else showEventLoginAlert(context, eventId)
                }
    }

    /**
     * Builds a minimal local attendee from the payload, used only when none is stored. A missing
     * uuid or locale becomes empty text, and the event id ties the attendee to the notification's
     * event. The role is always ATTENDEE, and the fields not taken from the payload are null, 0L
     * or false.
     */
    private fun buildAttendee(meeting: Notification.Meeting, eventId: Long): Attendee2 {
        return Attendee2.AttendeeImpl(
                meeting.payload.meeting.attendee.uuid.orEmpty(),
                meeting.payload.meeting.attendee.id,
                meeting.payload.meeting.attendee.firstName,
                meeting.payload.meeting.attendee.lastName,
                null,
                null,
                null,
                null,
                null,
                meeting.payload.meeting.attendee.image,
                meeting.payload.meeting.attendee.company,
                meeting.payload.meeting.attendee.position,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                0L,
                eventId,
                meeting.payload.meeting.attendee.locale.orEmpty(),
                com.allenex.syrefen.db.sqldelight.AttendeeRole.ATTENDEE,
                false,
                false)
    }

    /**
     * Returns null when the payload's status ordinal has no matching status, which makes show stop
     * before anything is stored. A missing location name becomes empty text.
     */
    private fun buildMeeting(meeting: Notification.Meeting, profileId: Long, eventId: Long): Meeting? {
        val status = fromOrdinal(meeting.payload.meeting.status) ?: return null

        // updatedDate is taken from the payload's updatedAt. When that is absent it falls back to
        // the epoch (Date(0)), so the value is never null.
        return Meeting(
                id = meeting.payload.meeting.id,
                eventId = eventId,
                attendeeId = meeting.payload.meeting.attendee.id,
                profileId = profileId,
                status = status,
                subject = meeting.payload.meeting.subject,
                startTime = meeting.payload.meeting.startTime,
                updatedDate = meeting.payload.meeting.updatedAt ?: Date(0),
                locationId = meeting.payload.meeting.location.id,
                locationName = meeting.payload.meeting.location.name.orEmpty(),
                locationTableName = meeting.payload.meeting.location.tableName)
    }

    /**
     * The message depends on the event lookup. A titled event gets the formatted message with its
     * title, while a null or empty title, or a missing event, gets the generic empty-title
     * message. The dialog's OK button has no listener, so it only dismisses the alert.
     */
    private fun showEventLoginAlert(context: Context, eventId: Long) {
        eventInfo
                .getEvent(eventId)
                .map { if (it.title.isNullOrEmpty()) context.resources.getString(R.string.meetings_alert_error_event_login_empty) else context.resources.getString(R.string.meetings_alert_error_event_login, it.title) }
                .toSingle(context.resources.getString(R.string.meetings_alert_error_event_login_empty))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<String> {
                    AlertDialog.Builder(context)
                            .setMessage(it)
                            .setPositiveButton(R.string.common_ok, null)
                            .show()
                })
    }

    /**
     * Carries the meeting through the show chain along with the resolved attendee id, display name
     * and photo. This lets the final consumer display the message without further lookups.
     */
    private class MeetingNotificationData(
            val meeting: Meeting,
            val attendeeId: Long,
            val attendeeFullName: String,
            val attendeePhoto: String?)
}
