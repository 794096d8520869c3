/*
 * Dispatches app paths to the first UriHandler that accepts them. logEvent parses the path, passes
 * the Uri through withScheme, and returns that handler's Completable, or an error when none
 * matches.
 */
package com.allenex.syrefen.ui.apppath

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.allenex.syrefen.services.app.EventTracker
import com.allenex.syrefen.util.withScheme
import io.reactivex.Completable
import io.reactivex.Single

class UriHandlerRouter(context: Context) : EventTracker {
    /**
     * Order matters: find stops at the first handler whose canHandle returns true.
     */
    private val handlers = arrayListOf<UriHandler>(
            WebUriHandler(context),
            AttendeeUriHandler(context),
            PollUriHandler(context),
            ScheduleSessionUriHandler(context))

    override fun logEvent(path: String, args: Bundle?): Completable {
        return Single.just(path)
                .map {
                    // Parsing inside map turns a thrown exception into an error of the returned
                    // Completable.
                    Uri.parse(path).withScheme()
                }
                .flatMapCompletable { uri ->
                    return@flatMapCompletable handlers.find { it.canHandle(uri) }
                            ?.handle(uri, args)
                            ?: Completable.error(IllegalArgumentException("Path $path is not supported"))
                }
    }
}
