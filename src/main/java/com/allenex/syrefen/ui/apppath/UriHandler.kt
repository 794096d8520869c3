/*
 * Contract each link handler implements: a matching check and a deferred action.
 */
package com.allenex.syrefen.ui.apppath

import android.net.Uri
import android.os.Bundle
import io.reactivex.Completable

interface UriHandler {
    fun handle(uri: Uri, args: Bundle?): Completable
    fun canHandle(uri: Uri): Boolean
}
