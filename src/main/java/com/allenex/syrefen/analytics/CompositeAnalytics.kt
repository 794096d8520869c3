/*
 * Sends each analytics call on to two trackers: a Google tracker that takes a category, an action
 * and an optional label, and a Firebase tracker that takes a snake_case event name with an
 * optional Bundle of parameters. Most methods build one event for each tracker and call the Google
 * tracker first. Many of them pass a name string only as the Google label, while the matching
 * Firebase event carries no parameters. The one piece of mutable state is currentScreen:
 * logChatError sets it, clearScreen resets it, and logFavoriteAdded and logSessionEnd read it. The
 * setter methods forward configuration values such as app id, server type, conference id and flags
 * to both trackers.
 */
package com.allenex.syrefen.analytics

import android.os.Bundle
import com.allenex.syrefen.auth.AuthMethod
import com.allenex.syrefen.auth.AuthSource

/**
 * Both trackers are injected and called directly, with no queue or buffering in this class. Each
 * call is passed on right away, in the order it arrives, with the Google tracker first.
 */
internal class CompositeAnalytics(

    private val googleTracker: GoogleAnalyticsTracker,
    private val firebaseTracker: FirebaseTracker
) : Analytics {

    /**
     * The screen last tracked; "(No Screen)" while none is, and then the guarded bodies of
     * logFavoriteAdded and logSessionEnd do nothing.
     */
    private var currentScreen = "(No Screen)"

    /**
     * Events without a label use the two-argument Event2 form on the Google side. The Firebase
     * side gets a lowercase snake_case name with no Bundle.
     */
    override fun logAppOpen() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("General", "App opened"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("app_open"))
    }

    override fun logMapOpen() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("General", "App maximized"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("app_maximized"))
    }

    /**
     * The attendee name becomes only the Google label. The Firebase event has no parameters, so
     * the name is not reported there. The same split holds for every attendeeName method below.
     */
    override fun logMapError(attendeeName: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Meeting location tapped", attendeeName))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_meeting_location_tapped"))
    }

    override fun logChatOpen() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Schedule", "Date tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("schedule_date_tapped"))
    }

    /**
     * The screen is stored before it is reported, so later logFavoriteAdded and logSessionEnd
     * calls can reuse it. Passing "(No Screen)" here makes those two methods skip exactly as if no
     * screen had been set.
     */
    override fun logChatError(screenName: String) {
        currentScreen = screenName
        googleTracker.trackScreen(screenName)
        firebaseTracker.setScreen(screenName)
    }

    override fun logNotificationOpen() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Schedule", "Search tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("search_activated"))
    }

    override fun logNetworkStart() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Timeslot selected"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_timeslot_selected"))
    }

    override fun logNetworkError(attendeeName: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Meeting time tapped", attendeeName))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_meeting_time_tapped"))
    }

    /**
     * The Google label joins the two arguments with a single space. For example, sessionName
     * "Keynote" and source "schedule" give "Keynote schedule". Firebase receives only
     * session_name, so source is not sent there.
     */
    override fun setUserProperty(sessionName: String, source: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Event", "Event added to favorites", sessionName + " " + source))
        firebaseTracker.logEvent(FirebaseTracker.Event2("session_added_to_favorites",
            Bundle().apply {
                putString("session_name", sessionName)
            }))
    }

    /**
     * The value is forwarded as the server type to both trackers; no event is logged.
     */
    override fun setAppName(serverType: String) {
        googleTracker.setServerType(serverType)
        firebaseTracker.setServerType(serverType)
    }

    /**
     * Mirrors setUserProperty with the removal wording and the event name
     * session_removed_from_favorites. The label format is the same, and source is again sent only
     * to Google.
     */
    override fun logCustomEvent(sessionName: String, source: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Event", "Event removed from favorites", sessionName + " " + source))
        firebaseTracker.logEvent(FirebaseTracker.Event2("session_removed_from_favorites",
            Bundle().apply {
                putString("session_name", sessionName)
            }))
    }

    override fun logRateError(attendeeName: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Another location or time suggested", attendeeName))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_another_location_or_time_suggested"))
    }

    /**
     * The same Long is forwarded unchanged to both trackers.
     */
    override fun setAppId(appId: Long) {
        googleTracker.setAppId(appId)
        firebaseTracker.setAppId(appId)
    }

    /**
     * Null is passed through to both trackers unchecked. The Google side receives the value
     * through setScreenName.
     */
    override fun setConfName(name: String?) {
        googleTracker.setScreenName(name)
        firebaseTracker.setConfName(name)
    }

    /**
     * A null id is forwarded as-is. The Google side receives it through setSessionValue.
     */
    override fun setConfId(confId: Long?) {
        googleTracker.setSessionValue(confId)
        firebaseTracker.setConfId(confId)
    }

    /**
     * Re-reports the remembered screen to both trackers. Before any logChatError call, or after
     * clearScreen, nothing is sent.
     */
    override fun logFavoriteAdded() {
        if (currentScreen != "(No Screen)") {
            googleTracker.trackScreen(currentScreen)
            firebaseTracker.setScreen(currentScreen)
        }
    }

    /**
     * The current screen becomes the Google label. The Firebase event app_content_updated carries
     * no screen parameter, and nothing is sent while no screen is set.
     */
    override fun logSessionEnd() {
        if (currentScreen != "(No Screen)") {
            googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("General", "Content updated", currentScreen))
            firebaseTracker.logEvent(FirebaseTracker.Event2("app_content_updated"))
        }
    }

    override fun logFavoriteRemoved() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Meeting item tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_meeting_item_tapped"))
    }

    /**
     * The nullable flag goes to both trackers; the Google side receives it through setNewSession.
     */
    override fun setTestEvent(testEvent: Boolean?) {
        googleTracker.setNewSession(testEvent)
        firebaseTracker.setTestEvent(testEvent)
    }

    /**
     * The state is reset before the trackers are told, so the guarded methods stop reporting. Both
     * trackers are then told that no screen is active.
     */
    override fun clearScreen() {
        currentScreen = "(No Screen)"
        googleTracker.trackNoScreen()
        firebaseTracker.clearScreen()
    }

    /**
     * This method, logError and logWarning all share the Firebase name poll_initiated. In Firebase
     * they differ only by the source parameter: "push", "menu" or "session". In Google they differ
     * by action text.
     */
    override fun setServerType(pollName: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Polls", "Push with poll tapped", pollName))
        firebaseTracker.logEvent(FirebaseTracker.Event2("poll_initiated",
            Bundle().apply {
                putString("source", "push")
                putString("poll_name", pollName)
            }))
    }

    override fun logError(pollName: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Polls", "Poll in menu tapped", pollName))
        firebaseTracker.logEvent(FirebaseTracker.Event2("poll_initiated",
            Bundle().apply {
                putString("source", "menu")
                putString("poll_name", pollName)
            }))
    }

    override fun logDownloadProgress(attendeeName: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Change decision tapped", attendeeName))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_change_decision_tapped"))
    }

    /**
     * Forwards appName to both trackers' setAppName; no event is logged.
     */
    override fun logDebug(appName: String) {
        googleTracker.setAppName(appName)
        firebaseTracker.setAppName(appName)
    }

    override fun logWarning(pollName: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Polls", "Poll in session tapped", pollName))
        firebaseTracker.logEvent(FirebaseTracker.Event2("poll_initiated",
            Bundle().apply {
                putString("source", "session")
                putString("poll_name", pollName)
            }))
    }

    /**
     * Only the Google tracker receives this event; there is no Firebase call.
     */
    override fun logInfo(item: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Polls", "My Polls tapped", item))
    }

    /**
     * The same item string is the Google label and the Firebase menu_item_name parameter.
     */
    override fun logFeedbackError(item: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Menu", "Menu item tapped", item))
        firebaseTracker.logEvent(FirebaseTracker.Event2("menu_item_tapped",
            Bundle().apply {
                putString("menu_item_name", item)
            }))
    }

    override fun logMenuOpened() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Menu", "Menu opened"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("menu_opened"))
    }

    /**
     * The event name reaches Google only. The Firebase event person_session_tapped has no
     * parameters.
     */
    override fun logProfileError(eventName: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Speaker", "Event tapped in speaker", eventName))
        firebaseTracker.logEvent(FirebaseTracker.Event2("person_session_tapped"))
    }

    override fun logSyncProgress(attendeeName: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Meeting rejected", attendeeName))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_meeting_rejected"))
    }

    override fun logSyncError(attendeeName: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Meeting confirmed", attendeeName))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_meeting_confirmed"))
    }

    override fun logSyncStart() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Time for meetings saved"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_time_for_meetings_saved"))
    }

    override fun logSyncEnd() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Edit time interval tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_edit_time_interval_tapped"))
    }

    override fun logPushOpen() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Auth", "By VK tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("auth_by_vk_tapped"))
    }

    override fun logPushReceived(attendeeName: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Reply to invitation tapped", attendeeName))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_reply_tapped"))
    }

    override fun logDownloadStart() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Auth", "By Facebook tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("auth_by_facebook_tapped"))
    }

    override fun logDownloadError(attendeeName: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Invite to meeting tapped", attendeeName))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_invite_tapped"))
    }

    override fun logDownloadEnd() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Auth", "Got ID tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("auth_got_id_tapped"))
    }

    override fun logShareStart() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Auth", "Another attendee tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("auth_another_attendee_tapped"))
    }

    override fun logShareDone() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Auth", "No ID tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("auth_no_id_tapped"))
    }

    override fun logShareError(attendeeName: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Invitation sent", attendeeName))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_invitation_sent"))
    }

    override fun logOnboardingStart() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("General", "App minimized"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("app_minimized"))
    }

    override fun logOnboardingEnd() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Time interval saved"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_time_interval_saved"))
    }

    override fun logSettingsOpen() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Time for meetings button tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_time_for_meetings_tapped"))
    }

    override fun logSettingsChange(attendeeName: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Select time tapped", attendeeName))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_select_time_tapped"))
    }

    override fun logSpeakerStart() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Auth", "Invalid ID entered"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("auth_invalid_id_entered"))
    }

    override fun logSearchEnd() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Auth", "Edit tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("auth_edit_tapped"))
    }

    override fun logTutorialStart() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Day tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_day_tapped"))
    }

    override fun logTutorialEnd() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "View unavailable timeslots tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_view_unavailable_timeslots_tapped"))
    }

    override fun logAttendeeStart() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Auth", "Existing user selected"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("auth_existing_user_selected"))
    }

    override fun logScreenView() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Remove time interval tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_remove_time_interval_tapped"))
    }

    override fun logLogout() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Auth", "By phone tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("auth_by_phone_tapped"))
    }

    /**
     * The Google label is a source token followed by comma-separated method tokens. For example,
     * PROFILE with USER_FOUND_WITH_PHONE gives "fromProfile,foundUser,byPhone". A new AuthSource
     * or AuthMethod constant needs a branch in the when blocks here and in the Bundle below.
     */
    override fun logAuth(
        source: AuthSource,
        method: AuthMethod
    ) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2(
            "Auth",
            "Logged in",
            StringBuilder().apply {
                when (source) {
                    AuthSource.EVENT_OPEN -> append("fromStart")
                    AuthSource.EVENT_SEARCH -> append("fromSearch")
                    AuthSource.MEETINGS -> append("fromMeeting")
                    AuthSource.PROFILE -> append("fromProfile")
                    AuthSource.QUESTIONS -> append("fromQuestions")
                    AuthSource.CHAT -> append("fromChat")
                    AuthSource.WEBVIEW -> append("fromWebview")
                    AuthSource.FEED -> append("fromSocial")
                }
                when (method) {
                    AuthMethod.ID -> append(",knownID")
                    AuthMethod.USER_FOUND -> append(",foundUser")
                    AuthMethod.PHONE -> append(",byPhone")
                    AuthMethod.EMAIL -> append(",byEmail")
                    AuthMethod.USER_FOUND_WITH_PHONE -> append(",foundUser,byPhone")
                    AuthMethod.USER_FOUND_WITH_EMAIL -> append(",foundUser,byEmail")
                    AuthMethod.QUICKSTART -> append(",localUser")
                    AuthMethod.SOCIAL_SERVICE -> append(",socialLogin")
                }
            }.toString()))
        firebaseTracker.logEvent(FirebaseTracker.Event2("auth_logged_in",
            Bundle().apply {
                // The Firebase source values are separate strings from the Google tokens. For
                // example, EVENT_OPEN is "start" here but "fromStart" in the label above.
                putString("source", when (source) {
                    AuthSource.EVENT_OPEN -> "start"
                    AuthSource.EVENT_SEARCH -> "search"
                    AuthSource.MEETINGS -> "meeting"
                    AuthSource.PROFILE -> "profile"
                    AuthSource.QUESTIONS -> "questions"
                    AuthSource.CHAT -> "chat"
                    AuthSource.FEED -> "social"
                    AuthSource.WEBVIEW -> "webview"
                })
                putString("method", when (method) {
                    AuthMethod.ID -> "known id"
                    AuthMethod.PHONE -> "phone"
                    AuthMethod.EMAIL -> "email"
                    // All three found-user methods collapse to "found user" in Firebase. Whether a
                    // phone or an email was used is kept only in the Google label.
                    AuthMethod.USER_FOUND, AuthMethod.USER_FOUND_WITH_PHONE, AuthMethod.USER_FOUND_WITH_EMAIL -> "found user"
                    AuthMethod.QUICKSTART -> "local user"
                    AuthMethod.SOCIAL_SERVICE -> "social login"
                })
            }))
    }

    override fun logLoggedOut() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Auth", "Logged out"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("auth_logged_out"))
    }

    override fun logLoginStart() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Hide unavailable timeslots tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_hide_unavailable_timeslots_tapped"))
    }

    override fun logLoginEnd() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Auth", "Send again tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("auth_send_again_tapped"))
    }

    override fun logRegistrationStart() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Schedule", "Stream tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("schedule_stream_tapped"))
    }

    override fun logRegistrationEnd() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Auth", "Not in list tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("auth_not_in_list_tapped"))
    }

    override fun logFeedbackStart() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Auth", "Not now tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("auth_not_now_tapped"))
    }

    override fun logSignInAsTapped() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Auth", "Sign in as tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("auth_sign_in_as_tapped"))
    }

    override fun logAuthByLinkedInTapped() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Auth", "By LinkedIn tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("auth_by_linkedin_tapped"))
    }

    override fun logAttendeeEnd() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Meetings", "Add time interval tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("meetings_add_time_interval_tapped"))
    }

    /**
     * Firebase only, with no Google event. A null bundle stays null because `?.let { it }` returns
     * the same reference or null.
     */
    override fun logEvent(eventName: String, bundle: Bundle?) {
        firebaseTracker.logEvent(FirebaseTracker.Event2(eventName, bundle?.let { it }))
    }

    /**
     * The role picks one RoleInfo object. For example, SPEAKER gives the Google category "Speaker"
     * and the action "Search activated in speakers".
     */
    override fun setAttendeeRole(role: Analytics.AttendeeRole) {
        val info = when (role) {
            Analytics.AttendeeRole.SPEAKER -> SpeakerInfo
            Analytics.AttendeeRole.ATTENDEE -> AttendeeInfo
        }

        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2(info.name, info.searchMessage))
        // The Firebase event has the same name as in logNotificationOpen and carries no role, so
        // speaker and attendee searches are not told apart there.
        firebaseTracker.logEvent(FirebaseTracker.Event2("search_activated"))
    }

    /**
     * The flag goes to both trackers; the Google side receives it through setAnonymizeIp.
     */
    override fun setAuthorizedUser(authorized: Boolean) {
        googleTracker.setAnonymizeIp(authorized)
        firebaseTracker.setAuthorizedUser(authorized)
    }

    override fun logSearchStart() {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Auth", "By email tapped"))
        firebaseTracker.logEvent(FirebaseTracker.Event2("auth_by_emai_tapped"))
    }

    /**
     * The Google category and action come from the role, with the label "name source". Firebase
     * gets only the person parameter, with no role or source.
     */
    override fun logAttendeeAction(role: Analytics.AttendeeRole, attendeeName: String, source: String) {
        val info = when (role) {
            Analytics.AttendeeRole.SPEAKER -> SpeakerInfo
            Analytics.AttendeeRole.ATTENDEE -> AttendeeInfo
        }

        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2(info.name, info.addedMessage, attendeeName + " " + source))
        firebaseTracker.logEvent(FirebaseTracker.Event2("person_added_to_favorites",
            Bundle().apply {
                putString("person", attendeeName)
            }))
    }

    /**
     * Speaker name as the Google label only. This method does not read or change currentScreen.
     */
    override fun setScreen(speakerName: String) {
        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2("Event", "Speaker tapped in event", speakerName))
        firebaseTracker.logEvent(FirebaseTracker.Event2("session_speaker_tapped"))
    }

    /**
     * Mirrors logAttendeeAction with the removal action text and person_removed_from_favorites.
     */
    override fun logAttendeeEvent(role: Analytics.AttendeeRole, attendeeName: String, source: String) {
        val info = when (role) {
            Analytics.AttendeeRole.SPEAKER -> SpeakerInfo
            Analytics.AttendeeRole.ATTENDEE -> AttendeeInfo
        }

        googleTracker.trackEvent(GoogleAnalyticsTracker.Event2(info.name, info.removedMessage, attendeeName + " " + source))
        firebaseTracker.logEvent(FirebaseTracker.Event2("person_removed_from_favorites",
            Bundle().apply {
                putString("person", attendeeName)
            }))
    }

    /**
     * Because the class is sealed and private, the two objects below are its only instances. Each
     * holds a Google category and three action strings for one role.
     */
    private sealed class RoleInfo(
        val name: String,
        val searchMessage: String,
        val addedMessage: String,
        val removedMessage: String
    )

    private object AttendeeInfo :
        RoleInfo("Attendee", "Search activated in attendees", "Attendee added to favorites", "Attendee removed from favorites")

    private object SpeakerInfo :
        RoleInfo("Speaker", "Search activated in speakers", "Speaker added to favorites", "Speaker removed from favorites")
}
