/*
 * Declares setters for user-level values such as the event and app ids and the test and sign-in
 * flags, plus calls that log an event of type E or set and clear the current screen.
 */
package com.allenex.syrefen.analytics

/**
 * A tracker that records user properties, the current screen and events of type [E]
 * (FirebaseTracker).
 */
interface Tracker<E> {

    fun setAppName(appName: String)

    fun setConfName(confName: String?)

    fun setServerType(serverType: String)

    fun setAppId(appId: Long)

    fun setConfId(confId: Long?)

    fun setTestEvent(isTestEvent: Boolean?)

    fun setAuthorizedUser(authorized: Boolean)

    fun logEvent(event: E)

    fun setScreen(screenName: String)

    fun clearScreen()
}
