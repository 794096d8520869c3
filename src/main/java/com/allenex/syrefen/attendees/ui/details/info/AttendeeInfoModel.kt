/*
 * Builds the adapter rows for an attendee's profile screen from three streams: the attendee
 * details that `refresh` pushes into a relay, and the event's profile groups and fields. Each time
 * any stream changes, the whole list is rebuilt. Session rows come first, then one block per
 * profile group with a header, its filled-in fields and spacing. Field values are looked up by
 * field id in a fixed map of attendee properties. No items are emitted until `refresh` has
 * delivered details at least once, and `clear` drops pending loads.
 */
package com.allenex.syrefen.attendees.ui.details.info

import android.content.Context
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.attendees.R
import com.allenex.syrefen.attendees.data.AttendeeDetails
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.ui.details.info.adapter.AttendeeFieldItem
import com.allenex.syrefen.attendees.ui.details.info.adapter.AttendeeSessionItem
import com.allenex.syrefen.attendees.ui.details.info.adapter.AttendeeSocialFieldItem
import com.allenex.syrefen.attendees.ui.details.info.adapter.IconItem
import com.allenex.syrefen.attendees.ui.details.info.adapter.TextItem
import com.allenex.syrefen.camera.DeviceIdProvider
import com.allenex.syrefen.db.sqldelight.ProfileFields
import com.allenex.syrefen.db.sqldelight.ProfileFieldGroups as ProfileGroups
import com.allenex.syrefen.favorites.FavoritesInteractor
import com.allenex.syrefen.profile.data.ProfileSettingsRepository
import com.allenex.syrefen.resources.IconResolver
import com.allenex.syrefen.services.richtext.RichTextService
import com.allenex.syrefen.ui.common.adapter.space.SpaceItem
import com.allenex.syrefen.ui.animation.createRichTextStyle
import com.minyushov.adapter.AdapterItem
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Attendee info model which provides data for its presentation.
 */
