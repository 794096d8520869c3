package com.allenex.syrefen.ui.apppath

import android.net.Uri

/**
 * Base for handlers of the app's own "syrefen" scheme; subclasses add their own checks on top.
 */
abstract class BaseUriHandler : UriHandler {
    override fun canHandle(uri: Uri): Boolean {
        return "syrefen" == uri.scheme
    }

    private companion object
}
