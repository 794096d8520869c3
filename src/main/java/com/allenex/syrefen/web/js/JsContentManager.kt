/*
 * Exposes an `updateAttendees` call to web page JavaScript, which starts an update for the given
 * event id and the current locale tag on the main thread; `dispose` drops updates that were posted
 * but have not yet run.
 */
package com.allenex.syrefen.web.js

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.allenex.syrefen.services.event.EventUpdateService
import com.allenex.syrefen.services.locale.AppLocaleManager
import io.reactivex.internal.functions.Functions
import org.koin.core.KoinComponent
import org.koin.core.inject

class JsContentManager: JsComponent, KoinComponent {

    private val eventUpdater by inject<EventUpdateService>()
    private val localeManager by inject<AppLocaleManager>()

    private val handler = Handler(Looper.getMainLooper())

    override val name = "JsContentManager"

    override fun dispose() {
        // A null token removes every queued callback, so pending attendee updates are discarded.
        handler.removeCallbacksAndMessages(null)
    }

    @JavascriptInterface
    fun updateAttendees(id: Int) {
        // `JavascriptInterface` calls arrive on a WebView background thread, so the work is moved
        // onto the main looper.
        handler.post {
            // Fire and forget: completion and errors are ignored
            eventUpdater.update(id.toLong(), localeManager.resolveLocale().tag)
                    .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer())
        }
    }

}
