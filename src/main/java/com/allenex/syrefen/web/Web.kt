/*
 * Namespace for the web screen's types, here its view factory.
 */
package com.allenex.syrefen.web

/**
 * The web screen as ui/WebKey reaches it: [ViewFactory] is the factory of web views that the
 * web Koin module binds.
 */
interface Web {

    interface ViewFactory : WebViewFactory
}
