package com.allenex.syrefen.web.js

import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.allenex.syrefen.web.R
import com.allenex.syrefen.web.WebToolbar
import java.lang.ref.WeakReference

/**
 * [JavascriptInterface] методы тулбара.
 *
 * @param webView WebView на целевой странице
 * @param toolbar Тулбар
 */
internal class JsToolbar(webView: WebView, toolbar: WebToolbar) : JsComponent {

    /**
     * Used as the JavascriptInterface name, so page scripts reach these methods through a global
     * object of this name.
     */
    override val name = "JsToolbar"

    private val leftListener = ButtonClickListener.LeftButtonListener(webView)

    private val rightListener = ButtonClickListener.RightButtonListener(webView)

    private val dispatcher = ToolbarDispatcher(toolbar)

    override fun dispose() {
        dispatcher.cancelAll()
    }

    /**
     * Изменяет доступность правой кнопки тулбара.
     */
    @JavascriptInterface
    fun setEndButtonEnabled(isEnabled: Boolean) =
        dispatcher.post { it.setEndButtonEnabled(isEnabled) }

    /**
     * Изменяет вид правой кнопки тулбара.
     *
     * @param type Тип вида по номеру на строне JS
     */
    @JavascriptInterface
    fun setEndButtonImage(type: Int) = dispatcher.post { toolbar ->
        buttonIcons.getOrNull(type)?.let { icon ->
            toolbar.setEndButtonImage(icon)
            // The click listener is set only when the icon index is valid, so an out-of-range type
            // leaves the button unchanged.
            toolbar.setEndButtonClickListener(rightListener)
        }
    }

    /**
     * Изменяет текст правой кнопки тулбара.
     */
    @JavascriptInterface
    fun setEndButtonText(text: String) = dispatcher.post {
        // Setting text also rebinds the listener, so a button shown by text alone still calls back
        // into the page.
        it.setEndButtonText(text)
        it.setEndButtonClickListener(rightListener)
    }

    /**
     * Изменяет видимость правой кнопки тулбара.
     */
    @JavascriptInterface
    fun setEndButtonVisible(isVisible: Boolean) =
        dispatcher.post { it.setEndButtonVisible(isVisible) }

    /**
     * Изменяет доступность левой кнопки тулбара.
     */
    @JavascriptInterface
    fun setStartButtonEnabled(isEnabled: Boolean) =
        dispatcher.post { it.setStartButtonEnabled(isEnabled) }

    /**
     * Изменяет вид левой кнопки тулбара.
     *
     * @param type Тип вида по номеру на строне JS
     */
    @JavascriptInterface
    fun setStartButtonImage(type: Int) = dispatcher.post { toolbar ->
        buttonIcons.getOrNull(type)?.let { icon ->
            toolbar.setStartButtonImage(icon)
            // As with the end button, an unknown type makes no change and binds no listener.
            toolbar.setStartButtonClickListener(leftListener)
        }
    }

    /**
     * Изменяет текст левой кнопки тулбара.
     */
    @JavascriptInterface
    fun setStartButtonText(text: String) = dispatcher.post {
        it.setStartButtonText(text)
        it.setStartButtonClickListener(leftListener)
    }

    /**
     * Изменяет видимость левой кнопки тулбара.
     */
    @JavascriptInterface
    fun setStartButtonVisible(isVisible: Boolean) =
        dispatcher.post { it.setStartButtonVisible(isVisible) }

    /**
     * Изменяет заголовок тулбара.
     */
    @JavascriptInterface
    fun setTitle(title: String) = dispatcher.post { it.setTitle(title) }

    /**
     * JavascriptInterface calls arrive on a WebView background thread, so every toolbar change is
     * posted to the main looper.
     */
    private class ToolbarDispatcher(toolbar: WebToolbar) {

        /**
         * A weak reference keeps this dispatcher from holding the toolbar alive after its screen
         * is gone.
         */
        private val toolbarRef = WeakReference(toolbar)

        private val handler = Handler(Looper.getMainLooper())

        private class ActionRunnable(
            private val action: (WebToolbar) -> Unit,
            private val toolbar: WebToolbar
        ) : Runnable {
            // Holds a strong reference only while the action waits in the queue, which cancelAll
            // clears.
            override fun run() = action(toolbar)
        }

        fun post(action: (WebToolbar) -> Unit) {
            // Once the toolbar is collected, calls from the page are dropped silently.
            val toolbar = toolbarRef.get() ?: return
            handler.post(ActionRunnable(action, toolbar))
        }

        fun cancelAll() {
            // A null token removes every pending callback and message on this handler, including
            // actions already queued.
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Обработчик нажатий на клавишу площадки.
     *
     * @param webView WebView, вызываемый обработчиком нажатия
     * @param script Скрипт вызова обработчика на веб-странице
     */
    sealed class ButtonClickListener(webView: WebView, private val script: String) :
        View.OnClickListener {

        /**
         * Ссылка на WebView для слабой ссылки, чтобы не мешать собираться сборщику мусора.
         */
        private val webViewRef = WeakReference(webView)

        /**
         * Does nothing if the WebView has been collected; the script result is ignored.
         */
        override fun onClick(view: View) {
            webViewRef.get()?.evaluateJavascript(script, null)
        }

        /**
         * Обработчик нажатий на левую клавишу площадки.
         *
         * @param webView WebView, вызываемый обработчиком нажатия
         */
        class LeftButtonListener(webView: WebView) :
            ButtonClickListener(webView, "SyrefenCallbacks.OnLeftButtonClicked()")

        /**
         * Обработчик нажатий на правую клавишу площадки.
         *
         * @param webView WebView, вызываемый обработчиком нажатия
         */
        class RightButtonListener(webView: WebView) :
            ButtonClickListener(webView, "SyrefenCallbacks.OnRightButtonClicked()")
    }

    /**
     * Список идентификаторов иконок кнопок.
     * [0] icon_back_24 (Стрелка назад)
     * [1] icon_close_24 (Крестик)
     * [2] toolbar_menu_icon
     */
    private val buttonIcons = listOf(
        R.drawable.icon_back_24,
        R.drawable.icon_close_24,
        R.drawable.toolbar_menu_icon
    )
}
