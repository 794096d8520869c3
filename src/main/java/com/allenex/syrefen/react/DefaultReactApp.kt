/*
 * Hosts a React Native screen inside a native view and ties its React instance to the Android
 * activity lifecycle. showIn builds a single ReactInstanceManager with the app's packages and a
 * bundle source chosen by content type, then starts the root view using the configured view type
 * as the component name. onViewAppeared and onViewDisappeared forward resume and pause to that
 * instance, and add or remove an application-wide activity listener so the instance follows
 * whichever activity starts. onViewDestroyed tears the instance down, after which isStarted is
 * false and showIn may build a new one. Back presses and activity results reach React only while
 * an instance exists.
 */
package com.allenex.syrefen.react

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dylanvann.fastimage.FastImageViewPackage
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.shell.MainReactPackage
import com.horcrux.svg.SvgPackage
import com.imagepicker.ImagePickerPackage
import com.allenex.syrefen.api.content.entities.ReactNativeComponent
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.services.app.EventTracker
import com.allenex.syrefen.ui.services.NavigationHost
import com.allenex.syrefen.ui.services.activityService
import com.allenex.syrefen.ui.attributes.services.getNavigationHost
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage

/** A simple implementation of [ReactApp]. */
class DefaultReactApp(
    context: Context,
    private val authNavigator: SignInFlow,
    private val pathHandler: EventTracker,
    private val debugMode: Boolean,
    private val config: ReactConfig,
    private val bundlePath: String,
    private val initialProps: Bundle?
) : ReactApp, DefaultHardwareBackBtnHandler {

    /**
     * Invoked when the React side asks for the default back behaviour, through
     * invokeDefaultOnBackPressed.
     */
    override var completion: (() -> Unit)? = null

    private val application: Application = context.applicationContext as Application
    private val activity: Activity = context.activityService().getActivity()
    private val uiHost: NavigationHost = context.getNavigationHost()

    /**
     * Non-null only between showIn and onViewDestroyed; every lifecycle call forwarded below does
     * nothing while it is null.
     */
    private var reactInstance: ReactInstanceManager? = null
    private var reactViewDelegate: SyrefenReactPackage? = null
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    override val isStarted: Boolean
        get() = reactInstance != null

    /**
     * Returns true when a React instance exists and received the back press, and false so the
     * caller can handle it natively.
     */
    override fun onBackPressed() = reactInstance?.let {
        it.onBackPressed()

        true
    } ?: false

    override fun invokeDefaultOnBackPressed() {
        completion?.invoke()
    }

    override fun onViewAppeared() {
        // Removes the listener from an earlier appearance first, so repeated calls do not leave
        // two listeners registered with the application.
        lifecycleCallbacks?.let(application::unregisterActivityLifecycleCallbacks)

        object : Application.ActivityLifecycleCallbacks {
            // Starts as the hosting activity. Pause is forwarded only when the stopping activity
            // is the one last seen starting, so an activity stopping underneath does not pause
            // React.
            private var frontActivity: Activity = activity

            override fun onActivityStarted(changedActivity: Activity) {
                frontActivity = changedActivity
                reactInstance?.onHostResume(changedActivity, this@DefaultReactApp)
            }

            override fun onActivityStopped(changedActivity: Activity) {
                if (changedActivity == frontActivity) {
                    reactInstance?.onHostPause(changedActivity)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
            }
        }.also {
            application.registerActivityLifecycleCallbacks(it)
            lifecycleCallbacks = it
        }

        // Resume is also forwarded directly, because the new listener only sees activities that
        // start after it is registered.
        reactInstance?.onHostResume(activity, this)
        reactViewDelegate?.onViewAppeared()
    }

    override fun onViewDestroyed() {
        // Destroying and then nulling makes isStarted false, so a later showIn builds a fresh
        // instance.
        reactInstance?.destroy()
        reactInstance = null
        reactViewDelegate?.onViewDestroyed()
    }

    override fun onViewDisappeared() {
        lifecycleCallbacks?.let(application::unregisterActivityLifecycleCallbacks)
        reactInstance?.onHostPause(activity)
        reactViewDelegate?.onViewDisappeared()
    }

    override fun showIn(view: ReactRootView, completion: () -> Unit) {
        // Does nothing if an instance already exists, so the completion passed on a second call is
        // dropped.
        if (reactInstance == null) {
            // The trailing lambda given to the package calls this method's completion parameter,
            // not the completion property.
            SyrefenReactPackage(config, authNavigator, pathHandler, uiHost) {
                completion()
            }.also { delegate ->
                reactViewDelegate = delegate

                // The instance starts in BEFORE_RESUME and moves to resumed through the
                // onHostResume call made after startReactApplication.
                val builder = ReactInstanceManager.builder()
                    .setApplication(application)
                    .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                    .setUseDeveloperSupport(debugMode)
                    .addPackage(MainReactPackage())
                    .addPackage(delegate)
                    .addPackage(ImagePickerPackage())
                    .addPackage(SvgPackage())
                    .addPackage(RNGestureHandlerPackage())
                    .addPackage(FastImageViewPackage())
                // For ZIP content, bundlePath is the unpacked index.bundle path that ReactModel
                // supplies. For LINK content it is the configured path, loaded as a JS bundle
                // file.
                when(config.contentType) {
                    ReactNativeComponent.ContentType.ZIP -> builder.setBundleAssetName(bundlePath)
                    ReactNativeComponent.ContentType.LINK -> builder.setJSBundleFile(bundlePath)
                }

                reactInstance = builder.build()

                // The string form of the view type is the name of the JS component that gets
                // started.
                view.startReactApplication(reactInstance, config.viewType.toString(), initialProps)
                reactInstance?.onHostResume(activity, this)
            }
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        reactInstance?.let {
            // Returns true when the result was forwarded to React, and false when no instance
            // exists so the caller can handle it.
            it.onActivityResult(activity, requestCode, resultCode, data)

            return true
        }

        return false
    }
}
