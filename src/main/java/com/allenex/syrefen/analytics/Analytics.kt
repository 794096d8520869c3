/*
 * Declares the analytics facade the app calls: setters that record context such as app,
 * conference, screen, attendee role, server type and user properties, and log methods, one per app
 * action or stage, many paired as start and end or taking a free-text data string.
 */
package com.allenex.syrefen.analytics

import android.os.Bundle
import com.allenex.syrefen.auth.AuthMethod
import com.allenex.syrefen.auth.AuthSource

interface Analytics {
    fun setAppName(appName: String)

    fun setAppId(appId: Long)

    /**
     * Accepts null as well as true and false; what null means is left to each implementation.
     */
    fun setTestEvent(isTestEvent: Boolean?)

    fun setAuthorizedUser(authorized: Boolean)

    /**
     * The conference name and id setters both accept null, unlike the app name and id setters.
     */
    fun setConfName(confName: String?)

    fun setConfId(confId: Long?)

    fun setScreen(name: String)

    /**
     * Counterpart of setScreen, resetting the recorded screen instead of naming a new one.
     */
    fun clearScreen()

    fun setAttendeeRole(role: AttendeeRole)

    fun setServerType(type: String)

    fun setUserProperty(name: String, value: String)

    /**
     * Generic entry point taking an event name and an optional parameter bundle that may be null.
     */
    fun logEvent(name: String, params: Bundle?)

    fun logCustomEvent(name: String, data: String)

    fun logError(data: String)

    fun logWarning(data: String)

    fun logInfo(data: String)

    fun logDebug(data: String)

    fun logScreenView()

    fun logAppOpen()

    fun logNetworkStart()

    fun logNetworkError(data: String)

    fun logSyncStart()

    fun logSyncProgress(data: String)

    fun logSyncError(data: String)

    fun logSyncEnd()

    fun logRegistrationStart()

    fun logRegistrationEnd()

    fun logLoginStart()

    fun logLoginEnd()

    fun logLogout()

    fun logOnboardingStart()

    fun logOnboardingEnd()

    fun logTutorialStart()

    fun logTutorialEnd()

    fun logAttendeeStart()

    fun logAttendeeEnd()

    /**
     * Both attendee methods take the role per call, separate from the role given to
     * setAttendeeRole.
     */
    fun logAttendeeAction(role: AttendeeRole, category: String, data: String)

    fun logAttendeeEvent(role: AttendeeRole, category: String, data: String)

    fun logSignInAsTapped()

    fun logSessionEnd()

    fun logSpeakerStart()

    fun logAuthByLinkedInTapped()

    fun logPushReceived(data: String)

    fun logPushOpen()

    fun logFavoriteAdded()

    fun logFavoriteRemoved()

    fun logDownloadStart()

    fun logDownloadError(data: String)

    fun logDownloadProgress(data: String)

    fun logDownloadEnd()

    fun logShareStart()

    fun logShareDone()

    fun logShareError(data: String)

    fun logLoggedOut()

    fun logRateError(data: String)

    fun logFeedbackStart()

    fun logFeedbackError(data: String)

    fun logMenuOpened()

    fun logProfileError(data: String)

    fun logSettingsOpen()

    fun logSettingsChange(data: String)

    fun logMapOpen()

    fun logMapError(data: String)

    fun logSearchStart()

    fun logSearchEnd()

    fun logChatOpen()

    fun logChatError(data: String)

    fun logNotificationOpen()

    fun logAuth(source: AuthSource, method: AuthMethod)

    /**
     * Shared by setAttendeeRole and the per-call attendee methods; it has only two values.
     */
    enum class AttendeeRole {
        ATTENDEE,
        SPEAKER
    }
}
