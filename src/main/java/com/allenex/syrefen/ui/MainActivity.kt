/*
 * Hosts Flow-based navigation in a single activity. attachBaseContext wraps the base context with
 * the restored locale, configures Flow with a splash default key, screenHost as dispatcher and the
 * modules from FlowModules, and installs the result as the base context. onCreate connects
 * screenHost to the main container and services, restores saved module state and notifications,
 * and queues the launch notification and link. While a SplashKey is on top of the history,
 * notifications, links, activity results and permission results are queued in four lists, and
 * setTraversal drains them once a traversal reaches a non-splash screen. Back presses go to
 * screenHost first, then to Flow, then to the history callback's fallback.
 */
package com.allenex.syrefen.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.facebook.react.modules.core.PermissionListener
import com.allenex.syrefen.camera.LocalizedContexts
import com.allenex.syrefen.config.DefaultLocales
import com.allenex.syrefen.lang.ui.LanguageHelper
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.services.app.EventTrackerFactory
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.navigation.SessionManager
import com.allenex.syrefen.services.config.TraversalListener
import com.allenex.syrefen.services.navigation.TraversalManager
import com.allenex.syrefen.services.notifications.Notification
import com.allenex.syrefen.services.notifications.NotificationsPresenter
import com.allenex.syrefen.services.theme.ThemeManager
import com.allenex.syrefen.ui.attributes.ParcelableSerializer
import com.allenex.syrefen.ui.attributes.applier.CompositeAttrsApplier
import com.allenex.syrefen.ui.attributes.applier.CornerRadiusApplier
import com.allenex.syrefen.ui.common.widget.CustomViewFactory
import com.allenex.syrefen.ui.flow.dispatch.ContentDispatcher
import com.allenex.syrefen.ui.meetings.MeetingDetailsScope
import com.allenex.syrefen.ui.meetings.MeetingIntervalsScope
import com.allenex.syrefen.ui.profile.EditPhotoKey
import com.allenex.syrefen.ui.registration.RegistrationScopeProvider
import com.allenex.syrefen.ui.services.ActivityHost
import com.allenex.syrefen.ui.services.NavigationService
import com.allenex.syrefen.ui.services.ViewInflater
import com.allenex.syrefen.ui.services.WindowHost
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.ui.splash.SplashKey
import flow.Direction
import flow.Flow
import flow.f_2
import flow.History
import flow.i_2
import flow.Traversal
import j.d.a.a.a_2
import java.util.LinkedList
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.KoinComponent
import ru.dumpkazan.R

