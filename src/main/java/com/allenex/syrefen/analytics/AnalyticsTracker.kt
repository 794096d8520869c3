/*
 * Declares setters for session-wide values and three calls that send: a named screen, no screen,
 * or an event of type E. The nullable setters take null.
 */
package com.allenex.syrefen.analytics

/**
 * A tracker that sends screen views and events of type [E] with the session's custom dimensions
 * (GoogleAnalyticsTracker).
 */
interface AnalyticsTracker<E> {

    fun setNewSession(newSession: Boolean?)

    fun setScreenName(screenName: String?)

    fun setSessionValue(sessionValue: Long?)

    fun setAppName(appName: String)

    fun setAppId(appId: Long)

    fun setAnonymizeIp(anonymizeIp: Boolean)

    fun setServerType(serverType: String)

    fun trackScreen(screenName: String)

    fun trackNoScreen()

    fun trackEvent(value: E)
}
