/*
 * The locale resolved at construction is the reference, and two paths compare against it: the
 * change subscription, which acts only when recreateNow is set and the new tag is in
 * supportedLocales (compared ignoring case), and handleTraversal, which the host calls to check
 * again. Call stop when the host goes away to dispose the subscription.
 */
package com.allenex.syrefen.lang.ui

import android.app.Activity
import com.allenex.syrefen.services.locale.AppLocale
import com.allenex.syrefen.services.locale.AppLocaleManager
import io.reactivex.disposables.Disposable

/**
 * Follows the app's language for one activity: once the locale differs from the one the activity
 * was built with, the next traversal past the splash recreates the activity in the new locale.
 */
class LanguageHelper(
        private val locales: AppLocaleManager,
        private val listener: Listener,
        private val supportedLocales: List<String>,
        private val recreateNow: Boolean
) {

    /**
     * The host that can rebuild itself in the new locale.
     */
    interface Listener {
        fun recreateActivity()
    }

    /**
     * Never reassigned, so every later locale is compared with the one in force when the helper
     * was built.
     */
    private val createdWith: AppLocale = locales.resolveLocale()

    /**
     * With [recreateNow], a change of the locale to a supported one recreates at once.
     */
    private val subscription: Disposable = locales.localeChanges()
            .filter { recreateNow && it != createdWith && supportedLocales.any { tag -> tag.equals(it.tag, ignoreCase = true) } }
            .subscribe { listener.recreateActivity() }

    /**
     * Recreates the activity when the locale changed; true when it did, so the caller stops
     * handling the traversal.
     */
    fun handleTraversal(activity: Activity): Boolean {
        // A finishing activity is never recreated, even when the locale differs.
        if (activity.isFinishing || locales.resolveLocale() == createdWith) {
            return false
        }
        listener.recreateActivity()
        return true
    }

    /**
     * Stops following the locale changes (the traversals still compare the locale).
     */
    fun stop() {
        subscription.dispose()
    }
}
