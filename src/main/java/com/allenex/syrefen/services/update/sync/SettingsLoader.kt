/*
 * Decides whether event settings are written, based on the request's checkVersion flag. It returns
 * a Completable in both cases, so callers can chain it the same way, and logs the choice under the
 * EventLoader tag when that Completable is subscribed.
 */
package com.allenex.syrefen.services.update.sync

import com.allenex.syrefen.events.EventSettingsStore
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.services.update.EventDataRequest
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object SettingsLoader {

    fun load(data: EventDataRequest, repository: EventSettingsStore): Completable {
        // When checkVersion is true, the request's settings are saved for the event and content
        // locale. Otherwise an already-completed Completable is returned.
        return if (data.checkVersion) {
          repository.save(data.eventId, data.contentLocale, data.settings)
              .doOnSubscribe(SettingsSaveLogger)
        } else {
          Completable.complete().doOnSubscribe(SettingsSkipLogger)
        }
    }

  /**
   * Both loggers run through doOnSubscribe, so the message is written on each subscription, not
   * when load is called.
   */
  private object SettingsSaveLogger : Consumer<Disposable> {
        override fun accept(d: Disposable) {
            Logger2.debug(TAG, "Saving EventSettings")
        }
    }

    private object SettingsSkipLogger : Consumer<Disposable> {
        override fun accept(d: Disposable) {
            Logger2.debug(TAG, "Skip saving EventSettings. They are up to date")
        }
    }

    private const val TAG = "EventLoader"
}
