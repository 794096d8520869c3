package com.allenex.syrefen.web.js

/**
 * Интерфейс обработки [JavascriptInterface]-вызовов [JsNavigator].
 */
interface JsNavigatorRouter {

    /**
     * Обработчик вызова JavaScript.openMenu.
     */
    fun openMenu()

    /**
     * Обработчик вызова JavaScript.close.
     */
    fun close()

    /**
     * Called to return to the home screen; like the other calls, implementations may assume the
     * main thread.
     */
    fun navigateHome()
}
