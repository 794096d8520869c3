/*
 * Helpers that show or hide the soft keyboard for a view through InputMethodManager, and that set
 * the hosting activity's window to resize for it. Null views are ignored, so callers may pass a
 * view that is not there.
 */
package com.allenex.syrefen.utils

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

/** Shows and hides the soft keyboard for a view. */
object KeyboardUtils {

    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return
        view.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(view: View?) {
        view ?: return
        view.context.getSystemService(InputMethodManager::class.java)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun requestFocusAndShowKeyboard(view: View?) {
        view ?: return
        // Focus comes first so the keyboard opens for this view.
        view.requestFocus()
        showKeyboard(view)
    }

    /** Lets the window of the view's screen resize when the keyboard opens, so inputs stay visible. */
    @JvmStatic
    fun setupKeyboard(view: View) {
        var context = view.context
        // Unwraps ContextWrapper layers until an Activity is found; a context with no activity
        // under it changes nothing.
        while (context !is Activity && context is ContextWrapper) {
            context = context.baseContext
        }
        (context as? Activity)?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}

fun View?.hideKeyboard() = KeyboardUtils.hideKeyboard(this)

fun View?.showKeyboard() = KeyboardUtils.showKeyboard(this)