class AttendeeInfoModel(
  context: Context,
  private val attendeeId: Long,
  private val eventId: Long,
  role: AttendeeRole
) : AttendeeInfoRepository, KoinComponent {

  private val attendees: AttendeesRepository by inject()
  private val profileSettings: ProfileSettingsRepository by inject()
  private val favoritesInteractor: FavoritesInteractor by inject()
  private val analytics: Analytics by inject()
  private val deviceId: DeviceIdProvider by inject()
  private val richTextService: RichTextService by inject()
  /**
   * Built once in `init` from the display metrics and the 16 text size dimension, and reused for
   * every description conversion.
   */
  private val richTextStyle: RichTextService.RichTextStyle

  /**
   * Both formats use GMT, so session start times are shown without the device's time zone offset.
   */
  private val dateFormat: SimpleDateFormat
  private val timeFormat: DateFormat

  private val disposables = CompositeDisposable()
  /**
   * Replays the latest details to each new subscriber and never errors, so a failed reload leaves
   * the previous value visible.
   */
  private val attendee = BehaviorRelay.create<AttendeeDetails>()

  init {
    val resources = context.resources

    val displayMetrics = resources.displayMetrics
    val baseTextSize = context.resources.getDimensionPixelOffset(R.dimen.text_size_16)
    richTextStyle = displayMetrics.createRichTextStyle(baseTextSize)

    dateFormat = SimpleDateFormat(
      context.getString(R.string.dateformat_day_month),
      Locale.getDefault()
    )
      .apply { timeZone = TimeZone.getTimeZone("GMT") }

    timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
      .apply { timeZone = TimeZone.getTimeZone("GMT") }
  }

  /**
   * `combineLatest` waits until all three sources have emitted once, then recomputes the full list
   * whenever any one of them emits.
   */
  override fun observeItems(): Observable<List<AdapterItem>> {
    return Observable.combineLatest(
      attendee,
      profileSettings.watchGroups(eventId),
      profileSettings.watchFields(eventId),
      Function3<AttendeeDetails, List<ProfileGroups>, List<ProfileFields>, List<AdapterItem>> { data, groups, fields ->
        val items = mutableListOf<AdapterItem>()

        // Each session subtitle joins date, time and locations with ", ", skipping empty parts.
        // For example, a null location gives "date, time" with no trailing separator.
        val sessions = data.sessions.map {
          AttendeeSessionItem(
            it.serverId,
            it.title,
            listOf(dateFormat.format(it.startDate), timeFormat.format(it.startDate), it.locations.orEmpty())
              .filter(String::isNotEmpty)
              .joinToString(),
            it.tags
          )
        }
        // The trailing space is added only when there is at least one session, so an attendee
        // without sessions starts directly with the groups.
        if (sessions.isNotEmpty()) {
          items += sessions
          items += SpaceItem(R.dimen.space_10)
        }

        // Keys must equal `ProfileFields.id`. A field whose id is missing here gets a null value,
        // so the filter below drops it.
        val values = mapOf(
          "phone" to data.attendee.phone,
          "email" to data.attendee.email,
          "city" to data.attendee.city,
          "company" to data.attendee.company,
          "position" to data.attendee.position,
          "skills" to data.attendee.skills,
          "interests" to data.attendee.interests,
          "description" to data.attendee.description,
          "vk" to data.attendee.vk,
          "facebook" to data.attendee.facebook,
          "linkedIn" to data.attendee.linkedIn,
          "twitter" to data.attendee.twitter,
          "instagram" to data.attendee.instagram
        )

        // Groups appear in the order of the groups list, and fields within a group follow the
        // order of the fields list.
        groups.forEach { group ->
          val fieldItems = fields.asSequence()
            .filter { it.groupId == group.id }
            .filter { values[it.id].let { value -> !value.isNullOrEmpty() } }
            .mapNotNull { field ->
              val id = field.id
              val title = field.label

              val value = values[field.id]

              // Ids without a branch map to null and are removed by `mapNotNull`.
              when (field.id) {
                "phone" -> value?.formatPhone()?.let { TextItem(id, title, it) }
                "email" -> value?.let { TextItem(id, title, it) }
                "city",
                "company",
                "position",
                "skills",
                "interests" -> value?.let { AttendeeFieldItem(id, title, it) }
                "description" -> {
                  // The description is HTML and is rendered with the rich text style
                  val source = richTextService.fromHtml(values[field.id], richTextStyle).blockingGet().trim()
                  // `blockingGet` waits for the HTML conversion on whatever thread runs the
                  // combiner. The result is trimmed of surrounding whitespace before display.
                  AttendeeFieldItem(id, title, source)
                }
                "vk",
                "facebook",
                "linkedIn",
                "twitter",
                "instagram" -> value
                  ?.stripUrlScheme()
                  ?.let { AttendeeSocialFieldItem(id, title, it, socialIconRes(field)) }
                else -> null
              }
            }
            .toList()

          // A group's header and spacing are emitted only if at least one of its fields survived
          // filtering, so empty groups leave no trace.
          if (fieldItems.isNotEmpty()) {
            items += IconItem(group.id, group.title, IconResolver.getIcon16(group.icon))
            items += fieldItems
            items += SpaceItem(R.dimen.space_20)
          }
        }

        items
      }
    )
  }

  override fun observeAttendee(): Observable<AttendeeDetails> {
    return attendee
  }

  override fun clear() {
    disposables.clear()
  }

  /**
   * Only reports the name to analytics. It loads nothing and does not touch the relay.
   */
  override fun loadAttendee(name: String) {
    analytics.logProfileError(name)
  }

  /**
   * Errors are swallowed, so the relay keeps its last value. Every call adds a new subscription
   * until `clear` is called.
   */
  override fun refresh() {
    disposables.add(
      attendees.attendeeDetails(eventId, attendeeId, deviceId.deviceId)
        .subscribe({ attendee.accept(it) }, { })
    )
  }

  private fun String.stripUrlScheme(): String =
    removePrefix("http://")
      .removePrefix("https://")
      .removePrefix("www.")

  /**
   * With a null default region, the parser accepts only numbers written with a leading "+".
   * Anything else throws, and the original text is returned unchanged. Parsed numbers are shown in
   * international format.
   */
  private fun String.formatPhone(): String {
    val phone = try {
      PhoneNumberUtil.getInstance().parse(this, null)
    } catch (e: NumberParseException) {
      null
    }

    return phone?.let {
      PhoneNumberUtil.getInstance().format(it, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
    } ?: this
  }

  /**
   * It is called only for the five social field ids, each of which has an icon. Other ids would
   * get 0.
   */
  private fun socialIconRes(field: ProfileFields): Int = when (field.id) {
    "twitter" -> R.drawable.icon_twitter_filled_16
    "vk" -> R.drawable.icon_vk_filled_16
    "instagram" -> R.drawable.icon_instagram_filled_16
    "facebook" -> R.drawable.icon_facebook_filled_16
    "linkedIn" -> R.drawable.icon_linkedin_filled_16
    else -> 0
  }
}
