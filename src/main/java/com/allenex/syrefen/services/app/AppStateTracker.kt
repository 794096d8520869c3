/*
 * Derives foreground or background state from activity lifecycle callbacks, which start()
 * registers on the Application. Before that call the state stays background and nothing is
 * emitted. Each started activity raises a counter and marks the app foreground. Each stop lowers
 * the counter, and only a drop to zero outside a configuration change marks it background.
 * Transitions pass through updateForeground, which emits on the BehaviorRelay only when the value
 * changes, so late subscribers get the latest state.
 */
package com.allenex.syrefen.services.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.log.Logger

class AppStateTracker(private val application: Application) : AppStateSource {

    /**
     * Volatile so isForeground can be read from any thread without taking the lock that
     * updateForeground holds.
     */
    @Volatile
    private var foreground: Boolean = false
    private val stateRelay = BehaviorRelay.create<AppState>()

    private var startedActivityCount: Int = 0

    override val isForeground: Boolean
        get() {
            return foreground
        }

    override val isBackground: Boolean
        get() = !isForeground

    override val observeState: BehaviorRelay<AppState>
        get() {
            return stateRelay
        }

    @Synchronized
    private fun updateForeground(value: Boolean) {
        // The check and the write happen under the lock, so several activity starts in a row emit
        // FOREGROUND only once.
        if (isForeground != value) {
            foreground = value
            Logger.debug("AppState", "Application state changed to ${if (value) AppState.FOREGROUND else AppState.BACKGROUND}")
            stateRelay.accept(if (value) AppState.FOREGROUND else AppState.BACKGROUND)
        }
    }

    override fun start() {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStarted(activity: Activity) {
                startedActivityCount++
                updateForeground(true)
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
                // A configuration change such as rotation stops the last activity with
                // isChangingConfigurations true, so background isn't reported while its
                // replacement starts.
                startedActivityCount--
                if (startedActivityCount == 0 && !activity.isChangingConfigurations) {
                    updateForeground(false)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityResumed(activity: Activity) {
            }
        })
    }
}