class MainActivity : AppCompatActivity(),
        ActivityHost,
        WindowHost,
        NavigationService,
        ViewInflater,
        TraversalListener,
        LanguageHelper.Listener,
        com.imagepicker.f.a,
        KoinComponent {

    /**
     * createModules fills this in attachBaseContext, which runs before onCreate, so restoreState
     * in onCreate and saveState both loop over the same module list.
     */
    private val flowSetup = FlowModules()

    /**
     * screenHost is Flow's dispatcher and also receives back presses, activity results and
     * permission results once the splash is gone.
     */
    private val screenHost = ContentDispatcher()

    /**
     * These four queues fill while the splash is on top and are drained in FIFO order by
     * setTraversal. Only pendingNotifications is written to the saved instance state.
     */
    private val pendingNotifications = LinkedList<Notification>()
    private val pendingLinks = LinkedList<String>()
    private val pendingActivityResults = LinkedList<ActivityResult>()
    private val pendingPermissionResults = LinkedList<PermissionResult>()

    /**
     * Created in attachBaseContext and dereferenced with !! in onStop and setTraversal, so those
     * calls require attachBaseContext to have run first.
     */
    private var languageContext: LanguageHelper? = null
    /**
     * Set through a(listener). It takes the next permission result in place of screenHost and is
     * then cleared.
     */
    private var permissionListener: PermissionListener? = null
    /**
     * Assigned in attachBaseContext. onSaveInstanceState uses it to build a history filter, and
     * navigateBack uses it as the last fallback.
     */
    private var historyCallback: i_2? = null
    /**
     * When false, onBackPressed ignores system back presses. Calling navigateBack directly is not
     * affected.
     */
    private var backEnabled = true

    private val notificationPresenter by inject<NotificationsPresenter>()
    private val eventsManager by inject<Events.Manager>()
    private val sessionsManager by inject<SessionManager>()
    private val traversal by inject<TraversalManager>()
    private val locales by inject<AppLocaleManager>()
    private val themes by inject<ThemeManager>()
    private val analytics by inject<Analytics>()

    /**
     * Decides whether incoming intents and results are queued for later or handled at once.
     */
    private val isOnSplash: Boolean get() = Flow.get(this).history.top<Any>() is SplashKey

    override fun attachBaseContext(baseContext: Context) {
        languageContext = LanguageHelper(locales, this, DefaultLocales.locales.toList(), false)
        // The locale comes from locales.restoreLocale(), so the wrapped context starts in the
        // saved app language rather than the system one.
        val contextWithLocale = LocalizedContexts.wrap(baseContext, locales.restoreLocale().toLocale())
        // Below Android O, the localized configuration is also applied as an override
        // configuration on the activity itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            applyOverrideConfiguration(contextWithLocale.resources.configuration)
        }

        // Setup Flow and start splash
        val flowContext = Flow.configure(contextWithLocale, this).apply {
            // Default key and dispatcher
            defaultKey(SplashKey())
            dispatcher(screenHost)

            // Add state serialization
            keyParceler(ParcelableSerializer())

            // Example: a history whose top is a MenuKey gets a SplashKey pushed on top. A history
            // already topped by a SplashKey is returned as is.
            historyCallback = object : i_2 {
                override fun a(history: History): History {
                    return if (history.top<Any>() !is SplashKey) {
                        // Make sure the splash is shown first
                        history.buildUpon().push(SplashKey()).build()
                    } else history
                }

                // When Flow has nothing left to go back to, the activity's default back handling
                // runs; if that throws IllegalStateException, the activity is finished instead.
                override fun a() {
                    try {
                        // Calls AppCompatActivity's back handling directly, skipping this class's
                        // onBackPressed override, so control does not loop back into navigateBack.
                        super@MainActivity.onBackPressed()
                    } catch (e: IllegalStateException) {
                        supportFinishAfterTransition()
                    }
                }

                // Returns the history unchanged. onSaveInstanceState composes it as a(b(history)).
                override fun b(history: History): History = history
            }

            // Add the rest of modules
            for (module in flowSetup.createModules()) {
                // createModules appends to FlowModules' list on each call, so it is called once
                // here.
                addServicesFactory(module)
            }
        }.install()

        // Setup syrefen view wrapper and set it as a base context
        val syrefenContext = a_2(flowContext).apply {
            // The Flow-installed context is wrapped once more with the theme manager, a
            // corner-radius attribute applier and the custom view factory.
            a(themes)
            a(CompositeAttrsApplier(listOf(CornerRadiusApplier())))
            a(CustomViewFactory())
        }.a()
        // The context passed up already carries both the locale wrap and the Flow install.
        super.attachBaseContext(syrefenContext)
    }

    override fun getSystemService(name: String): Any? {
        // Each of these four names resolves to this activity, which implements ActivityHost,
        // WindowHost, NavigationService and ViewInflater. Any other name falls through to the
        // default lookup.
        return if (name == "syrefen.activity-service" || name == "syrefen.window-service"
                || name == "syrefen.navigation-service" || name == "syrefen.inflation-service")
            this else super.getSystemService(name)
    }

    override fun recreateActivity() {
        recreate()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that arrive while the splash is shown are stored with their intent and replayed
        // to screenHost in setTraversal.
        if (isOnSplash) {
            pendingActivityResults.add(ActivityResult(requestCode, resultCode, data))
        } else {
            screenHost.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A system back press (while back is enabled) first offers the event to the current screen,
     * then falls back to Flow.
     */
    override fun onBackPressed() {
        if (backEnabled) navigateBack(true)
    }

    override fun setBackEnabled(enabled: Boolean) {
        backEnabled = enabled
    }

    override fun replaceWithMenu(keepScreen: Boolean) {
        val flow = Flow.get(this)
        // With keepScreen true, the menu key is placed through MenuKey.replaceWithMenuKey.
        // Otherwise the whole history becomes a single MenuKey, set with REPLACE direction.
        if (keepScreen) MenuKey.replaceWithMenuKey(flow) else flow.setHistory(History.single(MenuKey()), Direction.REPLACE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draw behind the system bars
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // With these flags, the layout in a_main extends behind the status and navigation bars.
        setContentView(R.layout.a_main)

        // Setup view
        screenHost.apply {
            setContainer(findViewById(R.id.main_content))
            setAnalytics(analytics)
            // switchMap drops the previous event's settings stream whenever currentEvent emits a
            // new event, so the background binder only follows the latest event.
            setBackgroundBinder(EventImageBinder(eventsManager.currentEvent().switchMap(EventSettingsSelector)))
            addListener(this@MainActivity)
            setNavigator(sessionsManager)
            setEventsManager(eventsManager)
            setTraversalHolder(traversal)
        }

        // Restore state
        savedInstanceState?.let { state ->
            flowSetup.restoreState(state)

            // Only notifications come back from the bundle. Module state was restored by flowSetup
            // just above.
            state.getParcelableArrayList<Notification>(STATE_NOTIFICATIONS)?.let { notifications ->
                pendingNotifications.addAll(notifications)
            }
        }

        // Only on a fresh start is the launch intent's payload queued. On restore, pending
        // notifications come from the bundle instead.
        if (savedInstanceState == null) {
            // Queue the notification the activity was started with
            intent.getParcelableExtra<Notification?>("notification")?.let { notification ->
                pendingNotifications.add(notification)
            }
            // Queue the syrefen:// or web link the activity was opened with
            intent.data?.let { link -> pendingLinks.add(link.toString()) }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Handle notification immediately (if applicable)
        intent.getParcelableExtra<Notification?>("notification")?.let { notification ->
            if (isOnSplash) {
                pendingNotifications.add(notification)
            } else {
                notificationPresenter.register(this, notification)
            }
        }
        intent.data?.let { link ->
            if (isOnSplash) pendingLinks.add(link.toString()) else openLink(link.toString())
        }
    }

    private fun openLink(link: String) {
        // The link is passed to a new event tracker's logEvent. Success is ignored and errors are
        // only logged as a warning.
        get<EventTrackerFactory>().createTracker(this).logEvent(link, null)
                .subscribe({}, { Logger2.warn("MainActivity", "Link $link not opened", it) })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are held while the splash is shown and replayed through
        // handlePermissionResult in setTraversal.
        if (isOnSplash) {
            pendingPermissionResults.add(
                    PermissionResult(requestCode, permissions, grantResults))
        } else {
            handlePermissionResult(requestCode, permissions, grantResults)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The filter composes the callback as a(b(history)), so a history topped by a MenuKey gets
        // a SplashKey pushed on top. It is installed before the superclass saves state.
        historyCallback?.let { callback -> Flow.get(this).setHistoryFilter { callback.a(callback.b(it)) } }
        super.onSaveInstanceState(outState)
        flowSetup.saveState(outState)
        if (pendingNotifications.isNotEmpty()) {
            // The queue is copied into an ArrayList because putParcelableArrayList takes an
            // ArrayList.
            outState.putParcelableArrayList(STATE_NOTIFICATIONS, ArrayList(pendingNotifications))
        }
    }

    override fun onStop() {
        super.onStop()
        // The !! throws if attachBaseContext has not created languageContext.
        languageContext!!.stop()
    }

    override fun navigateBack(fromSystem: Boolean) {
        // Order: screenHost may consume the press first. If it does not, Flow goes back, and if
        // Flow has no history left, callback a() runs the default back handling or finishes the
        // activity.
        if (!screenHost.canHandleBack(fromSystem)) {
            if (!Flow.get(this).goBack()) historyCallback?.a()
        }
    }

    private fun handlePermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A local copy is used so the listener can be cleared after one use. If none is set, the
        // result goes to screenHost.
        val currentListener = permissionListener
        if (currentListener != null) {
            currentListener.onRequestPermissionsResult(requestCode, permissions, grantResults)
            permissionListener = null
        } else {
            screenHost.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun setTraversal(traversal: Traversal) {
        // Handle intents after traversal completes
        if (traversal.destination.top<Any>() !is SplashKey) {
            // If languageContext handles the traversal, the method returns early and every queue
            // is kept for a later traversal.
            if (languageContext!!.handleTraversal(this)) {
                return
            }

            // Process any pending notifications
            while (pendingNotifications.peek() != null) {
                // The peek check ensures poll returns an element, so the let only guards the
                // nullable type.
                val notification = pendingNotifications.poll()
                notification?.let { notificationPresenter.register(this, it) }
            }

            // Open any pending links
            while (pendingLinks.peek() != null) {
                // Links are opened after notifications are registered and before results are
                // replayed.
                openLink(pendingLinks.poll())
            }

            // Process any pending activity results
            while (pendingActivityResults.peek() != null) {
                val result = pendingActivityResults.poll()
                result?.let { screenHost.onActivityResult(it.requestCode, it.resultCode, it.data) }
            }

            // Process any pending permission results
            while (pendingPermissionResults.peek() != null) {
                val result = pendingPermissionResults.poll()
                result?.let { handlePermissionResult(it.requestCode, it.permissions, it.grantResults) }
            }
        }
    }

    override fun a(permissions: Array<out String>, requestCode: Int) {
        // The response arrives later in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }

    override fun a(listener: PermissionListener) {
        // The stored listener replaces screenHost for the next permission result only.
        permissionListener = listener
    }

    override fun onCreateView(view: View, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // Called for each view created through this inflater, so the theme manager's dynamic style
        // is applied to every inflated view.
        themes.applyDynamicStyle(view, attrs, defStyleAttr, defStyleRes)
    }

    override fun onTraversalRemoved(traversal: Traversal) {}

    override fun getActivity(): Activity = this

    /**
     * These two classes hold the callback arguments so queued results can be replayed unchanged
     * later.
     */
    private class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)
    private class PermissionResult(val requestCode: Int, val permissions: Array<out String>, val grantResults: IntArray)

    companion object {
        /**
         * Bundle key for the pending notification list.
         */
        private const val STATE_NOTIFICATIONS = "notifications"
    }

    private class FlowModules {

        private val modules = ArrayList<f_2>()

        /**
         * Appends five modules to the shared list and returns that same list, which saveState and
         * restoreState later loop over.
         */
        fun createModules(): Collection<f_2> {
            // All modules should be added here
            modules.add(MeetingIntervalsScope())
            modules.add(MeetingDetailsScope())
            modules.add(CountryCodeKey())
            modules.add(RegistrationScopeProvider())
            modules.add(EditPhotoKey())
            return modules
        }

        fun saveState(outState: Bundle) {
            for (module in modules) {
                // Calls b on each module with the outgoing bundle, in registration order.
                module.b(outState)
            }
        }

        fun restoreState(savedState: Bundle) {
            for (module in modules) {
                // Calls a on each module with the restored bundle. This works because
                // attachBaseContext has already filled the list.
                module.a(savedState)
            }
        }
    }
}
