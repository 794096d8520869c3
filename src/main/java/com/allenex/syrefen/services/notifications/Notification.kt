/*
 * Models notifications as a Parcelable sealed type so that each can travel in an intent. Every
 * subtype has an id, which doubles as the tag, and a title, and pushes carry an Extra. fromMap
 * builds a notification from push data: it reads the shared keys, dispatches on "type" and parses
 * the JSON "payload" with a Gson that reads dates from millis. Missing required keys, non-numeric
 * ids or a payload that fails to parse give null rather than an exception. MeetingsTimeSettings,
 * Session and Local derive their ids from their own fields.
 */
package com.allenex.syrefen.services.notifications

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import kotlinx.android.parcel.Parcelize
import java.util.Date

/**
 * A notification: a push (Notification.fromMap of the message's data) or one the app makes itself. It travels
 * to MainActivity as the intent extra "notification".
 *
 * A push's data: "type" (alert, chat, meeting, meetingsTimeSettings, poll, session, web), "id", "title",
 * "message", "eventId", "profileId", "componentId", "sessionId" and, as JSON, "payload" (chat: attendeeId, name,
 * title, message, shouldAccept, createdAt, messageId, roomId; meeting: {"meeting": ...}; poll: pollId; web: url).
 * Dates are millis.
 */
sealed class Notification : Parcelable {

    abstract val id: String

    /**
     * Null for Local notifications, whose text comes from resources.
     */
    abstract val title: String?

    /** The event, profile and component a push belongs to. */
    open val extra: Extra? get() = null

    /** One shown notification per tag (its id): a newer one with the same tag replaces it, and cancel takes it by id. */
    val tag: String get() = id

    /**
     * Each field is nullable because it comes from its own optional key of the push data.
     */
    @Parcelize
    data class Extra(val eventId: Long?, val profileId: Long?, val componentId: String?) : Parcelable

    /**
     * fromMap fills both this title and the Content title from the same "title" key.
     */
    @Parcelize
    data class Alert(override val id: String,
                     override val title: String?,
                     override val extra: Extra?,
                     val notification: Content) : Notification() {

        @Parcelize
        data class Content(val title: String?, val message: String?) : Parcelable
    }

    @Parcelize
    data class Chat(override val id: String,
                    override val title: String?,
                    override val extra: Extra?,
                    val payload: Payload) : Notification() {

        /** Whether the message is an invitation that asks to be accepted. */
        val policy: Payload get() = payload

        /**
         * Kotlin declares every field non-null, yet Gson sets fields by reflection and can leave
         * absent ones null, so fromMap rechecks messageId, roomId and createdAt.
         */
        @Parcelize
        data class Payload(val attendeeId: Long,
                           val name: String,
                           val title: String,
                           val message: String,
                           val shouldAccept: Boolean,
                           val createdAt: Date,
                           val messageId: String,
                           val roomId: String) : Parcelable
    }

    /**
     * Needs a payload shaped {"meeting": {...}}; without a payload, fromMap gives null.
     */
    @Parcelize
    data class Meeting(override val id: String,
                       override val title: String?,
                       override val extra: Extra?,
                       val payload: Payload) : Notification() {

        @Parcelize
        data class Payload(val meeting: Info) : Parcelable

        @Parcelize
        data class Info(val id: Long,
                        val status: Int,
                        val subject: String?,
                        val startTime: Date?,
                        val updatedAt: Date?,
                        val attendee: Attendee,
                        val location: Location) : Parcelable

        @Parcelize
        data class Attendee(val id: Long,
                            val uuid: String?,
                            val firstName: String?,
                            val lastName: String?,
                            val image: String?,
                            val company: String?,
                            val position: String?,
                            val locale: String?) : Parcelable

        @Parcelize
        data class Location(val id: Long?, val name: String?, val tableName: String?) : Parcelable
    }

    /**
     * Push data gives no id for this type; fromMap needs a numeric eventId and a numeric
     * profileId.
     */
    @Parcelize
    data class MeetingsTimeSettings(val eventId: Long,
                                    val profileId: Long,
                                    override val title: String?) : Notification() {

        /**
         * For example, event 5 and profile 9 give "meetingsTimeSettings:5:9", so a newer reminder
         * for the same pair replaces the shown one.
         */
        override val id: String get() = IdProvider.id(eventId, profileId)

        override val extra: Extra? get() = Extra(eventId, profileId, null)
    }

