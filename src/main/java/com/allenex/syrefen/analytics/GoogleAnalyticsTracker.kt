/*
 * Reports screen views and events to Google Analytics. Each hit carries the stored screen name as
 * custom dimension 1 and the session value as custom dimension 2. The constructor decides once
 * whether a tracker exists. With an empty tracking id, analytics and tracker stay null, so every
 * track call does nothing while the setters still record state. Set the screen name and session
 * value before tracking, because each hit reads them when it is built, and screen hits also
 * schedule a local dispatch one second later.
 */
package com.allenex.syrefen.analytics

import android.content.Context
import android.os.Handler
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.allenex.syrefen.log.Logger2

class GoogleAnalyticsTracker(context: Context, trackingId: String, dryRun: Boolean) : AnalyticsTracker<GoogleAnalyticsTracker.Event2> {

    private val analytics: GoogleAnalytics?
    private val tracker: Tracker?

    private val handler = Handler()

    /**
     * -1 means unset, and dimension 2 is added only for other values, so a real session value of
     * -1 is never reported.
     */
    private var sessionValue = -1L

    private var screenName: String? = null

    init {
        if (trackingId.isNotEmpty()) {
            analytics = GoogleAnalytics.getInstance(context.applicationContext).apply {
                // Queued hits go out every 30 seconds; in dry-run mode the SDK keeps them from
                // reaching the servers.
                setLocalDispatchPeriod(30)
                setDryRun(dryRun)
            }

            tracker = analytics?.newTracker(trackingId)
        } else {
            analytics = null
            tracker = null
        }
    }

    /**
     * Accepted but ignored, as are the app name, app id, anonymize-IP and server type setters
     * below.
     */
    override fun setNewSession(newSession: Boolean?) {
    }

    override fun setScreenName(screenName: String?) {
        this.screenName = screenName
    }

    override fun setSessionValue(sessionValue: Long?) {
        // A null resets to the -1 sentinel, which drops dimension 2 from every later hit.
        this.sessionValue = sessionValue ?: -1L
    }

    override fun setAppName(appName: String) {
    }

    override fun setAppId(appId: Long) {
    }

    override fun setAnonymizeIp(anonymizeIp: Boolean) {
    }

    override fun setServerType(serverType: String) {
    }

    override fun trackScreen(screenName: String) {
        tracker?.let { tracker ->
            val event = HitBuilders.ScreenViewBuilder()

            // The tracker keeps this name for later hits, so events sent by trackEvent carry the
            // screen last set here or in trackNoScreen.
            tracker.setScreenName(screenName)
            // Null and empty names are both skipped, since the ?: false fallback turns a null
            // check into false.
            if (this.screenName?.isNotEmpty() ?: false) {
                event.setCustomDimension(1, this.screenName)
            }
            if (sessionValue != -1L) {
                event.setCustomDimension(2, sessionValue.toString())
            }

            tracker.send(event.build())

            sendHitDelayed()
        }
    }

    override fun trackNoScreen() {
        tracker?.let { tracker ->
            val event = HitBuilders.ScreenViewBuilder()

            tracker.setScreenName("(No Screen)")
            if (this.screenName?.isNotEmpty() ?: false) {
                event.setCustomDimension(1, this.screenName)
            }
            if (sessionValue != -1L) {
                event.setCustomDimension(2, sessionValue.toString())
            }

            tracker.send(event.build())

            sendHitDelayed()
        }
    }

    override fun trackEvent(value: Event2) {
        tracker?.let { tracker ->
            val event = HitBuilders.EventBuilder().apply {
                setCategory(value.category)
                setAction(value.action)
                value.label?.let {
                    setLabel(it)
                }
            }

            if (screenName?.isNotEmpty() ?: false) {
                event.setCustomDimension(1, screenName)
            }
            if (sessionValue != -1L) {
                event.setCustomDimension(2, sessionValue.toString())
            }

            tracker.send(event.build())
        }
    }

    /**
     * Waits 1000 ms. If a builder was passed, it adds the current dimensions and sends it. It then
     * asks the SDK to dispatch queued hits; a failure there is logged, not thrown.
     */
    private fun sendHitDelayed(event: HitBuilders.ScreenViewBuilder? = null) {
        handler.postDelayed(object : Runnable {
            override fun run() {
                event?.let { event ->
                    tracker?.let { tracker ->
                        if (screenName?.isNotEmpty() ?: false) {
                            event.setCustomDimension(1, screenName)
                        }
                        if (sessionValue != -1L) {
                            event.setCustomDimension(2, sessionValue.toString())
                        }

                        tracker.send(event.build())
                    }
                }

                try {
                    analytics?.dispatchLocalHits()
                } catch (error: Throwable) {
                    Logger2.warn("GoogleAnalytics", "Unable to dispatch local hits", error)
                }
            }
        }, 1000)
    }

    class Event2(
            @JvmField val category: String,
            @JvmField val action: String,
            @JvmField val label: String? = null
    )

    companion object
}
