/*
 * Gives the React Native bridge four native modules and no view managers, and passes view
 * lifecycle events on to those modules that implement ViewLifecycle. The config supplies the style
 * for the app module, and the sign-in flow, event tracker and navigation host go to the
 * authenticator and navigator modules. Each call to createNativeModules builds fresh modules and
 * adds the lifecycle-aware ones to a shared list, so lifecycle events reach only modules already
 * created.
 */
package com.allenex.syrefen.react

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.services.app.EventTracker
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.services.NavigationHost

/**
 * React Native bridge package.
 */
class SyrefenReactPackage(
    private val config: ReactConfig,
    private val authNavigator: SignInFlow,
    private val pathHandler: EventTracker,
    private val navigationService: NavigationHost,
    private val onApplicationLoadedAction: () -> Unit
) : ReactPackage, ViewLifecycle {

    /**
     * Filled only by createNativeModules, so lifecycle calls made before React asks for modules
     * reach nobody.
     */
    private val lifecycleListeners = mutableListOf<ViewLifecycle>()

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        // No custom views are exposed to JavaScript; only the native modules below are registered.
        return emptyList()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(
            ReactModuleApp(reactContext, config.style, onApplicationLoadedAction),
            ReactModuleNavigator(reactContext, pathHandler, navigationService),
            ReactModuleAuthenticator(reactContext, authNavigator),
            ReactModuleAnalytics(reactContext)
        ).onEach {
            // Checked per module at runtime, since a module joins the lifecycle list only if it
            // implements ViewLifecycle.
            if (it is ViewLifecycle) {
                lifecycleListeners.add(it)
            }
        }
    }

    /**
     * Listeners are called in the order they were added: app, navigator, authenticator, then
     * analytics, skipping any module that is not a ViewLifecycle.
     */
    override fun onViewAppeared() {
        lifecycleListeners.forEach(ViewLifecycle::onViewAppeared)
    }

    override fun onViewDestroyed() {
        lifecycleListeners.forEach(ViewLifecycle::onViewDestroyed)
    }

    override fun onViewDisappeared() {
        lifecycleListeners.forEach(ViewLifecycle::onViewDisappeared)
    }
}