    /**
     * A missing payload still makes a Poll, with a null pollId.
     */
    @Parcelize
    data class Poll(override val id: String,
                    override val title: String?,
                    override val extra: Extra?,
                    val notification: Content) : Notification() {

        @Parcelize
        data class Content(val title: String?, val pollId: Long?) : Parcelable
    }

    @Parcelize
    data class Session(override val title: String?,
                       val message: String?,
                       val eventId: Long,
                       val sessionId: Long) : Notification() {

        /**
         * For example, event 3 and session 42 give "session:3:42".
         */
        override val id: String get() = "session:$eventId:$sessionId"

        override val extra: Extra? get() = Extra(eventId, null, null)
    }

    /**
     * fromMap makes a Web notification only when the payload has a url.
     */
    @Parcelize
    data class Web(override val id: String,
                   override val title: String?,
                   override val extra: Extra?,
                   val notification: Content) : Notification() {

        @Parcelize
        data class Content(val title: String?, val url: String) : Parcelable
    }

    /** A notification of the app itself: string resources for its title and message. */
    @Parcelize
    data class Local(val titleRes: Int, val messageRes: Int) : Notification() {

        /**
         * For example, resources 10 and 20 give "local:10:20", so there is one shown notification
         * per pair of strings.
         */
        override val id: String get() = "local:$titleRes:$messageRes"

        override val title: String? get() = null
    }

    /** The id of the reminder to set meeting times of a profile of an event. */
    object IdProvider {
        /**
         * Lets the id be computed from an event and a profile without an instance;
         * MeetingsTimeSettings uses it for its own id.
         */
        @JvmStatic
        fun id(eventId: Long, profileId: Long): String = "meetingsTimeSettings:$eventId:$profileId"
    }

    companion object {

        /**
         * Payload dates are JSON numbers of epoch millis, so 0 becomes the start of the epoch.
         */
        private val gson: Gson = GsonBuilder().registerTypeAdapter(Date::class.java,
                com.google.gson.JsonDeserializer { json, _, _ -> Date(json.asLong) }).create()

        /** The notification of a push's data; null when its type is unknown or a part it needs is missing or unreadable. */
        @JvmStatic
        fun fromMap(data: Map<String, String>): Notification? {
            val id = data["id"]
            val title = data["title"]
            // A missing or non-numeric eventId or profileId becomes null here; only the branches
            // that need the value return null.
            val eventId = data["eventId"]?.toLongOrNull()
            val profileId = data["profileId"]?.toLongOrNull()
            // Built for every type, though MeetingsTimeSettings and Session build their own.
            val extra = Extra(eventId, profileId, data["componentId"])
            return try {
                // Each branch that needs an id returns null without one. Chat also needs its
                // payload plus messageId, roomId and createdAt, meeting and web need their
                // payload, session needs a numeric eventId and sessionId, and meetingsTimeSettings
                // needs eventId and profileId. An unknown or missing type gives null.
                when (data["type"]) {
                    "alert" -> Alert(id ?: return null, title, extra, Alert.Content(title, data["message"]))
                    "chat" -> Chat(id ?: return null, title, extra, payload(data, Chat.Payload::class.java)
                            ?.takeIf { (it.messageId as String?) != null && (it.roomId as String?) != null && (it.createdAt as Date?) != null }
                            ?: return null)
                    "meeting" -> Meeting(id ?: return null, title, extra, payload(data, Meeting.Payload::class.java) ?: return null)
                    "meetingsTimeSettings" -> MeetingsTimeSettings(eventId ?: return null, profileId ?: return null, title)
                    "poll" -> Poll(id ?: return null, title, extra,
                            Poll.Content(title, payload(data, Poll.Content::class.java)?.pollId))
                    "session" -> Session(title, data["message"], eventId ?: return null,
                            data["sessionId"]?.toLongOrNull() ?: return null)
                    "web" -> Web(id ?: return null, title, extra,
                            Web.Content(title, payload(data, Web.Content::class.java)?.url ?: return null))
                    else -> null
                }
            } catch (e: JsonParseException) {
                // Payload text that isn't valid JSON for the type ends here.
                null
            } catch (e: RuntimeException) {
                // a required field of the payload left out (Gson leaves it null)
                null
            }
        }

        /**
         * Null when the data has no payload key; a payload that is the JSON literal null also
         * gives null.
         */
        private fun <T> payload(data: Map<String, String>, type: Class<T>): T? =
                data["payload"]?.let { gson.fromJson(it, type) }
    }
}
