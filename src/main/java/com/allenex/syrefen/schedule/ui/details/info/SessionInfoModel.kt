/*
 * Builds the ordered list of rows for a session's info screen and reports screen views to
 * analytics. It combines the session's stored details, the current user's profile for the event
 * and attendee meeting statuses. Each time the session details emit, the model switches to a fresh
 * profile lookup and meeting-status stream, then rebuilds the list in a fixed order: speakers,
 * tags, locations, time, attachments and the description. The date formatters are created once per
 * instance and share its context.
 */
package com.allenex.syrefen.schedule.ui.details.info

import android.content.Context
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.attendees.data.AttendeesMeetingsInteractor
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.data.SessionDao
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.AttachmentItem
import com.allenex.syrefen.schedule.ui.details.info.items.LocationItem
import com.allenex.syrefen.schedule.ui.details.info.items.SpeakerItem
import com.allenex.syrefen.schedule.ui.details.info.items.TagItem
import com.allenex.syrefen.schedule.ui.details.info.items.TimeItem
import com.allenex.syrefen.services.richtext.RichTextService
import com.allenex.syrefen.text.TimeFormat
import com.allenex.syrefen.ui.common.adapter.items.RichTextItem
import com.allenex.syrefen.ui.animation.createRichTextStyle
import com.minyushov.adapter.AdapterItem
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

internal class SessionInfoModel(
        private val context: Context,
        override val sessionId: Long,
        private val eventId: Long
) : SessionInfo, KoinComponent {

    private val sessions by inject<SessionDao>()
    private val profiles by inject<ProfilesRepository>()
    private val meetings by inject<AttendeesMeetingsInteractor>()

    private val analytics by inject<Analytics>()
    private val richTextService by inject<RichTextService>()

    /**
     * The style is computed once from the 16 text-size dimension and reused for every description
     * rendering.
     */
    private val richTextStyle = context.resources.displayMetrics.createRichTextStyle(
            context.resources.getDimensionPixelOffset(R.dimen.text_size_16)
    )

    /**
     * Both formatters are pinned to GMT, so stored dates print without shifting into the device
     * time zone. TimeFormat is given both a 12-hour and a 24-hour pattern.
     */
    private val timeFormat = TimeFormat(context, R.string.dateformat_time_12h_am, R.string.dateformat_time_24h).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }
    private val dayMonthFormat = SimpleDateFormat(context.getString(R.string.dateformat_day_month), Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }

    /**
     * Each access to the getter builds a new chain. At the end, distinctUntilChanged drops any
     * list equal to the previous one, which relies on the items' equals implementations.
     */
    override val items: Observable<List<AdapterItem>>
        get() {
            // switchMap discards the previous meeting-status stream when new session details
            // arrive, so old statuses are never paired with new details. If no profile is found
            // for the event, toSingle(-1L) supplies -1 as the id, and statuses are still requested
            // for it.
            return sessions.getSessionDetails(eventId, sessionId)
                    .switchMap { sessionDetails ->
                        profiles.findByEvent(eventId)
                                .map { it.id }
                                .toSingle(-1L)
                                .flatMapObservable { meetings.getMeetingStatuses(it) }
                                .map<List<AdapterItem>> { meetingStatuses ->
                                    val items = ArrayList<AdapterItem>()

                                    // Each speaker is paired with its meeting status, if there is one
                                    val speakers = sessionDetails.speakers
                                            .map { s -> SpeakerItem(s, meetingStatuses.firstOrNull { m -> m.attendeeId == s.attendeeId }) }
                                    items.addAll(speakers)

                                    val tags = sessionDetails.tags.map { TagItem(it) }
                                    items.addAll(tags)

                                    val locations = sessionDetails.locations.map { LocationItem(it) }
                                    items.addAll(locations)

                                    // One time row combines the start's day and month with the
                                    // start and end times, for example a day plus "9:00 AM" and
                                    // "10:30 AM". trimIndent strips any shared leading whitespace
                                    // coming from the format resource.
                                    items.add(
                                            TimeItem(
                                                    context.getString(R.string.session_duration_format,
                                                            dayMonthFormat.format(sessionDetails.session.startDate),
                                                            timeFormat.format(sessionDetails.session.startDate),
                                                            timeFormat.format(sessionDetails.session.endDate)
                                                    ).trimIndent()
                                            )
                                    )

                                    val attachments = sessionDetails.attachments.map { AttachmentItem(it) }
                                    items.addAll(attachments)

                                    val description = sessionDetails.session.description
                                    // A null or empty description adds no row, so the list then
                                    // ends with the attachments.
                                    if (!description.isNullOrEmpty()) {
                                        // blockingGet waits on the thread running this map until
                                        // the HTML is parsed. An error from fromHtml is rethrown
                                        // and terminates the items stream.
                                        val text = richTextService.fromHtml(description, richTextStyle).blockingGet()
                                        items.add(RichTextItem(text))
                                    }

                                    items
                                }
                    }
                    .distinctUntilChanged()
        }

    /**
     * Records the given name as the current analytics screen.
     */
    override fun track(name: String) {
        analytics.setScreen(name)
    }
}
