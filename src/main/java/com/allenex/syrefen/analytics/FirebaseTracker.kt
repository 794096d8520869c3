/*
 * Forwards analytics context to Firebase Analytics: setters become user properties, logEvent
 * passes an Event2's name and bundle through, and screen calls target the most recently created
 * activity. In debug mode no FirebaseAnalytics instance is obtained, so every setter and log call
 * does nothing. Construction gives conf_id its placeholder value, starts tracking activities
 * through lifecycle callbacks, and outside debug fetches the advertising id on an IO coroutine to
 * store it as a user property.
 */
package com.allenex.syrefen.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.allenex.syrefen.log.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FirebaseTracker(application: Application,
                      isDebug: Boolean) :
    Tracker<FirebaseTracker.Event2> {

    /**
     * Null in debug mode; every use goes through a safe call or a null check.
     */
    private val analytics = when (isDebug) {
        true -> null
        else -> FirebaseAnalytics.getInstance(application)
    }

    /**
     * After the latest created activity is destroyed this stays null until another activity is
     * created, even if an older one is still showing.
     */
    private var currentActivity: Activity? = null

    init {
        analytics?.setUserProperty(USER_PROP_CONF_ID, NO_CONF_ID.toString())
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                currentActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}

            override fun onActivityDestroyed(activity: Activity) {
                // Only the destroyed activity's own reference is cleared; a newer one stays
                // tracked.
                if (currentActivity === activity) {
                    currentActivity = null
                }
            }
        })

        if (analytics != null) {
            // getAdvertisingIdInfo blocks and must not run on the main thread, so it runs on the
            // IO dispatcher.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(application)
                    // analytics is a val checked above, so the smart cast lets it be used directly
                    // inside the coroutine.
                    analytics.setUserProperty(USER_PROP_ADVERTISING_ID, advertisingIdInfo.id)
                } catch (t: Throwable) {
                    // Any failure is only logged; the advertising_id property stays unset.
                    Logger2.warn("FirebaseTracker", "Unable to obtain advertising id: %s", t.message)
                }
            }
        }
    }

    override fun setAppName(appName: String) {
        analytics?.setUserProperty(USER_PROP_APP_NAME, appName)
    }

    override fun setConfName(confName: String?) {
        // A null name is reported as "(No Event)".
        analytics?.setUserProperty(USER_PROP_CONF_NAME, confName ?: NO_EVENT)
    }

    override fun setServerType(serverType: String) {
        analytics?.setUserProperty(USER_PROP_SERVER_TYPE, serverType)
    }

    override fun setAppId(appId: Long) {
        analytics?.setUserProperty(USER_PROP_APP_ID, appId.toString())
    }

    override fun setConfId(confId: Long?) {
        // Null becomes -1, matching init: setConfId(42) stores "42", setConfId(null) stores "-1".
        analytics?.setUserProperty(USER_PROP_CONF_ID, (confId ?: NO_CONF_ID).toString())
    }

    override fun setTestEvent(isTestEvent: Boolean?) {
        // Null leaves any earlier is_test_event value in place instead of clearing it.
        if (isTestEvent != null) {
            analytics?.setUserProperty(USER_PROP_IS_TEST_EVENT, isTestEvent.toString())
        }
    }

    override fun setAuthorizedUser(authorized: Boolean) {
        analytics?.setUserProperty(USER_PROP_AUTHORIZED, if (authorized) "yes" else "no")
    }

    override fun logEvent(event: Event2) {
        analytics?.logEvent(event.name, event.params)
    }

    override fun setScreen(screenName: String) {
        // With no tracked activity the screen name is dropped, not kept for later.
        currentActivity?.let {
            analytics?.setCurrentScreen(it, screenName, null)
        }
    }

    override fun clearScreen() {
        currentActivity?.let {
            analytics?.setCurrentScreen(it, NO_SCREEN, null)
        }
    }

    /**
     * Its name and bundle go unchanged to FirebaseAnalytics.logEvent.
     */
    class Event2(@JvmField val name: String, @JvmField val params: Bundle? = null)

    private companion object {
        const val NO_CONF_ID = -1L

        const val NO_EVENT = "(No Event)"

        const val NO_SCREEN = "(No Screen)"

        const val USER_PROP_APP_NAME = "app_name"
        const val USER_PROP_ADVERTISING_ID = "advertising_id"
        const val USER_PROP_SERVER_TYPE = "server_type"
        const val USER_PROP_APP_ID = "app_id"
        const val USER_PROP_CONF_ID = "conf_id"
        const val USER_PROP_CONF_NAME = "conf_name"
        const val USER_PROP_IS_TEST_EVENT = "is_test_event"
        const val USER_PROP_AUTHORIZED = "authorized_user"
    }
}
