/*
 * Handles http and https links, chosen by the optional args bundle: it either opens a browser or
 * sets a WebKey for an in-app web screen on the Flow for the context.
 */
package com.allenex.syrefen.ui.apppath

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.allenex.syrefen.camera.BrowserUtils
import com.allenex.syrefen.services.web.WebResource
import com.allenex.syrefen.ui.WebKey
import flow.Flow
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

class WebUriHandler(private val context: Context) : UriHandler {
    override fun canHandle(uri: Uri): Boolean {
        return "http" == uri.scheme || "https" == uri.scheme
    }

    override fun handle(uri: Uri, args: Bundle?): Completable {
        // The action runs on whichever thread subscribes; observeOn only moves the completion
        // signal to the main thread.
        return Completable.fromAction {
            // "external" opens the link outside the app instead of the in-app web screen
            if (args?.getBoolean("external", false) == true) {
                BrowserUtils.openInBrowser(context, uri)
            } else {
                // The title comes from args and is null when args or its title entry is missing.
                Flow.get(context).set(WebKey(resource = WebResource.LinkResource(uri.toString(), args?.getString("title"))))
            }
        }.observeOn(AndroidSchedulers.mainThread())
    }

    private companion object
}
